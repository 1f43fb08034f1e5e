/*
 * Keeps an in-memory list of bookmarks and mirrors it to a stored table named "bookmarks" through
 * GhorarDataSource. Each bookmark is identified by four section indexes plus a content index. The
 * constructor loads that table, and both an inserting add and a remove rewrite it whenever a data
 * source is available. Each item is stored as five ints and three length-prefixed strings after a
 * leading count, and loadState reads them back in that same order.
 */
package com.zallebex.ghorar.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BookmarkManager {

    /**
     * Lazily created shared instance; getInstance is not synchronized, and the public constructor
     * can still build separate instances that each load their own copy.
     */
    private static BookmarkManager instance;

    private Vector<BookmarkIndexItem> bookmarks;

    public BookmarkManager() {
        bookmarks = new Vector<BookmarkIndexItem>();
        loadState();
    }

    public static BookmarkManager getInstance() {
        if (instance == null)
            instance = new BookmarkManager();
        return instance;
    }

    /**
     * Duplicates are matched by indexes only, so adding the same location with a different title
     * returns the stored item unchanged and skips saving.
     */
    public BookmarkIndexItem add(int sec1Index, int sec2Index, int sec3Index, int sec4Index, int contentIndex, String pageTitle, String farsiText, String arabicText) {
        BookmarkIndexItem mIndex = new BookmarkIndexItem(sec1Index, sec2Index, sec3Index, sec4Index, contentIndex, pageTitle, farsiText, arabicText);
        for (int i = 0; i < bookmarks.size(); i++) {
            BookmarkIndexItem mi = bookmarks.elementAt(i);
            if (mi.equals(mIndex)) {
                return mi;
            }
        }
        bookmarks.addElement(mIndex);
        saveState();
        return mIndex;
    }

    /**
     * index is a list position as returned by getBookmarkIndex; an out-of-range value makes Vector
     * throw before anything is saved.
     */
    public void remove(int index) {
        bookmarks.removeElementAt(index);
        saveState();
    }

    public int getBookmarkIndex(int sec1Index, int sec2Index, int sec3Index, int sec4Index, int contentIndex) {
        // Title and texts are left null because equals compares only the five indexes.
        BookmarkIndexItem mIndex = new BookmarkIndexItem(sec1Index, sec2Index, sec3Index, sec4Index, contentIndex, null, null, null);
        for (int i = 0; i < bookmarks.size(); i++) {
            BookmarkIndexItem mi = bookmarks.elementAt(i);
            if (mi.equals(mIndex)) {
                return i;
            }
        }
        // -1 means no bookmark exists at that location.
        return -1;
    }

    private void saveState() {
        GhorarDataSource ds = GhorarDataSource.getInstance();
        // Without a data source nothing is written, and changes stay in memory only.
        if (ds != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(stream);
            try {
                // This layout must stay in step with loadState: the count first, then for each
                // item five ints and three strings.
                dos.writeInt(bookmarks.size());
                for (int i = 0; i < bookmarks.size(); i++) {
                    BookmarkIndexItem item = bookmarks.elementAt(i);
                    dos.writeInt(item.sec1Index);
                    dos.writeInt(item.sec2Index);
                    dos.writeInt(item.sec3Index);
                    dos.writeInt(item.sec4Index);
                    dos.writeInt(item.contentIndex);
                    Config.writeStringConfig(dos, item.pageTitle);
                    Config.writeStringConfig(dos, item.farsiText);
                    Config.writeStringConfig(dos, item.arabicText);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The full serialized list is passed on each save, not just the changed item.
            ds.saveTable("bookmarks", stream.toByteArray());
        }
    }

    private void loadState() {
        GhorarDataSource ds = GhorarDataSource.getInstance();
        if (ds != null) {
            // When nothing is stored yet (null), the list stays empty.
            byte[] b = ds.loadSabaTable("bookmarks");
            if (b != null) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
                // A read failure stops loading but keeps the items added before it.
                try {
                    int size = dis.readInt();
                    for (int i = 0; i < size; i++) {
                        // Java evaluates arguments left to right, so the five readInt calls fill
                        // sec1 to sec4 and contentIndex in the order saveState wrote them.
                        bookmarks.addElement(new BookmarkIndexItem(dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt(), dis.readInt(), Config.readStringConfig(dis).toString(), Config.readStringConfig(dis).toString(), Config.readStringConfig(dis).toString()));
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the live list, so changes made through it are not saved until the next add or
     * remove.
     */
    public Vector<BookmarkIndexItem> getBookmarks() {
        return bookmarks;
    }

    /**
     * Non-static inner class, so instances are created through a BookmarkManager instance.
     */
    public class BookmarkIndexItem {
        public int sec1Index;
        public int sec2Index;
        public int sec3Index;
        public int sec4Index;
        public int contentIndex;
        public String pageTitle;
        public String farsiText;
        public String arabicText;

        public BookmarkIndexItem(int sec1Index, int sec2Index, int sec3Index, int sec4Index, int contentIndex, String pageTitle, String farsiText, String arabicText) {
            this.sec1Index = sec1Index;
            this.sec2Index = sec2Index;
            this.sec3Index = sec3Index;
            this.sec4Index = sec4Index;
            this.contentIndex = contentIndex;
            this.pageTitle = pageTitle;
            this.farsiText = farsiText;
            this.arabicText = arabicText;
        }

        /**
         * Overloads rather than overrides Object.equals, so Vector lookups such as indexOf would
         * not use it; the manager calls it directly. Titles and texts are ignored.
         */
        public boolean equals(BookmarkIndexItem mi) {
            return (this.sec1Index == mi.sec1Index && this.sec2Index == mi.sec2Index && this.sec3Index == mi.sec3Index && this.sec4Index == mi.sec4Index && this.contentIndex == mi.contentIndex);
        }
    }

}
