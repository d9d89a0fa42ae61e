/*
 * Gives every test class an application run by Robolectric, plus one controller process shared by
 * the whole run. The process is started from stubs/IrrigationController.java on a free loopback
 * port and driven through its console. Before each test the controller's keys are reset to 0000,
 * its printed lines dropped, G pointed at its port and the static flags that outlive a test
 * cleared. After each test, every key screen built through next is left and the database file
 * deleted. Helpers start the launcher, sign in, build screens from the intents an activity
 * started, and drain the main looper while waiting for background replies.
 */
package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the app as Android would, against the controller stand-in of stubs/ on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** stubs/IrrigationController.java in its own process, one for the whole run. */
    static class StandIn {
        final Process process;
        final int port;
        /**
         * Filled by a daemon thread from the process output, so await can block with a timeout
         * while tests keep idling the looper.
         */
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        StandIn() throws Exception {
            // Port argument 0 lets the process choose a free port and report it in its first line;
            // stderr is merged so that errors also reach lines.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/IrrigationController.java", "0").redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = out.readLine(); // listening on PORT, keys 0000
            // Keeps the number between "listening on " and the first comma. Any other first line
            // stays unchanged, parseInt throws and the setup fails.
            port = Integer.parseInt(first.replaceAll("listening on (\\d+),.*", "$1"));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; )
                        lines.add(line);
                } catch (Exception ignored) {
                }
            });
            // As a daemon, the reader does not keep the JVM alive, and the shutdown hook ends the
            // process when the run finishes.
            reader.setDaemon(true);
            reader.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }

        /** The next line it prints that starts with prefix. */
        String await(String prefix) throws Exception {
            // Lines without the prefix are consumed and lost, so awaits must follow the order the
            // process prints in; ten seconds with no line at all fails the test.
            for (String line; (line = lines.poll(10, TimeUnit.SECONDS)) != null; )
                if (line.startsWith(prefix))
                    return line;
            throw new AssertionError("the stand-in printed no " + prefix);
        }

        /** Its own new key states, as typed on its console. */
        void setKeys(String keys) throws Exception {
            OutputStream in = process.getOutputStream();
            in.write((keys + "\n").getBytes());
            in.flush();
            // Waiting for the confirmation ensures the new keys are in place before the test goes
            // on.
            await("keys set from the console");
        }
    }

    /**
     * Static so that one process serves every test; it is created on the first test.
     */
    static StandIn controller;
    /**
     * Collected by started, so closeTheApp can leave every key screen a test opened.
     */
    static final List<KeyActivity> keyScreens = new ArrayList<>();

    @Before
    public void pointAtTheStandIn() throws Exception {
        if (controller == null)
            controller = new StandIn();
        // Keys are reset before the lines are cleared, so the reset's confirmation and any lines
        // left from the last test are dropped together.
        controller.setKeys("0000");
        controller.lines.clear();
        G.serverAddress = "127.0.0.1";
        G.serverPort = controller.port;
        // globals that Robolectric keeps from the test before
        G.signedIn = false;
        G.loggedIn = false;
        G.loginState = 0;
        G.rowIndex = 0;
        MainActivity.lastStatus = "";
    }

    /** Leaves the key screens, so that no socket or polling goes on, and drops the database. */
    @After
    public void closeTheApp() {
        // The key screen's Back closes its connection, as KeyActivityTest checks through the
        // controller's log.
        for (KeyActivity key : keyScreens)
            key.onBackPressed();
        keyScreens.clear();
        // Deleting the file makes the next test's G start from a fresh database in the first-run
        // state.
        G.database.close();
        new File(G.databaseDirectory, "Abroon.sqlite").delete();
    }

    /** The launcher activity of the manifest, started after G as Android would. */
    static MainActivity startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the launcher from the manifest, so the cast below fails if the launcher is no
        // longer MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume, so the texts from onCreate are already shown.
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Signs in with the stored password 1234 (English, manual mode unless stored otherwise). */
    static MainActivity signIn() throws Exception {
        // Stores 1234 only when no login row exists, so a test that stored its own row keeps its
        // language and mode.
        if (!G.loadLogin())
            G.saveLogin("1234", "En", 0);
        MainActivity main = startApp();
        type(main, R.id.editPassword, "1234");
        click(main, R.id.btnLogin);
        return main;
    }

    /** Taps Keys on the start screen and starts the screen it opens, with its extras. */
    static KeyActivity openKeyScreen(MainActivity main) throws Exception {
        click(main, R.id.btnKeys);
        // The start screen finishes only once the controller has replied and openKeys has run, so
        // this waits for that background reply.
        waitUntil(main::isFinishing);
        return next(main, KeyActivity.class);
    }

    /** Builds the activity that from started last, as Android would; it must be of class type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started intent can be built only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return started(Robolectric.buildActivity(type, intent).setup().get());
    }

    static <T extends Activity> T started(T activity) {
        if (activity instanceof KeyActivity)
            keyScreens.add((KeyActivity) activity);
        return activity;
    }

    /**
     * Tries up to 200 times with 50 ms pauses, about ten seconds, and idles the main looper before
     * each check so that messages posted by background threads are handled.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an ImageView shows. */
    static int image(Activity activity, int id) {
        // Works only for drawables that Robolectric created from a resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
