/*
 * Shows one gallery image full screen and lets the user share it. onCreate builds the image
 * address from a base held in preferences plus the file name from the "tm" extra. Picasso loads
 * that address into a zoomable PhotoView while a progress bar spins, and a failed load closes the
 * activity. Sharing reads the bitmap back out of that view and writes it as a JPEG file to
 * external storage. The file path is then turned into a FileProvider content Uri and handed to a
 * system chooser.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryViewerActivity extends Activity {
    /**
     * Authority passed to FileProvider.getUriForFile; a provider registered with this authority is
     * required, or the Uri cannot be built.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "photoeditor.fileprovider";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_gallery_viewer);
        final ProgressBar prg = findViewById(R.id.progressBar);
        prg.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        String image = "";
        if (extras != null)
            image = extras.getString("tm", "");


        // Set the image in ImageView
        PhotoView photoView = findViewById(R.id.fullscreenImage);
        // The base comes from G.preferences under "galleryBase", with the literal as fallback when
        // unset. A successful load hides the spinner, and any load error finishes the activity
        // instead of leaving an empty view.
        Picasso.get().load(G.preferences.getString("galleryBase", "http://images.example/data/gallery/") + image).into(photoView, new Callback() {
            @Override
            public void onSuccess() {
                prg.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                finish();
            }
        });

        LinearLayout pageBackLL = findViewById(R.id.pageBackLL);
        pageBackLL.setOnClickListener(v ->
        {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });
        LinearLayout share_but = findViewById(R.id.share_but);
        share_but.setOnClickListener(v ->
        {
            // If no bitmap has been loaded yet, getLocalBitmapUri returns null and the tap does
            // nothing.
            Uri uri = getLocalBitmapUri(findViewById(R.id.fullscreenImage));
            if (uri != null)
                shareImage(uri);

        });
    }

    /**
     * Build {@link Uri} using {@link FileProvider}.
     */
    private Uri buildFileProviderUri(@NonNull Uri uri) {
        // Turns the file Uri from getLocalBitmapUri into a content Uri that other apps can open,
        // using only its path.
        return FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, new File(uri.getPath()));
    }


    private void shareImage(Uri uri) {

        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, buildFileProviderUri(uri));
        startActivity(Intent.createChooser(intent, getString(R.string.msg_share_image)));
    }

    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp;
        // Only a BitmapDrawable yields a bitmap; any other drawable, or none at all, gives null.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to default external storage directory
        Uri bmpUri = null;
        try {
            // The current time in milliseconds makes each share write a new file rather than
            // overwrite the last one.
            File file = new File(Environment.getExternalStorageDirectory(), "share_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
