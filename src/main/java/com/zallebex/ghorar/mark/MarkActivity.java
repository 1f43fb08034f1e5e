/*
 * Loads the preferences into G, then shows either the favorites or the bookmarks of Hadis in one
 * shared list view. Tapping a tab label swaps the list's adapter. Back finishes the activity with
 * a fade, and the calligraphy wrapper supplies fonts to the inflated views.
 */
package com.zallebex.ghorar.mark;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithListAdapter;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.cls.Hadis;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Favorites and bookmarks in two tabs. The "TAB" extra picks the tab shown first: 0 for
 * favorites, 1 for bookmarks.
 */
public class MarkActivity extends AppCompatActivity {
    ListView listview;
    TextView txtTabFavorite, txtTabBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view or adapter is built, so the statics in G hold the saved settings
        // by then.
        G.loadPrefrences(this);

        setContentView(R.layout.activity_mark);

        listview = findViewById(R.id.lstMark);
        txtTabFavorite = findViewById(R.id.txtTabFavorite);
        txtTabBookmark = findViewById(R.id.txtTabBookmark);
        txtTabFavorite.setOnClickListener(v -> showTab(0));
        txtTabBookmark.setOnClickListener(v -> showTab(1));

        Bundle extras = getIntent().getExtras();
        // With no extras or no TAB, the favorites tab opens. Any TAB other than 0 shows bookmarks;
        // for example, TAB 2 lists bookmarks with neither label selected.
        showTab((extras == null) ? 0 : extras.getInt("TAB", 0));
    }

    /**
     * The adapter removes deleted rows and their table entries itself: mode 1 for favorites,
     * mode 2 for bookmarks.
     */
    private void showTab(int tab) {
        txtTabFavorite.setSelected(tab == 0);
        txtTabBookmark.setSelected(tab == 1);
        // A new adapter is built on every switch, so each tap fetches the list again from Hadis.
        if (tab == 0)
            listview.setAdapter(new HadithListAdapter(this, Hadis.getFavoriteList(), 1));
        else
            listview.setAdapter(new HadithListAdapter(this, Hadis.getBoolmarkList(), 2));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called after finish so the exit plays these fade animations instead of the default
            // ones.
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
