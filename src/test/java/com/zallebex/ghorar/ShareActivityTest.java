/*
 * Robolectric tests for ShareActivity, which builds a picture from an Arabic text and a Persian
 * text passed as TEXT_AR and TEXT_FA. Saving must write exactly one non-empty .jpg into the
 * app-name folder on external storage, and sharing must pass the picture as a file-provider
 * content URI. A long press on a text layer must round-trip through EditShareActivity for a result
 * and then show the edited text in that layer.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static ShareActivity compose() {
        // Fixed inputs; the third test finds its layer by matching the TEXT_FA string exactly.
        return Robolectric.buildActivity(ShareActivity.class, new Intent(G.context, ShareActivity.class)
                .putExtra("TEXT_AR", "العلم نور").putExtra("TEXT_FA", "دانش روشنایی است")).setup().get();
    }

    @Test
    public void saveWritesTheComposedPicture() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareActivity a = compose();
        a.findViewById(R.id.save_but).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).listFiles();
        // The folder must hold exactly one file after one click, named with a .jpg ending and with
        // content.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsThePictureOnThroughTheFileProvider() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareActivity a = compose();
        a.findViewById(R.id.share_but).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The outer chooser's EXTRA_INTENT is the send intent, and its EXTRA_STREAM holds the
        // picture URI.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(GalleryViewerActivity.FILE_PROVIDER_AUTHORITY, uri.getAuthority());
        // The URI's last path segment is resolved against the app-name folder, so the shared
        // picture must be the file saved there.
        File shared = new File(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)),
                uri.getLastPathSegment());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void anEditedTextLayerShowsTheNewText() {
        ShareActivity a = compose();
        ViewGroup layers = a.findViewById(R.id.photoEditorView);
        View layer = null;
        // If no layer's text equals TEXT_FA, layer stays null and the touch dispatch below throws.
        for (int i = 0; i < layers.getChildCount(); i++) {
            TextView text = layers.getChildAt(i).findViewById(ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText);
            if (text != null && text.getText().toString().equals("دانش روشنایی است"))
                layer = layers.getChildAt(i);
        }
        // a long press opens the layer's text for editing
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at (5, 5). Idling one second lets the long press fire without
        // any ACTION_UP.
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The recorded request intent is reused in receiveResult so the result is matched to the
        // pending request.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        EditShareActivity edit = Robolectric.buildActivity(EditShareActivity.class, request).setup().get();
        ((TextView) edit.findViewById(R.id.edit_share_text)).setText("دانش چراغ است");
        edit.findViewById(R.id.edit_share_done).performClick();
        // Feeds EditShareActivity's result code and data back to ShareActivity, as the system
        // would on return.
        shadowOf(a).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        TextView shown = layer.findViewById(ja.burhanrashid52.photoeditor.R.id.tvPhotoEditorText);
        assertEquals("دانش چراغ است", shown.getText().toString());
        // The text color must equal the request's COLOR extra, which reads as 0 if the extra is
        // absent.
        assertEquals(request.getIntExtra("COLOR", 0), shown.getCurrentTextColor());
    }
}
