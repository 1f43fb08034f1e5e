/*
 * Searches the hadis table each time the button is pressed and puts the matches in the list view
 * through HadithListAdapter in mode 0. The query is trimmed first, and an empty one only shows a
 * toast. Each search runs its own cursor on G.GhorarData and closes the database when it is done.
 */
package com.zallebex.ghorar.search;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithListAdapter;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.libs.Utills;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the hadith whose text in any of the four languages contains the query.
 */
public class SearchActivity extends AppCompatActivity {
    ListView listview;
    EditText txtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.loadPrefrences(this);

        setContentView(R.layout.activity_search);

        listview = findViewById(R.id.lstSearch);
        txtSearch = findViewById(R.id.txtSearch);
        findViewById(R.id.btnSearch).setOnClickListener(v ->
        {
            String query = txtSearch.getText().toString().trim();
            if (query.isEmpty()) {
                Utills.showToast(this, R.string.متن_جستجو_خالی_است);
                return;
            }
            // Each press replaces the adapter, so old results vanish even when the new search
            // finds nothing.
            listview.setAdapter(new HadithListAdapter(this, search(query), 0));
        });
    }

    /**
     * The query is bound as a parameter, once for each language column.
     */
    private static ArrayList<Hadis> search(String query) {
        // The % signs let LIKE match the query anywhere in the text; for example, "sab" becomes
        // "%sab%". A % or _ typed by the user keeps its wildcard meaning.
        String like = "%" + query + "%";
        Cursor c = G.GhorarData.Query("select * from hadis where h_text_FA like ? or h_text_EN like ?"
                + " or h_text_AR like ? or h_text_FR like ? order by h_id", new String[]{like, like, like, like});
        ArrayList<Hadis> hadis_list = new ArrayList<>();
        while (c.moveToNext()) {
            String[] txts = new String[4];
            // txts[i] holds the column "h_text_" plus G.lang[i], so the texts follow the order of
            // G.lang.
            for (int i = 0; i < 4; i++)
                txts[i] = c.getString(c.getColumnIndex("h_text_" + G.lang[i]));
            // Rows arrive in h_id order, as set by the SQL order by.
            hadis_list.add(new Hadis(c.getInt(c.getColumnIndex("h_id")), txts, c.getInt(c.getColumnIndex("s_id"))));
        }
        c.close();
        // The database is closed after each search, once the cursor is done with.
        G.GhorarData.closeDataBase();
        return hadis_list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Called after finish so the exit plays these fade animations.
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
