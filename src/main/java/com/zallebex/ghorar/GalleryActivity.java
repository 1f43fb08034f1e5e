/*
 * Lists every file in the asset folder "tm" in a grid. Tapping a cell opens GalleryViewerActivity
 * with that file name in the "tm" extra. attachBaseContext wraps the context with Calligraphy so
 * the app's default font applies to this screen.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);


        GridView gridView = findViewById(R.id.grid_view);

        // Instance of ImageAdapter Class
        String[] fileNames = new String[0];
        try {
            // If the listing throws, the empty array is kept and the grid shows no cells.
            fileNames = getAssets().list("tm");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gridView.setAdapter(new ImageAdapter(this, fileNames));

        // A final copy is needed for the anonymous listener. The position indexes the same array
        // that the adapter was given.
        final String[] finalFileNames = fileNames;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Intent intent = new Intent(getApplicationContext(), GalleryViewerActivity.class);
                intent.putExtra("tm", finalFileNames[position]);
                startActivity(intent);
            }
        });

        LinearLayout title = this.findViewById(R.id.pageBackLL);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back header closes the screen with a fade transition.
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
