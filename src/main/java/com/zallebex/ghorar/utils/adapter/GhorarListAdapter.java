/*
 * Renders an index list in which each row shows the title of an IndexItem, passed through
 * GhorarStringUtils.addMinus, in the SZARBD typeface. The decorations depend on position: the
 * selected row gets a highlight background, only the first row keeps its top line, and only the
 * last row keeps its bottom shadow.
 */
package com.zallebex.ghorar.utils.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.FontManager;
import com.zallebex.ghorar.utils.GhorarStringUtils;
import com.zallebex.ghorar.utils.IndexItem;

import java.util.Vector;

public class GhorarListAdapter<T> extends ArrayAdapter<T> {

	private final Activity context;
	/**
	 * Held here as well as in the superclass so that getView can read both the list size and the
	 * elements.
	 */
	private final Vector<T> items;
	private final int selectedIndex;

	public GhorarListAdapter(Activity context, Vector<T> items,
			int selectedIndex) {
		super(context, R.layout.list_row, items);
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = context.getLayoutInflater()
				.inflate(R.layout.list_row, null);
		TextView label = row.findViewById(R.id.list_row_text);
		label.setTypeface(FontManager.getTypefaceSZARBD(context));

		if (selectedIndex == position) {
			RelativeLayout body = row
					.findViewById(R.id.list_row_body);
			body.setBackgroundResource(R.drawable.selected_background);
		}

		// With five items, position 0 keeps the top line and position 4 keeps the shadow, while
		// middle rows hide both. A single-item list keeps both, since position 0 is both first and
		// last.
		if (position != 0) {
			ImageView topLine = row
					.findViewById(R.id.list_row_line_top);
			topLine.setVisibility(View.GONE);
		}
		if (position != items.size() - 1) {
			ImageView shadow = row
					.findViewById(R.id.list_row_shaddow);
			shadow.setVisibility(View.GONE);
		}
		// Unchecked cast: every element must be an IndexItem, or this throws ClassCastException.
		@SuppressWarnings("unchecked")
		IndexItem indexItem = (IndexItem) items.elementAt(position);

		label.setText(GhorarStringUtils.addMinus(indexItem.title));

		return row;
	}

}
