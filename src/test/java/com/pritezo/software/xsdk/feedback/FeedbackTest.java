/*
 * Drives the Feedback screen against a GreenMail SMTP server that starts on a free port before
 * each test and stops after it, with mail.smtp.host and port pointing at it. type() fills the text
 * and contact boxes and taps submit. The tests then read the progress dialog, the toasts, whether
 * the screen is finishing, and the mails the server received. One test sends a good text, one
 * tries blank and too-long texts, and one points the port at a closed socket.
 */
package com.pritezo.software.xsdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pritezo.software.p2psearcher.StandIns;
import com.pritezo.software.p2psearcher.StartApp;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen, opened from the main screen's drawer, mails text and contact. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private GreenMail greenMail;

    @Before
    public void startMailServer() {
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        // The sender's account must exist on the server for the app's login to pass.
        greenMail.setUser(MailData.user_mail_id, MailData.user_mail_id, MailData.user_mail_password);
        greenMail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @After
    public void stopMailServer() {
        greenMail.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    /** The main screen's drawer item 4 (意见反馈) and the screen it starts. */
    private static Activity openFeedback() throws Exception {
        Activity main = StartApp.launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(com.pritezo.software.p2psearcher.R.id.drawer_layout);
        drawer.openDrawer(main.findViewById(com.pritezo.software.p2psearcher.R.id.navigation_drawer), false);
        ListView items = (ListView) main.findViewById(com.pritezo.software.p2psearcher.R.id.drawer_list);
        // Drawer row 4 is the feedback item, and its intent must name Feedback before the test
        // starts it.
        items.performItemClick(items.getChildAt(4), 4, 4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), intent.getComponent().getClassName());
        return StartApp.start(Feedback.class.getName(), intent);
    }

    private static EditText type(Activity feedback, String text, String contact) {
        EditText box = (EditText) feedback.findViewById(R.id.edittext);
        // Both boxes are filled before the tap, so submit reads them together; the box is returned
        // so tests can check its animation and the text it keeps.
        box.setText(text);
        ((EditText) feedback.findViewById(R.id.userid)).setText(contact);
        feedback.findViewById(R.id.submit).performClick();
        return box;
    }

    @Test
    public void feedbackFromTheDrawerIsMailedAndTheScreenCloses() throws Exception {
        final Activity feedback = openFeedback();
        type(feedback, "搜索太慢了", "user@qq.example");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog must be showing, with its submitting message, while the send runs.
        assertTrue(progress.isShowing());
        assertEquals(feedback.getString(R.string.feedback_submiting), shadowOf(progress).getMessage().toString());

        // Sending runs off the test thread, and the screen finishes only after a successful send.
        StandIns.waitFor(() -> feedback.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        // The mail must come from user_mail_id and go to my_mail_id, with a subject that starts
        // with the feedback_info string.
        assertEquals(MailData.user_mail_id, mails[0].getFrom()[0].toString());
        assertEquals(MailData.my_mail_id, mails[0].getAllRecipients()[0].toString());
        assertTrue(mails[0].getSubject().startsWith(feedback.getString(R.string.feedback_info)));
        String body = (String) mails[0].getContent();
        assertTrue(body, body.contains("搜索太慢了") && body.contains("user@qq.example"));
    }

    @Test
    public void emptyAndTooLongTextsAreRefused() throws Exception {
        Activity feedback = StartApp.start(Feedback.class.getName(), new Intent());
        // Two spaces count as empty: the input toast shows and the box gets an animation.
        EditText box = type(feedback, "  ", "");
        assertEquals(feedback.getString(R.string.feedback_input), ShadowToast.getTextOfLatestToast());
        assertNotNull(box.getAnimation());

        // 501 copies of one character leave a count of −1, so the counter works from a limit of
        // 500 (500 − 501 = −1).
        String tooLong = new String(new char[501]).replace('\0', '字');
        type(feedback, tooLong, "");
        assertEquals("-1", ((TextView) feedback.findViewById(R.id.left_word_num)).getText().toString());
        assertEquals(feedback.getString(R.string.feedback_input_too_much), ShadowToast.getTextOfLatestToast());
        // Neither refusal opens a dialog or closes the screen.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aFailedSendSaysSoAndKeepsTheText() throws Exception {
        // Port 0 picks a free port, and the socket closes at the end of the block, so nothing
        // listens there and the send cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
        }
        Activity feedback = StartApp.start(Feedback.class.getName(), new Intent());
        final EditText box = type(feedback, "闪退", "");
        // The wait ends when the progress dialog hides after the failure.
        StandIns.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(feedback.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // The text stays in the box for another try, and the server must have received nothing.
        assertEquals("闪退", box.getText().toString());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
