package com.pritezo.software.xsdk.download;

import com.pritezo.software.xsdk.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the bytes startPos..endPos (inclusive) of the URL into the same place of the file, with
 * an HTTP Range request. DownloadTask polls getDownloadSize and isFinished; clearing
 * DownloadManager.isRunning stops the transfer.
 */
public class DownloadThread extends Thread {

	private static final int BUFFER_SIZE = 8 * 1024;
	private URL url;
	private File file;
	private long startPos;
	private long endPos;
	private volatile long downloadSize = 0;
	private volatile boolean finished = false;

	public DownloadThread(URL url, File file, long startPos, long endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = new BufferedInputStream(conn.getInputStream());
			raf = new RandomAccessFile(file, "rw");
			raf.seek(startPos);
			byte[] buffer = new byte[BUFFER_SIZE];
			long left = endPos - startPos + 1;
			int len;
			// Never writes past endPos, where the next thread's range begins.
			while (left > 0 && DownloadManager.isRunning
					&& (len = in.read(buffer, 0, (int) Math.min(BUFFER_SIZE, left))) != -1) {
				raf.write(buffer, 0, len);
				downloadSize += len;
				left -= len;
			}
		} catch (Exception e) {
			Logger.e(getName() + " download error: " + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finished = true;
		}
	}

	/** Bytes written so far. */
	public long getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}
