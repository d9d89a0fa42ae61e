package ir.zalleria.riego_inteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.view.View;

import ir.Abroonkesht.riego_inteligente.R;

import org.junit.Test;

import java.io.File;

// job 1: G creates its database, then the launcher opens the start screen
public class AppStartTest extends AppTest {

    @Test
    public void startCreatesTheDatabaseAndOpensTheStartScreen() throws Exception {
        assertTrue(new File(G.databaseDirectory, "Abroon.sqlite").exists());
        assertEquals(0, DatabaseUtils.queryNumEntries(G.database, "login"));
        assertEquals(4, DatabaseUtils.queryNumEntries(G.database, "NameKeys"));
        assertEquals(120, DatabaseUtils.queryNumEntries(G.database, "Settings"));

        MainActivity main = startApp();
        assertEquals("Choose a new password", text(main, R.id.txtTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.editPassword).getVisibility());
    }
}
