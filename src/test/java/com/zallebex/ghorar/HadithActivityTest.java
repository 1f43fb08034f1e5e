/*
 * Opens HadithActivity under Robolectric with a "HADIS" id against sample data. Each sample text
 * starts with a phrase for its language followed by the saying's number. The tests check the four
 * texts, the panels, paging at the upper end of the ids, bars that hide on their own, and the
 * commentary screen.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HadithActivityTest {

    @Before
    public void mountCard() {
        // Each test starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static HadithActivity open(int id) {
        return Robolectric.buildActivity(HadithActivity.class,
                new Intent(G.context, HadithActivity.class).putExtra("HADIS", id)).setup().get();
    }

    private static String text(HadithActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFourTextsStepsWithinTheIdsAndHidesItsBarsUntilTouched() {
        // With TRANSLATE_EN off, panEN is hidden, though txtEN is still filled, as the checks
        // below show. commit stores the flag before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(G.context).edit().putBoolean("TRANSLATE_EN", false).commit();
        HadithActivity a = open(11189);
        assertTrue(text(a, R.id.txtFA).startsWith("سخن نمونهٔ 11189 "));
        assertTrue(text(a, R.id.txtEN).startsWith("Sample saying 11189 "));
        assertTrue(text(a, R.id.txtAR).startsWith("قول نموذجي 11189 "));
        assertTrue(text(a, R.id.txtFR).startsWith("Parole d'exemple 11189 "));
        assertEquals(View.GONE, a.findViewById(R.id.panEN).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panFA).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panFR).getVisibility());

        // From 11189, the first pLeft click goes to 11190. The second stays there, since the
        // English text still shows 11190. pRight then goes back to 11189, which the footer shows
        // in parentheses.
        a.findViewById(R.id.pLeft).performClick();
        a.findViewById(R.id.pLeft).performClick();
        assertTrue(text(a, R.id.txtEN).startsWith("Sample saying 11190 "));
        a.findViewById(R.id.pRight).performClick();
        assertTrue(text(a, R.id.txtFooter).endsWith("(11189)"));

        // After two seconds of main-looper time the bars hide on their own. The private field
        // toolbarHided is read by reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ReflectionHelpers.<Boolean>getField(a, "toolbarHided"));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN anywhere on the screen brings the bars back.
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(ReflectionHelpers.<Boolean>getField(a, "toolbarHided"));
    }

    @Test
    public void sharhButtonShowsTheCommentary() {
        HadithActivity a = open(42);
        a.findViewById(R.id.pageSharhLL).performClick();
        // The started intent is replayed into a real SharhActivity, which should show id 42 and
        // its commentary text.
        Intent toSharh = shadowOf(a).getNextStartedActivity();
        SharhActivity sharh = Robolectric.buildActivity(SharhActivity.class, toSharh).setup().get();
        assertEquals("42", ((TextView) sharh.findViewById(R.id.btnRowId)).getText().toString());
        assertTrue(((TextView) sharh.findViewById(R.id.txtSharh)).getText().toString().startsWith("شرح سخن 42:"));
    }
}
