/*
 * Feeds a list of Hadis records into a ListView in one of three modes, chosen by the send code
 * given at construction. Mode 0 draws the main list with alternating row styles. Modes 1 and 2 use
 * the bookmark layout and add a delete button. After a yes/no dialog, that button clears the
 * favourite (mode 1) or bookmark (mode 2) through Hadis and removes the row from the shared list.
 * Every row carries its hadisId as its tag, and tapping a row opens HadithActivity for that id.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.libs.Utills;

import java.util.ArrayList;

public class HadithListAdapter extends BaseAdapter {
    private final ArrayList<Hadis> resList;
    private Activity activity;
    /**
     * Size of resList captured at construction. getCount returns it in mode 0, so in that mode the
     * row count does not follow later changes to the list.
     */
    private int count;
    private int send;
    /**
     * Each delete tap builds a new dialog and stores it here. The OK and Cancel handlers then
     * dismiss whichever dialog this field holds at that moment.
     */
    private Dialog clearNoteConfirmDialog;

    /**
     * resList is dereferenced here for its size, so a null list throws at construction even though
     * getCount and getItem test for null.
     */
    public HadithListAdapter(Activity activity, ArrayList<Hadis> resList, int send) {
        this.resList = resList;
        this.activity = activity;
        count = resList.size();
        this.send = send;
    }

    @Override
    public int getCount() {
        // Modes 1 and 2 read the live size, so a row removed by the delete handler is gone once
        // notifyDataSetChanged runs. Any other mode uses the stored count.
        switch (send) {
            case 1:
            case 2:
                if (resList == null)
                    return 0;
                else
                    return resList.size();
            default:
                return count;
        }

    }

    @Override
    public Object getItem(int i) {
        return (resList == null) ? null : resList.get(i);
    }

    /**
     * Every row reports id 0; rows are told apart by the hadisId tag instead.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored. Mode 0 uses the
        // plain layout; any other mode uses the bookmark layout, which holds the delete button.
        View row = (send == 0) ? LayoutInflater.from(activity).inflate(R.layout.lvitem_hadith, viewGroup, false) : LayoutInflater.from(activity).inflate(R.layout.lvitem_hadith_bookmark, viewGroup, false);

        final Hadis hadis = resList.get(i);
        // The row click handler below reads this tag back to choose which hadith to open.
        row.setTag(hadis.hadisId);

        TextView btnRowIdArzesh = row.findViewById(R.id.btnRowId);
        btnRowIdArzesh.setTypeface(G.AppFont);
        btnRowIdArzesh.setText(hadis.hadisId + "");

        TextView btnRowListArab = row.findViewById(R.id.btnRowList);
        btnRowListArab.setTypeface(G.QuranFont);
        // Index 2 of hadisTexts is always shown in the Quran font. The second line shows the entry
        // at the current language index.
        btnRowListArab.setText(hadis.hadisTexts[2]);


        TextView btnRowListFarsi = row.findViewById(R.id.btnRowList2);
        btnRowListFarsi.setText(hadis.hadisTexts[G.LanguageID]);

        btnRowListFarsi.setTypeface(G.TarjomeFont);
        // With language index 2, the second line would repeat index 2 from the first line, so it
        // is hidden.
        if (G.LanguageID == 2)
            btnRowListFarsi.setVisibility(View.GONE);

        LinearLayout bgRow = row.findViewById(R.id.bgRow);

        //لیست حدیث های اصلی
        if (send == 0) {
            // Example: position 0 gets the primary text colour and box_, position 1 gets the op
            // colour and box__, and position 2 gets the primary style again.
            if (i % 2 == 1) {
                btnRowIdArzesh.setTextColor(activity.getResources().getColorStateList(R.color.color_op_text));
                btnRowListArab.setTextColor(activity.getResources().getColorStateList(R.color.color_op_text));
                btnRowListFarsi.setTextColor(activity.getResources().getColorStateList(R.color.color_op_text));
                bgRow.setBackgroundResource(R.drawable.box__);
            } else {
                btnRowIdArzesh.setTextColor(activity.getResources().getColorStateList(R.color.primary_color_text));
                btnRowListArab.setTextColor(activity.getResources().getColorStateList(R.color.primary_color_text));
                btnRowListFarsi.setTextColor(activity.getResources().getColorStateList(R.color.primary_color_text));
                bgRow.setBackgroundResource(R.drawable.box_);
            }
        } else {  //لیست های نشانک و برگزیده
            ImageView btnDelete = row.findViewById(R.id.btnDelete);
            btnDelete.setVisibility((send == 0) ? View.GONE : View.VISIBLE);
            // Deleting asks for confirmation first; nothing is cleared or removed until OK is
            // pressed.
            btnDelete.setOnClickListener((View v) -> {
                clearNoteConfirmDialog = new Dialog(activity);
                clearNoteConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                clearNoteConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                clearNoteConfirmDialog.setContentView(R.layout.custom_yesno_dialog);
                ((TextView) clearNoteConfirmDialog.findViewById(R.id.txtDetailText)).setText(activity.getString(R.string.تایید_حذف_یادداشت));
                Button btnOK = clearNoteConfirmDialog.findViewById(R.id.btnOK);
                btnOK.setOnClickListener((View v2) -> {
                    // Mode 1 clears a favourite and mode 2 a bookmark, each with its own toast.
                    // The row leaves the list in both modes.
                    if (send == 1) {
                        Hadis.clearFavorite(hadis.hadisId);
                        Utills.showToast(activity, R.string.برگزیده_حذف_شد);
                    }
                    if (send == 2) {
                        Hadis.clearBookmark(hadis.hadisId);
                        Utills.showToast(activity, R.string.نشانه_حذف_شد);
                    }
                    // i is the position this row had when it was built. After the removal and
                    // notifyDataSetChanged, every later row shifts up by one; removing position 2
                    // of 5, for example, leaves 4 rows.
                    resList.remove(i);
                    notifyDataSetChanged();
                    clearNoteConfirmDialog.dismiss();
                });
                Button btnCacnel = clearNoteConfirmDialog.findViewById(R.id.btnCancel);
                btnCacnel.setOnClickListener((View v2) -> {
                    clearNoteConfirmDialog.dismiss();
                });

                clearNoteConfirmDialog.show();

            });
        }
        row.setOnClickListener((View v) -> {
            Intent intent = new Intent(activity, HadithActivity.class);
            // The tag holds this row's hadisId, read back as an Integer and sent as the HADIS
            // extra.
            intent.putExtra("HADIS", (Integer) v.getTag());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });


        return row;
    }


}
