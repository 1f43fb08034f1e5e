/*
 * Loads hadis rows from the app database through G.GhorarData and maps each one to an id, a
 * subject id and four text columns, one for each entry of G.lang. A subject with no rows of its
 * own falls back to the subjects that Subject.getSubjectslist returns for it, recursively.
 * Favorites and bookmarks are tables of ids that are joined back to hadis, and the add and clear
 * methods write to them directly. Each read method closes its cursor and calls closeDataBase
 * before returning.
 */
package com.zallebex.ghorar.cls;

import android.database.Cursor;

import com.zallebex.ghorar.G;

import java.util.ArrayList;

public class Hadis {

    public int hadisId;
    /**
     * Index i holds the text from column h_text_ followed by G.lang[i], for i from 0 to 3.
     */
    public String[] hadisTexts;
    public int subjectId;

    public Hadis(int hadis_id, String[] hadis_texts, int subject_id) {
        hadisId = hadis_id;
        hadisTexts = hadis_texts;
        subjectId = subject_id;
    }

    /**
     * Example: if subject 5 has no rows but its subjects 7 and 8 do, the result is the rows of 7
     * followed by those of 8. An id with no rows and no subjects under it gives an empty list.
     */
    public static ArrayList<Hadis> getHadislist(int subject_id) {

        Cursor c = G.GhorarData.Query("select * from hadis" + " where " + " s_id=" + subject_id + " order by s_id");
        ArrayList<Hadis> hadis_list = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                String[] txts= new String[4];
                txts[0]=c.getString(c.getColumnIndex("h_text_"+G.lang[0]));
                txts[1]=c.getString(c.getColumnIndex("h_text_"+G.lang[1]));
                txts[2]=c.getString(c.getColumnIndex("h_text_"+G.lang[2]));
                txts[3]=c.getString(c.getColumnIndex("h_text_"+G.lang[3]));

                Hadis hadis = new Hadis(c.getInt(c.getColumnIndex("h_id")), txts, c.getInt(c.getColumnIndex("s_id")));
                hadis_list.add(hadis);
            }
        } else {

            // Concatenates the results of each returned subject in list order, recursing until
            // subjects that have rows are reached.
            ArrayList<Subject> sub_list = Subject.getSubjectslist(subject_id);
            for (int i = 0; i < sub_list.size(); i++) {
                hadis_list.addAll(Hadis.getHadislist(sub_list.get(i).subjectId));
            }

        }
        c.close();
        G.GhorarData.closeDataBase();
        return hadis_list;
    }
    /**
     * Same lookup and fallback as getHadislist but reads only h_id, skipping the four text
     * columns; it uses the two-argument Subject.getSubjectslist with 0.
     */
    public static ArrayList<Integer> getHadislistLite(int subject_id) {

        Cursor c = G.GhorarData.Query("select h_id from hadis" + " where " + " s_id=" + subject_id + " order by s_id");
        ArrayList<Integer> hadis_list = new ArrayList<>();
        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                hadis_list.add(c.getInt(c.getColumnIndex("h_id")));
            }
        } else {

            ArrayList<Subject> sub_list = Subject.getSubjectslist(subject_id, 0);
            for (int i = 0; i < sub_list.size(); i++) {
                hadis_list.addAll(Hadis.getHadislistLite(sub_list.get(i).subjectId));
            }

        }
        c.close();
        G.GhorarData.closeDataBase();
        return hadis_list;
    }


    /**
     * Returns null when no row has this id.
     */
    public static Hadis gethadisItem(int hadis_id) {
        Cursor c = G.GhorarData.Query("select * from hadis" + " where h_id=" + hadis_id);
        Hadis hadis = null;

        if (c.getCount() > 0) {
            c.moveToFirst();

            String[] txts= new String[4];
            txts[0]=c.getString(c.getColumnIndex("h_text_"+G.lang[0]));
            txts[1]=c.getString(c.getColumnIndex("h_text_"+G.lang[1]));
            txts[2]=c.getString(c.getColumnIndex("h_text_"+G.lang[2]));
            txts[3]=c.getString(c.getColumnIndex("h_text_"+G.lang[3]));

            hadis = new Hadis(c.getInt(c.getColumnIndex("h_id")), txts, c.getInt(c.getColumnIndex("s_id")));
        }
        c.close();
        G.GhorarData.closeDataBase();
        return hadis;
    }

    /**
     * INSERT OR REPLACE turns a uniqueness conflict on the row into a replacement instead of an
     * error.
     */
    public static void addFavorite(int hadis_id)
    {
        G.GhorarData.execSQL("INSERT or replace INTO Favorite (fav_id) VALUES("+hadis_id+")");
    }
    /**
     * Deleting an id that is not present changes nothing.
     */
    public static void clearFavorite(int hadis_id)
    {
        G.GhorarData.execSQL("Delete from Favorite where fav_id = "+hadis_id);
    }

    /**
     * Bookmarks have their own table but use the same fav_id column as favorites.
     */
    public static void addBookmark(int hadis_id)
    {
        G.GhorarData.execSQL("INSERT or replace INTO bookmark (fav_id) VALUES("+hadis_id+")");
    }
    public static void clearBookmark(int hadis_id)
    {
        G.GhorarData.execSQL("Delete from bookmark where fav_id = "+hadis_id);
    }

    /**
     * The inner join keeps only bookmarked ids that still have a hadis row. With no ORDER BY, row
     * order is whatever SQLite returns.
     */
    public static  ArrayList<Hadis> getBoolmarkList() {
        Cursor c=G.GhorarData.Query("select * from hadis INNER JOIN bookmark ON bookmark.fav_id = hadis.h_id ");
        ArrayList<Hadis> hadis_list = new ArrayList<>();
        if(c.getCount()>0)
        {
            while (c.moveToNext()) {
                String[] txts= new String[4];
                txts[0]=c.getString(c.getColumnIndex("h_text_"+G.lang[0]));
                txts[1]=c.getString(c.getColumnIndex("h_text_"+G.lang[1]));
                txts[2]=c.getString(c.getColumnIndex("h_text_"+G.lang[2]));
                txts[3]=c.getString(c.getColumnIndex("h_text_"+G.lang[3]));

                Hadis hadis = new Hadis(c.getInt(c.getColumnIndex("h_id")), txts, c.getInt(c.getColumnIndex("s_id")));
                hadis_list.add(hadis);
            }
        }

        c.close();
        G.GhorarData.closeDataBase();
        return hadis_list;
    }

    public static  ArrayList<Hadis> getFavoriteList() {
        // Favorite and favorite name the same table, because SQLite table names are
        // case-insensitive.
        Cursor c=G.GhorarData.Query("select * from hadis  INNER JOIN favorite ON favorite.fav_id = hadis.h_id ");
        ArrayList<Hadis> hadis_list = new ArrayList<>();
        if(c.getCount()>0)
        {
            while (c.moveToNext()) {
                String[] txts= new String[4];
                txts[0]=c.getString(c.getColumnIndex("h_text_"+G.lang[0]));
                txts[1]=c.getString(c.getColumnIndex("h_text_"+G.lang[1]));
                txts[2]=c.getString(c.getColumnIndex("h_text_"+G.lang[2]));
                txts[3]=c.getString(c.getColumnIndex("h_text_"+G.lang[3]));

                Hadis hadis = new Hadis(c.getInt(c.getColumnIndex("h_id")), txts, c.getInt(c.getColumnIndex("s_id")));
                hadis_list.add(hadis);
            }
        }

        c.close();
        G.GhorarData.closeDataBase();
        return hadis_list;
    }

}
