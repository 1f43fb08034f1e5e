/*
 * Builds a PhotoEditor on the layout's view with pinch-scalable text and BYekan as the default
 * typeface, then adds the saying's two texts as layers. A tap on a text layer reaches
 * onEditTextChangeListener. That method opens TextEditorDialogFragment, restyles the layer in the
 * dialog's callback and records the dialog's palette and font positions in layerPos, keyed by the
 * layer's view. Save and share both write a PNG first. Share then sends the saved file as a
 * content uri under GalleryViewerActivity's FileProvider authority.
 */
package photoeditor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zallebex.ghorar.GalleryViewerActivity;
import com.zallebex.ghorar.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

/**
 * Puts the saying (TEXT_AR, TEXT_FA) as text layers over a framed background. Tapping a layer
 * reopens it in TextEditorDialogFragment; the picture can be saved under external storage or shared.
 */
public class EditImageActivity extends AppCompatActivity implements OnPhotoEditorListener {
    // Palette and font positions the layers start with: black text, transparent background, BYekan.
    static final int[] DEFAULT_POS = {5, 12, 0};

    /**
     * Created once in onCreate. Both save and the text-edit callback use it.
     */
    PhotoEditor mPhotoEditor;
    // Positions (text colour, background colour, font) each layer's dialog reopens with.
    final Map<View, int[]> layerPos = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        PhotoEditorView photoEditorView = findViewById(R.id.photoEditorView);
        // The default typeface applies to the layers added below, which matches the font position
        // 0 in DEFAULT_POS.
        mPhotoEditor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(true)
                .setDefaultTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/BYekan.ttf"))
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With extras present, both layers are added even when a key is missing, as empty
            // text. With no extras at all, the picture gets no text layers.
            mPhotoEditor.addText(extras.getString("TEXT_AR", ""), Color.BLACK);
            mPhotoEditor.addText(extras.getString("TEXT_FA", ""), Color.BLACK);
        }

        findViewById(R.id.pageBackLL).setOnClickListener(v -> finish());
        findViewById(R.id.save_but).setOnClickListener(v -> save(false));
        findViewById(R.id.share_but).setOnClickListener(v -> save(true));
    }

    private void save(boolean share) {
        // mkdirs also returns false when the folder already exists, which is why its result is
        // ignored.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        dir.mkdirs();
        // The name carries the current milliseconds, so each save makes a new file, e.g.
        // ghorar_<millis>.png.
        File file = new File(dir, "ghorar_" + System.currentTimeMillis() + ".png");
        mPhotoEditor.saveAsFile(file.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String imagePath) {
                // A plain save stops at the toast. Only share goes on to send the file.
                if (!share) {
                    Toast.makeText(EditImageActivity.this, R.string.تصویر_ذخیره_شد, Toast.LENGTH_SHORT).show();
                    return;
                }
                // FileProvider.getUriForFile throws IllegalArgumentException for a file outside
                // the paths configured for that authority.
                Uri uri = FileProvider.getUriForFile(EditImageActivity.this,
                        GalleryViewerActivity.FILE_PROVIDER_AUTHORITY, new File(imagePath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without the read grant the receiving app could not open the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.اشتراک_گذاری_از_طریق)));
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                Toast.makeText(EditImageActivity.this, R.string.ذخیره_نشد, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // A layer's first edit starts from DEFAULT_POS, and later edits start from the positions
        // its last edit stored. Because the map is keyed by the layer's view, every layer keeps
        // its own positions.
        int[] pos = layerPos.containsKey(rootView) ? layerPos.get(rootView) : DEFAULT_POS;
        // colorCode is the layer's current text colour. The three positions only set which palette
        // entries and font the dialog shows selected.
        TextEditorDialogFragment.show(this, text, colorCode, pos[0], pos[1], pos[2])
                .setOnTextEditorListener((inputText, color, bgcolor, typeface, color_pos, bgcolor_pos, font_pos) -> {
                    TextStyleBuilder style = new TextStyleBuilder();
                    style.withTextColor(color);
                    style.withBackgroundColor(bgcolor);
                    style.withTextFont(typeface);
                    mPhotoEditor.editText(rootView, inputText, style);
                    // Stored after the edit so the next tap on this layer reopens the dialog with
                    // these choices.
                    layerPos.put(rootView, new int[]{color_pos, bgcolor_pos, font_pos});
                });
    }

    /**
     * The listener interface requires these callbacks, and this screen does nothing on them.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }
}
