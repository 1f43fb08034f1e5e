/*
 * Renders Subject rows for a PinnedSectionListView. Each Subject's level, 0, 1 or 2, serves
 * directly as its view type and chooses the row's icon, colours and alignment. Only the first
 * position is pinned. Tapping a row's title opens HadithListActivity with that subject's id, which
 * is carried on the title view's tag. The row count is fixed when the adapter is built.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallebex.ghorar.cls.Subject;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

public class SubjectActivityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private final ArrayList<Subject> resList;
    Activity activity;
    /**
     * Captured once in the constructor, so items later added to or removed from the list are not
     * reflected in getCount.
     */
    private int count;

    public SubjectActivityAdapter(Activity activity, ArrayList<Subject> list) {
        this.resList = list;
        this.activity = activity;
        this.count = list.size();
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Pinning depends only on position, so row 0 is pinned whatever its level is.
        return position == 0;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Subject getItem(int position) {
        if (this.resList == null) {
            return null;
        } else {
            return resList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click handler relies on the view tag instead.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The list requires getItemViewType to stay below this count, so every Subject level must
        // be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).level;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup p) {
        // A fresh row is inflated on every call instead of reusing convertView, so no styling
        // carries over between rows of different levels.
        convertView = LayoutInflater.from(activity).inflate(R.layout.lvitem_fasl, p, false);

        TextView btn = convertView.findViewById(R.id.btnRowList);
        ImageView icon = convertView.findViewById(R.id.imgIcon);
        Subject s = resList.get(position);
        // The id is autoboxed to Integer here; the click listener casts the tag back to Integer to
        // read it.
        btn.setTag(s.subjectId);

        // A level outside 0 to 2 matches no case, leaving the row with layout defaults and no
        // title text.
        switch (s.level) {

            case 0: // pinned header row
                icon.setVisibility(View.GONE);
                // Titles are indexed by G.LanguageID, so a redraw after a language change shows
                // the other title without reloading data.
                btn.setText(s.subjectTitles[G.LanguageID]);
                btn.setGravity(Gravity.CENTER);
                btn.setPadding(10, 10, 10, 10);
                btn.setTypeface(G.AppFont, Typeface.BOLD);
                btn.setTextColor(Color.parseColor("#6A0966"));
                break;
            case 1: // bulleted row
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.menu_icon_bollet);
                icon.setScaleType(ImageView.ScaleType.FIT_END);
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(ContextCompat.getColorStateList(activity, R.color.color_op_text));
                btn.setText(s.subjectTitles[G.LanguageID]);
                btn.setTypeface(G.AppFont, Typeface.BOLD);
                btn.setPadding(0, 0, 0, 0);
                break;
            case 2: // item row
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.menu_icon_row);
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setTextColor(ContextCompat.getColorStateList(activity, R.color.primary_color_text));
                btn.setText(s.subjectTitles[G.LanguageID]);
                btn.setTypeface(G.AppFont, Typeface.BOLD);
                btn.setPadding(0, 0, 0, 0);
                break;
        }
        btn.setOnClickListener(view -> {
            Intent in = new Intent(activity, HadithListActivity.class);

            // The id is read from the clicked view's tag rather than captured from the position,
            // so it always matches the subject set on this row.
            int subjID = (Integer) view.getTag();
            in.putExtra("SUBJECT", subjID);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(in);
            // Uses the same fade transition as the other screens.
            activity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });
        return convertView;
    }
}
