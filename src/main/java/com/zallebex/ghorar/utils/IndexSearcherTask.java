package com.zallebex.ghorar.utils;

import android.app.Activity;
import android.content.Intent;

import com.zallebex.ghorar.app.IndexPage;

import java.util.Vector;

/**
 * Searches the index titles in IndexProvider's order. Each call opens the IndexPage that lists the
 * next matching entry, highlighted, and the next call goes on after it.
 */
public class IndexSearcherTask {

    /**
     * The running search, which the next arrow of the opened page continues.
     */
    public static IndexSearcherTask searchTask;

    private final String query;
    // position in IndexProvider's items where the search goes on
    private int next = 0;

    public IndexSearcherTask(String query) {
        this.query = query;
    }

    /**
     * Opens the page of the next match from the given page, or shows that page's dialog 3 when no
     * match is left.
     */
    public void search(Activity from) {
        Vector<IndexItem> items = IndexProvider.getItems(from);
        // next moves past a match before its page opens, so the following call resumes after it.
        // Once next reaches the end it stays there, and every later call shows dialog 3 again.
        while (next < items.size()) {
            IndexItem item = items.elementAt(next++);
            // Level 0 holds the parts, which no IndexPage lists.
            if (item.level > 0 && item.title.contains(query)) {
                // An entry of level 1 to 3 has its parent one level up, and the parent's title
                // heads the page.
                IndexItem parent = parentOf(items, item);
                // The indices are filled from the parent, so the match's own level stays 0.
                // Example: a level 2 match under a level 1 parent at row 3, whose level 0 parent
                // is at row 0, gives sec[1] = 1 and sec[2] = 4, with sec[3] and sec[4] at 0.
                int[] sec = sectionIndices(items, parent);
                Intent intent = new Intent(from, IndexPage.class);
                intent.putExtra("parentId", item.parentId);
                intent.putExtra("level", item.level);
                intent.putExtra("title", parent.title);
                intent.putExtra("sec1Index", sec[1]);
                intent.putExtra("sec2Index", sec[2]);
                intent.putExtra("sec3Index", sec[3]);
                intent.putExtra("sec4Index", sec[4]);
                intent.putExtra("fromSearch", true);
                intent.putExtra("selectedIndex", positionOf(items, item));
                from.startActivity(intent);
                return;
            }
        }
        from.showDialog(3);
    }

    /**
     * The item's row in the page that lists it: IndexPage shows the entries with its parentId and
     * level in index order.
     */
    static int positionOf(Vector<IndexItem> items, IndexItem item) {
        int pos = 0;
        for (IndexItem other : items) {
            // This compares by reference, so only the object held in items is found; an equal copy
            // gives -1.
            if (other == item)
                return pos;
            if (other.parentId == item.parentId && other.level == item.level)
                pos++;
        }
        return -1;
    }

    /**
     * Returns the first entry whose id equals the item's parentId, or null when no entry has that
     * id.
     */
    private static IndexItem parentOf(Vector<IndexItem> items, IndexItem item) {
        for (IndexItem other : items)
            if (other.id == item.parentId)
                return other;
        return null;
    }

    /**
     * sec1Index to sec4Index (at 1 to 4) of the item and its parents, as taps on their pages fill
     * them in: an entry of level L at row r gives index L + 1 the value r + 1. The rest stay 0.
     */
    static int[] sectionIndices(Vector<IndexItem> items, IndexItem item) {
        int[] sec = new int[5];
        // The walk ends where parentOf finds no entry, so a top entry's parentId must match no id.
        // Levels must stay 0 to 3, or sec[level + 1] falls outside the array.
        for (IndexItem entry = item; entry != null; entry = parentOf(items, entry))
            sec[entry.level + 1] = positionOf(items, entry) + 1;
        return sec;
    }
}
