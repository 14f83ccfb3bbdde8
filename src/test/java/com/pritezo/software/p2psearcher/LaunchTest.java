/*
 * Robolectric tests of start-up. The launcher path has to land on MainActivity with the disclaimer
 * dialog showing. Disagreeing finishes the screen, while agreeing keeps it and stops the question
 * from coming back on later starts.
 */
package com.pritezo.software.p2psearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher entry, its splash, the main screen and the disclaimer of the first open. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Fails unless the latest dialog is showing and has the disclaimer heading among its texts.
     */
    private static Dialog disclaimer() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StartApp.texts(dialog.getWindow().getDecorView()).contains("免责声明"));
        return dialog;
    }

    @Test
    public void launcherEntryLeadsThroughTheSplashToTheMainScreenWithTheDisclaimer() throws Exception {
        Activity screen = StartApp.launch();
        assertEquals(MainActivity.class, screen.getClass());
        disclaimer();
    }

    @Test
    public void disagreeClosesTheScreenAndAgreeEndsTheQuestion() throws Exception {
        Activity screen = StartApp.launch();
        disclaimer().findViewById(R.id.negativeButton).performClick();
        assertTrue(screen.isFinishing());

        Activity again = StartApp.start(MainActivity.class.getName(), new Intent());
        disclaimer().findViewById(R.id.positiveButton).performClick();
        // After agreeing, the screen stays open.
        assertTrue(!again.isFinishing());

        // An unchanged count of shown dialogs after a third start proves the agreement was
        // remembered.
        int shown = ShadowDialog.getShownDialogs().size();
        StartApp.start(MainActivity.class.getName(), new Intent());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
