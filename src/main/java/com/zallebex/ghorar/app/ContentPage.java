/*
 * Lists the entries of one section, named by four indices from the launching intent, or lists the
 * saved bookmarks instead when onlyBookmarks is set. Section entries are read from a binary
 * resource: four int32 ids, then pairs of strings until end of file. Tapping an entry starts
 * DetailPage and hands it the entry vector and this activity through SabaObjectRepository. When
 * opened from a search, the page scrolls to the matching row and shows an arrow that continues the
 * search through ContentSearcherTask.searchTask. Other code can call setDirty so that onResume
 * rebuilds the list.
 */
package com.zallebex.ghorar.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zallebex.ghorar.utils.BookmarkManager;
import com.zallebex.ghorar.utils.ContentItem;
import com.zallebex.ghorar.utils.ContentSearcherTask;
import com.zallebex.ghorar.utils.FontManager;
import com.zallebex.ghorar.utils.GhorarIO;
import com.zallebex.ghorar.utils.GhorarStringUtils;
import com.zallebex.ghorar.utils.SabaObjectRepository;
import com.zallebex.ghorar.utils.adapter.GhorarContentListAdapter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Vector;

public class ContentPage extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private String title;
	private int sec1Index, sec2Index, sec3Index, sec4Index;
	private boolean onlyBookmarks;
	private Vector<ContentItem> items;
	
	private boolean isDirty = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_page);
		
		Intent intent = getIntent();
		// The intent must carry extras. Missing int keys read as 0 and a missing onlyBookmarks
		// reads as false.
		title = intent.getExtras().getString("title");
		title = GhorarStringUtils.addMinus(title);
		sec1Index = intent.getExtras().getInt("sec1Index");
		sec2Index = intent.getExtras().getInt("sec2Index");
		sec3Index = intent.getExtras().getInt("sec3Index");
		sec4Index = intent.getExtras().getInt("sec4Index");
		onlyBookmarks = intent.getExtras().getBoolean("onlyBookmarks");
		
		initListviewItems();
		initHeader();
	}
	
	private void initListviewItems()
	{
		if (onlyBookmarks)
		{
			initBookmarkItems();
		}
		else
		{
			items = loadItems(sec1Index, sec2Index, sec3Index, sec4Index);
		
			int selectedIndex = -1;
			Intent intent = getIntent();

			// selectedIndex stays -1 unless fromSearch is true. The adapter then gets -1 and the
			// scroll and arrow steps are skipped.
			if (intent.getBooleanExtra("fromSearch", false)) 
			{
				selectedIndex = intent.getIntExtra("selectedIndex", -1);
			}

			ListView listview = findViewById(R.id.index_listview);

			 GhorarContentListAdapter<ContentItem> adapter = 
			new GhorarContentListAdapter<ContentItem>(this, items, selectedIndex, sec1Index, sec2Index, sec3Index, sec4Index, title, onlyBookmarks);
			listview.setAdapter(adapter);
             listview.setOnItemClickListener(this);
             listview.setDivider(null);

			if (selectedIndex > -1) 
			{
				// Places the matched row 100 pixels below the top of the list.
				listview.setSelectionFromTop(selectedIndex, 100);
				showRightNavigationArrow();
			}
		}
	}
	
	private Vector<ContentItem> loadItems(int sec1Index, int sec2Index, int sec3Index, int sec4Index)
	{
		Vector<ContentItem> items = new Vector<ContentItem>();
		
		try
		{
			// For example, indices 1, 2, 0, 0 give the resource "/assets/c/1_2_0_0.c".
			String path = String.valueOf(sec1Index) + "_" +String.valueOf(sec2Index) + "_" +
					String.valueOf(sec3Index) + "_" +String.valueOf(sec4Index);

			InputStream is  = this.getClass().getResourceAsStream("/assets/c/"+ path + ".c");	
			DataInputStream dis = new DataInputStream(is);
			try
			{
				// Every item gets the ids from this header, not the method's parameters.
				int sec1Id = GhorarIO.readInt32(dis);
				int sec2Id = GhorarIO.readInt32(dis);
				int sec3Id = GhorarIO.readInt32(dis);
				int sec4Id = GhorarIO.readInt32(dis);
				
				int index = 0;
				
				// entries are read until the end of the file
				for (;;)
				{
					// Each entry is an Arabic string followed by a Farsi string, and index numbers
					// the entries from 0 in file order.
					String arabicContent = GhorarIO.readString(dis).toString();
					String farsiContent = GhorarIO.readString(dis).toString();

				    arabicContent = GhorarStringUtils.addMinus(arabicContent);
				    // Every U+06CC in the Farsi text becomes U+064A.
				    farsiContent = farsiContent.replace('\u06cc', '\u064a');

					items.add(new ContentItem(sec1Id, sec2Id, sec3Id, sec4Id, index, arabicContent, farsiContent));
					index++;
				}
			}
			catch (EOFException eof)
			{}
			finally
			{
				// EOFException is the normal end of the entry loop, so it is swallowed. The stream
				// is closed on each path out of the inner try.
				is.close();
			}
		}
		catch (Exception e)
		{}
		
		// The outer handler swallows any other exception, so callers get whatever was read before
		// it, possibly an empty vector.
		return items;
	}
	
	private void initBookmarkItems()
	{
		// Item i matches bookmark i, which onItemClick relies on when it looks up the tapped
		// position.
		items = new Vector<ContentItem>();
		
		Vector<BookmarkManager.BookmarkIndexItem> bookmarkItems = BookmarkManager.getInstance().getBookmarks();
		int count = bookmarkItems.size();
		for(int i = 0; i < count; i++)
		{
			BookmarkManager.BookmarkIndexItem bItem = bookmarkItems.elementAt(i);
			items.add(new ContentItem(bItem.sec1Index, bItem.sec2Index, bItem.sec3Index, bItem.sec4Index, i, bItem.arabicText, bItem.farsiText));
		}
		
		final ListView listview = findViewById(R.id.index_listview);
		GhorarContentListAdapter<ContentItem> adapter = 
		new GhorarContentListAdapter<ContentItem>(this, items, -1, sec1Index, sec2Index, sec3Index, sec4Index, title, onlyBookmarks);
		listview.setAdapter(adapter);
	    listview.setOnItemClickListener(this);
	    listview.setDivider(null);
	}
	
	private void showRightNavigationArrow()
	{
		final Button arrowBtn = findViewById(R.id.fqi_next_btn);
		arrowBtn.setOnClickListener(this);
		arrowBtn.setVisibility(View.VISIBLE);

		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		
		Interpolator animI = 
			    AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(animI);
		arrowBtn.startAnimation(anim);
	}
	
	private void hideRightNavigationArrow()
	{		

		final Button arrowBtn = findViewById(R.id.fqi_next_btn);
		arrowBtn.setOnClickListener(this);
		arrowBtn.setVisibility(View.GONE);

		final Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		
		Interpolator animI = 
			    AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(animI);
		arrowBtn.startAnimation(anim);
	}
	
	private void initHeader()
    {
		TextView tv = findViewById( R.id.content_header_title);
		tv.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		tv.setText(title);
	    
		tv = findViewById(R.id.content_header_title2);
		tv.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		tv.setText(title);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final Intent intent = new Intent(this, DetailPage.class);
		// These locals shadow the fields so that a bookmark can point to another section without
		// changing this page's own indices.
		int sec1Index = this.sec1Index, sec2Index = this.sec2Index, sec3Index = this.sec3Index, sec4Index = this.sec4Index;

		if(onlyBookmarks)
		{
			// The clicked position must still match the bookmark list; the local section indices
			// take the bookmark's section for the extras below and loadItems, and the page's own stay.
			BookmarkManager.BookmarkIndexItem bItem = 
				BookmarkManager.getInstance().getBookmarks().elementAt(position);
			
			sec1Index = bItem.sec1Index;
			sec2Index = bItem.sec2Index;
			sec3Index = bItem.sec3Index;
			sec4Index = bItem.sec4Index;
			
			intent.putExtra("title", bItem.pageTitle);
			intent.putExtra("index", bItem.contentIndex);
			// The bookmark's whole section is reloaded, so DetailPage gets the full entry list
			// with contentIndex as the position inside it.
			intent.putExtra("items", SabaObjectRepository.getInstance().addObject(loadItems(sec1Index, sec2Index, sec3Index, sec4Index)));
		}
		else
		{
			intent.putExtra("title", title);
			intent.putExtra("index", position);
			// The vector is registered with the repository and the value addObject returns is what
			// goes into the extra.
			intent.putExtra("items", SabaObjectRepository.getInstance().addObject(items));
		}	
		intent.putExtra("sec1Index", sec1Index);
		intent.putExtra("sec2Index", sec2Index);
		intent.putExtra("sec3Index", sec3Index);
		intent.putExtra("sec4Index", sec4Index);
		// This activity is registered as well and passed under "lastPage".
		intent.putExtra("lastPage", SabaObjectRepository.getInstance().addObject(this));
		
		startActivity(intent);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the arrow button is registered with this listener. The arrow is hidden, then the
		// pending search, if any, continues from this page.
		hideRightNavigationArrow();
		if(ContentSearcherTask.searchTask != null)
		{
			ContentSearcherTask.searchTask.search(this);
		}		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		final AlertDialog dialogFinished;

		switch (id) 
		{
			// Id 3 builds a GhorarDialog with one button that only dismiss it. The message and
			// label follow MenuPage.lang, where 0 picks the first text and any other value the
			// second. Any other id returns null.
			case 3:
				GhorarDialog dialog = new GhorarDialog(this);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				
				dialog.setMessage(MenuPage.lang == 0
						? "\u062c\u0633\u062a\u062c\u0648 \u0628\u0647 \u0627\u0646\u062a\u0647\u0627 \u0631\u0633\u06cc\u062f."
						: "\u0645\u0646\u062a\u0647\u064a \u0627\u0644\u0628\u062d\u062b.");
				dialog.setButton(MenuPage.lang == 0 ? "\u062a\u0627\u064a\u064a\u062f" : "\u062a\u0623\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
				dialogFinished = dialog;
				break;
				
			default:
				dialogFinished = null;
		}
		
		return dialogFinished;
	}
	
	public void setDirty(boolean dirty)
	{
		isDirty = dirty;
	}
	
	@Override
	protected void onResume()
	{
		// The flag is checked before super.onResume. The list is rebuilt from the bookmarks or the
		// resource, and the flag is cleared so the rebuild runs once per setDirty(true).
		if(isDirty)
		{
			initListviewItems();
			isDirty = false;
		}
		
		super.onResume();
	}
	
	/**
	 * Finds the entry at pos in items and asks the list's adapter to remove that same object. pos
	 * must be within items, or elementAt throws.
	 */
	public void removeIndex(int pos)
	{
		final ListView listview = findViewById(R.id.index_listview);
		// The row goes through the adapter, as a ListView takes no child removal.
		((GhorarContentListAdapter<ContentItem>) listview.getAdapter()).remove(items.elementAt(pos));
	}
}
