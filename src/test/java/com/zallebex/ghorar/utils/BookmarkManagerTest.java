/*
 * Checks that a bookmark added through one BookmarkManager is found by a new instance under the
 * same five numbers, with its title, Persian text and Arabic text unchanged.
 */
package com.zallebex.ghorar.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {

    @Test
    public void storedBookmarksAreReadBackByANewInstance() {
        new BookmarkManager().add(1, 2, 2, 1, 2, "-سخن نیکو", "فارسی", "عربي");
        BookmarkManager again = new BookmarkManager();
        // getBookmarkIndex turns the five numbers into a position in the getBookmarks vector.
        BookmarkManager.BookmarkIndexItem item = again.getBookmarks().elementAt(again.getBookmarkIndex(1, 2, 2, 1, 2));
        assertEquals("-سخن نیکو", item.pageTitle);
        assertEquals("فارسی", item.farsiText);
        assertEquals("عربي", item.arabicText);
    }
}
