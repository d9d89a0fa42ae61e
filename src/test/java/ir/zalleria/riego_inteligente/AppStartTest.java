/*
 * Checks the application start. G's onCreate must leave a database file holding an empty login
 * table, 4 key names and 120 schedule rows before the launcher shows the first-run title. If the
 * database folder cannot be made, the start must stop with a RuntimeException caused by an
 * SQLException.
 */
package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.DatabaseUtils;
import android.view.View;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

// job 1: G creates its database, then the launcher opens the start screen
public class AppStartTest extends AppTest {

    @Test
    public void startCreatesTheDatabaseAndOpensTheStartScreen() throws Exception {
        // 120 schedule rows are 4 keys times 30 slots.
        assertTrue(new File(G.databaseDirectory, "Abroon.sqlite").exists());
        assertEquals(0, DatabaseUtils.queryNumEntries(G.database, "login"));
        assertEquals(4, DatabaseUtils.queryNumEntries(G.database, "NameKeys"));
        assertEquals(120, DatabaseUtils.queryNumEntries(G.database, "Settings"));

        MainActivity main = startApp();
        assertEquals("Choose a new password", text(main, R.id.txtTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.editPassword).getVisibility());
    }

    @Test
    public void startFailsWhenTheDatabaseCannotBeOpened() throws Exception {
        // The open database is closed first so its files can be deleted. A plain file with the
        // folder's name then makes opening fail.
        G.database.close();
        File folder = new File(G.databaseDirectory);
        for (File file : folder.listFiles())
            file.delete();
        // a file where the database's folder should be
        assertTrue(folder.delete() && folder.createNewFile());
        try {
            ((G) RuntimeEnvironment.getApplication()).onCreate();
            fail("the start went on without its database");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof android.database.SQLException);
        } finally {
            // Removing the blocking file lets later tests create the folder again.
            folder.delete();
        }
    }
}
