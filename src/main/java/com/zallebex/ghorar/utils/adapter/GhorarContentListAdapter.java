/*
 * Binds each row of a content list to a ContentItem, showing its Arabic and Farsi text and a
 * bookmark toggle icon. The four section indexes plus the row position form the key passed to
 * BookmarkManager for lookup, add and remove, so the order of items must match the positions the
 * bookmarks were recorded under. In bookmark-only mode every row is drawn as bookmarked. In that
 * mode, a tap whose lookup finds no bookmark animates the row away and then drops it from both the
 * adapter and the bookmark store.
 */
package com.zallebex.ghorar.utils.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallebex.ghorar.R;
import com.zallebex.ghorar.app.MenuPage;
import com.zallebex.ghorar.utils.BookmarkManager;
import com.zallebex.ghorar.utils.ContentItem;
import com.zallebex.ghorar.utils.FontManager;

import java.util.Vector;

public class GhorarContentListAdapter<T> extends ArrayAdapter<T> {

	private final Activity context;
	/**
	 * When true, every row shows the filled bookmark icon without asking BookmarkManager, and a
	 * tap on a row whose lookup fails deletes that row.
	 */
	private final boolean onlyBookmarks;
	private final Vector<T> items;
	/**
	 * Row position drawn with the selected background; a value outside the item range highlights
	 * no row.
	 */
	private final int selectedIndex;
	/**
	 * The four section indexes are fixed for the whole list; together with a row position they
	 * identify one bookmark in BookmarkManager.
	 */
	private final int sec1Index;
	private final int sec2Index;
	private final int sec3Index;
	private final int sec4Index;
	private final String pageTitle;

	public GhorarContentListAdapter(Activity context, Vector<T> items,
			int selectedIndex, int sec1Index,
			int sec2Index, int sec3Index, int sec4Index, String pageTitle, boolean onlyBookmarks) {
		super(context, R.layout.list_row, items);
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.sec1Index = sec1Index;
		this.sec2Index = sec2Index;
		this.sec3Index = sec3Index;
		this.sec4Index = sec4Index;
		this.pageTitle = pageTitle;
		this.onlyBookmarks = onlyBookmarks;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RelativeLayout row = (RelativeLayout) context.getLayoutInflater()
				.inflate(R.layout.content_row, null);
		if (selectedIndex == position) {
			row.getChildAt(0).setBackgroundResource(
					R.drawable.selected_background);
		} else {
			// Odd positions get the second background and even ones the first, giving alternating
			// stripes; for example position 3 gives 3&1 = 1 and so content_row_back2.
			row.getChildAt(0).setBackgroundResource(
					(position&1) == 1? R.drawable.content_row_back2
							: R.drawable.content_row_back1);
		}
	
		TextView arabicLabel = row
				.findViewById(R.id.content_content_arabic);
		arabicLabel
				.setTypeface(FontManager.getTypefaceSZARBD(context));
		TextView farsiLabel = row
				.findViewById(R.id.content_content_farsi);
		farsiLabel
				.setTypeface(FontManager.getTypefaceSZARBD(context));

		// Unchecked cast: every element of items must be a ContentItem, or this throws
		// ClassCastException.
		final ContentItem contentItem = (ContentItem) items
				.elementAt(position);

		arabicLabel.setText(contentItem.arabicText);
		// When the language flag is 1 the Farsi line is removed from the layout; its text is still
		// set but is not shown.
		if (MenuPage.lang == 1) {
			farsiLabel.setVisibility(View.GONE);
		}
		farsiLabel.setText(contentItem.farsiText);

		final ImageView bImg = row
				.findViewById(R.id.content_bookmark_img);
		final BookmarkManager bManager = BookmarkManager.getInstance();
		if (onlyBookmarks
				|| bManager.getBookmarkIndex(sec1Index, sec2Index,
						sec3Index, sec4Index, position) >= 0) {
			bImg.setImageResource(R.drawable.bookmark_item_selected);
		} else {
			bImg.setImageResource(R.drawable.bookmark_item);
		}

		bImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bookmark index is looked up again at click time instead of being reused from
				// binding, so the toggle reflects any change made since the row was drawn.
				int bookmarkIndex = bManager.getBookmarkIndex(sec1Index,
						sec2Index, sec3Index, sec4Index, position);
				if (bookmarkIndex >= 0) {
					// draw it off
					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.fade_out);
					Interpolator animI = AnimationUtils
							.loadInterpolator(context,
									android.R.anim.decelerate_interpolator);
					anim.setInterpolator(animI);
					bImg.startAnimation(anim);
					bImg.setImageResource(R.drawable.bookmark_item);
					bManager.remove(bookmarkIndex);
				} else {
					if (onlyBookmarks) {
						// it's in the bookmark page, so user want to remove its bookmark
						final Animation anim = AnimationUtils.loadAnimation(context, R.anim.hide_row);
						Interpolator animI = AnimationUtils
								.loadInterpolator(context,
										android.R.anim.decelerate_interpolator);
						anim.setInterpolator(animI);
						// Removal is deferred to onAnimationEnd, so the row stays on screen until
						// the hide animation has finished.
						row.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// ArrayAdapter.remove works on the same items vector this adapter
								// holds and notifies the list, so later rows shift down one
								// position.
								remove((T)contentItem);
								// The bookmark is removed by this row's position, which was
								// captured when the row was bound.
								bManager.remove(position);
							}
						});
					}else{
						Animation anim = AnimationUtils.loadAnimation(context,
								R.anim.fade_in);
						Interpolator animI = AnimationUtils
								.loadInterpolator(context,
										android.R.anim.decelerate_interpolator);
						anim.setInterpolator(animI);
						bImg.startAnimation(anim);
						bImg.setImageResource(R.drawable.bookmark_item_selected);
						// add it to selected list
						@SuppressWarnings("unchecked")
						ContentItem item = (ContentItem) items.elementAt(position);
						String arabicText = item.arabicText;
						String farsiText = item.farsiText;
						// The new bookmark records the section path and position along with the
						// page title and both texts.
						bManager.add(sec1Index,
								sec2Index, sec3Index, sec4Index, position, pageTitle,
								farsiText, arabicText);
					}
				}
			}
		});

		return row;
	}

}
