// Stand-in for com.luseen.autolinklibrary.AutoLinkOnClickListener (AutoLinkTextView library, not served by a
// registry): told the mode and the matched text of a tapped link.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {

    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
