/*
 * Tests each row of the settings screen: tapRow clicks a row at one of SettingActivity's position
 * constants and builds the screen it started. The tests cover language, fonts, page options, the
 * about screens, sharing and error reports. The results are read from global state in G, meaning
 * preferences, font fields, isFullscreen and PAGE_MODE, which persists across tests in the
 * process. For that reason the page test resets PAGE_MODE in a finally block.
 */
package com.zallebex.ghorar.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithActivity;
import com.zallebex.ghorar.HadithListActivity;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.cls.Hadis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void mountCard() {
        // Every test runs with storage mounted, as the screens it opens expect on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Builds the activity from the next intent that from started; that intent is taken from
        // the queue, so the following call sees the one after it.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of the settings list and returns the screen it starts. */
    private static <T extends Activity> T tapRow(Activity settings, int row, Class<T> type) {
        ListView lvItems = settings.findViewById(R.id.lvItems);
        // A row built from the adapter with a null convertView carries the click behaviour that
        // starts the row's screen.
        lvItems.getAdapter().getView(row, null, lvItems).performClick();
        return start(settings, type);
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void languageChoiceChangesTheTranslationTheListShowsOnReturn() {
        HadithListActivity list = Robolectric.buildActivity(HadithListActivity.class,
                new Intent(G.context, HadithListActivity.class).putExtra("SUBJECT", 18)).setup().get();
        list.findViewById(R.id.imgSettingIcon).performClick();
        // Peeking leaves the intent in the queue, so start still finds it; the intent is kept to
        // deliver a result to the list at the end.
        Intent toSettings = shadowOf(list).peekNextStartedActivityForResult().intent;
        SettingActivity settings = start(list, SettingActivity.class);
        DialogActivity dialog = tapRow(settings, SettingActivity.ZABAN_POS, DialogActivity.class);

        ((RadioButton) dialog.findViewById(R.id.rbEN)).setChecked(true);

        // Checking a language button is enough to close the dialog, with no confirm button.
        assertTrue(dialog.isFinishing());
        assertEquals(R.anim.slide_out_down, shadowOf(dialog).getPendingTransitionExitAnimationResourceId());
        assertEquals("EN", G.preferences.getString("Language", null));
        // A cancelled result is delivered, yet the list shows the new language, so the list
        // refreshes on return whatever the result code.
        shadowOf(list).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        ListView rows = list.findViewById(R.id.lstSearch);
        TextView translation = rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnRowList2);
        // Index 1 of hadisTexts is the English text, the same index the search test treats as
        // English.
        assertEquals(((Hadis) rows.getAdapter().getItem(0)).hadisTexts[1], translation.getText().toString());
    }

    @Test
    public void fontDialogSavesFontsAndSizesIntoWhatLoadPrefrencesReads() {
        DialogActivity dialog = tapRow(settings(), SettingActivity.FONT_POS, DialogActivity.class);
        ((SeekBar) dialog.findViewById(R.id.sbQuranFontSize)).setProgress(20);
        ((SeekBar) dialog.findViewById(R.id.sbTarjomeFontSize)).setProgress(4);
        ((Spinner) dialog.findViewById(R.id.spTarjomeFont)).setSelection(1);
        // Idling the main looper delivers the spinner's pending selection callback before the
        // dialog is finished.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.finish();

        // Both expected sizes are the seek-bar progress plus 10: progress 20 gives 30 and progress
        // 4 gives 14.
        assertEquals(30, G.QuranFontSize);
        assertEquals(14, G.TarjomeFontSize);
        assertEquals(1, G.TarjomeFontID);
        // The Quran font spinner was not touched, so its index stays at 0.
        assertEquals(0, G.QuranFontID);
    }

    @Test
    public void pageDialogSetsTranslationsAndNightReadingForTheSayingScreen() {
        DialogActivity dialog = tapRow(settings(), SettingActivity.SAFHE_POS, DialogActivity.class);
        ((CheckBox) dialog.findViewById(R.id.chkTranslateFr)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.chkFullscreen)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.rbShab)).setChecked(true);
        dialog.finish();

        // PAGE_MODE lives in G and outlives this test, so the finally block puts it back to 0 and
        // the night mode chosen here does not reach later tests.
        try {
            assertTrue(G.isFullscreen);
            // Built without a HADIS extra, since only the layout and colours matter here.
            HadithActivity hadith = Robolectric.buildActivity(HadithActivity.class).setup().get();
            // The French panel is hidden because its box was unchecked, while the Persian panel
            // stays visible.
            assertEquals(View.GONE, hadith.findViewById(R.id.panFR).getVisibility());
            assertEquals(View.VISIBLE, hadith.findViewById(R.id.panFA).getVisibility());
            assertEquals(ContextCompat.getColor(hadith, R.color.colorPrimaryDarkNight),
                    ((ColorDrawable) hadith.findViewById(R.id.parent_view).getBackground()).getColor());
        } finally {
            G.PAGE_MODE = 0;
        }
    }

    @Test
    public void aboutScreensLinkEachPhoneWebAndEmailToItsIntent() throws Exception {
        DialogActivity dialog = tapRow(settings(), SettingActivity.ABOUT_US_POS, DialogActivity.class);
        // Each of the five buttons starts its own about screen, and the loop checks the links on
        // each.
        int[] buttons = {R.id.btnAboutApp, R.id.btnAboutBook, R.id.btnAboutAmedi, R.id.btnAboutHome, R.id.btnAboutMobin};
        for (int button : buttons) {
            dialog.findViewById(button).performClick();
            Intent next = shadowOf(dialog).getNextStartedActivity();
            // The screen's class is taken by name from the intent it was started with, so one loop
            // builds each kind of about screen.
            Activity about = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            TextView txtText = about.findViewById(R.id.txtText);
            Spanned text = (Spanned) txtText.getText();
            List<String> opened = new ArrayList<>();
            // Spans are clicked in text order; an email link starts a chooser whose wrapped intent
            // holds the address, while other links are recorded as the scheme and the part after
            // it, so a phone link appears as sms:.
            for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                link.onClick(txtText);
                Intent intent = shadowOf(about).getNextStartedActivity();
                opened.add(Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? "mail:" + ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
                        : intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
            }
            // The app and Mobin screens are checked link by link and in order; the other three are
            // only required to have three links each.
            if (button == R.id.btnAboutApp)
                assertEquals("[mail:support@example.com, http://www.example.com, sms:021-12345678]", opened.toString());
            else if (button == R.id.btnAboutMobin)
                assertEquals("[http://mobin.example.com, sms:021-12345682]", opened.toString());
            else
                assertEquals(3, opened.size());
        }
    }

    @Test
    public void sendDialogSharesTheAppNameAndStoreLink() {
        DialogActivity dialog = tapRow(settings(), SettingActivity.ERSAL_POS, DialogActivity.class);
        dialog.findViewById(R.id.btnSend).performClick();
        // The started intent is a chooser, and its EXTRA_INTENT holds the share intent whose text
        // is checked.
        Intent send = shadowOf(dialog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(dialog.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=com.zallebex.ghorar",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void errorReportMailsTheTextWithTheVersionAndSendsNothingWhenEmpty() {
        ErrorReportActivity report = tapRow(settings(), SettingActivity.ERROR_POS, ErrorReportActivity.class);
        report.findViewById(R.id.btnSend).performClick();
        assertEquals(report.getString(R.string.متن_خطا_خالی), ShadowToast.getTextOfLatestToast());
        // With an empty text only the toast appears, and no mail intent is started.
        assertNull(shadowOf(report).getNextStartedActivity());

        ((EditText) report.findViewById(R.id.edtError)).setText("The list stays empty");
        report.findViewById(R.id.btnSend).performClick();
        Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(G.versionName);
        // The mail body is the user's text, a blank line, then the version string filled with
        // G.versionName, which must be set.
        assertEquals("The list stays empty\n\n" + report.getString(R.string.نسخه_برنامه, G.versionName),
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
