/*
 * Each constant reads and writes one preference. Which getter or putter is used depends on the
 * runtime type of a value, not on the constant.
 */
package ir.sabapp.alarm.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Alarm settings kept in the app's default preferences under the constant's name. A value is an
 * Integer or a String, decided by the default given.
 */
public enum PreferenceData {
    DEFAULT_ALARM_RINGTONE(""),
    ALARM_LENGTH(0);

    private final Object defaultValue;

    PreferenceData(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Context context) {
        // T must match the constant's default. ALARM_LENGTH read into a String fails with
        // ClassCastException at the caller.
        return getValue(context, (T) defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Context context, T defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Any default that is not an Integer, null included, is read with getString.
        if (defaultValue instanceof Integer)
            return (T) Integer.valueOf(prefs.getInt(name(), (Integer) defaultValue));
        return (T) prefs.getString(name(), (String) defaultValue);
    }

    public void setValue(Context context, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A value that is neither an Integer nor a String throws ClassCastException here.
        if (value instanceof Integer)
            editor.putInt(name(), (Integer) value);
        else
            editor.putString(name(), (String) value);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }
}
