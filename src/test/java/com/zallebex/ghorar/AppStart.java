package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, with Robolectric as its host (README): the device mounts external storage and grants
 * the storage permission when it is asked for, the launcher activity named by the manifest runs until it opens the next
 * screen, and that screen is printed. Run it alone: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        G app = (G) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher comes from the manifest, so the test follows whichever activity it
        // declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Taking this intent removes it, so the next getNextStartedActivity returns the screen the
        // splash opens afterwards.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The grant is made before the result is delivered, so permission checks made while
        // handling it succeed.
        shadowOf(app).grantPermissions(asked);
        // Robolectric's display answers on the main thread only, so the splash's background load runs there.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new int array is all zeros, and 0 equals PERMISSION_GRANTED, so every asked permission
        // is reported as granted.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);
        // Queued main-thread work runs here, so the splash can finish and start its next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(launcher.getSimpleName() + " opened no screen");
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        StringBuilder out = new StringBuilder("\n=== " + screen.getClass().getName() + "\n");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "", out);
        System.out.println(out);
    }

    private static void print(View view, String indent, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        // android.R.id.content is the root being printed, so its name is not shown.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // Empty texts are left out to keep each line short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
