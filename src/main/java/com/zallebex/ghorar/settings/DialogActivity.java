/*
 * Shows the layout stored by setCurrent_window, which has to be called before the activity starts,
 * and wires only the controls of that layout. The language, font, page, about and send layouts
 * each get their own setup. Font spinners, size bars and checkboxes write their value to
 * G.preferences the moment it changes. The page mode is assigned straight to G.PAGE_MODE. finish
 * reloads G from the preferences.
 */
package com.zallebex.ghorar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithActivity;
import com.zallebex.ghorar.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one settings layout as a dialog. Every change is saved at once under the key
 * G.loadPrefrences reads, and the statics in G are reloaded when the dialog closes.
 */
public class DialogActivity extends Activity {

    // The sizes a font size bar offers start here; the bars' max is the span above it.
    private static final int MIN_FONT_SIZE = 10;

    /**
     * This is static, so the last layout set stays in use for every later launch until it is
     * changed. A layout that matches none of the branches gets no listeners.
     */
    private static int current_window;

    public static void setCurrent_window(int layout) {
        current_window = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(current_window);

        if (current_window == R.layout.dialog_setting_lang) {
            RadioGroup rgLang = findViewById(R.id.rgLang);
            // The buttons follow the order of G.lang, which is also the order of G.LanguageID.
            rgLang.check(rgLang.getChildAt(G.LanguageID).getId());
            rgLang.setOnCheckedChangeListener((group, checkedId) -> {
                // The position of the checked button picks the code saved under "Language"; for
                // example, the third button saves G.lang[2]. Then loadLocale runs and the dialog
                // closes.
                G.preferences.edit().putString("Language", G.lang[group.indexOfChild(findViewById(checkedId))]).commit();
                G.loadLocale();
                finish();
            });
        } else if (current_window == R.layout.dialog_setting_font) {
            bindFont(R.id.spQuranFont, "QuranFontID", G.QuranFontID);
            bindFont(R.id.spTarjomeFont, "TarjomeFontID", G.TarjomeFontID);
            bindSize(R.id.sbQuranFontSize, "QuranFontSize", G.QuranFontSize);
            bindSize(R.id.sbTarjomeFontSize, "TarjomeFontSize", G.TarjomeFontSize);
        } else if (current_window == R.layout.dialog_setting_page) {
            bindCheck(R.id.chkFullscreen, "Fullscreen", G.isFullscreen);
            bindCheck(R.id.chkTranslateFa, "TRANSLATE_FA", G.ShowTranslateFa);
            bindCheck(R.id.chkTranslateEn, "TRANSLATE_EN", G.ShowTranslateEn);
            bindCheck(R.id.chkTranslateFr, "TRANSLATE_FR", G.ShowTranslateFr);
            RadioGroup rgPageMode = findViewById(R.id.rgPageMode);
            // Any mode other than SHABKHAN shows the rooz button checked.
            rgPageMode.check(G.PAGE_MODE == G.SHABKHAN ? R.id.rbShab : R.id.rbRooz);
            rgPageMode.setOnCheckedChangeListener((group, checkedId) ->
                    G.PAGE_MODE = checkedId == R.id.rbShab ? G.SHABKHAN : G.ROOZKHAN);
        } else if (current_window == R.layout.dialog_setting_about) {
            bindScreen(R.id.btnAboutApp, AboutAppActivity.class);
            bindScreen(R.id.btnAboutBook, AboutBookActivity.class);
            bindScreen(R.id.btnAboutAmedi, AboutAmediActivity.class);
            bindScreen(R.id.btnAboutHome, AboutHomeActivity.class);
            bindScreen(R.id.btnAboutMobin, AboutMobinActivity.class);
        } else if (current_window == R.layout.dialog_setting_send) {
            // The shared text is the app name, a newline, and the store link built from this
            // package's name.
            findViewById(R.id.btnSend).setOnClickListener(v -> HadithActivity.shareText(this,
                    getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName()));
        }
    }

    private void bindFont(int id, String key, int fontId) {
        Spinner spinner = findViewById(id);
        // The spinner position is saved as the font id itself, so the spinner's entries have to be
        // listed in font id order.
        spinner.setSelection(fontId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // commit writes synchronously, so the value is stored before finish reloads G.
                G.preferences.edit().putInt(key, position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void bindSize(int id, String key, int size) {
        SeekBar seekBar = findViewById(id);
        // Progress is the size minus 10. A stored size of 18 puts the bar at 8, and dragging the
        // bar to 12 saves 22.
        seekBar.setProgress(size - MIN_FONT_SIZE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is not checked, and the value is saved on every step of a drag, not
                // only when the drag ends.
                G.preferences.edit().putInt(key, progress + MIN_FONT_SIZE).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private void bindCheck(int id, String key, boolean value) {
        CheckBox checkBox = findViewById(id);
        // The value is set before the listener is attached, so restoring the stored value writes
        // nothing.
        checkBox.setChecked(value);
        checkBox.setOnCheckedChangeListener((button, checked) -> G.preferences.edit().putBoolean(key, checked).commit());
    }

    private void bindScreen(int id, Class<?> screen) {
        // Each about screen opens over this dialog, which is not finished and stays underneath.
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    /**
     * Back, a touch outside and the language choice all close through here, so the statics are
     * reloaded and the dialog slides out with the animations it opened with.
     */
    @Override
    public void finish() {
        // The reload comes before super.finish, so G matches the saved values before the activity
        // below comes back.
        G.loadPrefrences(this);
        super.finish();
        overridePendingTransition(R.anim.slide_up_dialog, R.anim.slide_out_down);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
