/*
 * Builds a shareable picture of a hadith. The Arabic and Persian texts from the intent extras
 * become editable text layers over a background theme in a PhotoEditor view. The same text is also
 * rendered into a hidden styled layout whose snapshot feeds a SandboxView. Themes are chosen from
 * a gallery strip or stepped through with two arrow frames. Save and share both snapshot
 * mainlay_rel into the static cpture_bmp and write it as a JPEG under external storage; share then
 * hands the file to a chooser through the FileProvider. Tapping a text layer sends it through
 * EditShareActivity to change its text.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.captiononpic.SandboxView;
import com.zallebex.ghorar.libs.SimpleSpanBuilder;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ShareActivity extends Activity {

    ImageView image; // preview image
    /**
     * Index into theams_big of the theme now shown. It starts at 0, and the arrow handlers keep it
     * between 0 and theams_big.length - 1.
     */
    int currentthem;

    RelativeLayout layout;
    Bitmap bitmap;
    RelativeLayout child, capture;
    Display display;
    TextView textView1;
    LinearLayout parent;
    FrameLayout frame120;
    Gallery theams_ga;
    FrameLayout mainframe;
    LinearLayout btn_save;
    LinearLayout btn_share;
    /**
     * Static, so the last snapshot is shared across instances of this activity. captureImage
     * recycles the previous one before taking a new one.
     */
    static Bitmap cpture_bmp;
    /**
     * Decoded bitmap of the current theme shown in the preview image. It is decoded again on every
     * theme change.
     */
    static Bitmap currentbitmap;
    int height, width;
    PhotoEditor mPhotoEditor;
    /**
     * Set in onEditTextChangeListener and read in onActivityResult. Only the most recently tapped
     * layer is remembered, so one edit can be pending at a time.
     */
    View editedLayer;
    int editedColor;
    View captureView;

    /**
     * Background themes by position. The gallery adapter, the item click and both arrow handlers
     * index into this array, so its order fixes each theme's number.
     */
    Integer[] theams_big = {R.drawable.theam_big1,
            R.drawable.theam_big2, R.drawable.theam_big3,
            R.drawable.theam_big4, R.drawable.theam_big5,
            R.drawable.theam_big6, R.drawable.theam_big7,
            R.drawable.theam_big8, R.drawable.theam_big9,
            R.drawable.theam_big10, R.drawable.theam_big11,
            R.drawable.theam_big12, R.drawable.theam_big13,
            R.drawable.theam_big14, R.drawable.theam_big15,
            R.drawable.theam_big16, R.drawable.theam_big17,
            R.drawable.theam_big18, R.drawable.theam_big19,
            R.drawable.theam_big20, R.drawable.theam_big21,
            R.drawable.theam_big21, R.drawable.theam_big22,
            R.drawable.theam_big23, R.drawable.theam_big24,
            R.drawable.theam_big25, R.drawable.theam_big26,
            R.drawable.theam_big27, R.drawable.theam_big28,
            R.drawable.theam_big29, R.drawable.theam_big30};

    View sandboxView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Empty text is used when the activity is started without extras or without these keys.
        String text_ar = "";
        String text_fa = "";


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            text_ar = extras.getString("TEXT_AR", "");
            text_fa = extras.getString("TEXT_FA", "");
        }

        display = this.getWindowManager().getDefaultDisplay();
        // Screen size in pixels, stored in fields. Locals with the same names declared further
        // down shadow them inside onCreate.
        height = display.getHeight();
        width = display.getWidth();
        parent = findViewById(R.id.parent_rel);
        child = findViewById(R.id.mainlay_rel);
        capture = findViewById(R.id.capture);
        frame120 = findViewById(R.id.frame120);

        layout = findViewById(R.id.relativeLayout1);
        // Hidden from the screen, but still measured, laid out and drawn below to produce the
        // bitmap for the SandboxView.
        layout.setVisibility(View.GONE);

        final Typeface tf_vazir = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Vazir-Bold.ttf");

        PhotoEditorView mPhotoEditorView = findViewById(R.id.photoEditorView);

        Typeface font = ResourcesCompat.getFont(this, R.font.yekan);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Gandom.ttf");

        // Text layers can be pinch-scaled. Default text uses the yekan font resource and emoji use
        // the Gandom asset font.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).setPinchTextScalable(true)
                .setDefaultTextTypeface(font)
                .setDefaultEmojiTypeface(tf)
                .build();
        // Three text layers are added in this order: a grey attribution line, the Persian text in
        // the default font, then the Arabic text in G.AppFont.
        mPhotoEditor.addText("امیرالمؤمنین علی علیه‌السلام", Color.GRAY);
        mPhotoEditor.addText(text_fa, Color.BLACK);
        mPhotoEditor.addText(G.AppFont, text_ar, Color.BLACK);


        mPhotoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View view, String text, int colorCode) {

                // Pressing a text layer opens EditShareActivity with request code 230.
                // onActivityResult puts the edited text back on this layer, in its colour.
                editedLayer = view;
                editedColor = colorCode;
                Intent intent = new Intent(ShareActivity.this, EditShareActivity.class);
                intent.putExtra("TEXT", text);
                intent.putExtra("COLOR", colorCode);
                startActivityForResult(intent, 230);
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }

            @Override
            public void onAddViewListener(ViewType viewType, int i) {

            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int i) {

            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onTouchSourceImage(MotionEvent motionEvent) {

            }
        });

        textView1 = findViewById(R.id.textView1);
        // Same content as the editor layers for the hidden layout: the attribution at 0.8 relative
        // size, an empty 0.5-size segment, each through appendWithLineBreak, then the Arabic and
        // Persian texts joined by a newline.
        SimpleSpanBuilder ssb = new SimpleSpanBuilder();
        ssb.appendWithLineBreak("امیرالمؤمنین علی علیه‌السلام", new RelativeSizeSpan(0.8f));
        ssb.appendWithLineBreak("", new RelativeSizeSpan(0.5f));
        ssb.append(text_ar + "\n" + text_fa);
        textView1.setText(ssb.build());

        textView1.setTypeface(tf_vazir);
        textView1.setTextColor(Color.BLACK);
        textView1.setTextSize(18);
        textView1.setGravity(Gravity.CENTER);

        image = findViewById(R.id.imageView1);

        // Theme 0 is shown first, matching currentthem's starting value of 0.
        currentbitmap = BitmapFactory.decodeResource(getResources(), theams_big[0]);
        image.setImageBitmap(currentbitmap);

        // A GONE view is skipped by normal layout passes, so the layout is measured here by hand,
        // with UNSPECIFIED specs built from its layout params.
        int width = layout.getLayoutParams().width;
        int height = layout.getLayoutParams().height;
        int wms = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.UNSPECIFIED);
        int hms = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(wms, hms);

        int w = layout.getMeasuredWidth();

        // Lays the layout out at its measured width and a fixed height of 400 px, then builds a
        // bitmap from its drawing cache for the SandboxView.
        layout.layout(0, 0, w, 400);
        layout.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(layout.getDrawingCache());


        sandboxView = new SandboxView(getApplicationContext(), bitmap);


        frame120.addView(sandboxView);
        theams_ga = findViewById(R.id.image_gallery);

        theams_ga.setAdapter(new ImageGalleryAdapter(this));
        // Picking a theme sets the index, the preview image and the PhotoEditor background, all
        // from the same theams_big entry.
        theams_ga.setOnItemClickListener((parent, v, position, id) -> {
            currentthem = position;
            currentbitmap = BitmapFactory.decodeResource(getResources(), theams_big[currentthem]);
            image.setImageBitmap(currentbitmap);

            mPhotoEditorView.getSource().setImageResource(theams_big[currentthem]);
        });


        mainframe = findViewById(R.id.mainframe);


        LinearLayout pageBackLL = findViewById(R.id.pageBackLL);
        // The back area finishes the activity with the same fade that is used when screens open.
        pageBackLL.setOnClickListener((View v) -> {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });


        btn_save = findViewById(R.id.save_but);
        btn_share = findViewById(R.id.share_but);

        // captureImage runs first so that cpture_bmp holds the current view before it is written
        // and shared.
        btn_share.setOnClickListener((View v) -> {
            captureImage();

            String path = saveImageFoShare(getString(R.string.app_name), 100, cpture_bmp);
            File capture_file = new File(path);
            Uri uri = null;
            // If writing failed, uri stays null and the chooser is still started without a stream.
            // The file is handed on through the app's FileProvider, as a file:// Uri may not leave it.
            if (capture_file.exists()) {
                uri = FileProvider.getUriForFile(this, GalleryViewerActivity.FILE_PROVIDER_AUTHORITY, capture_file);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        });
        // Save writes the file the same way as share. The toast appears only if the JPEG was kept
        // on disk.
        btn_save.setOnClickListener((View v) -> {
            captureImage();
            String path = saveImageFoShare(getString(R.string.app_name), 100, cpture_bmp);
            File capture_file = new File(path);
            if (capture_file.exists()) {
                Toast.makeText(ShareActivity.this, "Save", Toast.LENGTH_SHORT).show();
            }
        });


        FrameLayout pLeft = findViewById(R.id.pLeft);
        FrameLayout pRight = findViewById(R.id.pRight);
        pLeft.setOnClickListener((View v) -> {

            // pLeft steps forward and stops at the last theme; at index theams_big.length - 1 a
            // tap does nothing. Only the preview image and gallery selection change here, not the
            // PhotoEditor background.
            if (currentthem < theams_big.length - 1) {
                currentthem++;

                currentbitmap = BitmapFactory.decodeResource(getResources(), theams_big[currentthem]);
                image.setImageBitmap(currentbitmap);
                theams_ga.setSelection(currentthem);
            }
        });

        pRight.setOnClickListener((View v) -> {

            // pRight steps back and stops at 0; at index 0 a tap does nothing. As with pLeft, the
            // PhotoEditor background is left as it was.
            if (currentthem > 0) {
                currentthem--;
                currentbitmap = BitmapFactory.decodeResource(getResources(), theams_big[currentthem]);
                image.setImageBitmap(currentbitmap);
                theams_ga.setSelection(currentthem);
            }
        });


    }

    /**
     * Releases the previous snapshot first: it destroys the earlier view's drawing cache and
     * recycles the static bitmap. It then enables the cache on mainlay_rel and takes that view's
     * current drawing cache as cpture_bmp.
     */
    private void captureImage() {

        if (captureView != null) {
            captureView.destroyDrawingCache();
        }
        if (cpture_bmp != null && !cpture_bmp.isRecycled()) {
            cpture_bmp.recycle();
            cpture_bmp = null;
            System.gc();
        }

        captureView = parent.findViewById(R.id.mainlay_rel);
        captureView.setDrawingCacheEnabled(true);
        // getDrawingCache can return null, for example for a view of zero size. saveImageFoShare
        // then fails inside compress, and the file is deleted.
        cpture_bmp = captureView.getDrawingCache();
    }

    /**
     * Writes ibm as a JPEG at the given quality, 0 to 100, into a folder under external storage
     * named strDirectoryName. Returns the path either way, so callers check exists(): a file that
     * could not be written whole is deleted.
     */
    private String saveImageFoShare(String strDirectoryName, int quality,
                                    Bitmap ibm) {
        // The folder is the external storage root plus the directory name; a name of Share, for
        // example, gives the root followed by /Share/.
        String fullPath = Environment.getExternalStorageDirectory()
                + File.separator + strDirectoryName + File.separator;


        File dir = new File(fullPath);
        // The mkdirs result is not checked. If the folder cannot be made, createNewFile below
        // throws IOException, the file is deleted, and the path is still returned.
        dir.mkdirs();


        // A random UUID file name gives each capture its own file, so repeated saves do not
        // overwrite one another.
        tempimagepath = fullPath + UUID.randomUUID().toString() + ".jpg";

        File file = new File(tempimagepath);
        String[] scanPaths = null;
        try {
            // If the name already exists, the old file is replaced by an empty one before writing.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            try (FileOutputStream fOut = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(fOut)) {
                // A null bitmap makes compress throw NullPointerException, which is caught so the
                // write counts as failed. On success both streams are flushed and closed before
                // scanPaths is set.
                ibm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            }

            scanPaths = new String[]{file.toString()};

        } catch (NullPointerException e) {

        } catch (IOException e) {
            e.printStackTrace();

        }

        // only a successfully written file is kept and handed to the media scanner
        if (scanPaths != null) {
            // The scan registers the new JPEG with the media store; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(
                    ShareActivity.this,
                    scanPaths,
                    null,
                    (String path, Uri uri) -> {

                    });
        } else {
            file.delete();
        }


        return tempimagepath;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the text editor that come back with RESULT_OK are applied; a cancelled
        // edit leaves the layer as it was.
        if (requestCode == 230 && resultCode == RESULT_OK) {
            // data is read without a null check, so this relies on the editor returning an Intent
            // that carries TEXT along with RESULT_OK.
            mPhotoEditor.editText(editedLayer, data.getStringExtra("TEXT"), editedColor);
        }
    }

    /**
     * Path of the last file built by saveImageFoShare, which is also its return value. It is set
     * even when writing fails.
     */
    private String tempimagepath;

    /**
     * Gallery strip of theme thumbnails, one per theams_big entry. Each is a new 100 by 100 px
     * ImageView stretched with FIT_XY, and every item returns a null object and id 0.
     */
    private class ImageGalleryAdapter extends BaseAdapter {
        Context context;

        public ImageGalleryAdapter(ShareActivity shareActivity) {
            context = shareActivity;
        }

        @Override
        public int getCount() {
            return theams_big.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup group) {
            ImageView image = new ImageView(context);
            image.setImageResource(theams_big[i]);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(new Gallery.LayoutParams(100, 100));

            return image;
        }

    }

}
