/*
 * Robolectric tests that start from MenuActivity and follow its navigation. A part tile leads to
 * SubjectActivity and then HadithListActivity, the goto icon leads to a random saying in
 * HadithActivity, and back presses follow a two-second exit rule. The ids, levels, titles and
 * sample texts asserted here come from the database the app loads, and openMenu builds a fresh
 * menu with storage mounted before each test.
 */
package com.zallebex.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.cls.Subject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private MenuActivity menu;

    @Before
    public void openMenu() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void partTileListsItsSubjectsAndAParentSubjectListsItsChildrensSayings() {
        menu.findViewById(R.id.menu2).performClick();
        // Tile menu2 must ask SubjectActivity for PART 2.
        Intent toPart = shadowOf(menu).getNextStartedActivity();
        assertEquals(2, toPart.getIntExtra("PART", 0));
        SubjectActivity part = Robolectric.buildActivity(SubjectActivity.class, toPart).setup().get();
        ListView subjects = part.findViewById(R.id.lstSearch);
        ListAdapter adapter = subjects.getAdapter();
        // Part 2 (subject 2): subject 17 with leaf 18 and 19, whose leaves are 20 and 21; then 22 alike.
        int[] levels = {0, 1, 1, 2, 2, 0, 1, 1, 2, 2};
        // Exactly ten rows, with row i holding subject 17+i at levels[i]. For example, row 3 is
        // subject 20 at level 2.
        assertEquals(levels.length, adapter.getCount());
        for (int i = 0; i < levels.length; i++) {
            assertEquals(17 + i, ((Subject) adapter.getItem(i)).subjectId);
            assertEquals(levels[i], ((Subject) adapter.getItem(i)).level);
        }

        // A null convertView makes the adapter inflate a fresh row for subject 17, whose button
        // must open the list with SUBJECT 17.
        adapter.getView(0, null, subjects).findViewById(R.id.btnRowList).performClick();
        Intent toList = shadowOf(part).getNextStartedActivity();
        assertEquals(17, toList.getIntExtra("SUBJECT", 0));
        HadithListActivity list = Robolectric.buildActivity(HadithListActivity.class, toList).setup().get();
        String title = ((TextView) list.findViewById(R.id.txtTitle)).getText().toString();
        // trim allows surrounding whitespace in the title view.
        assertEquals("اخلاق | فضیلت‌ها", title.trim());
        // Subject 17 has no sayings of its own: those of its leaves, each once, in order.
        List<Integer> expected = new ArrayList<>();
        // The expected list skips 19 and concatenates the sayings of 18, 20 and 21 in that order.
        // The adapter must match element for element, so any duplicate or reordering fails.
        for (int leaf : new int[]{18, 20, 21}) {
            for (Hadis h : Hadis.getHadislist(leaf)) expected.add(h.hadisId);
        }
        ListAdapter sayings = ((ListView) list.findViewById(R.id.lstSearch)).getAdapter();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < sayings.getCount(); i++) shown.add(((Hadis) sayings.getItem(i)).hadisId);
        assertEquals(expected, shown);
    }

    @Test
    public void gotoIconOpensARandomSaying() {
        menu.findViewById(R.id.imgGotoIcon).performClick();
        Intent toSaying = shadowOf(menu).getNextStartedActivity();
        int id = toSaying.getIntExtra("HADIS", 0);
        // The random id must fall in 1 through 11190 inclusive.
        assertTrue(id >= 1 && id <= 11190);
        HadithActivity saying = Robolectric.buildActivity(HadithActivity.class, toSaying).setup().get();
        String text = ((TextView) saying.findViewById(R.id.txtEN)).getText().toString();
        // The trailing space in the prefix stops id 1 from passing on a text for id 10 or 11.
        assertTrue(text, text.startsWith("Sample saying " + id + " "));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first press only shows the exit toast. After 2100 ms the window has lapsed, so the
        // second press counts as a new first press and does not finish. The third press comes 1900
        // ms later, inside two seconds, and finishes.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.پیام_خروج), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
