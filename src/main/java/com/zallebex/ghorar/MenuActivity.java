/*
 * Main menu screen. It loads preferences, optionally goes full screen, and then wires icon taps to
 * the favourites tab, a random hadith, the gallery, settings, search and six numbered subject
 * parts. From onStart until onDestroy it publishes itself in G.activitySureList. Leaving with back
 * needs two presses within two seconds.
 */
package com.zallebex.ghorar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.libs.Utills;
import com.zallebex.ghorar.mark.MarkActivity;
import com.zallebex.ghorar.search.SearchActivity;
import com.zallebex.ghorar.settings.SettingActivity;

import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MenuActivity extends AppCompatActivity {
    /**
     * Set by the first back press and reset two seconds later by a posted callback. While it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    ImageView imgFavoritesIcon, imgGotoIcon, imgGalleryIcon;

    @Override
    protected void onStart() {
        super.onStart();
        // Published in onStart and cleared only in onDestroy, so the reference stays set while the
        // activity is stopped.
        G.activitySureList = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        G.activitySureList = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are loaded before the layout is set because the fullscreen flag read on the
        // next line comes from them.
        G.loadPrefrences(this);
        if (G.isFullscreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_menu);
        imgFavoritesIcon = findViewById(R.id.imgFavoritesIcon);
        imgFavoritesIcon.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, MarkActivity.class);
            intent.putExtra("TAB", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });


        imgGotoIcon = findViewById(R.id.imgGotoIcon);
        imgGotoIcon.setOnClickListener((View v) -> {

            Intent intent = new Intent(this, HadithActivity.class);
            // nextInt(11190) yields 0 to 11189, so the HADIS extra ranges over 1 to 11190; a draw
            // of 0, for example, opens id 1.
            intent.putExtra("HADIS", new Random().nextInt(11190) + 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        imgGalleryIcon = findViewById(R.id.imgGalleryIcon);
        imgGalleryIcon.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, GalleryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        ImageView imgSettingIcon = findViewById(R.id.imgSettingIcon);
        imgSettingIcon.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, SettingActivity.class);
            // Settings is started for a result under request code 4000.
            startActivityForResult(intent, 4000);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        ImageView imgSearchIcon = findViewById(R.id.imgSearchIcon);
        imgSearchIcon.setOnClickListener((View v) -> {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        //قسمت های شش گانه
        ImageView[] menuItems = {
                findViewById(R.id.menu1),
                findViewById(R.id.menu2),
                findViewById(R.id.menu3),
                findViewById(R.id.menu4),
                findViewById(R.id.menu5),
                findViewById(R.id.menu6)
        };

        // The loop variable is a fresh final value on each pass, so each listener keeps its own
        // index: menu1 sends PART 1 and menu6 sends PART 6.
        for (final int i : new int[]{0, 1, 2, 3, 4, 5}) {
            menuItems[i].setOnClickListener((View v) -> {
                Intent intent = new Intent(this, SubjectActivity.class);
                intent.putExtra("PART", i + 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            });
        }
    }




    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Second press inside the two-second window: the normal back behaviour runs and this
        // screen is left.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Utills.showToast(this, R.string.پیام_خروج);

        // The no-argument Handler posts to the current thread's looper. After 2000 ms the flag
        // resets, so a later single press shows the exit toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


}
