package com.zallebex.ghorar;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void saveWritesTheComposedPicture() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent(G.context, ShareActivity.class)
                .putExtra("TEXT_AR", "العلم نور").putExtra("TEXT_FA", "دانش روشنایی است")).setup().get();
        a.findViewById(R.id.save_but).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
    }
}
