package com.pritezo.software.xsdk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's storage: small key/values in SharedPreferences, and files in the app's folder on
 * external storage (rootName). Call init once, from the Application, before anything else.
 */
public class Cache {
	/** The app's folder on external storage, like /mnt/sdcard/P2PSearcher. */
	public static String rootName;
	private static SharedPreferences preferences;

	private DataOutputStream dataOutputStream;
	private DataInputStream dataInputStream;

	public static void init(Context context, String appPath) {
		rootName = Environment.getExternalStorageDirectory().getPath() + File.separator + appPath;
		new File(rootName).mkdirs();
		preferences = context.getSharedPreferences(appPath, Context.MODE_PRIVATE);
	}

	/**
	 * Each call gives its own object, so that threads writing or reading at the same time do not
	 * share a stream.
	 */
	public static Cache getInstance() {
		return new Cache();
	}

	public static boolean read_Boolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static void write_Boolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public static int read_int(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static void write_int(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static void write_String(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** The absolute path of a path relative to rootName. */
	public static String getRealFilePath(String relativePath) {
		return rootName + File.separator + relativePath;
	}

	/** Makes the folder (and its parents) at a path relative to rootName. */
	public static void createDir(String relativePath) {
		new File(getRealFilePath(relativePath)).mkdirs();
	}

	private static boolean isStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** rootName followed by the folders, one per element. */
	private static File getFolder(String[] folders) {
		File folder = new File(rootName);
		if (folders != null) {
			for (String folderPart : folders) {
				folder = new File(folder, folderPart);
			}
		}
		return folder;
	}

	/**
	 * Makes the folders under rootName and, when fileName is not null, opens that file for
	 * writing (appending when append is true). Returns false when external storage is not
	 * writable or the file cannot be opened. Close with SaveWrite.
	 */
	public boolean initWrite(String[] folders, String fileName, boolean append) {
		if (!isStorageWritable()) {
			return false;
		}
		File folder = getFolder(folders);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return false;
		}
		if (fileName == null) {
			return true;
		}
		try {
			dataOutputStream = new DataOutputStream(new FileOutputStream(new File(folder, fileName), append));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public DataOutputStream getDataOutputStream() {
		return dataOutputStream;
	}

	/** Flushes and closes the file that initWrite opened, if any. */
	public void SaveWrite() {
		if (dataOutputStream != null) {
			try {
				dataOutputStream.flush();
				dataOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dataOutputStream = null;
		}
	}

	/**
	 * Opens rootName/folders.../fileName for reading. Returns false when external storage is
	 * missing or the file does not exist. Close with SaveRead.
	 */
	public boolean initRead(String[] folders, String fileName) {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return false;
		}
		File file = new File(getFolder(folders), fileName);
		if (!file.isFile()) {
			return false;
		}
		try {
			dataInputStream = new DataInputStream(new FileInputStream(file));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public DataInputStream getDataInputStream() {
		return dataInputStream;
	}

	public void SaveRead() {
		if (dataInputStream != null) {
			try {
				dataInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			dataInputStream = null;
		}
	}
}
