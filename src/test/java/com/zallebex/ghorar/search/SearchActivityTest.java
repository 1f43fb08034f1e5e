/*
 * Tests search opened from the menu: before each test the menu's search icon is tapped, and
 * SearchActivity is built from the intent the menu started. find types a query, taps search and
 * returns the result list's adapter. One test checks that a query matches text in more than one
 * language and that opening a French-only hit shows its French text; the other checks a blank
 * query.
 */
package com.zallebex.ghorar.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.HadithActivity;
import com.zallebex.ghorar.MenuActivity;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.cls.Hadis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Built fresh for each test by openFromMenu.
     */
    private SearchActivity search;

    @Before
    public void openFromMenu() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.imgSearchIcon).performClick();
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private ListAdapter find(String query) {
        ((EditText) search.findViewById(R.id.txtSearch)).setText(query);
        search.findViewById(R.id.btnSearch).performClick();
        // The adapter stays null while no search has filled the list, which the blank-query test
        // relies on.
        return ((ListView) search.findViewById(R.id.lstSearch)).getAdapter();
    }

    @Test
    public void queryMatchesAnyLanguageAndOpensTheChosenSaying() {
        // "gen" is in the English text of some sayings (generosity) and the French of others (gens).
        ListAdapter result = find("gen");
        // Stays -1 until the first row whose French text, index 3, has the query and whose English
        // text, index 1, does not.
        int frenchOnly = -1;
        boolean englishOnly = false;
        for (int i = 0; i < result.getCount(); i++) {
            String[] t = ((Hadis) result.getItem(i)).hadisTexts;
            // Every row must contain the query in some text; this check ignores case, while the
            // two language checks below are case-sensitive.
            assertTrue(String.join(" ", t).toLowerCase().contains("gen"));
            englishOnly |= t[1].contains("gen") && !t[3].contains("gen");
            if (frenchOnly < 0 && t[3].contains("gen") && !t[1].contains("gen"))
                frenchOnly = i;
        }
        assertTrue(englishOnly);
        assertTrue(frenchOnly >= 0);

        ListView list = search.findViewById(R.id.lstSearch);
        int id = ((Hadis) result.getItem(frenchOnly)).hadisId;
        // Clicking the row view that the adapter built starts the saying screen, just as tapping
        // the row would.
        result.getView(frenchOnly, null, list).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("HADIS", 0));
        HadithActivity h = Robolectric.buildActivity(HadithActivity.class, open).setup().get();
        // Index 3 of hadisTexts is what the French field shows, which ties the frenchOnly index
        // above to French.
        assertEquals(Hadis.gethadisItem(id).hadisTexts[3], ((TextView) h.findViewById(R.id.txtFR)).getText().toString());
    }

    @Test
    public void emptyQuerySearchesNothing() {
        // Two spaces count as an empty query: the list keeps no adapter and a toast explains why.
        assertNull(find("  "));
        assertEquals(search.getString(R.string.متن_جستجو_خالی_است), ShadowToast.getTextOfLatestToast());
    }
}
