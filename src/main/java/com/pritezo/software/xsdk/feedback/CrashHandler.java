package com.pritezo.software.xsdk.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.view.ToastMaster;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default uncaught-exception handler: tells the user, mails the stack trace through the
 * feedback mail, starts the main class again and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context mContext;
	private Class<?> mMainClass;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Becomes the default handler; mainClass is the activity started after a crash.
	 */
	public void init(Context context, Class<?> mainClass) {
		mContext = context.getApplicationContext();
		mMainClass = mainClass;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e("uncaught exception in " + thread.getName() + ": " + ex);
		showToast();
		report(thread, ex);
		Intent intent = new Intent(mContext, mMainClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
		Process.killProcess(Process.myPid());
	}

	/**
	 * The crashed thread may be the main one, whose looper no longer runs, so the toast gets a
	 * looper thread of its own.
	 */
	private void showToast() {
		Thread toastThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				ToastMaster.showToast(mContext, R.string.feedback_handle_crash);
				Looper.loop();
			}
		});
		toastThread.setDaemon(true);
		toastThread.start();
	}

	/**
	 * Mails the stack trace and waits for the send. It runs on a thread of its own, since the
	 * system refuses network use on the main thread.
	 */
	private void report(Thread thread, final Throwable ex) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter writer = new PrintWriter(stackTrace);
		writer.println("Thread: " + thread.getName());
		ex.printStackTrace(writer);
		writer.close();
		final String subject = Feedback.appInfo(mContext) + ": " + ex;
		final String text = stackTrace.toString();
		Thread mailThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Feedback.sendMail(subject, text);
				} catch (Exception e) {
					Logger.e("crash report send error: " + e);
				}
			}
		});
		mailThread.start();
		try {
			mailThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
