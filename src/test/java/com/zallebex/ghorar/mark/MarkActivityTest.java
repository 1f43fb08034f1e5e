/*
 * Drives marking end to end: sayings 5 and 6 are made favourites and bookmarks in HadithActivity,
 * then MarkActivity is opened from the menu's favourites icon. The test checks that both tabs list
 * the two sayings and that delete asks for confirmation. It then checks that cancelling keeps
 * everything, that confirming removes only the bookmark, and that tapping the remaining row opens
 * its saying.
 */
package com.zallebex.ghorar.mark;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithActivity;
import com.zallebex.ghorar.MenuActivity;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.cls.Hadis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    /**
     * Reads the ids in the order the list shows them, through the adapter rather than the drawn
     * rows.
     */
    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            ids.add(((Hadis) list.getAdapter().getItem(i)).hadisId);
        return ids;
    }

    /**
     * Same ids taken from a list that Hadis returns, to compare stored marks with what the screen
     * shows.
     */
    private static List<Integer> ids(List<Hadis> table) {
        List<Integer> ids = new ArrayList<>();
        for (Hadis h : table)
            ids.add(h.hadisId);
        return ids;
    }

    @Test
    public void markedSayingsAreListedAndDeletedAfterConfirmation() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The HADIS extra opens the screen on saying 5.
        HadithActivity h = Robolectric.buildActivity(HadithActivity.class,
                new Intent(G.context, HadithActivity.class).putExtra("HADIS", 5)).setup().get();
        h.findViewById(R.id.pageFavoriteLL).performClick();
        h.findViewById(R.id.pageBookmarkLL).performClick();
        // pLeft moves to the next saying; the lists asserted below hold 5 and 6, so after this
        // click the marks land on saying 6.
        h.findViewById(R.id.pLeft).performClick();
        h.findViewById(R.id.pageFavoriteLL).performClick();
        h.findViewById(R.id.pageBookmarkLL).performClick();

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.imgFavoritesIcon).performClick();
        // The intent the menu started is handed over, so MarkActivity receives the same extras it
        // would on a device.
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = mark.findViewById(R.id.lstMark);
        // Opening from the favourites icon selects the favourites tab without any tab click.
        assertTrue(mark.findViewById(R.id.txtTabFavorite).isSelected());
        assertEquals(List.of(5, 6), ids(list));

        mark.findViewById(R.id.txtTabBookmark).performClick();
        assertTrue(mark.findViewById(R.id.txtTabBookmark).isSelected());
        assertEquals(List.of(5, 6), ids(list));

        // A row built with a null convertView is kept and its delete button is clicked twice,
        // first to cancel and then to confirm, both for saying 5.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btnDelete).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals(mark.getString(R.string.تایید_حذف_یادداشت), ((TextView) dlg.findViewById(R.id.txtDetailText)).getText().toString());
        dlg.findViewById(R.id.btnCancel).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(List.of(5, 6), ids(list));
        // Checks the stored bookmarks as well as the adapter, so cancelling changed neither.
        assertEquals(List.of(5, 6), ids(Hadis.getBoolmarkList()));

        row.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals(mark.getString(R.string.نشانه_حذف_شد), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(6), ids(list));
        assertEquals(List.of(6), ids(Hadis.getBoolmarkList()));
        // Deleting on the bookmark tab leaves the favourites untouched: saying 5 is still a
        // favourite.
        assertEquals(List.of(5, 6), ids(Hadis.getFavoriteList()));

        // The remaining row opens its saying.
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(mark).getNextStartedActivity();
        assertEquals(HadithActivity.class.getName(), open.getComponent().getClassName());
        // After the delete, row 0 is saying 6, so that is the id carried in the HADIS extra.
        assertEquals(6, open.getIntExtra("HADIS", 0));
    }
}
