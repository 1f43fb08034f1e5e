/*
 * Builds the settings screen: header rows for guide, back and store update, plus a list of seven
 * setting items shown through SettingAdapter. The *_POS constants are shared with SettingAdapter,
 * which switches on the row position to pick each row's icon and click action. Fonts are set
 * explicitly on each header layout, and the base context is wrapped by Calligraphy as in
 * GuideActivity.
 */
package com.zallebex.ghorar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.libs.Utills;
import com.zallebex.ghorar.model.SettingItems;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingActivity extends Activity {

    // adapter item position
    public static final int ZABAN_POS = 0, FONT_POS = 1, SAFHE_POS = 2, DAILY_POS = 3, ABOUT_US_POS = 4, ERSAL_POS = 5, ERROR_POS = 6;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // loading variables from SharedPrefrences
        G.loadPrefrences(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (G.isFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_setting);

        LinearLayout guideLayout = findViewById(R.id.pageGuideLL);
        LinearLayout backLayout = findViewById(R.id.pageBackLL);
        LinearLayout updateLayout = findViewById(R.id.pageUpdateLL);

        // override all font
        Utills.overrideAllFonts(SettingActivity.this, findViewById(R.id.upper_LL), G.AppFont);
        // The three header rows get the font set one by one, each by its own call alongside
        // upper_LL.
        Utills.overrideAllFonts(SettingActivity.this, guideLayout, G.AppFont);
        Utills.overrideAllFonts(SettingActivity.this, backLayout, G.AppFont);
        Utills.overrideAllFonts(SettingActivity.this, updateLayout, G.AppFont);

        ListView lvItems = findViewById(R.id.lvItems);
        // Items must be added in the same order as their *_POS values. SettingAdapter switches on
        // the list position, not on the number stored in SettingItems, so DAILY_POS (3) only opens
        // the alarm list because it is the fourth item added.
        ArrayList<SettingItems> arryData = new ArrayList<>();
        arryData.add(new SettingItems(getString(R.string.انتخاب_زبان), ZABAN_POS));
        arryData.add(new SettingItems(getString(R.string.تنظیمات_فونت), FONT_POS));
        arryData.add(new SettingItems(getString(R.string.تنظیمات_صفحه), SAFHE_POS));
        arryData.add(new SettingItems(getString(R.string.نمایش_روزانه), DAILY_POS));
        arryData.add(new SettingItems(getString(R.string.درباره_ما), ABOUT_US_POS));
        arryData.add(new SettingItems(getString(R.string.ارسال_نرم_افزار), ERSAL_POS));
        arryData.add(new SettingItems(getString(R.string.گزارش_خطا), ERROR_POS));
        SettingAdapter adapter = new SettingAdapter(this, arryData);
        lvItems.setAdapter(adapter);

        // INVISIBLE keeps the row's space in the layout, and while the row stays hidden the click
        // listener set below receives no taps.
        guideLayout.setVisibility(View.INVISIBLE);
        guideLayout.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
            startActivity(intent);
        });

        backLayout.setOnClickListener(v -> {
            finish();
            // Runs after finish() so this fade replaces the default exit animation, the same as in
            // GuideActivity.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        // open this app's page in the market
        updateLayout.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market scheme asks a store app to open this package's details page; the package
            // name is read at click time from the application context.
            intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            startActivity(intent);
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before any view is inflated, so Calligraphy's font handling
        // reaches the list rows and header layouts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
