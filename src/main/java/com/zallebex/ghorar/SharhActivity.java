/*
 * Shows one hadith with its commentary. The hadith id comes from the launching intent's "HADIS"
 * extra and defaults to 1. That id looks up both the Hadis and its Sharh, and four text views are
 * then filled using fonts, sizes and the language index held in G. The header back area and the
 * hardware Back key both finish with the same fade transition. The remaining lifecycle overrides
 * only call super.
 */
package com.zallebex.ghorar;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.cls.Sharh;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SharhActivity extends AppCompatActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is filled, because every font, text size and G.LanguageID read
        // below comes from G.
        G.loadPrefrences(this);

        setContentView(R.layout.activity_sharh);

        Bundle data = getIntent().getExtras();
        // 1 is used both when the intent has no extras at all and when it lacks the "HADIS" key.
        int hadithID = 1;
        if (data != null) {
            hadithID = data.getInt("HADIS", 1);
        }
        Hadis hd = Hadis.gethadisItem(hadithID);
        TextView btnRowId = findViewById(R.id.btnRowId);
        btnRowId.setTypeface(G.AppFont);
        btnRowId.setText(hd.hadisId + "");
        TextView btnRowList = findViewById(R.id.btnRowList);
        btnRowList.setTypeface(G.QuranFont);
        // Index 2 of hadisTexts is always shown here in the Quran font, while the translation row
        // below indexes by G.LanguageID.
        btnRowList.setText(hd.hadisTexts[2]);

        btnRowList.setTextSize(G.QuranFontSize);
        TextView btnRowList2 = findViewById(R.id.btnRowList2);
        btnRowList2.setText(hd.hadisTexts[G.LanguageID]);
        btnRowList2.setTypeface(G.TarjomeFont);
        btnRowList2.setTextSize(G.TarjomeFontSize);
        // With LanguageID 2 the translation row would repeat hadisTexts[2], which is already shown
        // above, so it is hidden.
        if(G.LanguageID==2)
            btnRowList2.setVisibility(View.GONE);

        Sharh sharh= Sharh.getHadithSharh(hadithID);
        TextView txtSharh = findViewById(R.id.txtSharh);

        LinearLayout pageBackSubject = findViewById(R.id.pageBackLL);
        pageBackSubject.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });
        txtSharh.setTypeface(G.TarjomeFont);
        txtSharh.setText(sharh.sharh);
        txtSharh.setTextSize(G.TarjomeFontSize);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning true stops the default Back handling, so the screen closes with the same
            // fade as the header back area.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font handling to every
        // view inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
