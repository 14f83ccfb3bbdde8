/*
 * Declares one constant string used as the key for a channel-enable setting.
 */
package com.pritezo.software.p2psearcher.utils;

public class SharedPreferencesKey {

	public SharedPreferencesKey() {
	}
	
	public static final String KEY_CHANNEL_ENABLE = "channel_enable";
}
