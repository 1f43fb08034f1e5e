/*
 * Robolectric tests for SplashActivity at startup. With WRITE_EXTERNAL_STORAGE granted, it must
 * set G.WRITABLE_PATH under external storage, create ghorar.db3 there, start MenuActivity and
 * finish. If the request is denied, or answered with empty arrays, it must show a notice whose
 * positive button finishes the splash without starting anything else. External storage is mounted
 * before every test.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void grantedPermissionOpensTheDatabaseAndThenTheMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask work inline on the calling thread, so the database setup completes during
        // setup and the idle that follows, before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // G.WRITABLE_PATH must be the external storage directory plus a fixed subfolder path,
        // ending in a slash.
        assertEquals(Environment.getExternalStorageDirectory() + "/ZalleBex/Data/", G.WRITABLE_PATH);
        assertTrue(new File(G.WRITABLE_PATH, "ghorar.db3").exists());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        // menu6 being present shows the menu's layout was inflated from the forwarded intent.
        assertNotNull(menu.findViewById(R.id.menu6));
    }

    @Test
    public void deniedPermissionShowsTheNoticeThatClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Without a grant, the splash must request exactly this one permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertDeniedNoticeClosesTheSplash(splash);
    }

    @Test
    public void anInterruptedRequestCountsAsDenied() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Empty arrays are what Android delivers when a permission request is interrupted; the
        // splash must treat them as a denial.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertDeniedNoticeClosesTheSplash(splash);
    }

    private static void assertDeniedNoticeClosesTheSplash(SplashActivity splash) {
        // Popping this start first means the final null check sees only what the notice's button
        // might start.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.تایید_دسترسی), shadowOf(notice).getMessage().toString());
        // The splash must stay open until the notice's button is pressed, then finish without
        // starting another activity.
        assertFalse(splash.isFinishing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
