/*
 * Builds a list of readable and writable storage roots once, in the constructor, from
 * StorageUtils.getStorageList plus the entries of /storage. sdListWriteAbleSortedBySize puts the
 * roots that pass Utills.checkWriteAbility first, largest total capacity first, followed by the
 * rest. getList returns the roots with G.DEFAULT_PATH first.
 */
package com.zallebex.ghorar.cls;

import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.libs.StorageUtils;
import com.zallebex.ghorar.libs.Utills;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SDCards {

    private String[] sdList;
    /**
     * Number of roots collected, equal to sdList's length.
     */
    public int Count;
    public String[] sdListWriteAbleSortedBySize;

    public SDCards() {
        loadList();

    }

    /**
     * Example: roots [X, Y, Z] with default Y give [Y, X, Z]. When the default is not among the
     * roots, a toast reports it and G.DEFAULT_PATH is reset to the first root, so the change
     * outlasts this call.
     */
    public String[] getList() {

        String[] result = new String[sdList.length];
        List<String> resultAsList = Arrays.asList(sdList);
        int defPathPosition = resultAsList.indexOf(G.DEFAULT_PATH);

        if (defPathPosition == -1) {

            Toast.makeText(G.context, "تغییر در مسیر پیشفرضG.DEFAULT_PATH:" + G.DEFAULT_PATH + " sd0:" + sdList[0], Toast.LENGTH_SHORT).show();
            G.DEFAULT_PATH = sdList[0];
            for (int i = 0; i < sdList.length; i++) {
                Log.d("DEFAULT_PATH", sdList[i]);
            }

        }
        result[0] = G.DEFAULT_PATH;
        int index = 1;
        for (int i = 0; i < result.length; i++) {
            if (!sdList[i].equals(G.DEFAULT_PATH)) {
                result[index] = sdList[i];
                index++;
            }
        }

        return result;
    }

    private void loadList() {
        List<String> list = new ArrayList<>();
        int count = 0;
        List<StorageUtils.StorageInfo> storageList = StorageUtils.getStorageList();
        if (storageList != null) {

            for (int i = 0; i < storageList.size(); i++) {

                String path = storageList.get(i).path;
                if (new File(path).canRead() && new File(path).canWrite()) {
                    list.add(path);
                    count++;
                }
            }
        }
        File[] files = new File("/storage").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.canRead() && f.canWrite()) {
                    // Paths already found through StorageUtils are skipped, so no exact path
                    // string appears twice.
                    if (!list.contains(f.getPath())) {
                        list.add(f.getPath());
                        count++;
                    }
                }
            }
        }
        this.Count = count;
        sdList = new String[list.size()];
        sdList = list.toArray(sdList);
        // The same list is reused below to hold only the roots that pass checkWriteAbility.
        list.clear();

        for (String path : sdList) {
            if (Utills.checkWriteAbility(path)) {
                list.add(path);
            }
        }
        //make sorted array by size
        long[] sizes = new long[list.size()];
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            StatFs stat = new StatFs(list.get(i));
            long blockSize = stat.getBlockSize();
            // Capacity is block count times block size, computed as a long.
            long totalBytes = stat.getBlockCount() * blockSize;
            sizes[i] = totalBytes;
            keys.add(i);
        }

        // Paths of equal size keep their order.
        Collections.sort(keys, (a, b) -> Long.compare(sizes[b], sizes[a]));

        // Sized to hold every root, so the roots that fail the write check fit after the sorted
        // ones. Example: writable A of 16 GB and B of 64 GB plus unwritable C give [B, A, C].
        sdListWriteAbleSortedBySize = new String[sdList.length];
        int k=0;
        for (int key:keys){
            sdListWriteAbleSortedBySize[k]=list.get(key);
            k++;
        }


        // Appends each root left out of the sort, keeping their sdList order.
        for (String path : sdList) {
            List<String> resultAsList = Arrays.asList(sdListWriteAbleSortedBySize);
            if (!resultAsList.contains(path)) {
                sdListWriteAbleSortedBySize[k] = path;
                k++;
            }
        }
    }


}
