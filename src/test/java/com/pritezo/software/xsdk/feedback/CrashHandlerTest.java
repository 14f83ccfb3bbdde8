/*
 * Installs the crash handler through ApplicationManager.init, throws from a worker thread, and
 * checks what follows: one mail to a local GreenMail SMTP server, a restart of MainActivity, a
 * killed process and a toast. The SMTP host and port reach the handler through system properties.
 * Those properties and the default handler are put back after the test.
 */
package com.pritezo.software.xsdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pritezo.software.p2psearcher.MainActivity;
import com.pritezo.software.p2psearcher.StandIns;
import com.pritezo.software.xsdk.applicationmanager.ApplicationManager;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The crash handler that ApplicationManager.init installs mails the crash and starts the main class again. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Captured before init installs CrashHandler, so restore() can put the process-wide handler
     * back.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * A dynamic port lets the server start without needing any fixed port to be free.
     */
    private final GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        greenMail.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    @Test
    public void anUncaughtExceptionIsMailedAndTheMainClassStartsAgain() throws Exception {
        // The server accepts the mail account's own login, so the handler's send can succeed.
        greenMail.setUser(MailData.user_mail_id, MailData.user_mail_id, MailData.user_mail_password);
        greenMail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ApplicationManager("P2P", MainActivity.class, activity, "XsdkApp", com.pritezo.software.p2psearcher.R.drawable.ic_launcher).init();

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "worker");
        worker.start();
        // The default handler runs on the dying thread before that thread ends, so by the time
        // join returns the mail has been sent and the restart started.
        worker.join();

        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(1, mails.length);
        // The subject must end with the exception's toString.
        assertTrue(mails[0].getSubject().endsWith("java.lang.IllegalStateException: boom"));
        String body = (String) mails[0].getContent();
        // The anonymous Runnable's class name begins with this class's name, so a stack line from
        // run() satisfies the check.
        assertTrue(body, body.startsWith("Thread: worker") && body.contains("at " + getClass().getName()));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The toast may be posted later, so the test polls for it.
        StandIns.waitFor(() -> activity.getString(R.string.feedback_handle_crash).equals(ShadowToast.getTextOfLatestToast()));
    }
}
