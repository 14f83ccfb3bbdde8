package com.pritezo.software.xsdk.logger;

import android.util.Log;

/**
 * Logger options; each setter returns this so that they chain.
 */
public class Settings {
	boolean showMethodLink = true;
	boolean showThreadInfo = false;
	int methodOffset = 0;
	int logPriority = Log.VERBOSE;

	/** Appends the calling method and its file:line to every message. */
	public Settings isShowMethodLink(boolean showMethodLink) {
		this.showMethodLink = showMethodLink;
		return this;
	}

	/** Appends the calling thread's name to every message. */
	public Settings isShowThreadInfo(boolean showThreadInfo) {
		this.showThreadInfo = showThreadInfo;
		return this;
	}

	/** How many stack frames above the direct caller the method link names. */
	public Settings setMethodOffset(int methodOffset) {
		this.methodOffset = methodOffset;
		return this;
	}

	/** The lowest android.util.Log priority that is written (Log.VERBOSE ... Log.ASSERT). */
	public Settings setLogPriority(int logPriority) {
		this.logPriority = logPriority;
		return this;
	}
}
