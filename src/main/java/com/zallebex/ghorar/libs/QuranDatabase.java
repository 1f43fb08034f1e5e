package com.zallebex.ghorar.libs;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuranDatabase extends SQLiteOpenHelper {

    private static final String DB_EXT = ".db3";
    private static final String ZIP_EXT = ".zip";

    private String DB_PATH;
    private String dbName;
    private SQLiteDatabase myDataBase;
    private Activity activity;

    public QuranDatabase(Activity activity, String dbName) {
        // Version 1 is passed to the helper, but the version actually checked comes from the DB
        // table inside the file.
        super(activity, dbName + DB_EXT, null, 1);
        this.dbName = dbName;
        this.activity = activity;
        DB_PATH = G.WRITABLE_PATH;

        // A copy already in the writable path wins. Otherwise a file under /ZalleBex/Data/ on a
        // listed SD card is used, and it is copied to the writable path when its folder cannot be
        // written.
        if (!(new File(DB_PATH, dbName + DB_EXT)).exists()) {
            File f = Utills.fileExist(G.loaclSDCards.getList(), "/ZalleBex/Data/", dbName + DB_EXT);
            if (f != null) {
                // Strips the file name to leave the folder with its trailing separator, since
                // DB_PATH is always joined directly with dbName.
                DB_PATH = f.toString().replace(dbName + DB_EXT, "");
                if (!Utills.checkWriteAbility(DB_PATH)) {
                    try {
                        Utills.copy(DB_PATH + dbName + DB_EXT, G.WRITABLE_PATH + dbName + DB_EXT);
                        DB_PATH = G.WRITABLE_PATH;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        prepareDataBase();
        openDataBase();
    }

    @Override
    public String getDatabaseName() {
        return dbName;
    }

    /**
     * Reopens the database when it is closed, since callers close it after each query through
     * closeDataBase.
     */
    public Cursor Query(String _SQL) {
        openDataBase();
        return myDataBase.rawQuery(_SQL, null);
    }

    public Cursor Query(String _SQL, String[] selectionArgs) {
        openDataBase();
        return myDataBase.rawQuery(_SQL, selectionArgs);
    }

    public void execSQL(String _SQL) {
        openDataBase();
        myDataBase.execSQL(_SQL);
    }

    private void prepareDataBase() {
        int dbVer = getDataBaseVersion();
        // Any stored db_ver other than G.DB_VER, including -1 for a file that is missing or
        // unreadable, makes the bundled asset replace the file on disk.
        if (dbVer != G.DB_VER)
            copyDataBase();
    }

    public void closeDataBase() {
        myDataBase.close();
    }

    /**
     * Returns -1 when the file or its DB table cannot be read.
     */
    private int getDataBaseVersion() {
        int DB_VERSION_NUMBER = -1;
        File f = new File(DB_PATH + dbName + DB_EXT);
        if (f.exists()) {
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openDatabase(DB_PATH + dbName + DB_EXT, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                try (Cursor cur = db.rawQuery("select db_ver from DB", null)) {
                    cur.moveToFirst();
                    DB_VERSION_NUMBER = cur.getInt(0);
                }
            } catch (Exception de) {
            }
            if (db != null)
                db.close();
        }
        return DB_VERSION_NUMBER;
    }

    private void copyDataBase() {
        try {
            File fileZip = new File(DB_PATH + dbName + ZIP_EXT);
            if (fileZip.exists())
                fileZip.delete();

            // The asset is dbName plus ".zip"; it is expected to unpack to dbName plus ".db3"
            // inside DB_PATH.
            InputStream myInput = activity.getAssets().open(dbName + ZIP_EXT);

            String outFileName = DB_PATH + dbName + ZIP_EXT;
            Utills.makeFolder(DB_PATH);
            try (myInput; OutputStream myOutput = new FileOutputStream(outFileName)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            }

            Utills.unpackZip(DB_PATH, dbName + ZIP_EXT);
            if (fileZip.exists())
                fileZip.delete();
        } catch (IOException e) {
            // A failed copy leaves no usable database, so the activity is closed on the UI thread
            // after a toast.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.خطای_کپی_دیتابیس), Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            });

        }
    }

    private void openDataBase() {
        try {
            // A failure here is swallowed and leaves myDataBase as it was, so the next Query may
            // use a closed or null handle. A handle that is still open is kept, not opened twice.
            if (myDataBase == null || !myDataBase.isOpen())
                myDataBase = SQLiteDatabase.openDatabase(DB_PATH + dbName + DB_EXT, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
