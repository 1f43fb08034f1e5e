/*
 * Fetches sh_text from the sharh row whose sh_id equals a hadis id and pairs it with that id;
 * returns null when no row matches. Closes the cursor and the database after the query.
 */
package com.zallebex.ghorar.cls;

import android.database.Cursor;

import com.zallebex.ghorar.G;

public class Sharh {

    public int hadisId;
    public String sharh;

    public Sharh(int hadis_id, String sharh_text) {
        hadisId = hadis_id;
        sharh = sharh_text;
    }

    public static Sharh getHadithSharh(int hadis_id) {

        Cursor c = G.GhorarData.Query("select * from sharh" + " where sh_id=" + hadis_id);
        Sharh sharh = null;

        if (c.getCount() > 0) {
            c.moveToFirst();

            sharh = new Sharh(hadis_id, c.getString(c.getColumnIndex("sh_text")));

        }
        c.close();
        G.GhorarData.closeDataBase();
        return sharh;
    }
}
