/*
 * Splash screen that first makes sure storage write permission is granted. It then loads
 * preferences on a background AsyncTask and opens MenuActivity. If the permission is missing, a
 * request is made and loading is deferred to the result callback. That callback either shows a
 * dialog on denial or starts the same task. The task pads its own run time so the splash lasts
 * about SPLASH_TIME_OUT milliseconds in total. Back presses are ignored throughout.
 */
package com.zallebex.ghorar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallebex.ghorar.libs.Utills;

public class SplashActivity extends Activity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Minimum splash duration in milliseconds; the time spent loading preferences is subtracted
     * from it before sleeping.
     */
    private static int SPLASH_TIME_OUT = 3000;
    LinearLayout pMain;
    SharedPreferences preferences = null;
    private String PACKAGENAME = "";

    /**
     * Request code passed to requestPermissions; the result callback does not compare it.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (G.isFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.splash);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        pMain = findViewById(R.id.pan_main);
        preferences = getSharedPreferences(PACKAGENAME, MODE_PRIVATE);
        PACKAGENAME = this.getClass().getName();

        // Loading starts immediately only if every permission is already held; otherwise it waits
        // for onRequestPermissionsResult.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            new LoadPrefrences().execute("");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is read; PERMISSIONS holds a single entry. An interrupted request
        // gives empty arrays and counts as denied.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // On denial the loading task is never started, so the app does not move past the
            // splash.
            Utills.ShowDialog(this, getString(R.string.تایید_دسترسی), true);
        } else {
            new LoadPrefrences().execute("");
        }
    }

    /**
     * Returns false as soon as one listed permission is not granted. A null context or null array
     * skips all checks and yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Empty override swallows the Back key so the splash cannot be left while loading.
     */
    @Override
    public void onBackPressed() {
    }

    private class LoadPrefrences extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            long StartTime = System.currentTimeMillis();

            // Preferences are loaded on the background thread so the main thread stays free while
            // the splash is shown.
            G.loadPrefrences(SplashActivity.this);

            long EndTime = System.currentTimeMillis();
            long elapsed = EndTime - StartTime;

            // Example: if loading took 1200 ms, the task sleeps 1800 ms for about 3000 ms in
            // total; if it took 3000 ms or more, it does not sleep.
            long newSplashTime = SPLASH_TIME_OUT - elapsed;
            if (newSplashTime > 0) {
                try {
                    Thread.sleep(newSplashTime);
                } catch (InterruptedException e) {
                    // An interrupted sleep only shortens the wait; the task still returns and the
                    // menu still opens.
                    e.printStackTrace();
                }

            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // onPostExecute runs on the main thread. The splash is finished right after starting
            // the menu, so Back from the menu does not return here.
            Intent mainIntent = new Intent(SplashActivity.this, MenuActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
