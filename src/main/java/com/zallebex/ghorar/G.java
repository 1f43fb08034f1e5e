/*
 * Holds app-wide state in static fields, owns the alarm list, and owns one ExoPlayer for HLS
 * streams next to the current ringtone. onCreate reads the default preferences, builds the player
 * and an HLS media-source factory, and rebuilds one AlarmData per stored count. It then applies
 * the saved locale and fonts. Activities later call loadPrefrences, which first resolves a storage
 * root through loadSDCARD, opens the database, and copies the saved settings into the static
 * fields. Alarm edits keep each id equal to its list position, and the sound methods stop what is
 * playing before starting something else.
 */
package com.zallebex.ghorar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zallebex.ghorar.cls.SDCards;
import com.zallebex.ghorar.libs.QuranDatabase;
import com.zallebex.ghorar.libs.Utills;

import ir.sabapp.alarm.data.AlarmData;
import ir.sabapp.alarm.data.PreferenceData;
import ir.sabapp.alarm.data.SoundData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class G extends MultiDexApplication implements Player.EventListener {
    /**
     * Callback that onAlarmsChanged fires on every registered listener; addListener and
     * removeListener manage the set.
     */
    public interface AlarmioListener {
        void onAlarmsChanged();
    }

    /**
     * A configuration change brings the system locale back, so the language stored in preferences
     * is applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLocale();
    }

    public static Typeface AppFont;
    /**
     * SMARTQURAN_PATH is appended to a storage root in loadSDCARD to test whether that root
     * already holds the app folder.
     */
    public final static String DATA_PATH = "Data/", PIC_PATH = "Data/", SMARTQURAN_PATH = "/ZalleBex/";
    public static String[] lang = {"FA", "EN", "AR", "FR"};
    /**
     * Assigned in onCreate; every static helper here reads it, so none of them may run before the
     * application is created.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static Typeface VazirFont, QuranFont, TarjomeFont, BoldFont;
    public static final String BESM_FILENAME = "001001";
    public static final String NOTIFICATION_CHANNEL_TIMERS = "timers";
    /**
     * Kept so that closeApp can finish each of these screens.
     */
    public static Activity activityMenu, activitySetting, activitySureList, activityPage;
    public static QuranDatabase GhorarData;
    /**
     * DEFAULT_PATH is the chosen storage root, saved as "DefaultPath". WRITABLE_PATH is a root
     * that passed the write check, plus "/ZalleBex/Data/".
     */
    public static String WRITABLE_PATH, DEFAULT_PATH;
    public static SDCards loaclSDCards;
    public static int versionCode;
    public static String versionName;
    /**
     * Default shared preferences set in onCreate; this is a different file from the "shp" file
     * returned by getApplicationSharedPreferences.
     */
    public static SharedPreferences preferences;
    static int BookmarkPage;
    public final static int DB_VER = 6;
    public static int PAGE_MODE;
    public static int WindowHeight, WindowWidth;
    /**
     * Built in loadPrefrences from HighLightTextColor and TextColor.
     */
    public static ColorStateList matnColor, focusColor;

    /**
     * Position in this list equals each AlarmData's id; the count is persisted through
     * PreferenceData.ALARM_LENGTH.
     */
    private List<AlarmData> alarms;
    private List<AlarmioListener> listeners;
    private SimpleExoPlayer player;
    /**
     * Stream URL currently prepared or playing. It is cleared by stopStream, by player errors and
     * by any state other than buffering or ready.
     */
    private String currentStream;
    private HlsMediaSource.Factory mediaSourceFactory;
    private Ringtone currentRingtone;

    /**
     * Defaults that loadPrefrences overwrites with saved values. QuranFontID and TarjomeFontID
     * index R.array.FontNames.
     */
    public static int SHABKHAN = 101, ROOZKHAN = 102, PlayModeID = 2, QuranFontID = 0, QuranFontSize = 20,
            TarjomeFontID = 0, TarjomeFontSize = 16;
    public static String Language = "FA";
    public static Boolean OsmanTahaView = false;
    public static boolean isFullscreen = false, keepScreenOn = false;
    public static int TarjomePos = 100, TafsirPos = 50;
    public static Boolean ShowTutorial = false, ShowTranslateFa = true, ShowTranslateEn = true,
            ShowTranslateFr = true;
    /**
     * HighLightTextColor is the pressed colour in matnColor and the focused and default colour in
     * focusColor.
     */
    public static int Repeat = 1, SmartShortActionID = 1, HighLightTextColor = Color.parseColor("#da196f");
    public static Boolean showWordTranslate = false;
    /**
     * Set by loadLangID: FA 0, EN 1, AR 2, FR 3. An unknown code leaves the previous value.
     */
    public static int LanguageID = 0;


    //Vars set to Default value
    static Boolean PlaySplash = true, ShowReciterImage = false, PlayFlip = true, saveToGallery = false,
            vibrateTouch = false;
    static int SmartLongActionID = 5, ShowTarjomeTypeID = 1, SearchInID = 0,
            NotationID = 1, TextColor = 0xff000000;

    /**
     * Same starting value as BESM_FILENAME; replaced by the saved "LastReadSuraye".
     */
    static String LastReadSuraye = "001001";

    /**
     * Opens the private "shp" file, not the default preferences that the rest of this class uses.
     */
    public static SharedPreferences getApplicationSharedPreferences() {
        return context.getSharedPreferences("shp", MODE_PRIVATE);
    }

    /**
     * A new editor is made on each call, so the caller must commit or apply it.
     */
    public static SharedPreferences.Editor getApplicationShpEditor() {
        return context.getSharedPreferences("shp", MODE_PRIVATE).edit();
    }

    public List<AlarmData> getAlarms() {
        return alarms;
    }

    public AlarmData newAlarm() {
        // Using the current size as id keeps ids equal to positions. For example, with three
        // alarms the new one gets id 3.
        AlarmData alarm = new AlarmData(alarms.size(), Calendar.getInstance());
        // The sound comes from the default-ringtone preference, with "" as the fallback. Listeners
        // are not notified here, only the stored count is updated.
        alarm.sound = SoundData.fromString(PreferenceData.DEFAULT_ALARM_RINGTONE.getValue(this, ""));
        alarms.add(alarm);
        onAlarmCountChanged();
        return alarm;
    }

    public void removeAlarm(AlarmData alarm) {
        // Called while the alarm still has its old id, before the list shifts.
        alarm.onRemoved(this);
        int idx = alarms.indexOf(alarm);
        alarms.remove(idx);
        // Renumbers every alarm after the removed slot. For example, removing index 1 from ids
        // 0,1,2,3 makes the last two call onIdChanged(1) and onIdChanged(2).
        for (int i = idx; i < alarms.size(); i++) {
            alarms.get(i).onIdChanged(i, this);
        }
        onAlarmCountChanged();
        onAlarmsChanged();
    }

    public void onAlarmCountChanged() {
        // The stored count is what onCreate uses to rebuild AlarmData(i, this) for i from 0 to
        // count minus 1.
        PreferenceData.ALARM_LENGTH.setValue(this, alarms.size());
    }

    public void onAlarmsChanged() {
        for (AlarmioListener l : listeners) {
            l.onAlarmsChanged();
        }
    }

    public boolean isRingtonePlaying() {
        return currentRingtone != null && currentRingtone.isPlaying();
    }

    /**
     * If r is already playing, nothing else is stopped and r is only recorded as current.
     * Otherwise the old ringtone and the stream are stopped first.
     */
    public void playRingtone(Ringtone r) {
        if (!r.isPlaying()) {
            stopCurrentSound();
            r.play();
        }
        currentRingtone = r;
    }

    /**
     * stopCurrentSound runs stopStream, which nulls currentStream, so the new URL is recorded only
     * after the player has been prepared.
     */
    public void playStream(String stream) {
        stopCurrentSound();
        player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(stream)));
        player.setPlayWhenReady(true);
        currentStream = stream;
    }

    public void stopStream() {
        player.stop();
        currentStream = null;
    }

    /**
     * Exact string comparison; a null currentStream gives false for any argument.
     */
    public boolean isPlayingStream(String stream) {
        return currentStream != null && currentStream.equals(stream);
    }

    /**
     * The stream is stopped and cleared even when no ringtone was playing.
     */
    public void stopCurrentSound() {
        if (isRingtonePlaying()) {
            currentRingtone.stop();
        }
        stopStream();
    }

    public void addListener(AlarmioListener l) {
        listeners.add(l);
    }

    public void removeListener(AlarmioListener l) {
        listeners.remove(l);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: preferences, loadLocale and the font loading below all read this static
        // context.
        context = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        isFullscreen = preferences.getBoolean("Fullscreen", isFullscreen);
        SharedPreferences.Editor editor = preferences.edit();
        // Language still holds its field value here, "FA" in a new process, because loadLocale
        // only runs further down. So the tabs are stored as 1, 2 and 1.
        editor.putInt("QuranListActiveTab", Language.equals("EN") ? 0 : 1);
        editor.putInt("SearchActiveTab", Language.equals("EN") ? 0 : 2);
        editor.putInt("SettingActiveTab", Language.equals("EN") ? 0 : 1);
        editor.commit();
        // If the package lookup fails, versionCode stays 0 and versionName stays null.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
            versionName = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both lists must exist before the alarms are rebuilt and before any listener registers.
        this.listeners = new ArrayList<>();
        this.alarms = new ArrayList<>();

        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).build();
        // Registering this class lets the state and error callbacks below clear currentStream.
        player.addListener(this);

        String userAgent = Util.getUserAgent(this,
                "exoplayer2example");

        // HLS sources for playStream are built with this factory and the user agent above.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent,
                null);
        mediaSourceFactory =
                new HlsMediaSource.Factory(dataSourceFactory);

        // Rebuilds alarms from the stored count; each AlarmData receives its index as id.
        int len = PreferenceData.ALARM_LENGTH.getValue(this);
        for (int i = 0; i < len; i++) {
            this.alarms.add(new AlarmData(i, this));
        }

        // Needs preferences, which is set above.
        loadLocale();

        VazirFont = Typeface.createFromAsset(context.getAssets(), "fonts/Vazir-Bold.ttf");
        BoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/w_karim_bold.ttf");

        // Registers the default font from R.string.default_font with Calligraphy, read through the
        // fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(context.getString(R.string.default_font))
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Idle and ended states clear currentStream, so isPlayingStream turns false once a stream
        // finishes or is stopped.
        if (state != Player.STATE_BUFFERING && state != Player.STATE_READY) {
            currentStream = null;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Cleared before the type check, so an error of any type resets the stream state.
        currentStream = null;
        Exception e;
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                e = error.getSourceException();
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                e = error.getRendererException();
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                e = error.getUnexpectedException();
                break;
            // Error types other than these three return without logging or a toast.
            default:
                return;
        }
        e.printStackTrace();
        // The toast shows the exception class name followed by its message.
        Toast.makeText(this, e.getClass().getName() + ": " + e.getMessage(),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(
            PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * Finishes each stored screen that is not null; the static references themselves are not
     * cleared.
     */
    public static void closeApp() {
        if (activityPage != null) {
            activityPage.finish();
        }
        if (activitySetting != null) {
            activitySetting.finish();
        }
        if (activitySureList != null) {
            activitySureList.finish();
        }
        if (activityMenu != null) {
            activityMenu.finish();
        }
    }

    public static void changeLang(String lang) {

        // An empty code leaves the current locale unchanged.
        if (lang.equalsIgnoreCase(""))
            return;

        Locale myLocale = new Locale(lang);
        // Changes the JVM default locale and the application resources; the new Configuration
        // carries only the locale.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Order matters: Language is read first, then LanguageID is derived, then the locale is
     * applied, and AppFont is loaded last from the R.string.default_font path.
     */
    public static void loadLocale() {
        Language = preferences.getString("Language", "FA");
        loadLangID();
        changeLang(Language);
        AppFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.default_font));
    }

    public static void loadLangID() {
        // Comparisons ignore case, so "en" also maps to 1.
        if (Language.equalsIgnoreCase("FA"))
            LanguageID = 0;
        else if (Language.equalsIgnoreCase("EN"))
            LanguageID = 1;
        else if (Language.equalsIgnoreCase("AR"))
            LanguageID = 2;
        else if (Language.equalsIgnoreCase("FR"))
            LanguageID = 3;
    }

    /**
     * Storage is resolved first. If no root is writable, an error dialog is posted on the UI
     * thread and no setting is loaded.
     */
    public static void loadPrefrences(final Activity cntx) {

        if (!loadSDCARD(cntx)) {

            cntx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utills.ShowDialog(cntx, cntx.getString(R.string.خطای_کارت_حافظه), false);
                }
            });
            return;
        }

        // The database is opened only after a storage root has been resolved.
        GhorarData = new QuranDatabase(cntx, "ghorar");

        //---------------------------- Quran Font -------------------------------
        QuranFontSize = preferences.getInt("QuranFontSize", context.getResources().getInteger(R.integer.font_size));
        QuranFontID = preferences.getInt("QuranFontID", QuranFontID);
        // The saved QuranFontID must be a valid index into R.array.FontNames; the file is loaded
        // from the assets "fonts/" folder.
        QuranFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + cntx.getResources().getStringArray(R.array.FontNames)[QuranFontID]);

        //------------------------------- Language ------------------------------
        Language = preferences.getString("Language", "FA");
        // Applies the saved language to the activity's own resources; LanguageID is not recomputed
        // here.
        Locale myLocale = new Locale(Language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        cntx.getResources().updateConfiguration(config, cntx.getResources().getDisplayMetrics());

        //------------------------------- Tarjome Font ---------------------------
        TarjomeFontSize = preferences.getInt("TarjomeFontSize", context.getResources().getInteger(R.integer.font_size));
        TarjomeFontID = preferences.getInt("TarjomeFontID", TarjomeFontID);
        TarjomeFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + cntx.getResources().getStringArray(R.array.FontNames)[TarjomeFontID]);

        SearchInID = preferences.getInt("SearchInID", SearchInID);
        PlayModeID = preferences.getInt("PlayModeID", PlayModeID);
        SmartShortActionID = preferences.getInt("SmartShortActionID", SmartShortActionID);
        SmartLongActionID = preferences.getInt("SmartLongActionID", SmartLongActionID);
        NotationID = preferences.getInt("NotationID", NotationID);
        ShowTarjomeTypeID = preferences.getInt("ShowTarjomeTypeID", ShowTarjomeTypeID);
        Repeat = preferences.getInt("Repeat", Repeat);

        // The preference key is "ShowTutorial6", not "ShowTutorial".
        ShowTutorial = preferences.getBoolean("ShowTutorial6", ShowTutorial);
        PlaySplash = preferences.getBoolean("PlaySplash", PlaySplash);
        ShowReciterImage = preferences.getBoolean("ShowReciterImage", ShowReciterImage);
        PlayFlip = preferences.getBoolean("PlayFlip", PlayFlip);
        vibrateTouch = preferences.getBoolean("VibrateTouch", vibrateTouch);
        showWordTranslate = preferences.getBoolean("ShowWordTranslate", showWordTranslate);
        OsmanTahaView = preferences.getBoolean("OsmanTahaView", OsmanTahaView);
        saveToGallery = preferences.getBoolean("saveToGallery", saveToGallery);

        //------------------------------------------ Current Screen Size ------------------------------------------
        keepScreenOn = preferences.getBoolean("ScreenOn", keepScreenOn);
        isFullscreen = preferences.getBoolean("Fullscreen", isFullscreen);

        // Pixel size of the activity's display in its current orientation, used for the pane
        // positions below.
        DisplayMetrics metrics = new DisplayMetrics();
        cntx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowHeight = metrics.heightPixels;
        WindowWidth = metrics.widthPixels;

        ShowTranslateFa = preferences.getBoolean("TRANSLATE_FA", ShowTranslateFa);
        ShowTranslateEn = preferences.getBoolean("TRANSLATE_EN", ShowTranslateEn);
        ShowTranslateFr = preferences.getBoolean("TRANSLATE_FR", ShowTranslateFr);

        // Stored as floats. The defaults are 65% and 35% of the height; for a height of 1920 these
        // are 1248 and 672.
        TarjomePos = (int) preferences.getFloat("TarjomePos", WindowHeight * 65 / 100);
        TafsirPos = (int) preferences.getFloat("TafsirPos", WindowHeight * 35 / 100);

        // The default for a missing key is the current orientation, so rescaling happens only
        // after a saved orientation differs. For example, 1248 saved in portrait at 1080x1920
        // becomes 1080 * (1248 / 1920) = 702 in landscape.
        if (preferences.getInt("Orientation", Utills.getScreenOrientation(cntx)) != Utills.getScreenOrientation(cntx)) {
            TarjomePos = (int) (WindowHeight * ((float) TarjomePos / WindowWidth));
            TafsirPos = (int) (WindowHeight * ((float) TafsirPos / WindowWidth));

            // Saving the new positions together with the orientation keeps the next call from
            // scaling them again.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat("TarjomePos", TarjomePos);
            editor.putFloat("TafsirPos", TafsirPos);
            editor.putInt("Orientation", Utills.getScreenOrientation(cntx));
            editor.commit();

        }
        BookmarkPage = preferences.getInt("BookmarkPage", 0);
        LastReadSuraye = preferences.getString("LastReadSuraye", LastReadSuraye);

        HighLightTextColor = preferences.getInt("HighLightTextColor", HighLightTextColor);
        TextColor = preferences.getInt("TextColor", TextColor);
        // Pressed text uses the highlight colour; focused and default states use TextColor.
        matnColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[0]
                },
                new int[]{
                        HighLightTextColor,
                        TextColor,
                        TextColor

                }
        );
        // Opposite of matnColor: pressed uses TextColor, and focused and default use the highlight
        // colour.
        focusColor = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[0]
                },
                new int[]{
                        TextColor,
                        HighLightTextColor,
                        HighLightTextColor
                }
        );

    }

    /**
     * Picks the data root in this order: the saved path if its data folder exists, then the first
     * writable card that has the folder, then the first writable card, then external storage.
     * Returns false only when no root can be written under /ZalleBex/Data/.
     */
    private static boolean loadSDCARD(Activity cntx) {
        loaclSDCards = new SDCards();
        // "-1" marks that no root with the app folder has been found yet.
        String dataDir = "-1";
        boolean firstTime = false;
        // "NO_DEFAULT_VALUE" means no path was ever saved, which is treated as the first run.
        DEFAULT_PATH = preferences.getString("DefaultPath", "NO_DEFAULT_VALUE");
        String savedPath = DEFAULT_PATH;

        if (!DEFAULT_PATH.equals("NO_DEFAULT_VALUE")) {
            if (new File(DEFAULT_PATH + SMARTQURAN_PATH).exists())
                dataDir = DEFAULT_PATH;
        }

        if (dataDir.equals("-1")) {
            if (DEFAULT_PATH.equals("NO_DEFAULT_VALUE")) {
                firstTime = true;
            }

            // The sorted writable list can be null, so it is checked before looping and again when
            // picking the fallback.
            if (loaclSDCards.sdListWriteAbleSortedBySize != null) {
                for (String path : loaclSDCards.sdListWriteAbleSortedBySize) {
                    if (new File(path + SMARTQURAN_PATH).exists()) {
                        dataDir = path;
                        break;
                    }
                }
            }

            // Fallback order: a card holding the folder, then external storage if there is no
            // list, then the first entry of the list.
            if (!dataDir.equals("-1"))
                DEFAULT_PATH = dataDir;
            else if (loaclSDCards.sdListWriteAbleSortedBySize == null)
                DEFAULT_PATH = (Environment.getExternalStorageDirectory() + "");
            else DEFAULT_PATH = loaclSDCards.sdListWriteAbleSortedBySize[0];


            // Tell the user when the stored data path was replaced by another one
            if (!firstTime && !savedPath.equalsIgnoreCase(DEFAULT_PATH)) {
                // The dialog text is formatted with the new root plus SMARTQURAN_PATH.
                cntx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utills.ShowDialog(cntx, String.format(cntx.getString(R.string.مسیر_اتوماتیک_تغییر_کرد), DEFAULT_PATH + SMARTQURAN_PATH), false);
                    }
                });
            }

            // The chosen root is saved, so a later launch finds it in the first check.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("DefaultPath", DEFAULT_PATH);
            editor.commit();

        }

        // The write check runs over getList(), not the sorted writable list. So WRITABLE_PATH can
        // sit on a different root than DEFAULT_PATH; an index of -1 means no entry passed the
        // check.
        int res = Utills.checkWriteAbility(loaclSDCards.getList(), "/ZalleBex/Data/");

        if (res != -1)
            WRITABLE_PATH = loaclSDCards.getList()[res] + "/ZalleBex/Data/";
        else
            return false;

        return true;
    }
}
