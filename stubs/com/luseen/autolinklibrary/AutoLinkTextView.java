// Stand-in for com.luseen.autolinklibrary.AutoLinkTextView (AutoLinkTextView library, not served by a registry):
// a TextView that finds phone numbers, web addresses, email addresses and @mentions for the modes added, colours
// each by its mode's colour and tells the click listener the mode and matched text of a tapped one.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView {

    private static final Pattern MENTION = Pattern.compile("(?<![\\w@.])@[\\p{L}0-9_]+");

    private final EnumSet<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private final Map<AutoLinkMode, Integer> colors = new EnumMap<>(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (AutoLinkMode mode : AutoLinkMode.values())
            colors.put(mode, Color.BLUE);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes)
            modes.add(mode);
    }

    public void setPhoneModeColor(int color) {
        colors.put(AutoLinkMode.MODE_PHONE, color);
    }

    public void setUrlModeColor(int color) {
        colors.put(AutoLinkMode.MODE_URL, color);
    }

    public void setEmailModeColor(int color) {
        colors.put(AutoLinkMode.MODE_EMAIL, color);
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        listener = autoLinkOnClickListener;
    }

    /**
     * Emails and mentions are matched before web addresses and phone numbers, and a match that
     * overlaps an earlier one is skipped; a web address right after an @ is an email's domain.
     */
    public void setAutoLinkText(String text) {
        SpannableString spannable = new SpannableString(text);
        for (AutoLinkMode mode : new AutoLinkMode[]{AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_MENTION,
                AutoLinkMode.MODE_URL, AutoLinkMode.MODE_PHONE}) {
            if (!modes.contains(mode))
                continue;
            Matcher matcher = patternOf(mode).matcher(text);
            while (matcher.find()) {
                if (mode == AutoLinkMode.MODE_URL && matcher.start() > 0 && text.charAt(matcher.start() - 1) == '@')
                    continue;
                if (spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length == 0)
                    spannable.setSpan(new LinkSpan(mode, matcher.group()), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static Pattern patternOf(AutoLinkMode mode) {
        switch (mode) {
            case MODE_PHONE:
                return Patterns.PHONE;
            case MODE_URL:
                return Patterns.WEB_URL;
            case MODE_EMAIL:
                return Patterns.EMAIL_ADDRESS;
            default:
                return MENTION;
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matchedText;

        LinkSpan(AutoLinkMode mode, String matchedText) {
            this.mode = mode;
            this.matchedText = matchedText;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.onAutoLinkTextClick(mode, matchedText);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(colors.get(mode));
            ds.setUnderlineText(false);
        }
    }
}
