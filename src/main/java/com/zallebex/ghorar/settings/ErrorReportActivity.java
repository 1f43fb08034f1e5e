/*
 * Builds an ACTION_SEND email from the trimmed text of the edit field, addressed to the report
 * address in the string resources. The user picks the mail app through a chooser.
 */
package com.zallebex.ghorar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.libs.Utills;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sends the text the user writes, with the app's version, by email; an empty text is not sent.
 */
public class ErrorReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_report);

        EditText edtError = findViewById(R.id.edtError);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            String text = edtError.getText().toString().trim();
            if (text.isEmpty()) {
                // Text that is blank or only spaces shows this toast and sends nothing.
                Utills.showToast(this, R.string.متن_خطا_خالی);
                return;
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.ایمیل_گزارش_خطا)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.گزارش_خطا) + " - " + getString(R.string.app_name));
            // G.versionName is formatted into the version string, which is added after a blank
            // line.
            emailIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + getString(R.string.نسخه_برنامه, G.versionName));
            // The activity is not finished, so after the chooser the text can still be edited and
            // sent again.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.ارسال_برنامه_ایمیل)));
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
