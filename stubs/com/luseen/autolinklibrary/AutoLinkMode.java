// Stand-in for com.luseen.autolinklibrary.AutoLinkMode (AutoLinkTextView library, not served by a registry):
// the kinds of text that AutoLinkTextView can turn into links.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_PHONE, MODE_URL, MODE_EMAIL, MODE_MENTION
}
