/*
 * Presents the R.string.درباره_غرر_توضیحات text with clickable phone numbers, web links and email
 * addresses rendered by AutoLinkTextView. During onCreate the screen optionally goes fullscreen,
 * inflates activity_about_book, applies the app font, and then registers a listener that maps each
 * link type to an SMS, view or send intent. The back control finishes the activity with a fade
 * transition. The Calligraphy wrapper in attachBaseContext is in place before the layout is
 * inflated, and G.loadPrefrences runs ahead of super on configuration changes.
 */
package com.zallebex.ghorar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.libs.Utills;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutBookActivity extends Activity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ordered before super so the base class sees whatever this call sets.
        G.loadPrefrences(AboutBookActivity.this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When G.isFullscreen is true the status bar is hidden by the FLAG_FULLSCREEN window flag;
        // otherwise nothing changes.
        if (G.isFullscreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_about_book);
        // parent_view exists only after setContentView, so this call cannot move above it.
        Utills.overrideAllFonts(AboutBookActivity.this, findViewById(R.id.parent_view), G.AppFont);


        AutoLinkTextView txtText = findViewById(R.id.txtText);
        // All three detected kinds share one color, set on the next three lines.
        txtText.addAutoLinkMode(AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_EMAIL);
        txtText.setPhoneModeColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        txtText.setUrlModeColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        txtText.setEmailModeColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Text is set last because the library applies the current modes and colors when it builds
        // the spans.
        txtText.setAutoLinkText(getString(R.string.درباره_غرر_توضیحات));
        txtText.setAutoLinkOnClickListener((autoLinkMode, matchedText) ->
        {
            if (autoLinkMode == AutoLinkMode.MODE_PHONE) {
                // A phone match becomes an sms URI, for example sms:12345, viewed through
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", matchedText, null));
                startActivity(intent);
            }

            if (autoLinkMode == AutoLinkMode.MODE_URL) {
                String url = "http://" + matchedText.trim();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

            if (autoLinkMode == AutoLinkMode.MODE_EMAIL) {
                // The email goes out as a String array in EXTRA_EMAIL, as that extra requires,
                // with the app name as subject; the chooser title is a string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.setPackage("com.google.android.gm");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{matchedText.trim()});
                startActivity(Intent.createChooser(emailIntent, getString(R.string.ارسال_برنامه_ایمیل)));

            }

            if (autoLinkMode == AutoLinkMode.MODE_MENTION) {
                String url = "https://t.me/" + matchedText.replace("@", "").trim();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        });

        findViewById(R.id.pageBackLL).setOnClickListener(view -> {

            finish();
            // Must follow finish directly to replace the default closing animation; the enter
            // resource comes first and the exit resource second.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);

        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
