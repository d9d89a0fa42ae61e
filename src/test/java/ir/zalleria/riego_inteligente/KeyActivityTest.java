/*
 * Drives KeyActivity against the controller process. Manual taps send type 3 frames that set one
 * key. Automatic mode follows the controller and is restored on the next key screen. A key renamed
 * through its edit field is stored, the date follows the chosen language's calendar, and Back
 * closes the socket and returns to a signed-in start screen. Each test awaits the controller's
 * printed lines in order, so the order of the expected frames matters.
 */
package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.view.View;
import android.widget.TextView;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// jobs 7 to 11: the key screen against the controller stand-in
public class KeyActivityTest extends AppTest {

    @Test
    public void manualTapSwitchesTheKeyAndTheController() throws Exception {
        KeyActivity key = openKeyScreen(signIn());
        // Waiting for this frame lets the key screen's own first request finish before the taps
        // send theirs.
        controller.await("frame 3 XXXX");
        click(key, R.id.imgB1);
        assertEquals(R.drawable.key_on, image(key, R.id.imgB1));
        // Each tap sends four characters with only the tapped key's position set and X elsewhere,
        // and the controller prints the resulting states; B1 is the first position and E2 the
        // fourth.
        assertEquals("frame 3 1XXX: keys 1000", controller.await("frame 3"));
        click(key, R.id.imgE2);
        assertEquals("frame 3 XXX1: keys 1001", controller.await("frame 3"));
        click(key, R.id.imgB1);
        assertEquals(R.drawable.key_off, image(key, R.id.imgB1));
        assertEquals("frame 3 0XXX: keys 0001", controller.await("frame 3"));
    }

    @Test
    public void automaticModeFollowsTheControllerAndIsRestored() throws Exception {
        KeyActivity first = openKeyScreen(signIn());
        controller.await("frame 3 XXXX");
        // The state image toggles between manual and automatic; in automatic the key images follow
        // the polled states.
        click(first, R.id.imgState);
        assertEquals(R.drawable.eautomatic, image(first, R.id.imgState));
        controller.setKeys("0110");
        // Keys 0110 turn on the second and third positions, which are B2 and E1.
        waitUntil(() -> image(first, R.id.imgB2) == R.drawable.key_on && image(first, R.id.imgE1) == R.drawable.key_on);

        // the next key screen opens in automatic mode and polls
        first.onBackPressed();
        // This new key screen opens in automatic mode, so the mode chosen above must have been
        // stored.
        KeyActivity key = openKeyScreen(next(first, MainActivity.class));
        assertEquals(R.drawable.eautomatic, image(key, R.id.imgState));
        controller.await("frame 3 AAAA");
        controller.await("frame 3 AAAA");

        click(key, R.id.imgState);
        assertEquals(R.drawable.emanual, image(key, R.id.imgState));
        controller.await("frame 3 XXXX");
        // the reply to a manual tap no longer moves the keys
        controller.setKeys("1001");
        click(key, R.id.imgE1);
        assertEquals("frame 3 XX0X: keys 1001", controller.await("frame 3"));
        // The pause lets any reply arrive, and waitUntil with an always-true check just idles the
        // looper once.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(R.drawable.key_off, image(key, R.id.imgB1));
        assertEquals(R.drawable.key_on, image(key, R.id.imgB2));
        assertEquals(R.drawable.key_off, image(key, R.id.imgE1));
    }

    @Test
    public void keyIsRenamedAndAnEmptyEditKeepsTheName() throws Exception {
        KeyActivity key = openKeyScreen(signIn());
        click(key, R.id.txtShB1);
        assertEquals(View.VISIBLE, key.findViewById(R.id.editShB1).getVisibility());
        type(key, R.id.editShB1, "Pump");
        // Tapping the outer layout ends the edit and shows the typed name.
        click(key, R.id.FLinear);
        assertEquals("Pump", text(key, R.id.txtShB1));

        // An edit opened and left without any text keeps the previous name, Output4.
        click(key, R.id.txtExit2);
        click(key, R.id.imgB1);
        assertEquals(View.VISIBLE, key.findViewById(R.id.txtExit2).getVisibility());
        assertEquals("Output4", text(key, R.id.txtExit2));
        // Reloaded from the database: the English name changed while the Farsi one kept its value.
        G.loadNameKeys();
        assertEquals("Pump", G.nameKeyEnglish1);
        assertEquals("خروجی 1", G.nameKeyFarsi1);
        assertEquals("Output4", G.nameKeyEnglish4);
    }

    @Test
    public void dateIsGregorianInEnglishAndPersianInFarsi() throws Exception {
        KeyActivity key = openKeyScreen(signIn());
        TextView date = key.findViewById(R.id.txtDate);
        // In English the date is in Gregorian form, with the default typeface.
        assertEquals(new SimpleDateFormat("EEE d MMMyyyy", Locale.getDefault()).format(new Date()), date.getText().toString());
        assertNull(date.getTypeface());

        key.onBackPressed();
        MainActivity main = next(key, MainActivity.class);
        click(main, R.id.btnLanguage);
        date = openKeyScreen(main).findViewById(R.id.txtDate);
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        persian.setTime(new Date());
        // The pattern is a space, the day padded to width two, a space, non-digits for the month
        // name, and the Persian year; day 5 becomes " 5".
        String dayAndYear = String.format(Locale.US, " %2d \\D+%d", persian.get(Calendar.DAY_OF_MONTH), persian.get(Calendar.YEAR));
        assertTrue(date.getText() + " for" + dayAndYear, date.getText().toString().matches(".*" + dayAndYear));
        // A typeface is set only for the Farsi date.
        assertNotNull(date.getTypeface());
    }

    @Test
    public void backOpensTheStartScreenAndClosesTheSocket() throws Exception {
        KeyActivity key = openKeyScreen(signIn());
        controller.await("frame 3 XXXX");
        click(key, R.id.imgback);
        // The controller prints this line when the app closes the socket.
        controller.await("connection closed by the app");
        MainActivity main = next(key, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void keyScreenSurvivesAnUnreachableControllerAndGoesBack() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.btnKeys);
        waitUntil(main::isFinishing);
        // Opening and closing a server socket leaves a port with no listener, so connections to it
        // fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            G.serverPort = closed.getLocalPort();
        }
        // the first key screen of the process, whose own connection fails
        Field socket = KeyActivity.class.getDeclaredField("socket2");
        // The field is private and static, so it needs setAccessible and is set with a null
        // instance.
        socket.setAccessible(true);
        socket.set(null, null);
        KeyActivity key = next(main, KeyActivity.class);
        // The failed connection writes "Error: Port" to lastStatus, and the screen stays in manual
        // mode.
        waitUntil(() -> MainActivity.lastStatus.equals("Error: Port"));
        assertEquals(R.drawable.emanual, image(key, R.id.imgState));
        click(key, R.id.imgback);
        next(key, MainActivity.class);
    }
}
