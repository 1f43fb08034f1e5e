/*
 * Lists the subjects of one part. The part id comes from the "PART" extra and defaults to 1.
 * Subjects for that part are loaded and handed to SubjectActivityAdapter on a pinned-section list,
 * and the header image is chosen by the drawable name "menu" plus the part id. Settings opens for
 * a result under request code 4000, and on return the adapter is told to redraw so rows pick up
 * the current G values. Search, the header back area and the Back key are also wired here.
 */
package com.zallebex.ghorar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zallebex.ghorar.cls.Subject;
import com.zallebex.ghorar.search.SearchActivity;
import com.zallebex.ghorar.settings.SettingActivity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

public class SubjectActivity extends AppCompatActivity {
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

    PinnedSectionListView listview;
    SubjectActivityAdapter subjectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter draws rows, since getView reads G.LanguageID and G.AppFont.
        G.loadPrefrences(this);

        setContentView(R.layout.activity_subject);

        LinearLayout pageBackSubject = findViewById(R.id.pageBackLL);

        pageBackSubject.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        Bundle data = getIntent().getExtras();
        int partID = 1;
        if (data != null) {
            partID = data.getInt("PART", 1);
        }

        this.listview = findViewById(R.id.lstSearch);
        ArrayList<Subject> subslist = Subject.getSubjectslist(partID, 0);
        listview.setVisibility(View.VISIBLE);
        subjectAdapter = new SubjectActivityAdapter(this, subslist);
        listview.setAdapter(subjectAdapter);

        String pictureName = "drawable/menu" + partID;
        // The resource is looked up by name at run time: part 3 resolves to drawable/menu3.
        // getIdentifier returns 0 when no such drawable exists, so each part id needs a matching
        // image.
        int imageResource = getResources().getIdentifier(pictureName, null, getPackageName());
        ImageView imgHeader = findViewById(R.id.imgHeader);
        imgHeader.setImageDrawable(getResources().getDrawable(imageResource));


        ImageView imgSettings = findViewById(R.id.imgSettingIcon);
        imgSettings.setOnClickListener(view -> {
            Intent in = new Intent(this, SettingActivity.class);
            // 4000 is the request code that onActivityResult checks to redraw the list.
            startActivityForResult(in, 4000);
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        ImageView imgSearch = findViewById(R.id.imgSearchIcon);
        imgSearch.setOnClickListener(view -> {
            startActivity(new Intent(this, SearchActivity.class));
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning true replaces the default Back handling with finish plus the same fade
            // used by the header back area.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The redraw happens whatever resultCode is. Only getView runs again, re-reading language
        // and font; the subject list itself is not reloaded.
        if (requestCode == 4000) {
            // settings may have changed, redraw the list
            subjectAdapter.notifyDataSetChanged();

        }
    }

}
