/*
 * Displays one content item at a time from a list that the launching page handed over, showing its
 * Arabic text and, when MenuPage.lang is 0, its Farsi text. The user moves between items with next
 * and previous buttons, horizontal swipes or a random jump, and every move goes through
 * showCurrentItem. That method plays a slide animation chosen by an animation type, fills both
 * texts, rebinds the buttons and refreshes the bookmark icon. A strip indicator sized to one
 * item's share of the screen width marks the position, counted from the right edge. Bookmarks are
 * keyed by the four section indices plus currentIndex, and sharing hands a composed text to the
 * messaging app.
 */
package com.zallebex.ghorar.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.utils.BookmarkManager;
import com.zallebex.ghorar.utils.ContentItem;
import com.zallebex.ghorar.utils.FontManager;
import com.zallebex.ghorar.utils.SabaObjectRepository;

import java.util.Random;
import java.util.Vector;

public class DetailPage extends Activity implements View.OnClickListener , View.OnTouchListener{

	/**
	 * Together with currentIndex, these four section indices form the key used to look up, add and
	 * remove bookmarks.
	 */
	private int	sec1Index;
	private int	sec2Index;
	private int	sec3Index;
	private int	sec4Index;
	
	private String title;
	
	/**
	 * The list comes from the shared object repository; onCreate divides the screen width by its
	 * size, so it is expected to be non-empty.
	 */
	private Vector<ContentItem> items;
	/**
	 * Stays within 0..items.size()-1, because next and previous stop at the ends and the random
	 * jump draws from nextInt(size).
	 */
	private int currentIndex;
	
	private ContentPage contentPage;
	
	/**
	 * Holds the x position recorded on ACTION_DOWN, which the ACTION_UP branch of onTouch compares
	 * against to detect a swipe.
	 */
	private float oldTouchValue;
	
	/**
	 * One item's share of the screen width in pixels; for example, 480 px and 12 items give 40.
	 */
	private int progWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// lang 0 loads content_detail, and any other value loads content_detail_ar.
		if (MenuPage.lang == 0)
			setContentView(R.layout.content_detail);
		else
			setContentView(R.layout.content_detail_ar);

		Intent intent = getIntent();
		sec1Index = intent.getExtras().getInt("sec1Index");
		sec2Index = intent.getExtras().getInt("sec2Index");
		sec3Index = intent.getExtras().getInt("sec3Index");
		sec4Index = intent.getExtras().getInt("sec4Index");
		title = intent.getExtras().getString("title");
		// The extras "items" and "lastPage" are integer keys into SabaObjectRepository rather than
		// the objects themselves, and the casts assume the stored types.
		items = (Vector<ContentItem>)SabaObjectRepository.getInstance().getObject(intent.getExtras().getInt("items"));
		currentIndex = intent.getExtras().getInt("index");
		contentPage = (ContentPage)SabaObjectRepository.getInstance().getObject(intent.getExtras().getInt("lastPage"));
		
		initHeader();
		
		Display display = getWindowManager().getDefaultDisplay(); 
		// Integer division, so for example 500 / 12 gives 41 and the 8 leftover pixels stay
		// unused.
		progWidth = display.getWidth() / items.size();
		
		// Type 0 is the first display, which also places the indicator before it slides in.
		showCurrentItem(0);
		
