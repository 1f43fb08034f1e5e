/*
 * Fills one text view with the about text that matches the "aboutType" extra. It picks the Persian
 * or Arabic string resource by the shared MenuPage.lang and draws the text in the shared SZARBD
 * typeface.
 */
package com.zallebex.ghorar.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.FontManager;

/**
 * Shows the about text that AboutPage chose by its "aboutType" extra, in Persian or, when
 * MenuPage.lang is 1, in Arabic.
 */
public class AboutContentPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_content_page);

        TextView text = findViewById(R.id.about_content_text);
        // FontManager creates this typeface on the first call and hands the same object to every
        // later page.
        text.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
        // Any lang other than 0, not only 1, selects the Arabic text.
        boolean persian = MenuPage.lang == 0;
        // The activity must be started with an "aboutType" extra, because a switch on a String
        // needs a non-null value.
        switch (getIntent().getExtras().getString("aboutType")) {
            case "book":
                text.setText(persian ? R.string.about_content_book : R.string.about_content_book_ar);
                break;
            case "author":
                text.setText(persian ? R.string.about_content_author : R.string.about_content_author_ar);
                break;
            case "context":
                text.setText(persian ? R.string.about_content_context : R.string.about_content_context_ar);
                break;
            case "zallebex":
                text.setText(persian ? R.string.about_content_zallebex : R.string.about_content_zallebex_ar);
                break;
            case "samatoos":
                text.setText(persian ? R.string.about_content_samatoos : R.string.about_content_samatoos_ar);
                break;
            // An unknown type sets no text, so the view keeps whatever the layout gives it.
            default:
                break;
        }
    }
}
