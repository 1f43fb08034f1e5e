/*
 * Reads the fehrest table through G.GhorarData into objects of an id and a title. The title column
 * is f_title_ followed by G.Language, so the current language decides which column is read.
 * getFehrest returns every row in f_id order, and getFehrestItem returns one row or null. Both
 * close the cursor and then the database before returning.
 */
package com.zallebex.ghorar.cls;

import android.database.Cursor;

import com.zallebex.ghorar.G;

import java.util.ArrayList;

public class Fehrest {

    public String fesrestTitle;
    public int fehrestId;

    public Fehrest(int fehrestId, String fehrestTitle) {
        this.fehrestId = fehrestId;
        this.fesrestTitle = fehrestTitle;
    }

    public static ArrayList<Fehrest> getFehrest() {

        Cursor c = G.GhorarData.Query("select * from fehrest order by f_id");
        ArrayList<Fehrest> fehrests = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Fehrest fehrest = new Fehrest(c.getInt(c.getColumnIndex("f_id")), c.getString(c.getColumnIndex("f_title_" + G.Language)));
                fehrests.add(fehrest);
            }
        }

        c.close();
        G.GhorarData.closeDataBase();
        return fehrests;
    }

    public static Fehrest getFehrestItem(int fehrest_id) {

        Cursor c = G.GhorarData.Query("select * from fehrest  where f_id=" + fehrest_id);
        Fehrest fehrest = null;
        if (c.getCount() > 0) {


            // A fresh cursor sits before the first row, so this move is needed before any column
            // is read.
            c.moveToFirst();
            fehrest = new Fehrest(c.getInt(c.getColumnIndex("f_id")), c.getString(c.getColumnIndex("f_title_" + G.Language)));

        }

        c.close();
        G.GhorarData.closeDataBase();
        return fehrest;
    }
}
