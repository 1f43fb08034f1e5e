package com.zallebex.ghorar.utils;

import android.app.Activity;
import android.content.Intent;

import com.zallebex.ghorar.app.ContentPage;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Searches the Arabic and Persian texts of the content files, section by section in index order.
 * Each call opens the ContentPage of the next matching entry, highlighted, and the next call goes
 * on after it.
 */
public class ContentSearcherTask {

    /**
     * The running search, which the next arrow of the opened page continues.
     */
    public static ContentSearcherTask searchTask;

    private final String query;
    // position in IndexProvider's items of the section being searched, and the entry where the
    // search goes on in it
    private int nextItem = 0;
    private int nextEntry = 0;

    public ContentSearcherTask(String query) {
        this.query = query;
    }

    /**
     * Opens the page of the next match from the given page, or shows that page's dialog 3 when no
     * match is left.
     */
    public void search(Activity from) {
        Vector<IndexItem> items = IndexProvider.getItems(from);
        // nextEntry resets only when moving to another section, so a resumed search stays in its
        // section.
        for (; nextItem < items.size(); nextItem++, nextEntry = 0) {
            IndexItem item = items.elementAt(nextItem);
            // only the sections of level 3 have a content file
            if (item.level != 3)
                continue;
            // sec holds the section path at indices 1 to 4.
            int[] sec = IndexSearcherTask.sectionIndices(items, item);
            // The current section's file is read again on each call, even when resuming in it.
            Vector<String[]> entries = loadEntries(from, sec);
            while (nextEntry < entries.size()) {
                // nextEntry moves past the match before the page opens, so the next call starts at
                // the entry after it.
                int entry = nextEntry++;
                String[] texts = entries.elementAt(entry);
                // texts[0] is Arabic and texts[1] Persian. contains is exact, so case and
                // diacritics must match the stored text.
                if (texts[0].contains(query) || texts[1].contains(query)) {
                    Intent intent = new Intent(from, ContentPage.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("sec1Index", sec[1]);
                    intent.putExtra("sec2Index", sec[2]);
                    intent.putExtra("sec3Index", sec[3]);
                    intent.putExtra("sec4Index", sec[4]);
                    intent.putExtra("onlyBookmarks", false);
                    intent.putExtra("fromSearch", true);
                    intent.putExtra("selectedIndex", entry);
                    from.startActivity(intent);
                    return;
                }
            }
        }
        // Once the end is reached, nextItem stays there, so every later call also lands here.
        from.showDialog(3);
    }

    /**
     * Reads assets/c/<s1>_<s2>_<s3>_<s4>.c as ContentPage does: four int32 ids, then Arabic and
     * Persian strings to the end. A missing file gives no entries.
     */
    private Vector<String[]> loadEntries(Activity from, int[] sec) {
        Vector<String[]> entries = new Vector<String[]>();
        try {
            DataInputStream dis = new DataInputStream(from.getAssets().open(
                    "c/" + sec[1] + "_" + sec[2] + "_" + sec[3] + "_" + sec[4] + ".c"));
            try {
                for (int i = 0; i < 4; i++)
                    GhorarIO.readInt32(dis);
                for (;;) {
                    String arabic = GhorarIO.readString(dis).toString();
                    entries.add(new String[]{arabic, GhorarIO.readString(dis).toString()});
                }
            } catch (EOFException eof) {
            } finally {
                dis.close();
            }
        } catch (IOException e) {
        }
        return entries;
    }
}
