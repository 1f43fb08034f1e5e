package com.zallebex.ghorar.utils;

import java.util.HashMap;

/**
 * Holds objects that cannot travel in an intent; a page stores one and passes the returned key
 * as an extra. Keys start at 1, so a missing int extra (0) finds nothing.
 */
public class SabaObjectRepository {

    private static SabaObjectRepository instance;

    /**
     * Nothing is ever removed, so every stored object stays reachable for as long as the
     * repository is.
     */
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
    private int lastKey = 0;

    public static SabaObjectRepository getInstance() {
        if (instance == null)
            instance = new SabaObjectRepository();
        return instance;
    }

    public int addObject(Object object) {
        // Keys only grow; after Integer.MAX_VALUE adds the next key wraps to a negative number.
        lastKey++;
        objects.put(lastKey, object);
        return lastKey;
    }

    public Object getObject(int key) {
        return objects.get(key);
    }
}
