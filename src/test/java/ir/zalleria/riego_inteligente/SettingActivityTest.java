/*
 * Tests a key's schedule screen. A saved slot loads back into the pickers and boxes, the active
 * list follows the stored slots, the whole table reaches the controller as a type 2 frame, and
 * Back opens a key screen that reconnects. The helpers open the screen from the key screen in
 * automatic mode, select slots through the spinner, and save by clicking and waiting for the
 * answer toast.
 */
package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TimePicker;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

// jobs 12 to 14: the schedule screen of a key
public class SettingActivityTest extends AppTest {

    /** The schedule screen of a key, opened by its settings button in automatic mode. */
    static SettingActivity openSchedules(int keyImage) throws Exception {
        KeyActivity key = openKeyScreen(signIn());
        // Automatic mode is chosen first; then the child at index 3 of the key image's parent is
        // clicked to open the schedules.
        click(key, R.id.imgState);
        ((ViewGroup) key.findViewById(keyImage).getParent()).getChildAt(3).performClick();
        return next(key, SettingActivity.class);
    }

    static void select(SettingActivity setting, int slot) {
        ((Spinner) setting.findViewById(R.id.spnSlot)).setSelection(slot - 1);
        // Idling delivers the selection to the screen's listener, which loads the slot.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the slot, sets its times and ticks the given boxes, saves it and waits for the controller's answer. */
    static void save(SettingActivity setting, int slot, int startHour, int startMinute, int stopHour, int stopMinute, int... boxes)
            throws InterruptedException {
        select(setting, slot);
        TimePicker start = setting.findViewById(R.id.timeStart);
        TimePicker stop = setting.findViewById(R.id.timeStop);
        start.setHour(startHour);
        start.setMinute(startMinute);
        stop.setHour(stopHour);
        stop.setMinute(stopMinute);
        for (int box : boxes)
            ((CheckBox) setting.findViewById(box)).setChecked(true);
        // Counting toasts before the save lets the wait tell the controller's answer apart from
        // earlier toasts.
        int answers = ShadowToast.shownToastCount();
        click(setting, R.id.btnSave);
        waitUntil(() -> ShadowToast.shownToastCount() > answers);
        assertEquals("The controller took the schedules.", ShadowToast.getTextOfLatestToast());
    }

    static String times(SettingActivity setting) {
        TimePicker start = setting.findViewById(R.id.timeStart);
        TimePicker stop = setting.findViewById(R.id.timeStop);
        return start.getHour() + ":" + start.getMinute() + "-" + stop.getHour() + ":" + stop.getMinute();
    }

    static boolean checked(SettingActivity setting, int box) {
        return ((CheckBox) setting.findViewById(box)).isChecked();
    }

    @Test
    public void slotIsSavedAndLoadedBack() throws Exception {
        SettingActivity setting = openSchedules(R.id.imgB1);
        assertEquals("Output1", text(setting, R.id.txtName));
        save(setting, 5, 6, 15, 7, 45, R.id.chkDay1, R.id.chkDay3);

        select(setting, 6);
        // Slot 6 was never saved, so it shows the default 12:30 to 13:30, the same values the
        // controller's table holds for untouched rows.
        assertEquals("12:30-13:30", times(setting));
        assertFalse(checked(setting, R.id.chkDay1));
        select(setting, 5);
        assertEquals("6:15-7:45", times(setting));
        assertTrue(checked(setting, R.id.chkDay1) && checked(setting, R.id.chkDay3));
        // Only the two ticked days come back; the other boxes stay clear.
        assertFalse(checked(setting, R.id.chkDay2) || checked(setting, R.id.chkDaily));
    }

    @Test
    public void activeSlotsFollowTheRule() throws Exception {
        SettingActivity setting = openSchedules(R.id.imgB2);
        assertEquals("Active:", text(setting, R.id.txtActive));
        // Slot 3 stops before it starts and slot 5 stops when it starts, so neither is listed;
        // slot 4 is listed with one day and no daily tick.
        save(setting, 2, 12, 30, 13, 30, R.id.chkDaily);
        save(setting, 3, 14, 0, 13, 0, R.id.chkDaily);
        save(setting, 4, 12, 10, 12, 20, R.id.chkDay5);
        save(setting, 5, 12, 20, 12, 20, R.id.chkDaily);
        assertEquals("Active: 2 4", text(setting, R.id.txtActive));
    }

    @Test
    public void schedulesReachTheController() throws Exception {
        SettingActivity setting = openSchedules(R.id.imgE2);
        save(setting, 3, 6, 15, 7, 45, R.id.chkDay2, R.id.chkDaily);
        // Splitting the printed line gives the four words of its prefix, then the values.
        String[] stored = controller.await("frame 2 schedules stored:").split(" ");
        // 1200 values are 120 rows of ten.
        assertEquals(4 + 1200, stored.length);
        // Output_2 is the fourth key: its slot 3 is row 92
        assertArrayEquals(new String[]{"6", "15", "0", "7", "45", "0", "4", "1", "0", "0"}, Arrays.copyOfRange(stored, 4 + 920, 4 + 930));
        // Row 91, slot 2 of the same key, keeps its defaults, so only the saved slot changed.
        assertArrayEquals(new String[]{"12", "30", "0", "13", "30", "0", "0", "0", "0", "0"}, Arrays.copyOfRange(stored, 4 + 910, 4 + 920));
    }

    @Test
    public void backOpensTheKeyScreenWhichReconnects() throws Exception {
        SettingActivity setting = openSchedules(R.id.imgE1);
        // Clearing here makes the AAAA awaited below come from the new key screen, not from the
        // one that opened the schedules.
        controller.lines.clear();
        setting.onBackPressed();
        KeyActivity key = next(setting, KeyActivity.class);
        controller.await("frame 3 AAAA");
        // Automatic mode carries over past the schedule screen.
        assertEquals(R.drawable.eautomatic, image(key, R.id.imgState));
    }
}
