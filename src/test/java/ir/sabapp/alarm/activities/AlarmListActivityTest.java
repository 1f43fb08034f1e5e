/*
 * Tests the alarm list: addAlarm taps the add button, sets the time picker and confirms. The test
 * adds alarms for 7:30 and 21:05 and removes the first row. It then checks that one daily alarm is
 * left and that it is now scheduled under request code 0 for 21:05. It also checks that G.onCreate
 * reloads the alarm without scheduling a second copy, and that firing the alarm opens a saying
 * with an id in the database's range.
 */
package ir.sabapp.alarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.HadithActivity;
import com.zallebex.ghorar.R;

import ir.sabapp.alarm.data.PreferenceData;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    private static void addAlarm(AlarmListActivity activity, int hour, int minute) {
        activity.findViewById(R.id.btnAddAlarm).performClick();
        // The add button shows a time picker, and the latest dialog is that picker.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void removingTheFirstAlarmMovesTheSecondToIdZero() throws Exception {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        G app = (G) activity.getApplication();
        addAlarm(activity, 7, 30);
        addAlarm(activity, 21, 5);
        ListView list = activity.findViewById(R.id.lvAlarms);
        // Row 0 is the 7:30 alarm, so only the 21:05 alarm remains.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnRemoveAlarm).performClick();

        assertEquals(1, (int) PreferenceData.ALARM_LENGTH.getValue(app));
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        List<ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        // The remaining alarm was added second but is now scheduled under request code 0, so
        // removal renumbers the alarms that follow.
        assertEquals(0, shadowOf(alarm.operation).getRequestCode());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, trigger.get(Calendar.MINUTE));
        // The trigger is at 21:05 and never in the past, so on a later run it falls on the next
        // day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // G reloads the stored list on start; the alarm is set again, not doubled.
        app.onCreate();
        assertEquals(1, app.getAlarms().size());
        assertEquals(21, app.getAlarms().get(0).getTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(5, app.getAlarms().get(0).getTime().get(Calendar.MINUTE));
        scheduled = shadowOf(alarmManager).getScheduledAlarms();
        // Still one alarm: the reload schedules with an equal PendingIntent, which replaces the
        // earlier alarm instead of adding another.
        assertEquals(1, scheduled.size());

        // Sending the PendingIntent fires the alarm at once instead of waiting for its time.
        scheduled.get(0).operation.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HadithActivity.class.getName(), started.getComponent().getClassName());
        int hadis = started.getIntExtra("HADIS", 0);
        // The saying opened lies between 1 and 11190, the hadis row count the database test
        // expects.
        assertTrue(hadis >= 1 && hadis <= 11190);
    }
}
