/*
 * Loads rows of the subjects table from G.GhorarData into Subject objects that form a tree through
 * s_parent, each holding one title per entry of G.lang plus parent and f_id links. Lookups fetch
 * one row, the direct children of a parent, or a whole subtree flattened depth-first with depth
 * levels, and getTitles walks up the parents to build a path string. Each lookup closes its cursor
 * and then closes the shared database, and the database's Query reopens it on the next call.
 */
package com.zallebex.ghorar.cls;

import android.database.Cursor;

import com.zallebex.ghorar.G;

import java.util.ArrayList;

public class Subject {
    public int subjectId;

    /**
     * Holds titles in the order of G.lang[0..3], so index i is the title in language G.lang[i].
     */
    public String[] subjectTitles;
    public int parentId;
    public int fehrestId;
    /**
     * Depth below the parent passed to the two-argument getSubjectslist; every other factory
     * method sets it to 0.
     */
    public int level;

    public Subject(int subjectId, String[] mTitles, int parentId, int fehrestId, int level) {
        this.subjectId = subjectId;
        this.subjectTitles = mTitles;
        this.parentId = parentId;
        this.fehrestId = fehrestId;
        this.level = level;
    }

    /**
     * Returns only the direct children of parentId, ordered by s_id, each with level 0; the list
     * is empty when no row matches.
     */
    public static ArrayList<Subject> getSubjectslist(int parentId) {
        Cursor cSubject = G.GhorarData.Query("select * from subjects where  s_parent=" + parentId + " order by s_id");
        ArrayList<Subject> mList = new ArrayList<>();
        if (cSubject.getCount() > 0) {
            while (cSubject.moveToNext()) {
                String[] mTitles = new String[]{
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[0])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[1])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[2])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[3]))
                };
                Subject subject = new Subject(
                        cSubject.getInt(cSubject.getColumnIndex("s_id")),
                        mTitles,
                        cSubject.getInt(cSubject.getColumnIndex("s_parent")),
                        cSubject.getInt(cSubject.getColumnIndex("f_id"))
                        , 0
                );
                mList.add(subject);
            }
        }
        cSubject.close();
        G.GhorarData.closeDataBase();
        return mList;
    }

    /**
     * Flattens the subtree in pre-order: each child is followed at once by all its descendants.
     * For example, children 3 and 4 of parent 1, with 3 having child 7, give [3 (level), 7
     * (level+1), 4 (level)].
     */
    public static ArrayList<Subject> getSubjectslist(int parentId, int level) {
        Cursor cSubject = G.GhorarData.Query("select * from subjects where  s_parent=" + parentId + " order by s_id");
        ArrayList<Subject> mList = new ArrayList<>();
        if (cSubject.getCount() > 0) {
            while (cSubject.moveToNext()) {


                String[] mTitles = new String[]{
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[0])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[1])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[2])),
                        cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[3]))
                };
                Subject subject = new Subject(
                        cSubject.getInt(cSubject.getColumnIndex("s_id")),
                        mTitles,
                        cSubject.getInt(cSubject.getColumnIndex("s_parent")),
                        cSubject.getInt(cSubject.getColumnIndex("f_id")),
                        level
                );
                mList.add(subject);
                // The recursive call closes the database when it finishes, and the next Query
                // reopens it.
                mList.addAll(getSubjectslist(cSubject.getInt(cSubject.getColumnIndex("s_id")), level + 1));

            }
        }

        cSubject.close();
        G.GhorarData.closeDataBase();
        return mList;
    }

    /**
     * Builds a path by prepending the parent's path with " | ". When a parent id matches no row,
     * the result is an empty string. So if subject 5 has parent 2, and parent 2 has parent 0 with
     * no row for 0, the result is " | title2 | title5", which starts with a separator.
     */
    public static String getTitles(int sId) {
        Cursor cSubject = G.GhorarData.Query("select * from subjects where s_id=" + sId + " order by " + "s_id");

        String Title = "";
        if (cSubject.getCount() > 0) {
            while (cSubject.moveToNext()) {
                Title = cSubject.getString(cSubject.getColumnIndex("s_title_" + G.Language));
                Title = getTitles(cSubject.getInt(cSubject.getColumnIndex("s_parent"))) + " | " + Title;
            }
            // The database is closed only when a row was found; an id with no row leaves it open.
            G.GhorarData.closeDataBase();
        }
        cSubject.close();
        return Title;

    }

    /**
     * Returns null when no row has this id; otherwise the result has level 0.
     */
    public static Subject getsubjectItem(int mSubjectId) {
        Cursor cSubject = G.GhorarData.Query("select * from subjects where s_id=" + mSubjectId);
        Subject subject = null;
        if (cSubject.getCount() > 0) {
            cSubject.moveToFirst();
            String[] mTitles = new String[]{
                    cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[0])),
                    cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[1])),
                    cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[2])),
                    cSubject.getString(cSubject.getColumnIndex("s_title_" + G.lang[3]))
            };
            subject = new Subject(
                    cSubject.getInt(cSubject.getColumnIndex("s_id")),
                    mTitles,
                    cSubject.getInt(cSubject.getColumnIndex("s_parent")),
                    cSubject.getInt(cSubject.getColumnIndex("f_id")), 0
            );

        }
        cSubject.close();
        G.GhorarData.closeDataBase();
        return subject;
    }
}
