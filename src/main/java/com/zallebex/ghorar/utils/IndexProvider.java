package com.zallebex.ghorar.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The whole index, read once from the asset "index.dat": an int32 count, then per entry its id,
 * parentId and level as int32 and its title as a string, in reading order.
 */
public class IndexProvider {

    /**
     * This is set after the first call even when reading fails. getItems then never reads again
     * and keeps returning whatever was read before the error, possibly nothing.
     */
    public static boolean hasLoaded = false;

    private static Vector<IndexItem> items;

    /**
     * This is synchronized so that two first calls cannot both fill items; every caller gets the
     * same Vector.
     */
    public static synchronized Vector<IndexItem> getItems(Context context) {
        if (!hasLoaded) {
            items = new Vector<IndexItem>();
            try {
                DataInputStream dis = new DataInputStream(context.getAssets().open("index.dat"));
                int count = GhorarIO.readInt32(dis);
                for (int i = 0; i < count; i++) {
                    int id = GhorarIO.readInt32(dis);
                    int parentId = GhorarIO.readInt32(dis);
                    int level = GhorarIO.readInt32(dis);
                    items.add(new IndexItem(id, GhorarIO.readString(dis).toString(), parentId, level));
                }
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            hasLoaded = true;
        }
        return items;
    }
}
