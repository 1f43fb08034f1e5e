/*
 * Robolectric tests that walk IndexPage levels down to ContentPage, then DetailPage stepping,
 * swiping, random picks, bookmarking and SMS sending, and finally AboutPage and its texts. start
 * builds a page and idles the main looper. next pops the intent the previous page started, checks
 * its target class and starts it, so each test follows the real chain of intents. Bookmarks live
 * in the BookmarkManager singleton, which tests clear before use. The static MenuPage.lang switch
 * is set back to 0 after each test.
 */
package com.zallebex.ghorar.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.BookmarkManager;
import com.zallebex.ghorar.utils.ContentItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexPagesTest {

    @After
    public void persian() {
        // Restores the static language to 0 so the about test's switch to 1 does not carry into
        // later tests in the same JVM.
        MenuPage.lang = 0;
    }

    private static <T extends Activity> T start(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // Idling runs any work the page posted during setup before the caller reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return start(page, intent);
    }

    private static ListView list(Activity page) {
        return (ListView) page.findViewById(R.id.index_listview);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Opens ContentPage directly on section 1 at the given second, third and fourth indexes. With
     * onlyBookmarks true it lists bookmarks instead, and tests then pass 0 for the indexes.
     */
    private static ContentPage section(String title, int sec2, int sec3, int sec4, boolean onlyBookmarks) {
        return start(ContentPage.class, new Intent(G.context, ContentPage.class).putExtra("title", title)
                .putExtra("sec1Index", 1).putExtra("sec2Index", sec2).putExtra("sec3Index", sec3)
                .putExtra("sec4Index", sec4).putExtra("onlyBookmarks", onlyBookmarks));
    }

    private static DetailPage open(ContentPage page, int row) {
        // Only the position matters here; the view is null and the id 0.
        list(page).performItemClick(null, row, 0);
        return next(page, DetailPage.class);
    }

    private static String arabicOf(ContentPage page, int row) {
        return ((ContentItem) list(page).getAdapter().getItem(row)).arabicText;
    }

    @Test
    public void threeIndexLevelsLeadToTheSectionsEntries() {
        IndexPage level1 = start(IndexPage.class, new Intent(G.context, IndexPage.class)
                .putExtra("parentId", 1).putExtra("level", 1).putExtra("title", "غرر").putExtra("sec1Index", 1));
        // Parent 1 at level 1 lists two rows. Row 1 leads to level 2, whose row 1 leads to level
        // 3, whose row 0 opens a section of three entries.
        assertEquals(2, list(level1).getAdapter().getCount());
        list(level1).performItemClick(null, 1, 0);
        IndexPage level2 = next(level1, IndexPage.class);
        assertEquals("باب اخلاق", text(level2, R.id.index_header_title));
        list(level2).performItemClick(null, 1, 0);
        IndexPage level3 = next(level2, IndexPage.class);
        list(level3).performItemClick(null, 0, 0);
        ContentPage content = next(level3, ContentPage.class);
        assertEquals("-سخن نیکو", text(content, R.id.content_header_title));
        assertEquals(3, list(content).getAdapter().getCount());
        assertEquals("-رب كلام كالحسام", arabicOf(content, 0));
    }

    @Test
    public void removeIndexDropsTheRow() {
        ContentPage content = section("ارزش علم", 1, 1, 1, false);
        String second = arabicOf(content, 1);
        // Removing row 0 must shift the old row 1 into place and drop the count from 3 to 2.
        content.removeIndex(0);
        assertEquals(2, list(content).getAdapter().getCount());
        assertEquals(second, arabicOf(content, 0));
    }

    @Test
    public void detailStepsAndSwipesToNeighbours() {
        ContentPage content = section("ارزش علم", 1, 1, 1, false);
        DetailPage detail = open(content, 1);
        assertEquals(arabicOf(content, 1), text(detail, R.id.detail_arabic));
        detail.findViewById(R.id.detail_nav_next).performClick();
        // Starting from row 1, the first next shows row 2 and the second must leave the last row
        // (2) in place.
        detail.findViewById(R.id.detail_nav_next).performClick();
        assertEquals(arabicOf(content, 2), text(detail, R.id.detail_arabic));
        View container = detail.findViewById(R.id.detail_container);
        // A 290 px leftward drag, from x 300 to x 10, must be consumed and return true. After it,
        // prev must land on row 0.
        detail.onTouch(container, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        assertTrue(detail.onTouch(container, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0)));
        detail.findViewById(R.id.detail_nav_prev).performClick();
        assertEquals(arabicOf(content, 0), text(detail, R.id.detail_arabic));
    }

    @Test
    public void bookmarkedEntriesAreListedOpenedAndRemoved() {
        BookmarkManager bookmarks = BookmarkManager.getInstance();
        // Clears bookmarks left in the singleton, so only the two added below are counted.
        bookmarks.getBookmarks().clear();
        ContentPage content = section("ارزش علم", 1, 1, 1, false);
        // Bookmarks row 0 through its icon on a freshly inflated row, and row 2 through its detail
        // page. The bookmark page then lists both, and its row 1 shows row 2's text.
        list(content).getAdapter().getView(0, null, list(content)).findViewById(R.id.content_bookmark_img).performClick();
        open(content, 2).findViewById(R.id.detail_bookmark).performClick();

        ContentPage marked = section("نشانه‌ها", 0, 0, 0, true);
        assertEquals(2, list(marked).getAdapter().getCount());
        DetailPage detail = open(marked, 1);
        assertEquals(arabicOf(content, 2), text(detail, R.id.detail_arabic));

        // Uses the on-screen row, which carries the hide_row animation. Reading the transformation
        // at now and one second later drives the animation to its end without waiting on the
        // looper.
        View row = list(marked).getChildAt(0);
        row.findViewById(R.id.content_bookmark_img).performClick();
        // the row goes once its hide_row animation ends
        Transformation t = new Transformation();
        row.getAnimation().getTransformation(SystemClock.uptimeMillis(), t);
        row.getAnimation().getTransformation(SystemClock.uptimeMillis() + 1000, t);
        assertEquals(1, list(marked).getAdapter().getCount());
        // The last argument is the entry's row: row 0's bookmark is gone (-1), and row 2's has
        // moved to index 0.
        assertEquals(-1, bookmarks.getBookmarkIndex(1, 1, 1, 1, 0));
        assertEquals(0, bookmarks.getBookmarkIndex(1, 1, 1, 1, 2));
    }

    @Test
    public void sendOffersTheThreeTextsAndSendsTheChosenOne() {
        DetailPage detail = open(section("ارزش علم", 1, 1, 1, false), 0);
        detail.findViewById(R.id.detail_nav_send).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Three texts are offered. Picking item 2 alone must start nothing; only the positive
        // button sends.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body must contain row 0's Arabic text, a dashed separator line and its Persian
        // text, each separated by a newline. Exactly one activity is started.
        assertTrue(sms.getStringExtra("sms_body").contains("-العلم حياة القلوب\n----------\nدانش، زندگي دلهاست."));
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.detail_nav_send).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must start nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void randomShowsEntriesOfTheList() {
        ContentPage content = section("ارزش علم", 1, 1, 1, false);
        DetailPage detail = open(content, 0);
        Set<String> shown = new HashSet<>();
        // After 60 random clicks, the set of texts shown must equal exactly the three row texts:
        // each seen at least once, and nothing else.
        for (int i = 0; i < 60; i++) {
            detail.findViewById(R.id.detail_nav_random).performClick();
            shown.add(text(detail, R.id.detail_arabic));
        }
        assertEquals(new HashSet<>(Arrays.asList(arabicOf(content, 0), arabicOf(content, 1), arabicOf(content, 2))), shown);
    }

    @Test
    public void openingABookmarkKeepsThePagesRowsOnTheirOwnBookmarks() {
        BookmarkManager bookmarks = BookmarkManager.getInstance();
        bookmarks.getBookmarks().clear();
        // Two bookmarks, for section 1/1/1/1 row 1 and section 1/2/2/2 row 0, each followed by
        // three strings.
        bookmarks.add(1, 1, 1, 1, 1, "ارزش علم", "دانش", "العلم");
        bookmarks.add(1, 2, 2, 2, 0, "سخن نیکو", "سخن", "الكلام");
        ActivityController<ContentPage> marked = Robolectric.buildActivity(ContentPage.class,
                new Intent(G.context, ContentPage.class).putExtra("title", "نشانه‌ها").putExtra("onlyBookmarks", true)).setup();
        DetailPage detail = open(marked.get(), 1);
        // Opens the second bookmark and toggles it off and back on. Pause and resume then return
        // to the bookmark page as a user would.
        detail.findViewById(R.id.detail_bookmark).performClick();
        detail.findViewById(R.id.detail_bookmark).performClick();
        marked.pause().resume();

        ListView rows = list(marked.get());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.content_bookmark_img).performClick();
        // After the click on row 0's icon, the 1/2/2/2/0 bookmark must still sit at index 1. So
        // that click acted on row 0's own bookmark, not on the re-added one.
        assertEquals(1, bookmarks.getBookmarkIndex(1, 2, 2, 2, 0));
    }

    @Test
    public void aboutPageOpensEachAboutText() {
        int[] persian = {R.string.about_content_book, R.string.about_content_author, R.string.about_content_context,
                R.string.about_content_zallebex, R.string.about_content_samatoos};
        // With lang 0 every text must equal its Persian string; with lang 1 every text must differ
        // from it and still be non-empty.
        for (int lang = 0; lang < 2; lang++) {
            MenuPage.lang = lang;
            AboutPage about = start(AboutPage.class, new Intent(G.context, AboutPage.class));
            for (int i = 0; i < persian.length; i++) {
                list(about).performItemClick(null, i, 0);
                String shown = text(next(about, AboutContentPage.class), R.id.about_content_text);
                assertEquals(lang == 0, shown.equals(about.getString(persian[i])));
                assertFalse(shown.isEmpty());
            }
        }
    }
}