		// The same listener is attached to the container and to both scroll views so that swipes
		// register over the text as well.
		findViewById(R.id.detail_container).setOnTouchListener(this);
		findViewById(R.id.detail_farsi_scroll).setOnTouchListener(this);
		findViewById(R.id.detail_arabic_scroll).setOnTouchListener(this);
	}
	
	private void showCurrentItem(int animType)
	{
		// The animations start before the texts change, so the incoming item slides in with its
		// new content.
		startAnimations(animType);
		
		ContentItem item = items.elementAt(currentIndex);
		
		String arabicText = item.arabicText;
		String farsiText = item.farsiText;
		
		TextView arabic = findViewById(R.id.detail_arabic);
		arabic.setTypeface(FontManager.getTypefaceQuran(getBaseContext()));
		arabic.setText(arabicText);
		
		TextView farsi = findViewById(R.id.detail_farsi);
		farsi.setTypeface(FontManager.getTypefaceSZARBD(getBaseContext()));
		farsi.setText(farsiText);
		
		if (MenuPage.lang == 1)
			farsi.setVisibility(View.GONE);
			
		findViewById(R.id.detail_nav_next).setOnClickListener(this);
		findViewById(R.id.detail_nav_random).setOnClickListener(this);
		findViewById(R.id.detail_nav_prev).setOnClickListener(this);
		findViewById(R.id.detail_nav_send).setOnClickListener(this);
		findViewById(R.id.detail_nav_search).setOnClickListener(this);
		
		findViewById(R.id.detail_bookmark).setOnClickListener(this);
		
		// The icon has to follow the item now at currentIndex, because a different item may or may
		// not be bookmarked.
		updateBookmarkIcon();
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
	
	/**
	 * Type 1 uses push_left_in, type 2 uses push_right_in, and any other value falls back to
	 * push_bottom_in.
	 */
	private void startAnimations(int animType)
	{
		int animId = R.anim.push_bottom_in;
		if (animType == 1)
			animId = R.anim.push_left_in;
		if (animType == 2)
			animId = R.anim.push_right_in;
		
		// set container animation
		Animation anim = AnimationUtils.loadAnimation(this, animId);
		Interpolator sin = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
		anim.setInterpolator(sin);
		findViewById(R.id.detail_arabic_container).startAnimation(anim);
		findViewById(R.id.detail_farsi_container).startAnimation(anim);

		// set progress indicator
		ImageView prog = findViewById(R.id.nav_prog_ind);
		Display display = getWindowManager().getDefaultDisplay();
		// Slots are counted from the right edge; for example, width 480, progWidth 40 and
		// currentIndex 2 give 480 - 3*40 = 360.
		int newProgPosition = display.getWidth() - (currentIndex + 1) * progWidth;
		TranslateAnimation progAnim = null;
		switch (animType) {
		// first display
		case 0:
			// place the indicator at the right edge before sliding it in
			AbsoluteLayout.LayoutParams lp = 
                new AbsoluteLayout.LayoutParams(
                		progWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
                		display.getWidth(), 0);
			prog.setLayoutParams(lp);

        	// The translation is relative to the final position set below, so it starts
        	// progWidth*currentIndex to the right of it, which is the rightmost slot: 360 + 2*40 =
        	// 440 = 480 - 40.
        	progAnim = new TranslateAnimation(
        			progWidth * currentIndex, 0, 
        			0, 0);
			break;
		
		// previous item: slide in from one step to the left
		case 1:
        	// Previous lowers the index, which moves the slot one progWidth to the right, so an
        	// offset of -progWidth starts the slide at the old slot.
        	progAnim = new TranslateAnimation(
        			-progWidth, 0, 
        			0, 0);
			break;

		// next item: slide in from one step to the right
		case 2:
        	// Next raises the index, which moves the slot one progWidth to the left, so an offset
        	// of +progWidth starts the slide at the old slot.
        	progAnim = new TranslateAnimation(
        			progWidth, 0, 
        			0, 0);
			break;
		default:
			break;
		}
    	progAnim.setDuration(400);
    	progAnim.setInterpolator(sin);
    	prog.startAnimation(progAnim);    			
    	
    	// set view pos
    	
    	AbsoluteLayout.LayoutParams lp = 
            new AbsoluteLayout.LayoutParams(
            		progWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
            		newProgPosition, 0);
    	// Sets the final slot; the running TranslateAnimation offsets are measured from this
    	// position.
    	prog.setLayoutParams(lp);
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		case R.id.detail_nav_next:
			showNextContent();
			break;
			
		case R.id.detail_nav_prev:
			showPrevContent();
			break;

		case R.id.detail_nav_random:
			// The random index may equal the current one, and the bottom-in animation (type 0) is
			// used.
			currentIndex = new Random().nextInt(items.size());
			showCurrentItem(0);
			break;
			
		case R.id.detail_nav_search:
			showSearchPage();
			break;

		case R.id.detail_nav_send:
			showSendSMSDialog();
			break;
			
		case R.id.detail_bookmark:
			toggleBookmark();
			break;
			
		default:
			break;
		}
	}
	
	private void showSendSMSDialog()
	{
		// With lang 0 the user picks which text to send through dialog 1; otherwise the Arabic
		// text (type 1) is sent at once.
		if (MenuPage.lang == 0)
			showDialog(1);
		else
			sendSMS(1);
	}

	/**
	 * Type 0 appends the Farsi text, 1 the Arabic text and 2 both with a dashed separator line;
	 * any other type sends only the header and footer. The header line depends on lang.
	 */
	private void sendSMS(int type)
	{
		ContentItem item = items.elementAt(currentIndex);

		String content = "\u062d\u0636\u0631\u062a \u0639\u0644\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645:\n";
		if (MenuPage.lang == 1)
			content = "\u0627\u0644\u0625\u0645\u0627\u0645 \u0639\u0644\u064a \u0639\u0644\u064a\u0647 \u0627\u0644\u0633\u0644\u0627\u0645:\n";
		
		switch (type) {
		case 0:
			content += item.farsiText;
			break;
			
		case 1:
			content += item.arabicText;
			break;

		case 2:
			content += item.arabicText + "\n----------\n" + item.farsiText;
			break;
			
		default:
			break;
		}
		
		content += "\n\u00ab\u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0645\u0648\u0628\u0627\u064a\u0644 \u063a\u0631\u0631 \u0627\u0644\u062d\u0643\u0645\u00bb\nwww.app-vendor.example";
		// An ACTION_VIEW intent with an sms_body extra and the mms-sms type opens a messaging app
		// with the body prefilled.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", content); 
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	private void updateBookmarkIcon()
	{
		ImageView ivBookmark = findViewById(R.id.detail_bookmark);
		// A non-negative index from getBookmarkIndex means the current item is bookmarked.
		if (BookmarkManager.getInstance().getBookmarkIndex(sec1Index, sec2Index, sec3Index, sec4Index, currentIndex) >= 0)
			ivBookmark.setBackgroundResource(R.drawable.bookmark_selected);
		else
			ivBookmark.setBackgroundResource(R.drawable.bookmark);
	}
	
	private void toggleBookmark()
	{
		// The launching ContentPage is flagged dirty on every toggle, whichever direction it goes.
		contentPage.setDirty(true);
		ImageView ivBookmark = findViewById(R.id.detail_bookmark);
		BookmarkManager bManager = BookmarkManager.getInstance();
		int bookmarkIndex = bManager.getBookmarkIndex(sec1Index, sec2Index, sec3Index, sec4Index, currentIndex);
		if (bookmarkIndex >= 0) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			Interpolator sin = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(sin);
			ivBookmark.startAnimation(anim);
			
			ivBookmark.setBackgroundResource(R.drawable.bookmark);
			// Removes the bookmark by the position that the lookup just returned.
			bManager.remove(bookmarkIndex);
		} else {

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			Interpolator sin = AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(sin);
			ivBookmark.startAnimation(anim);
			
			ivBookmark.setBackgroundResource(R.drawable.bookmark_selected);

			ContentItem item = items.elementAt(currentIndex);
			String arabicText = item.arabicText;
			String farsiText = item.farsiText;
			
			// Stores the key together with the title and both texts.
			bManager.add(sec1Index, sec2Index, sec3Index, sec4Index, currentIndex, title, farsiText, arabicText);
		}
	}
	
	private void showNextContent()
	{
		// At the last item nothing happens; there is no wrap-around.
		if (currentIndex != items.size() - 1) {
			currentIndex++;
			showCurrentItem(2);
		}
	}
	
	private void showPrevContent()
	{
		if (currentIndex != 0) {
			currentIndex--;
			showCurrentItem(1);
		}
	}
	
	private void showSearchPage()
	{
		Intent intent = new Intent(this, SearchPage.class);
		// FLAG_ACTIVITY_SINGLE_TOP reuses SearchPage if it is already at the top of the stack
		// instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
		.setTitle("\u0627\u0631\u0633\u0627\u0644 \u0645\u062a\u0646")
		.setSingleChoiceItems(new String[]{
				"\u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc", 
				"\u0645\u062a\u0646 \u0639\u0631\u0628\u06cc", 
				"\u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc \u0648 \u0639\u0631\u0628\u06cc"
				}, 0, null) // a tapped choice is only checked; OK sends it, its position being the sendSMS type
		.setPositiveButton("\u062a\u0627\u06cc\u06cc\u062f", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The checked position, 0, 1 or 2, is passed straight through as the sendSMS type.
                sendSMS(((AlertDialog) dialog).getListView().getCheckedItemPosition());
            }
        })
		.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641", new DialogInterface.OnClickListener() {
            // The handler does nothing; AlertDialog buttons dismiss the dialog on their own.
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			oldTouchValue = event.getX();
			break;
			
		case MotionEvent.ACTION_UP:
			float currentX = event.getX();
			Display display = getWindowManager().getDefaultDisplay(); 
	        int width = display.getWidth();
	        // A swipe has to cover more than a third of the screen width, for example more than
	        // 160 px on a 480 px screen; moving right goes to the next item and moving left to the
	        // previous one.
	        if (currentX - oldTouchValue > width / 3) {
	        	showNextContent();	
	        	result = true;
	        } else if (oldTouchValue - currentX > width / 3) {
	        	showPrevContent();
	        	result = true;
	        }
			break;

		default:
			break;
		}
		
		// Returns true only when a swipe was handled; otherwise it returns false so the touched
		// view still processes the event, which keeps scrolling working.
		return result;
	}
}
