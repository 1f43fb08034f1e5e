/*
 * Lists one level of a hierarchical index: the entries from IndexProvider whose parentId and level
 * match the values passed in the launching intent. Tapping a row stores its 1-based position in
 * the section index for this level and opens either a deeper IndexPage or, at level 3, a
 * ContentPage, passing all four indices along. When the index is not loaded yet, a background task
 * filters it behind a progress dialog before the adapter is set. Pages opened from search scroll
 * to the selected row and show an arrow that continues the search.
 */
package com.zallebex.ghorar.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.app.dialog.GhorarDialog;
import com.zallebex.ghorar.utils.FontManager;
import com.zallebex.ghorar.utils.IndexItem;
import com.zallebex.ghorar.utils.IndexProvider;
import com.zallebex.ghorar.utils.IndexSearcherTask;
import com.zallebex.ghorar.utils.adapter.GhorarListAdapter;

import java.util.Vector;

public class IndexPage extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener  {

	private int		level;
	private int		parentId;
	private String	title;
	
	private	int		sec1Index;
	private	int		sec2Index;
	private	int		sec3Index;
	private	int		sec4Index;
	
	private Vector<IndexItem> items;
	
	/**
	 * These hold the most recently created page for levels 1, 2 and 3, each newer page overwriting
	 * the previous one.
	 */
	public static IndexPage sec2IndexPage;
	public static IndexPage sec3IndexPage;
	public static IndexPage sec4IndexPage;	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.index_page);
        Intent intent = getIntent();
        
        parentId = intent.getExtras().getInt("parentId");
        title = intent.getExtras().getString("title");
        level = intent.getExtras().getInt("level");
        
        // Only levels 1 to 3 are registered; any other level leaves the static fields untouched.
        switch (level) {
		case 1:
			sec2IndexPage = this;
			break;

		case 2:
			sec3IndexPage = this;
			break;

		case 3:
			sec4IndexPage = this;
			break;
			
		default:
			break;
		}
        
        sec1Index = intent.getExtras().getInt("sec1Index");
        sec2Index = intent.getExtras().getInt("sec2Index");
        sec3Index = intent.getExtras().getInt("sec3Index");
        sec4Index = intent.getExtras().getInt("sec4Index");
        
        initListviewItems();
        initHeader();
    }

	private void initListviewItems()
	{
		// When the index is not loaded, the adapter is set later in onPostExecute; the click
		// listener below is attached right away in both cases.
		if (!IndexProvider.hasLoaded) {
			new LoadIndexTask().execute((Object) null);
		} else {
			initItems();
			setListviewItems();
		}
		
		ListView list = findViewById(R.id.index_listview);
		list.setOnItemClickListener(this);
		list.setDivider(null);
	}
	
	private void setListviewItems()
	{
        Intent intent = getIntent();
		// selectedIndex is read only when fromSearch is true; -1 means no row is highlighted and
		// no scrolling happens.
		int selectedIndex = -1;
        if (intent.getBooleanExtra("fromSearch", false))
        	selectedIndex = intent.getIntExtra("selectedIndex", -1);
        
		ListView list = findViewById(R.id.index_listview);
		GhorarListAdapter<IndexItem> adapter = new GhorarListAdapter<IndexItem>(this, items, selectedIndex);
		list.setAdapter(adapter);
		
		if (selectedIndex > -1) {
			// Scrolls so that the selected row sits 100 px below the top of the list.
			list.setSelectionFromTop(selectedIndex, 100);
			showRightNavigationArrow();
		}
	}
	
    private void showRightNavigationArrow()
    {
		Button btn = findViewById(R.id.fqi_next_btn);
		btn.setOnClickListener(this);
		
		btn.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		Interpolator sin = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
		anim.setInterpolator(sin);
		btn.startAnimation(anim);
    }

    private void hideRightNavigationArrow()
    {
		Button btn = findViewById(R.id.fqi_next_btn);
		btn.setOnClickListener(this);
		
		// The button goes GONE here; its push_right_out animation still plays out.
		btn.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		Interpolator sin = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
		anim.setInterpolator(sin);
		btn.startAnimation(anim);
    }

	private void initHeader()
	{
		TextView titleTv = findViewById(R.id.index_header_title);
		titleTv.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		titleTv.setText(title);

		TextView titleTv2 = findViewById(R.id.index_header_title2);
		titleTv2.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		titleTv2.setText(title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		switch (level) {
		case 1:
			// Positions are stored 1-based; for example, tapping the third row (pos 2) stores 3.
			sec2Index = pos + 1;
			break;
			
		case 2:
			sec3Index = pos + 1;
			break;
			
		case 3:
			sec4Index = pos + 1;
			break;
			
		default:
			break;
		}

        IndexItem item = items.elementAt(pos);
        // Below level 3 the child page gets level + 1 and this item's id as its parentId; at level
        // 3 and above a ContentPage opens instead.
        if (level < 3) {
            Intent intent = new Intent(this, IndexPage.class);
            intent.putExtra("parentId", item.id);
            intent.putExtra("level", level + 1);
            intent.putExtra("title", item.title);
            
            intent.putExtra("sec1Index", sec1Index);
            intent.putExtra("sec2Index", sec2Index);
            intent.putExtra("sec3Index", sec3Index);
            intent.putExtra("sec4Index", sec4Index);
            
            // Explicitly false so the child page does not read a selectedIndex and highlight a
            // row.
            intent.putExtra("fromSearch", false);
            
            startActivity(intent);
        } else {
        	Intent intent = new Intent(this, ContentPage.class);
        	intent.putExtra("title", item.title);

        	intent.putExtra("sec1Index", sec1Index);
            intent.putExtra("sec2Index", sec2Index);
            intent.putExtra("sec3Index", sec3Index);
            intent.putExtra("sec4Index", sec4Index);
            
        	intent.putExtra("onlyBookmarks", false);
        	
        	startActivity(intent);
        }
	}

	@Override
	public void onClick(View v) {
		// Only the arrow button registers this listener; it hides the arrow and, if a search task
		// exists, continues the search from this page.
		hideRightNavigationArrow();
		if (IndexSearcherTask.searchTask != null)
			IndexSearcherTask.searchTask.search(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 3:
			dialog = new GhorarDialog(this);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			String msg = "\u062c\u0633\u062a\u062c\u0648 \u0628\u0647 \u0627\u0646\u062a\u0647\u0627 \u0631\u0633\u06cc\u062f.";
			if (MenuPage.lang != 0)
				msg = "\u0645\u0646\u062a\u0647\u064a \u0627\u0644\u0628\u062d\u062b.";
			dialog.setMessage(msg);
			String btnOkMsg = "\u062a\u0627\u064a\u064a\u062f";
			if (MenuPage.lang != 0)
				btnOkMsg = "\u062a\u0623\u06cc\u06cc\u062f";
			dialog.setButton(btnOkMsg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		}

		return dialog;
	}
	
	/**
	 * A linear pass keeps the entries with matching parentId and level in their original order,
	 * building a fresh vector on each call.
	 */
	private void initItems()
	{
		Vector<IndexItem> searchItems = IndexProvider.getItems(this);
		this.items = new Vector<IndexItem>();
        int count = searchItems.size();
        for (int i = 0; i < count; i++) {
	        IndexItem item = searchItems.elementAt(i);
	        if (item.parentId == parentId && item.level == level)
	        	items.add(item);
        }
	}
	
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground runs initItems off
	 * it, and onPostExecute sets the adapter back on the UI thread.
	 */
	private class LoadIndexTask extends AsyncTask<Object, Object, Object> {
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(IndexPage.this);
			dialog.setMessage("Loading list...");
			dialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			initItems();
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			setListviewItems();
			// The dialog is dismissed only if it exists and is still showing.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}
}
