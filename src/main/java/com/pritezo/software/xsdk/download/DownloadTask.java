/*
 * Runs a download on a background thread. It reads the content length and splits the file into
 * byte ranges for that many DownloadThread workers. It then polls them once a second, summing
 * their bytes into DownloadManager.downloadedSize and posting to DownloadManager.handler, until
 * all finish or isRunning is cleared.
 */
package com.pritezo.software.xsdk.download;

import com.pritezo.software.xsdk.data.Cache;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Thread {

	private int threadNum;
	private int blockSize;
	private int downloadSizeMore;

	public DownloadTask(int threadNum) {
		this.threadNum = threadNum;
	}

	@Override
	public void run() {
		DownloadThread fds[] = new DownloadThread[threadNum];
		try {
			URL url = new URL(DownloadManager.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			DownloadManager.fileSize = conn.getContentLength();
			conn.disconnect();
			if (DownloadManager.fileSize > 0) {
				// For 1000 bytes and 3 threads, blockSize is 333 and ranges run 0-332, 333-665 and
				// 666-999.
				blockSize = DownloadManager.fileSize / threadNum;
				downloadSizeMore = DownloadManager.fileSize % threadNum;
				File file = new File(Cache.getRealFilePath(DownloadManager.filePath + "/"
						+ DownloadManager.fileName));
				if (file.exists()) {
					file.delete();
				}
				for (int i = 0; i < threadNum; i++) {
					int startPos = i * blockSize;
					int endPos = (i + 1) * blockSize - 1;
					// the last thread also takes the remainder bytes
					if (i == threadNum - 1) {
						endPos = DownloadManager.fileSize - 1;
					}
					DownloadThread fdt = new DownloadThread(url, file, startPos, endPos);
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				while (!finished && DownloadManager.isRunning) {
					// Rebuilt from zero each pass because it is the sum of each worker's current
					// count.
					DownloadManager.downloadedSize = 0;
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						DownloadManager.downloadedSize += fds[i].getDownloadSize();
						if (!fds[i].isFinished()) {
							finished = false;
						}
					}
					DownloadManager.handler.sendEmptyMessage(0);
					sleep(1000);
				}
			} else {
				// No usable length: the handler reports the network failure.
				DownloadManager.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			// Reported as a missing size, so the handler shows the network failure and ends.
			DownloadManager.fileSize = 0;
			DownloadManager.handler.sendEmptyMessage(0);
		}
	}
	
}
