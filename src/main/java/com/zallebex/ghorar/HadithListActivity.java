/*
 * Lists the hadiths of one subject. onCreate takes the subject id from the "SUBJECT" extra, sets
 * the title and header image from Subject, and binds Hadis.getHadislist(subjectId) to the ListView
 * through a HadithListAdapter. The settings screen is started for a result, and onActivityResult
 * redraws the list when it returns so the rows can reflect changed settings.
 */
package com.zallebex.ghorar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.cls.Subject;
import com.zallebex.ghorar.libs.Utills;
import com.zallebex.ghorar.search.SearchActivity;
import com.zallebex.ghorar.settings.SettingActivity;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HadithListActivity extends AppCompatActivity {
    ListView listview;
    HadithListAdapter hadithAdapter;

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
        G.loadPrefrences(this);

        setContentView(R.layout.activity_hadith_list);

        LinearLayout pageBackLL = findViewById(R.id.pageBackLL);
        pageBackLL.setOnClickListener(v ->
        {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });


        Bundle extras = getIntent().getExtras();
        int subjectId;
        // Defaults to subject 1 when there are no extras or no "SUBJECT" key.
        if (extras == null)
            subjectId = 1;
        else
            subjectId = extras.getInt("SUBJECT", 1);

        listview = findViewById(R.id.lstSearch);

        Utills.overrideFonts(HadithListActivity.this, findViewById(android.R.id.content), G.AppFont);


        ArrayList<Hadis> hadislist = Hadis.getHadislist(subjectId);

        // The first two characters of the stored title are dropped before display.
        String subjectTitle = Subject.getTitles(subjectId).substring(2);
        ((TextView) findViewById(R.id.txtTitle)).setText(subjectTitle);

        // The header image is looked up by resource name, so a subject with fehrestId 3 uses
        // drawable/menu3.
        String resName = "drawable/menu" + Subject.getsubjectItem(subjectId).fehrestId;
        int resID = getResources().getIdentifier(resName, null, getPackageName());
        ((ImageView) findViewById(R.id.imgHeader)).setImageDrawable(getResources().getDrawable(resID));


        listview.setVisibility(View.VISIBLE);

        hadithAdapter = new HadithListAdapter(HadithListActivity.this, hadislist, 0);
        listview.setAdapter(hadithAdapter);

        ImageView imgSettingIcon = findViewById(R.id.imgSettingIcon);
        imgSettingIcon.setOnClickListener(v ->
        {
            // Request code 4000 is matched in onActivityResult to know the settings screen has
            // returned.
            startActivityForResult(new Intent(this, SettingActivity.class), 4000);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        ImageView imgSearchIcon = findViewById(R.id.imgSearchIcon);
        imgSearchIcon.setOnClickListener(v ->
        {
            startActivity(new Intent(HadithListActivity.this, SearchActivity.class));
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with a fade, and returning true stops the default back handling from also
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the list is redrawn even when settings were left
        // without changes. notifyDataSetChanged only redraws the rows; no new list is fetched
        // here.
        if (requestCode == 4000) {
            hadithAdapter.notifyDataSetChanged();
        }
    }
}
