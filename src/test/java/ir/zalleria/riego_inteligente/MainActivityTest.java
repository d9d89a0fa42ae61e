/*
 * Covers the start screen. It checks that the first run stores a password and refuses an empty
 * one, that a stored password signs in and a wrong one is refused, and that the language is stored
 * and followed by the key screen. It also checks changing the password, and Keys opening the key
 * screen online with the controller's states or offline after a failed request. storedPassword
 * reads the login table directly to show that no password is kept as typed.
 */
package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.view.View;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

// jobs 2 to 6: the start screen
public class MainActivityTest extends AppTest {

    @Test
    public void firstRunStoresTheNewPasswordAndRefusesAnEmptyOne() throws Exception {
        MainActivity main = startApp();
        // A tap with an empty field must neither store a row nor sign in.
        click(main, R.id.btnLogin);
        assertEquals("The password is empty.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(G.database, "login"));

        type(main, R.id.editPassword, "4321");
        click(main, R.id.btnLogin);
        assertTrue(G.checkPassword("4321"));
        // The stored column differs from the typed text, so the password is transformed before it
        // is stored.
        assertNotEquals("4321", storedPassword());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMenu).getVisibility());
    }

    @Test
    public void storedPasswordSignsInAndAWrongOneIsRefused() throws Exception {
        // as an earlier version stored it, in plain text: the start keeps only its hash
        G.database.execSQL("Insert INTO login Values('1234','En',0)");
        MainActivity main = startApp();
        assertNotEquals("1234", storedPassword());
        assertEquals("Enter the password", text(main, R.id.txtTitle));
        // 9999 differs from the stored 1234, so sign-in is refused and the menu stays hidden.
        type(main, R.id.editPassword, "9999");
        click(main, R.id.btnLogin);
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.layoutMenu).getVisibility());

        type(main, R.id.editPassword, "1234");
        click(main, R.id.btnLogin);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMenu).getVisibility());
        // back from the key screen the password is not asked again
        assertEquals(View.GONE, startApp().findViewById(R.id.layoutLogin).getVisibility());
    }

    @Test
    public void languageIsStoredAndFollowedByTheKeyScreen() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.btnLanguage);
        assertEquals("کلیدها", text(main, R.id.btnKeys));
        // Overwriting the language in memory means loadLogin can only get Fa from the database.
        G.language = "En";
        G.loadLogin();
        assertEquals("Fa", G.language);

        KeyActivity key = openKeyScreen(main);
        // The key screen's labels and images switch to their Farsi forms along with the language.
        assertEquals("خروجی 1", text(key, R.id.txtShB1));
        assertEquals(R.drawable.fmanual, image(key, R.id.imgState));
        assertEquals(R.drawable.fkey_off, image(key, R.id.imgB2));
    }

    @Test
    public void passwordIsChanged() throws Exception {
        MainActivity main = signIn();
        type(main, R.id.editNewPassword, "5678");
        click(main, R.id.btnChangePassword);
        assertEquals("The password is changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(G.checkPassword("5678"));
        // The old password must stop working.
        assertFalse(G.checkPassword("1234"));
        assertNotEquals("5678", storedPassword());
    }

    static String storedPassword() {
        // stringForQuery returns the first column of the first row; these tests hold a single
        // login row.
        return DatabaseUtils.stringForQuery(G.database, "Select password from login", null);
    }

    @Test
    public void keyScreenShowsTheControllersStates() throws Exception {
        // Set before the screen opens, so the reply to the AAAA request carries 1011: B1, E1 and
        // E2 on and B2 off.
        controller.setKeys("1011");
        KeyActivity key = openKeyScreen(signIn());
        controller.await("frame 3 AAAA");
        assertEquals("true", key.getIntent().getStringExtra("Connect"));
        assertEquals(R.drawable.key_on, image(key, R.id.imgB1));
        assertEquals(R.drawable.key_off, image(key, R.id.imgB2));
        assertEquals(R.drawable.key_on, image(key, R.id.imgE1));
        assertEquals(R.drawable.key_on, image(key, R.id.imgE2));
    }

    @Test
    public void keyScreenOpensOfflineWhenTheControllerIsUnreachable() throws Exception {
        // The try closes the socket at once, leaving its port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            G.serverPort = closed.getLocalPort();
        }
        MainActivity main = signIn();
        click(main, R.id.btnKeys);
        // The dialog opened by the tap is captured before the failure replaces its message.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> MainActivity.lastStatus.equals("Error: Port"));
        assertEquals("Error: Port", shadowOf(dialog).getMessage().toString());
        // After a failure the start screen stays open, and only the next tap opens the key screen.
        assertFalse(main.isFinishing());

        click(main, R.id.btnKeys);
        KeyActivity key = next(main, KeyActivity.class);
        // Connect "false" marks the offline opening.
        assertEquals("false", key.getIntent().getStringExtra("Connect"));
        assertEquals(R.drawable.key_on, image(key, R.id.imgB2));
    }
}
