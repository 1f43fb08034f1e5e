/*
 * Tests, under Robolectric, what the app does with a database file it finds in external storage
 * when it starts. A file whose DB table holds version 6 is kept, and a file with any other version
 * is replaced by the bundled database. Each test writes a small database with placeDatabase, which
 * then starts MenuActivity, and reads the result through G.GhorarData. One test also counts this
 * process's file descriptors on the file to check that repeated queries share one handle.
 */
package com.zallebex.ghorar.libs;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The database on the card is replaced by the bundled one only when its DB.db_ver is not 6.
 */
@RunWith(RobolectricTestRunner.class)
public class QuranDatabaseTest {

    /** Leaves a database holding only DB(db_ver) and a marker table where the app looks for it. */
    private static void placeDatabase(int version) {
        // The storage is marked as mounted before anything is written, so the folder below is
        // created under the directory Robolectric reports for external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "ZalleBex/Data");
        // mkdirs returns false when the folder already exists, so this assertion needs a fresh
        // storage directory and fails if placeDatabase is called twice in one test.
        assertTrue(folder.mkdirs());
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(folder, "ghorar.db3"), null);
        db.execSQL("create table DB (db_ver integer)");
        db.execSQL("insert into DB values (?)", new Object[]{version});
        // The bundled database has no marker table, as the replacement test asserts, so whether
        // marker is present shows whether the placed file survived.
        db.execSQL("create table marker (m integer)");
        db.close();
        // The activity is set up only after the handle is closed, so the app sees the finished
        // file when it first opens its data.
        Robolectric.buildActivity(MenuActivity.class).setup();
    }

    /**
     * Returns the first column of the first row, which fits both count(*) and select db_ver; a
     * query with no rows would make getInt fail.
     */
    private static int count(String sql) {
        Cursor c = G.GhorarData.Query(sql);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void keepsADatabaseOfVersion6() {
        placeDatabase(6);
        assertEquals(1, count("select count(*) from sqlite_master where name = 'marker'"));
    }

    @Test
    public void queriesShareOneHandleThatClosingReleases() throws IOException {
        placeDatabase(6);
        Path file = Paths.get(G.WRITABLE_PATH, "ghorar.db3");
        count("select count(*) from DB");
        count("select count(*) from DB");
        // Two queries leave one descriptor, not two, so both went through the same open handle.
        assertEquals(1, openDescriptors(file));
        G.GhorarData.closeDataBase();
        assertEquals(0, openDescriptors(file));
    }

    /** This process's open descriptors on the file: SQLite holds one for each open handle. */
    private static long openDescriptors(Path file) throws IOException {
        // Each entry in /proc/self/fd is a link to an open file, which ties this helper to Linux;
        // the match compares paths exactly, so the path built from G.WRITABLE_PATH must equal the
        // resolved link target.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file);
                } catch (IOException e) {
                    // An entry that cannot be read, for example a descriptor closed after the
                    // listing, is not counted.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void replacesADatabaseOfAnotherVersionWithTheBundledOne() {
        placeDatabase(5);
        assertEquals(0, count("select count(*) from sqlite_master where name = 'marker'"));
        assertEquals(6, count("select db_ver from DB"));
        // Row count of the bundled hadis table, the same upper bound the alarm test uses for
        // saying ids.
        assertEquals(11190, count("select count(*) from hadis"));
    }
}
