package com.zallebex.ghorar.utils;

/**
 * One entry of the index: level 0 holds the book's parts, levels 1 to 3 the sections under them;
 * parentId is the id of the entry one level up.
 */
public class IndexItem {
    public final int id;
    public final String title;
    public final int parentId;
    public final int level;

    /**
     * The parameters come in the order id, title, parentId, level, which is not the order
     * index.dat stores them in.
     */
    public IndexItem(int id, String title, int parentId, int level) {
        this.id = id;
        this.title = title;
        this.parentId = parentId;
        this.level = level;
    }
}
