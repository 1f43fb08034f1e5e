package com.zallebex.ghorar.libs;

import android.os.Environment;

import com.zallebex.ghorar.G;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mounted storage roots: the primary external storage first, then each other mounted
 * volume the app has a files folder on.
 */
public class StorageUtils {

    public static class StorageInfo {
        public final String path;

        StorageInfo(String path) {
            this.path = path;
        }
    }

    /**
     * Never returns null: the list is empty when nothing is mounted, and no root appears twice.
     */
    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            paths.add(Environment.getExternalStorageDirectory().getPath());
        // A volume's files folder is <root>/Android/data/<package>/files, so the root is what
        // stands before /Android/.
        for (File dir : G.context.getExternalFilesDirs(null)) {
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir)))
                continue;
            String path = dir.getPath();
            int end = path.indexOf("/Android/");
            // A path without /Android/, or one that starts with it, is kept whole as its own root.
            if (end > 0)
                path = path.substring(0, end);
            // A root already listed, such as the primary one, is not added again.
            if (!paths.contains(path))
                paths.add(path);
        }
        for (String path : paths) {
            list.add(new StorageInfo(path));
        }
        return list;
    }
}
