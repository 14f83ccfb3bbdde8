package com.pritezo.software.xsdk.logger;

import android.util.Log;

/**
 * Writes to android.util.Log under the calling class's name, as the Settings given to initialize
 * say.
 */
public class Logger {
	private static Settings settings = new Settings();

	public static void initialize(Settings settings) {
		Logger.settings = settings;
	}

	public static void d(String message) {
		log(Log.DEBUG, message);
	}

	public static void e(String message) {
		log(Log.ERROR, message);
	}

	/** The logger holds nothing open, so there is nothing to release; the settings stay. */
	public static void onDestroy() {
	}

	private static void log(int priority, String message) {
		Settings current = settings;
		if (priority < current.logPriority) {
			return;
		}
		StackTraceElement caller = getCaller(current.methodOffset);
		String tag = "Logger";
		StringBuilder text = new StringBuilder(String.valueOf(message));
		if (caller != null) {
			String className = caller.getClassName();
			tag = className.substring(className.lastIndexOf('.') + 1);
			if (current.showMethodLink) {
				text.append(" at ").append(caller.getMethodName()).append('(')
						.append(caller.getFileName()).append(':').append(caller.getLineNumber()).append(')');
			}
		}
		if (current.showThreadInfo) {
			text.append(" [").append(Thread.currentThread().getName()).append(']');
		}
		Log.println(priority, tag, text.toString());
	}

	/** The first stack frame outside this class, moved up by offset frames. */
	private static StackTraceElement getCaller(int offset) {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			if (!trace[i].getClassName().equals(Logger.class.getName())) {
				int index = i + offset;
				return index < trace.length ? trace[index] : trace[i];
			}
		}
		return null;
	}
}
