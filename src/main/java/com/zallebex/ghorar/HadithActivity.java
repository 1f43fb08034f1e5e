/*
 * Shows one hadith as Arabic text plus up to three translations, and lets the user page, share,
 * bookmark and favorite it. onCreate reads the id from the "HADIS" extra and applies night or day
 * colors from G.PAGE_MODE and fonts and sizes from G. loadHadis then fills the texts and rebinds
 * the action buttons to that item, and it runs again each time a side panel steps the id. A
 * Handler-posted Runnable slides the header, footer and side panels off screen two seconds after
 * start. Any touch slides them back and restarts a three-second timer, and toolbarHided records
 * which state they are in.
 */
package com.zallebex.ghorar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zallebex.ghorar.cls.Hadis;
import com.zallebex.ghorar.libs.Utills;
import com.santalu.aspectratioimageview.AspectRatioImageView;

import java.io.IOException;

import photoeditor.EditImageActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HadithActivity extends AppCompatActivity {

    TextView txtFA, txtEN, txtFR, txtAR, txtFooter;
    private LinearLayout panFA, panFR, panEN;

    private RelativeLayout pHeader;
    private RelativeLayout pFooter;
    private FrameLayout pLeft;
    private FrameLayout pRight;
    /**
     * Posts and cancels hideToolbar on the main thread; toolbarHided is true from the moment the
     * panels slide away until the next touch brings them back.
     */
    private Handler hideToolbarHan = new Handler();
    private boolean toolbarHided = false;
    /**
     * Moves each panel off along its own edge by its full size: header up, footer down, left panel
     * left and right panel right. These animations keep their end position, so the views stay out
     * of sight while still laid out.
     */
    Runnable hideToolbar = new Runnable() {
        @Override
        public void run() {
            pHeader.startAnimation(getTranslateAnimation(0, 0, 0, -1));
            pFooter.startAnimation(getTranslateAnimation(0, 0, 0, 1));
            pLeft.startAnimation(getTranslateAnimation(0, -1, 0, 0));
            pRight.startAnimation(getTranslateAnimation(0, 1, 0, 0));
            toolbarHided = true;
        }
    };

    /**
     * Values are fractions of the animated view's own size, so 0 to -1 on Y moves it up by its
     * full height. setFillAfter keeps the view drawn at the end position, because a
     * TranslateAnimation moves only the drawing, not the layout.
     */
    public static Animation getTranslateAnimation(int fromX, int toX, int fromY, int toY) {
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        a.setFillAfter(true);
        return a;
    }

    /**
     * Sets visibility instead of filling after. A move that starts a full size off screen (fromY
     * of -1 or 1) makes the view visible as it begins, and a move that starts in place (fromY of
     * 0) sets it GONE when it ends. For example, (pFooter, 0, 0, 1, 0) shows the footer, slides it
     * up from below and leaves it visible.
     */
    public static Animation getTranslateAnimation(final View view, final int fromX, final int toX, final int fromY, final int toY) {
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (fromY == -1 || fromY == 1)
                    view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fromY == 0)
                    view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return a;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        G.loadPrefrences(this);

        setContentView(R.layout.activity_hadith);
        // The runnable fires after onCreate has returned, so the panel fields assigned below are
        // set by then.
        hideToolbarHan.postDelayed(hideToolbar, 2000);

        pHeader = findViewById(R.id.pHeader);
        pFooter = findViewById(R.id.pFooter);
        pLeft = findViewById(R.id.pLeft);
        pRight = findViewById(R.id.pRight);

        panFR = findViewById(R.id.panFR);
        panFA = findViewById(R.id.panFA);
        panEN = findViewById(R.id.panEN);


        Bundle extras = getIntent().getExtras();
        int hadisId;
        // Without extras, or without a "HADIS" key, the first hadith is shown.
        if (extras == null)
            hadisId = 1;
        else
            hadisId = extras.getInt("HADIS", 1);

        Hadis hadisItem = Hadis.gethadisItem(hadisId);

        txtFA = findViewById(R.id.txtFA);
        txtEN = findViewById(R.id.txtEN);
        txtFR = findViewById(R.id.txtFR);
        txtAR = findViewById(R.id.txtAR);
        txtFooter = findViewById(R.id.txtFooter);

        AspectRatioImageView ivHeader = findViewById(R.id.img_hadis_header);

        // Night and day each set the same group of views: text colors, footer and page
        // backgrounds, the row1 to row3 images and the header image.
        if (G.PAGE_MODE == G.SHABKHAN) {
            txtFA.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));
            txtEN.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));
            txtFR.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));
            txtAR.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));
            txtFooter.setBackgroundColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDarkNight));

            findViewById(R.id.parent_view).setBackgroundColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDarkNight));
            findViewById(R.id.middle_LL).setBackgroundResource(R.drawable.hadis_bg_night);
            ((ImageView) findViewById(R.id.row1)).setImageResource(R.drawable.row_night);
            ((ImageView) findViewById(R.id.row2)).setImageResource(R.drawable.row_night);
            ((ImageView) findViewById(R.id.row3)).setImageResource(R.drawable.row_night);
            ivHeader.setImageResource(R.drawable.hadis_header_night);

        } else {
            txtFA.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDark));
            txtEN.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDark));
            txtFR.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDark));
            txtAR.setTextColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimaryDark));
            txtFooter.setBackgroundColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));

            findViewById(R.id.parent_view).setBackgroundColor(ContextCompat.getColor(HadithActivity.this, R.color.colorPrimary));
            findViewById(R.id.middle_LL).setBackgroundResource(R.drawable.hadis_bg);
            ((ImageView) findViewById(R.id.row1)).setImageResource(R.drawable.row);
            ((ImageView) findViewById(R.id.row2)).setImageResource(R.drawable.row);
            ((ImageView) findViewById(R.id.row3)).setImageResource(R.drawable.row);
            ivHeader.setImageResource(R.drawable.hadis_header);
        }

        txtFA.setTypeface(G.TarjomeFont);
        txtEN.setTypeface(G.TarjomeFont);
        txtFR.setTypeface(G.TarjomeFont);
        // The Arabic text uses the Quran font and size, while the three translations share the
        // translation font and size.
        txtAR.setTypeface(G.QuranFont);

        txtFA.setTextSize(G.TarjomeFontSize);
        txtEN.setTextSize(G.TarjomeFontSize);
        txtFR.setTextSize(G.TarjomeFontSize);
        txtAR.setTextSize(G.QuranFontSize);

        // Only the three translation panels can be hidden; the Arabic text has no switch here.
        panFR.setVisibility(G.ShowTranslateFr ? View.VISIBLE : View.GONE);
        panFA.setVisibility(G.ShowTranslateFa ? View.VISIBLE : View.GONE);
        panEN.setVisibility(G.ShowTranslateEn ? View.VISIBLE : View.GONE);

        LinearLayout pan_main = findViewById(R.id.pan_main);
        // Cancels the pending hide, shows the footer again if the panels were hidden, and
        // schedules the next hide three seconds later.
        pan_main.setOnClickListener(v ->
        {
            hideToolbarHan.removeCallbacks(hideToolbar);
            if (toolbarHided) {
                pFooter.startAnimation(getTranslateAnimation(pFooter, 0, 0, 1, 0));
                toolbarHided = false;
            }
            hideToolbarHan.postDelayed(hideToolbar, 3000);
        });

        LinearLayout pageBackLL = findViewById(R.id.pageBackLL);
        pageBackLL.setOnClickListener(v ->
        {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

        loadHadis(hadisItem);
        // A one-element array gives both click lambdas a shared, mutable current id, since lambdas
        // may only capture effectively final locals.
        int intHadisId[] = new int[1];
        intHadisId[0] = hadisId;
        pLeft.setOnClickListener(v ->
        {
            // Stepping stops at 11190, the last id. The lower bound keeps the id at 1 or above.
            if (intHadisId[0] < 11190)
                intHadisId[0]++;

            loadHadis(Hadis.gethadisItem(intHadisId[0]));
        });

        pRight.setOnClickListener(v ->
        {
            // Stepping back stops at 1: from 5 it goes to 4, and from 1 it stays at 1 and the same
            // hadith is reloaded.
            if (intHadisId[0] > 1)
                intHadisId[0]--;

            loadHadis(Hadis.gethadisItem(intHadisId[0]));
        });


    }


    /**
     * Called once from onCreate and again on every page step. Each call replaces the click
     * listeners, so they capture the newly shown hadisItem rather than the first one.
     */
    private void loadHadis(final Hadis hadisItem) {

        LinearLayout pageSharhLL = findViewById(R.id.pageSharhLL);
        pageSharhLL.setOnClickListener(v ->
        {
            Intent iShrhHadis = new Intent(this, SharhActivity.class);
            iShrhHadis.putExtra("HADIS", hadisItem.hadisId);
            startActivity(iShrhHadis);
            overridePendingTransition(R.anim.fast_fade_out, R.anim.fast_fade_in);

        });

        LinearLayout pageShareLL = findViewById(R.id.pageShareLL);
        pageShareLL.setOnClickListener(v ->
        {
            final Dialog dlg = Utills.makeAnimatedDialog(this, R.layout.dialog_share);
            dlg.findViewById(R.id.ShareText).setOnClickListener(ShareText -> {
                        // The shared text is the heading string, the Arabic text at index 2 and
                        // the translation at G.LanguageID. It ends with the source label and the
                        // id in parentheses, passed through Utills.ReplaceAdadLocal.
                        shareText(HadithActivity.this, getString(R.string.قال_امیرالمومنین_علیه_السلام) + "\n"
                                + hadisItem.hadisTexts[2] + "\n"
                                + hadisItem.hadisTexts[G.LanguageID] + "\n"
                                + getString(R.string.تصنیف_غرر) + Utills.ReplaceAdadLocal("(" + hadisItem.hadisId + ")"));
                    }
            );

            // If listing the "tm" assets folder fails, the empty array leaves the image option
            // hidden.
            String[] list = new String[0];
            try {
                list = getAssets().list("tm");
            } catch (IOException e) {
                e.printStackTrace();
            }

            dlg.findViewById(R.id.ShareTextImage).setVisibility(View.GONE);
            // The image option appears only when an asset named g_<id>.jpg exists; for hadith 57
            // that is g_57.jpg.
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals("g_" + hadisItem.hadisId + ".jpg")) {
                    dlg.findViewById(R.id.ShareTextImage).setVisibility(View.VISIBLE);
                    break;
                }

            }


            dlg.findViewById(R.id.ShareTextImage).setOnClickListener(ShareTextImage -> {
                Intent intent = new Intent(getApplicationContext(), GalleryViewerActivity.class);
                // Passes the same file name to GalleryViewerActivity, which appends it to its base
                // address and loads it from there.
                intent.putExtra("tm", "g_" + hadisItem.hadisId + ".jpg");
                startActivity(intent);
            });

            dlg.findViewById(R.id.ShareWithBorder).setOnClickListener(ShareWithBorder -> {

                Intent intent = new Intent(this, EditImageActivity.class);
                // The editor receives the Arabic text and the translation chosen by G.LanguageID.
                intent.putExtra("TEXT_AR", hadisItem.hadisTexts[2]);
                intent.putExtra("TEXT_FA", hadisItem.hadisTexts[G.LanguageID]);
                startActivity(intent);
                overridePendingTransition(R.anim.fast_fade_out, R.anim.fast_fade_in);
                dlg.dismiss();

            });


            dlg.show();

        });

        ImageView pageBookmarkLL = findViewById(R.id.pageBookmarkLL);
        pageBookmarkLL.setOnClickListener(v ->
        {
            // Saves the current id through Hadis.addBookmark, then confirms with a toast.
            Hadis.addBookmark(hadisItem.hadisId);
            Utills.showToast(this, R.string.نشانه_ثبت_شد);
        });
        ImageView pageFavoriteLL = findViewById(R.id.pageFavoriteLL);
        pageFavoriteLL.setOnClickListener(v ->
        {
            Hadis.addFavorite(hadisItem.hadisId);
            Utills.showToast(this, R.string.برگزیده_ثبت_شد);
        });
        // Entries 0 to 3 of hadisTexts go to txtFA, txtEN, txtAR and txtFR, and index 2 is the
        // Arabic text used by sharing as well.
        txtFA.setText(hadisItem.hadisTexts[0]);
        txtEN.setText(hadisItem.hadisTexts[1]);
        txtAR.setText(hadisItem.hadisTexts[2]);
        txtFR.setText(hadisItem.hadisTexts[3]);

        // The footer shows the source label followed by the id, so hadith 57 shows the label and
        // then (57).
        txtFooter.setText(getString(R.string.تصنیف) + " (" + hadisItem.hadisId + ")");
        txtFooter.setTypeface(G.AppFont);

        LinearLayout pageBackLL = findViewById(R.id.pageBackLL);
        pageBackLL.setOnClickListener(v ->
        {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade as the back button, and returning true stops the default
        // back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending hideToolbar so it cannot run against this activity's views after
        // destruction.
        hideToolbarHan.removeCallbacks(hideToolbar);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch event anywhere on screen before the views receive it, so a scroll
        // or a button tap also brings the panels back and pushes the hide three seconds further
        // out. These four animations use the fill-after overload and reverse the moves in
        // hideToolbar.
        hideToolbarHan.removeCallbacks(hideToolbar);
        if (toolbarHided) {
            pHeader.startAnimation(getTranslateAnimation(0, 0, -1, 0));
            pFooter.startAnimation(getTranslateAnimation(0, 0, 1, 0));
            pLeft.startAnimation(getTranslateAnimation(-1, 0, 0, 0));
            pRight.startAnimation(getTranslateAnimation(1, 0, 0, 0));

            toolbarHided = false;
        }
        hideToolbarHan.postDelayed(hideToolbar, 3000);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, so any activity can share plain text through a chooser with the same title.
     */
    public static void shareText(Activity act, String str) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, str);
        act.startActivity(Intent.createChooser(sendIntent, act.getString(R.string.اشتراک_گذاری_از_طریق)));
    }
}
