/*
 * Supplies the rows of the settings list. For each position, getView inflates a new row, sets its
 * icon and attaches a click action. Most positions open DialogActivity with a dialog layout id
 * passed through a static setter. The daily position opens AlarmListActivity and the error
 * position opens ErrorReportActivity. Positions are matched against the constants in
 * SettingActivity, so the list order built there decides which action each row gets.
 */
package com.zallebex.ghorar.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.model.SettingItems;

import ir.sabapp.alarm.activities.AlarmListActivity;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class SettingAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<SettingItems> items;

	public SettingAdapter(Activity act, ArrayList<SettingItems> items) {
		activity = act;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Passing parent with attachToRoot false lets the row take the ListView's layout params
		// without being added to it; the ListView adds the row itself. A new row is inflated on
		// every call.
		View view = inflater.inflate(R.layout.lvitem_setting, parent, false);
		ImageView img = view.findViewById(R.id.imgItem);
		View.OnClickListener listener = null;

		// The row index selects the behaviour. Index 2 matches SAFHE_POS and opens the page
		// dialog. An index outside 0 to 6 matches no case, so the row keeps the layout's image and
		// gets no listener.
		switch (position) {
			case SettingActivity.ZABAN_POS:
				listener = getOnClickListener(R.layout.dialog_setting_lang);
				img.setImageResource(R.drawable.item_setting_lang);
				break;
			case SettingActivity.FONT_POS:
				listener = getOnClickListener(R.layout.dialog_setting_font);
				img.setImageResource(R.drawable.item_setting_font);
				break;
			case SettingActivity.SAFHE_POS:
				listener = getOnClickListener(R.layout.dialog_setting_page);
				img.setImageResource(R.drawable.item_setting_page);
				break;
			case SettingActivity.DAILY_POS:
				img.setImageResource(R.drawable.item_setting_daily_hadith);
				listener = getAlarmOnClickListener();
				break;
			case SettingActivity.ABOUT_US_POS:
				listener = getOnClickListener(R.layout.dialog_setting_about);
				img.setImageResource(R.drawable.item_setting_about);
				break;
			case SettingActivity.ERSAL_POS:
				listener = getOnClickListener(R.layout.dialog_setting_send);
				img.setImageResource(R.drawable.item_setting_send);
				break;
			case SettingActivity.ERROR_POS:
				listener = getErrorReportOnClickListener();
				img.setImageResource(R.drawable.item_setting_errorlog);
				break;
		}

		// The listener is null only when no case matched; such a row is left without a click
		// handler.
		if (listener != null)
			view.setOnClickListener(listener);
		return view;
	}

	private View.OnClickListener getOnClickListener(final int layout) {
		return view -> {
			Intent dial = new Intent(activity, DialogActivity.class);
			// The layout id is handed over through a static setter on DialogActivity rather than
			// an intent extra, and it is set before startActivity. Every dialog row shares that
			// one slot.
			DialogActivity.setCurrent_window(layout);
			activity.startActivity(dial);
			// The new screen slides up in while the settings screen leaves with slide_out_down.
			activity.overridePendingTransition(R.anim.slide_up_dialog, R.anim.slide_out_down);
		};
	}

	private View.OnClickListener getErrorReportOnClickListener() {
		return view -> {
			Intent intent = new Intent(activity, ErrorReportActivity.class);
			activity.startActivity(intent);
		};
	}

	private View.OnClickListener getAlarmOnClickListener() {
		return view -> {
			Intent intent = new Intent(activity, AlarmListActivity.class);
			activity.startActivity(intent);
			// Platform fade animations are used here instead of the app's own fade resources.
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		};
	}

}
