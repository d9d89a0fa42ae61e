/*
 * Edits the 30 schedule slots of one key; the key's shown name arrives as the TXT extra and its
 * stored name as the name extra. Choosing a slot in the spinner sets G.settingNumber and loads
 * that slot into G's fields, and showSettings copies those fields into the time pickers and
 * checkboxes. Save copies the widgets back into the same fields, stores the slot and refreshes the
 * active list. It then loads every slot into G.settingsBytes and sends them as one frame. The
 * controller's answer shows as a toast through messageHandler, and Back returns to a new key
 * screen.
 */
package ir.zalleria.riego_inteligente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import ir.Abroonkesht.riego_inteligente.R;

// los 30 horarios de una llave: cargar, modificar, guardar y enviar al controlador
public class SettingActivity extends ConnectionActivity {

    // The type byte of the schedule frame; type 3 carries the key commands.
    public static final int SCHEDULE_FRAME = 2;

    // CheckBox i stands for bit i of G.weekDay, counted as Date.getDay counts: Sunday is 0.
    private static final int[] dayIds = {R.id.chkDay0, R.id.chkDay1, R.id.chkDay2, R.id.chkDay3,
            R.id.chkDay4, R.id.chkDay5, R.id.chkDay6};

    // The controller answered the schedule frame.
    public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Uses the application context rather than this screen and ignores the message content;
        // any answer shows the same toast.
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(G.appContext, byLanguage("برنامه ها به دستگاه ارسال شد.",
                    "The controller took the schedules."), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.txtName)).setText(getIntent().getStringExtra("TXT"));
        // Set before the spinner's first selection triggers G.loadSettings.
        G.settingsName = getIntent().getStringExtra("name");
        // Both lists start with Sunday, so index i names the box for bit i of G.weekDay in either
        // language.
        String[] days = G.language.equals("Fa")
                ? new String[]{"يکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنج شنبه", "جمعه", "شنبه"}
                : new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (int i = 0; i < 7; i++)
            ((CheckBox) findViewById(dayIds[i])).setText(days[i]);
        ((TextView) findViewById(R.id.txtStart)).setText(byLanguage("شروع", "Start"));
        ((TextView) findViewById(R.id.txtStop)).setText(byLanguage("پایان", "Stop"));
        ((CheckBox) findViewById(R.id.chkDaily)).setText(byLanguage("روزانه", "Daily"));
        ((Button) findViewById(R.id.btnSave)).setText(byLanguage("ذخیره و ارسال", "Save and send"));
        ((TimePicker) findViewById(R.id.timeStart)).setIs24HourView(true);
        ((TimePicker) findViewById(R.id.timeStop)).setIs24HourView(true);
        // elegir uno de los 30 horarios y mostrar sus valores
        ((Spinner) findViewById(R.id.spnSlot)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner positions count from 0 and slots from 1, so position 4 loads slot 5. Android
            // also calls this for the spinner's initial selection, so a slot is shown as soon as
            // the screen opens.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                G.settingNumber = position + 1;
                G.loadSettings();
                showSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Lists the active slots at once, before any slot is chosen.
        showActive();
    }

    private void showSettings() {
        TimePicker start = findViewById(R.id.timeStart);
        TimePicker stop = findViewById(R.id.timeStop);
        start.setHour(G.startHour);
        start.setMinute(G.startMinute);
        stop.setHour(G.stopHour);
        stop.setMinute(G.stopMinute);
        // Bit i ticks box i: weekDay 10, binary 1010, ticks Mon and Wed. Any positive daily ticks
        // the daily box.
        for (int i = 0; i < 7; i++)
            ((CheckBox) findViewById(dayIds[i])).setChecked((G.weekDay & (1 << i)) != 0);
        ((CheckBox) findViewById(R.id.chkDaily)).setChecked(G.daily > 0);
    }

    // mostrar cuáles de los 30 horarios están activos
    private void showActive() {
        // Index i of G.activeSchedules is slot i + 1, so with indexes 1 and 3 set the text reads
        // "Active: 2 4".
        G.refreshSchedules();
        StringBuilder active = new StringBuilder(byLanguage("برنامه های فعال:", "Active:"));
        for (int i = 0; i < 30; i++)
            if (G.activeSchedules[i])
                active.append(' ').append(i + 1);
        ((TextView) findViewById(R.id.txtActive)).setText(active);
    }

    // guardar el horario elegido y enviar todos los horarios al controlador
    public void btnSave_click(View v) {
        TimePicker start = findViewById(R.id.timeStart);
        TimePicker stop = findViewById(R.id.timeStop);
        G.startHour = start.getHour();
        G.startMinute = start.getMinute();
        G.stopHour = stop.getHour();
        G.stopMinute = stop.getMinute();
        // The mask is rebuilt from zero so that unticked days are cleared; ticking Mon and Wed
        // gives 2 + 8 = 10.
        G.weekDay = 0;
        for (int i = 0; i < 7; i++)
            if (((CheckBox) findViewById(dayIds[i])).isChecked())
                G.weekDay |= 1 << i;
        G.daily = ((CheckBox) findViewById(R.id.chkDaily)).isChecked() ? 1 : 0;
        // Stores only the chosen slot; showActive then refreshes the list from storage, so the new
        // slot's state shows.
        G.saveSettingsTime();
        showActive();
        // Rebuilds G.settingsBytes from all stored slots, which the controller logs as 1200
        // values, ten for each of 120 slots.
        G.loadAllSettings();
        // Sends the whole table as a type 2 frame, not just the changed slot.
        sendRequestSilently(G.settingsBytes, G.settingsBytes.length, SCHEDULE_FRAME);
    }

    // volver a la pantalla de las llaves, que se conecta de nuevo
    @Override
    public void onBackPressed() {
        // The new KeyActivity gets no Connect or DataReceive extras; it polls the controller again
        // and keeps the stored mode.
        startActivity(new Intent(G.currentActivity, KeyActivity.class));
        finish();
    }
}
