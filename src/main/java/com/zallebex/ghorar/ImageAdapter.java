/*
 * Supplies grid cells for an array of asset file names: each cell shows the name as its label and
 * the image decoded from assets/tm/ under that same name.
 */
package com.zallebex.ghorar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    String[] list;

    public ImageAdapter(Context c, String[] list) {
        this.list = list;
        mContext = c;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    /**
     * Every item reports id 0, while getItem returns the file name at that position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A fresh cell is inflated on every call. If the asset is missing or unreadable, the
     * IOException is swallowed and the cell shows only its label.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid = inflater.inflate(R.layout.m_gridview, null);
        TextView textView = grid.findViewById(R.id.grid_item_label);
        textView.setText(list[position]);
        ImageView image = grid.findViewById(R.id.grid_item_image);
        // try-with-resources closes the asset stream after decoding, whether or not decoding
        // succeeds.
        try (InputStream in = mContext.getAssets().open("tm/" + list[position])) {
            image.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
        }
        return grid;
    }

}
