/*
 * Shows the alarm list that G owns and keeps it current through G's listener interface. Every edit
 * goes through AlarmData.setTime, which stores the time and reschedules the alarm, and is then
 * followed by app.onAlarmsChanged. The screen redraws when G calls back its own onAlarmsChanged.
 * It registers as a listener at the end of onCreate and unregisters in onDestroy.
 */
package ir.sabapp.alarm.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;

import ir.sabapp.alarm.data.AlarmData;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists G's alarms by time. A row's time opens a time picker, its button removes it, and the add
 * button makes a new alarm at the current time, then opens the picker for it.
 */
public class AlarmListActivity extends Activity implements G.AlarmioListener {
    private G app;
    private ArrayAdapter<AlarmData> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        app = (G) getApplication();

        // ArrayAdapter keeps the list it is given, so changes G makes to that list show after
        // notifyDataSetChanged. The resource id is 0 because getView inflates every row itself.
        adapter = new ArrayAdapter<AlarmData>(this, 0, app.getAlarms()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row gets its text and both listeners set again, so it always acts on
                // the alarm now at this position.
                if (view == null)
                    view = LayoutInflater.from(getContext()).inflate(R.layout.lvitem_alarm, parent, false);
                AlarmData alarm = getItem(position);
                TextView txtTime = view.findViewById(R.id.txtAlarmTime);
                // Shows a 24-hour clock with two digits each, e.g. hour 7 and minute 5 give
                // "07:05".
                txtTime.setText(String.format("%02d:%02d", alarm.getTime().get(Calendar.HOUR_OF_DAY),
                        alarm.getTime().get(Calendar.MINUTE)));
                txtTime.setOnClickListener(v -> pickTime(alarm));
                view.findViewById(R.id.btnRemoveAlarm).setOnClickListener(v -> app.removeAlarm(alarm));
                return view;
            }
        };
        ((ListView) findViewById(R.id.lvAlarms)).setAdapter(adapter);

        findViewById(R.id.btnAddAlarm).setOnClickListener(v -> {
            AlarmData alarm = app.newAlarm();
            // Setting the alarm to its own hour and minute stores its time under its id and
            // schedules its first ring before the picker opens.
            alarm.setTime(this, alarm.getTime().get(Calendar.HOUR_OF_DAY), alarm.getTime().get(Calendar.MINUTE));
            app.onAlarmsChanged();
            pickTime(alarm);
        });
        // Registered only after the adapter exists, since onAlarmsChanged uses it.
        app.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps G from calling notifyDataSetChanged on a destroyed screen.
        app.removeListener(this);
        super.onDestroy();
    }

    private void pickTime(AlarmData alarm) {
        // The picker opens at the alarm's current time in 24-hour mode. Cancelling it leaves the
        // alarm as it was.
        new TimePickerDialog(this, (picker, hour, minute) -> {
            alarm.setTime(this, hour, minute);
            app.onAlarmsChanged();
        }, alarm.getTime().get(Calendar.HOUR_OF_DAY), alarm.getTime().get(Calendar.MINUTE), true).show();
    }

    @Override
    public void onAlarmsChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
