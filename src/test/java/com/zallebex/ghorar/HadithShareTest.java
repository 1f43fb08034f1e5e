/*
 * Robolectric tests for the share dialog that HadithActivity opens from its share strip. They
 * cover three exits: plain text sent through a chooser, GalleryViewerActivity for a saying whose
 * picture exists in the "tm" assets folder, and a framed picture passed to EditImageActivity. The
 * framed test then works inside the editor: it long-presses text layers to open
 * TextEditorDialogFragment, changes text and colors, and checks that each layer keeps its own
 * choices before sharing the saved file. Every test starts from openShare, and the dialog is read
 * back as the latest one shown.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallebex.ghorar.cls.Hadis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photoeditor.EditImageActivity;
import photoeditor.TextEditorDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class HadithShareTest {

    /**
     * Mounts external storage and grants the write permission before the activity is built, so
     * both are in effect from creation onward. The saying id goes in as the "HADIS" extra. The
     * method clicks the share strip but does not return the dialog; callers fetch it through
     * ShadowDialog.getLatestDialog.
     */
    private static HadithActivity openShare(int hadis) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HadithActivity a = Robolectric.buildActivity(HadithActivity.class,
                new Intent(G.context, HadithActivity.class).putExtra("HADIS", hadis)).setup().get();
        a.findViewById(R.id.pageShareLL).performClick();
        return a;
    }

    @Test
    public void textShareSendsTheSayingThroughAChooser() {
        HadithActivity a = openShare(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ShareText).performClick();
        // getNextStartedActivity pops the oldest recorded start. Here that is a chooser whose
        // EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The body must begin with the heading string, a newline and element 2 of saying 1's
        // hadisTexts array. The credit string only has to appear somewhere in the body.
        assertTrue(text.startsWith(a.getString(R.string.قال_امیرالمومنین_علیه_السلام) + "\n" + Hadis.gethadisItem(1).hadisTexts[2]));
        assertTrue(text.contains(a.getString(R.string.تصنیف_غرر)));
    }

    @Test
    public void imageOptionOpensTheGalleryImageOfTheSaying() {
        HadithActivity a = openShare(1);
        View option = ShadowDialog.getLatestDialog().findViewById(R.id.ShareTextImage);
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), next.getComponent().getClassName());
        // For saying 1 the extra names the file g_1.jpg; the next test looks for g_3.jpg for
        // saying 3 in the same way.
        assertEquals("g_1.jpg", next.getStringExtra("tm"));
    }

    @Test
    public void imageOptionIsHiddenForASayingWithoutTmImage() throws Exception {
        // Guard on the test data: if the assets ever gained g_3.jpg, this assertion fails here,
        // before the dialog's hiding rule is tested.
        assertFalse(Arrays.asList(G.context.getAssets().list("tm")).contains("g_3.jpg"));
        openShare(3);
        // The option must be GONE, not INVISIBLE, so it takes no space in the dialog.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ShareTextImage).getVisibility());
    }

    /**
     * Sends ACTION_DOWN at the view's centre, then advances the main looper one second, longer
     * than the platform's default long-press timeout, so the pending long-click runs. It then
     * sends ACTION_UP stamped 1000 ms after the down.
     */
    private static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void framedPictureIsEditedAndShared() throws Exception {
        HadithActivity h = openShare(1);
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.ShareWithBorder).performClick();
        // Choosing the framed picture must close the dialog before the editor is started.
        assertFalse(dlg.isShowing());
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the exact intent HadithActivity started, so every extra it
        // carries reaches EditImageActivity.
        EditImageActivity e = Robolectric.buildActivity(EditImageActivity.class, next).setup().get();

        // The two texts are the layers over the background.
        ViewGroup editor = e.findViewById(R.id.photoEditorView);
        // Only children containing the library's text view count as layers, so the background
        // child is skipped. Exactly two must remain, and the first shows element 2 of saying 1's
        // texts.
        List<View> layers = new ArrayList<>();
        for (int i = 0; i < editor.getChildCount(); i++)
            if (editor.getChildAt(i).findViewById(ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText) != null)
                layers.add(editor.getChildAt(i));
        assertEquals(2, layers.size());
        TextView layer = layers.get(0).findViewById(ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText);
        assertEquals(Hadis.gethadisItem(1).hadisTexts[2], layer.getText().toString());

        // The long press must add TextEditorDialogFragment under its TAG, with the input prefilled
        // from the layer's current text.
        longPress(layers.get(0));
        TextEditorDialogFragment f = (TextEditorDialogFragment) e.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        View fv = f.getView();
        EditText input = fv.findViewById(R.id.add_text_edit_text);
        assertEquals(layer.getText().toString(), input.getText().toString());
        input.setText("متن تازه");
        RecyclerView colors = fv.findViewById(R.id.add_text_color_picker_recycler_view);
        RecyclerView bgColors = fv.findViewById(R.id.add_backGround_text_color_picker_recycler_view);
        // Idling lets both RecyclerViews lay out, so view holders at adapter positions 2 and 0
        // exist before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Text palette position 2 must end up as green_color_picker and background palette
        // position 0 as tr_blue_color_picker, as the assertions after Done check.
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        bgColors.findViewHolderForAdapterPosition(0).itemView.performClick();
        fv.findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("متن تازه", layer.getText().toString());
        assertEquals(ContextCompat.getColor(e, R.color.green_color_picker), layer.getCurrentTextColor());
        // The cast only succeeds if the layer background is a plain ColorDrawable.
        assertEquals(ContextCompat.getColor(e, R.color.tr_blue_color_picker), ((ColorDrawable) layer.getBackground()).getColor());

        // Reopening the same layer restores its choices; the other layer keeps the defaults.
        longPress(layers.get(0));
        // The same layer's fragment must come back with the positions it was last given, 2 and 0,
        // as arguments.
        f = (TextEditorDialogFragment) e.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        assertEquals(2, f.getArguments().getInt(TextEditorDialogFragment.EXTRA_COLOR_POS));
        assertEquals(0, f.getArguments().getInt(TextEditorDialogFragment.EXTRA_BGCOLOR_POS));
        // Dismissing and idling removes this fragment before the next long press, so the lookup by
        // the same TAG finds the new one.
        f.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        longPress(layers.get(1));
        f = (TextEditorDialogFragment) e.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
        // The untouched second layer must report the default positions, 5 for text and 12 for
        // background.
        assertEquals(5, f.getArguments().getInt(TextEditorDialogFragment.EXTRA_COLOR_POS));
        assertEquals(12, f.getArguments().getInt(TextEditorDialogFragment.EXTRA_BGCOLOR_POS));
        f.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Sharing finishes asynchronously. The loop polls at most 100 times, 20 ms apart (about
        // two seconds), idling the looper and checking for a started activity each time; if none
        // appears, chooser stays null and the next line throws.
        e.findViewById(R.id.share_but).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(e).getNextStartedActivity();
        }
        // The stream is a content URI under the file provider authority. Its last path segment
        // names the picture saved in the app-name folder on external storage, and that file must
        // be non-empty.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(GalleryViewerActivity.FILE_PROVIDER_AUTHORITY, uri.getAuthority());
        File dir = new File(Environment.getExternalStorageDirectory(), e.getString(R.string.app_name));
        File saved = new File(dir, uri.getLastPathSegment());
        assertTrue(saved.length() > 0);

        e.findViewById(R.id.pageBackLL).performClick();
        // The back strip must finish the editor.
        assertTrue(e.isFinishing());
    }
}
