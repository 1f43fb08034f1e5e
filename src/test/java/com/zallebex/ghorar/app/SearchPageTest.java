/*
 * Robolectric tests for SearchPage. A query is typed into search_query, and one of two buttons
 * starts the first match's page: IndexPage for title matches, ContentPage for text matches, with
 * extras that locate the match. On a match page, the visible fqi_next_btn continues the search to
 * the next match. Past the last match nothing starts and an alert reports the end.
 */
package com.zallebex.ghorar.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    /**
     * Returns the intent SearchPage started, or null if nothing started.
     */
    private static Intent search(String query, int button) {
        SearchPage page = Robolectric.buildActivity(SearchPage.class).setup().get();
        ((EditText) page.findViewById(R.id.search_query)).setText(query);
        page.findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /** Starts the page of a match and presses its next arrow, which goes on with the search. */
    private static Activity openAndGoOn(Class<? extends Activity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fqi_next_btn).getVisibility());
        activity.findViewById(R.id.fqi_next_btn).performClick();
        return activity;
    }

    @Test
    public void titleMatchesAreSteppedThroughToTheEnd() {
        // A query of only a space must start nothing.
        assertNull(search(" ", R.id.search_titles_btn));
        Intent first = search("سخن", R.id.search_titles_btn);
        assertEquals(IndexPage.class.getName(), first.getComponent().getClassName());
        // The first title match must be row 1 under parent 3 in sec2 2. Going on must give row 0
        // under parent 7 at level 3 in sec3 2. Going on from there must start nothing and show the
        // end message.
        assertEquals(3, first.getIntExtra("parentId", 0));
        assertEquals(2, first.getIntExtra("sec2Index", 0));
        assertEquals(1, first.getIntExtra("selectedIndex", -1));
        Intent second = shadowOf(openAndGoOn(IndexPage.class, first)).getNextStartedActivity();
        assertEquals(7, second.getIntExtra("parentId", 0));
        assertEquals(3, second.getIntExtra("level", 0));
        assertEquals(2, second.getIntExtra("sec3Index", 0));
        assertEquals(0, second.getIntExtra("selectedIndex", -1));
        Activity last = openAndGoOn(IndexPage.class, second);
        assertNull(shadowOf(last).getNextStartedActivity());
        assertEquals("جستجو به انتها رسید.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void textMatchOpensContentPageAtItsEntry() {
        Intent match = search("کلید", R.id.search_texts_btn);
        assertEquals(ContentPage.class.getName(), match.getComponent().getClassName());
        assertEquals("شکیبایی", match.getStringExtra("title"));
        assertEquals(1, match.getIntExtra("sec4Index", 0));
        // The match must open the titled section at sec4 1 with row 2 selected and the fromSearch
        // flag set.
        assertEquals(2, match.getIntExtra("selectedIndex", -1));
        assertTrue(match.getBooleanExtra("fromSearch", false));
        Activity page = openAndGoOn(ContentPage.class, match);
        ListView list = (ListView) page.findViewById(R.id.index_listview);
        // The assertion spells the word with a different yeh character than the query, so the text
        // search is expected to match across the two letter forms.
        assertTrue(((ContentItem) list.getAdapter().getItem(2)).farsiText.contains("کليد"));
        // Pressing the next arrow on the only text match must show an alert.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
