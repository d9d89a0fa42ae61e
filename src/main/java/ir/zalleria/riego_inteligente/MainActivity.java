/*
 * Runs the start screen. On creation it asks G whether a login row exists; with none, the first
 * password typed becomes the stored one, and otherwise the typed password must pass
 * G.checkPassword. Once G.signedIn is set, the login fields hide and the menu shows, where the
 * language can be toggled, the password changed and Keys tapped. Keys sends a request through the
 * ConnectionActivity base. Either messageHandler gets the controller's reply and opens KeyActivity
 * with it, or, after a failure left in lastStatus, the next tap opens KeyActivity offline.
 * showTexts rebuilds every label for the current language.
 */
package ir.zalleria.riego_inteligente;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.Abroonkesht.riego_inteligente.R;

import java.nio.charset.StandardCharsets;

// pantalla de inicio: contraseña, idioma y apertura de la pantalla de las llaves
public class MainActivity extends ConnectionActivity {

    /**
     * The last status message that showStatus wrote; after a failed request it is an error, and
     * the key screen then opens offline.
     */
    public static String lastStatus = "";

    // A complete reply of the controller (arg1 its byte count, obj its bytes) opens the key screen.
    public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch views. It casts G.currentActivity to this start
        // screen, closes the progress dialog and decodes only the first arg1 bytes of the buffer
        // as UTF-8. That text goes to KeyActivity with Connect set to "true".
        @Override
        public void handleMessage(Message msg) {
            MainActivity main = (MainActivity) G.currentActivity;
            main.dismissDialog();
            main.openKeys("true", new String((byte[]) msg.obj, 0, msg.arg1, StandardCharsets.UTF_8));
        }
    };

    /**
     * True while no login row is stored, and cleared once the first password is saved, so a second
     * tap checks the password rather than storing a new one.
     */
    private boolean firstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        firstRun = !G.loadLogin();
        showTexts();
    }

    // mostrar los textos del idioma actual; G.signedIn: la contraseña ya fue aceptada
    private void showTexts() {
        // Being signed in takes precedence over the first run, so a start screen reopened after
        // sign-in greets instead of asking for the password.
        TextView txtTitle = findViewById(R.id.txtTitle);
        if (G.signedIn)
            txtTitle.setText(byLanguage("خوش آمدید", "Welcome"));
        else if (firstRun)
            txtTitle.setText(byLanguage("یک رمز عبور جدید انتخاب کنید", "Choose a new password"));
        else
            txtTitle.setText(byLanguage("رمز عبور را وارد کنید", "Enter the password"));
        ((Button) findViewById(R.id.btnLanguage)).setText(byLanguage("English", "فارسی"));
        ((EditText) findViewById(R.id.editPassword)).setHint(byLanguage("رمز عبور", "Password"));
        ((Button) findViewById(R.id.btnLogin)).setText(byLanguage("ورود", "Sign in"));
        ((Button) findViewById(R.id.btnKeys)).setText(byLanguage("کلیدها", "Keys"));
        ((EditText) findViewById(R.id.editNewPassword)).setHint(byLanguage("رمز عبور جدید", "New password"));
        ((Button) findViewById(R.id.btnChangePassword)).setText(byLanguage("تغییر رمز عبور", "Change password"));
        // Both layouts follow the same flag, so exactly one of them is visible.
        findViewById(R.id.layoutLogin).setVisibility(G.signedIn ? View.GONE : View.VISIBLE);
        findViewById(R.id.layoutMenu).setVisibility(G.signedIn ? View.VISIBLE : View.GONE);
    }

    // An empty password is refused with a message, and null is returned.
    private String readPassword(int id) {
        // Only a zero length is refused, so the text is used exactly as typed.
        String password = ((EditText) findViewById(id)).getText().toString();
        if (password.length() > 0)
            return password;
        Toast.makeText(this, byLanguage("رمز عبور خالی است.", "The password is empty."), Toast.LENGTH_SHORT).show();
        return null;
    }

    public void btnLogin_click(View v) {
        String password = readPassword(R.id.editPassword);
        if (password == null)
            return;
        // On the first run the typed password is stored with the current language and mode 0, and
        // no comparison is made.
        if (firstRun) {
            G.saveLogin(password, G.language, 0);
            firstRun = false;
        } else if (!G.checkPassword(password)) {
            Toast.makeText(this, byLanguage("رمز عبور اشتباه است.", "Wrong password."), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a new password is saved or a stored one matches; the flag is global,
        // so later start screens skip the login.
        G.signedIn = true;
        showTexts();
    }

    public void btnLanguage_click(View v) {
        // byLanguage gives its second text in English and its first otherwise, so this swaps
        // between En and Fa before the choice is stored and the labels are redrawn.
        G.language = byLanguage("En", "Fa");
        G.setLanguage(G.language);
        showTexts();
    }

    public void btnChangePassword_click(View v) {
        String password = readPassword(R.id.editNewPassword);
        if (password == null)
            return;
        // Replaces the stored password; after this the old one no longer passes G.checkPassword.
        G.setPassword(password);
        Toast.makeText(this, byLanguage("رمز عبور تغییر کرد.", "The password is changed."), Toast.LENGTH_SHORT).show();
    }

    // pedir los estados de las llaves; tras un error, abrir la pantalla de las llaves sin conexión
    public void btnKeys_click(View v) {
        // An empty status or either language's received-data message counts as success; any other
        // text is treated as a failed request.
        if (lastStatus.equals("") || lastStatus.equals("Recived Data !") || lastStatus.equals("داده ها دریافت شد.")) {
            // Sends the four bytes of "AAAA" as a type 3 frame, which the controller logs as
            // "frame 3 AAAA"; its reply arrives through messageHandler.
            sendRequest(G.toUtf8Bytes("AAAA"), 4, 3);
        } else {
            lastStatus = ""; // the next tap asks the controller again
            // Connect "false" with empty data makes KeyActivity start without the controller's
            // states.
            openKeys("false", "");
        }
    }

    private void openKeys(String connect, String dataReceive) {
        // Starts KeyActivity from G.currentActivity, and finish removes this screen, so Back from
        // the key screen has to start a new start screen.
        Intent intent = new Intent(G.currentActivity, KeyActivity.class);
        intent.putExtra("Connect", connect);
        intent.putExtra("DataReceive", dataReceive);
        startActivity(intent);
        finish();
    }
}
