/*
 * Points G at the controller given by the "controller" system property and starts the app with
 * AppTest.startApp. It then prints the start screen's title and walks its content view
 * depth-first, printing each visible text view's text, or its hint in brackets when the text is
 * empty.
 */
package ir.zalleria.riego_inteligente;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android would (G, then the launcher activity), with
 * the controller at -Dcontroller=ADDRESS:PORT, and prints what the start screen shows:
 *   mvn -q test -Dtest=Start -Dcontroller=127.0.0.1:5000
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The property must have the form ADDRESS:PORT. Without a colon, controller[1] throws, and
        // a port that is not numeric makes parseInt throw.
        String[] controller = System.getProperty("controller", "127.0.0.1:5000").split(":");
        G.serverAddress = controller[0];
        G.serverPort = Integer.parseInt(controller[1]);
        // G is set before this call, so anything that reads it while the app starts sees this
        // address and port.
        MainActivity main = AppTest.startApp();
        System.out.println("controller " + G.serverAddress + ":" + G.serverPort + ", start screen " + main.getTitle() + ":");
        print(main.findViewById(android.R.id.content));
    }

    static void print(View view) {
        // An INVISIBLE or GONE view returns here, which hides its whole subtree as well.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // TextView is tested before ViewGroup, so buttons and edit fields print as text. Views
        // that are neither, such as images, print nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView with empty text and no hint prints "[null]".
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
