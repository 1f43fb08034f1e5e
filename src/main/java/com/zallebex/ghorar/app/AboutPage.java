/*
 * Shows a fixed five-row list of about topics and opens AboutContentPage for the tapped row.
 * onCreate fills the list first and then sets the header. MenuPage.lang chooses which set of
 * labels and which title are shown. The tapped row's position alone decides which key is sent in
 * the "aboutType" extra.
 */
package com.zallebex.ghorar.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.FontManager;
import com.zallebex.ghorar.utils.IndexItem;
import com.zallebex.ghorar.utils.adapter.GhorarListAdapter;

import java.util.Vector;

public class AboutPage extends Activity implements AdapterView.OnItemClickListener
{
	private Vector<IndexItem> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_page2);
		
		initListviewItems();
		initHeader();
	}
	
	private void initListviewItems()
	{
		items = new Vector<IndexItem>();
		
		// A lang of 0 picks the first label set and any other value picks the second. Both sets
		// hold ids 0 to 4 in the same order, because onItemClick maps rows by position.
		if(MenuPage.lang == 0)
		{
			items.add(new IndexItem(0, "درباره کتاب", -1, 0));
			items.add(new IndexItem(1, "درباره مؤلف", -1, 0));
			items.add(new IndexItem(2, "مقدمه مؤلف", -1, 0));
			items.add(new IndexItem(3, "درباره آرمان", -1, 0));
			items.add(new IndexItem(4, "درباره ستاره", -1, 0));
		}
		else
		{
			items.add(new IndexItem(0, "\u0646\u0628\u0630\u0629 \u0639\u0646 \u0627\u0644\u06a9\u062a\u0627\u0628", -1, 0));
			items.add(new IndexItem(1, "نبذة عن المؤلف", -1, 0));
			items.add(new IndexItem(2, "مقدمة المؤلف", -1, 0));
			items.add(new IndexItem(3, "نبذة عن آرمان", -1, 0));
			items.add(new IndexItem(4, "نبذة عن ستاره", -1, 0));
		}
		
		final ListView listview = findViewById(R.id.index_listview);
        listview.setOnItemClickListener(this);
        listview.setDivider(null);
		
		GhorarListAdapter<IndexItem> adapter = new GhorarListAdapter<IndexItem>(this, items, -1);
	    listview.setAdapter(adapter);
	}
	
	private void initHeader()
    {
		String title = "درباره ...";
		// Only a lang of exactly 1 changes the title. Other non-zero values keep the default title
		// while still getting the second list labels from the else branch.
		if (MenuPage.lang == 1)
			title = "حولة البرنامه ...";
		
		TextView tv = findViewById( R.id.index_header_title);
		tv.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		tv.setText(title);
	    
		tv = findViewById(R.id.index_header_title2);
		tv.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		tv.setText(title);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions map to keys in list order: tapping the third row (position 2) sends "context".
		// Positions outside 0 to 4 do nothing.
		switch (position)
		{
			case 0:
				showAboutContentPage("book");
				break;
			case 1:
				showAboutContentPage("author");
				break;
			case 2:
				showAboutContentPage("context");
				break;
			case 3:
				showAboutContentPage("zallebex");
				break;
			case 4:
				showAboutContentPage("samatoos");
				break;
			default:
				break;
		}
	}
	
	private void showAboutContentPage(String aboutType)
	{
		Intent intent = new Intent(this, AboutContentPage.class);
		intent.putExtra("aboutType", aboutType);
		startActivity(intent);
	}
	}
