package com.zallebex.ghorar.utils;

import com.zallebex.ghorar.G;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each named table as one file of raw bytes in the app's private files folder, so it
 * outlives the process.
 */
public class GhorarDataSource {

    private static GhorarDataSource instance;

    public static GhorarDataSource getInstance() {
        // Created on the first call and kept for the life of the process.
        if (instance == null)
            instance = new GhorarDataSource();
        return instance;
    }

    private File tableFile(String name) {
        // G.context must be set before any table is saved or loaded.
        return new File(G.context.getFilesDir(), name + ".tbl");
    }

    public void saveTable(String name, byte[] data) {
        try {
            // Overwrites the whole file. An IOException is only printed, so the caller learns
            // nothing and the file may hold only part of data.
            FileOutputStream fos = new FileOutputStream(tableFile(name));
            fos.write(data);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bytes last saved under this name, or null when there are none.
     */
    public byte[] loadSabaTable(String name) {
        File file = tableFile(name);
        // An empty file gives an empty array, not null.
        if (!file.exists())
            return null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = fis.read(buffer)) > 0)
                bytes.write(buffer, 0, n);
            fis.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives null, the same as a missing table.
            return null;
        }
    }
}
