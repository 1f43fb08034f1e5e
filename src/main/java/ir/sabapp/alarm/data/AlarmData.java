package ir.sabapp.alarm.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zallebex.ghorar.HadithActivity;

import java.util.Calendar;
import java.util.Random;

/**
 * A daily alarm that opens HadithActivity at a random saying. Its time is stored under its id,
 * and its id is also the request code of its PendingIntent, so the id has to match its list
 * position (G keeps that).
 */
public class AlarmData {
    private int id;
    private final Calendar time;
    public SoundData sound;

    public AlarmData(int id, Calendar time) {
        this.id = id;
        this.time = time;
    }

    /**
     * Loads a stored alarm and sets it again, which brings it back after a reboot or force stop
     * and picks a new saying.
     */
    public AlarmData(int id, Context context) {
        this(id, Calendar.getInstance());
        // When nothing is stored under this id, the current time is used.
        time.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(timeKey(), time.getTimeInMillis()));
        schedule(context);
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Context context, int hour, int minute) {
        // Only the hour and minute change; schedule reads nothing else from time.
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(timeKey(), time.getTimeInMillis()).apply();
        schedule(context);
    }

    public void onRemoved(Context context) {
        getAlarmManager(context).cancel(getPendingIntent(context));
    }

    public void onIdChanged(int id, Context context) {
        // The alarm is cancelled under its old id first, because a PendingIntent is matched by its
        // request code, and the old one would keep ringing. setTime then stores it and schedules
        // it under the new id.
        onRemoved(context);
        this.id = id;
        setTime(context, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /**
     * The first ring is the next time of day at this hour and minute, today if it is still
     * ahead, otherwise tomorrow.
     */
    private void schedule(Context context) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // next has its seconds at 0, so a time equal to now, or the current minute once it has
        // started, counts as passed. At 08:30:15, 08:30 first rings tomorrow and 08:31 rings
        // today.
        if (!next.after(Calendar.getInstance()))
            next.add(Calendar.DAY_OF_MONTH, 1);
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent(context));
    }

    /**
     * The saying is picked as MenuActivity picks one, 1 to 11190. FLAG_UPDATE_CURRENT puts the
     * new pick into a PendingIntent that already exists for this id.
     */
    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, HadithActivity.class);
        // nextInt(11190) gives 0 to 11189, and + 1 shifts that range to 1 to 11190.
        intent.putExtra("HADIS", new Random().nextInt(11190) + 1);
        // The alarm starts the activity from outside any activity, and Android requires a new task
        // for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private String timeKey() {
        return "ALARM_TIME_" + id;
    }
}
