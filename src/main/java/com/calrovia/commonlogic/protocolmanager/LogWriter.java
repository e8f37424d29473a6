/*
 * Provides one lazily created, process-wide ProtocolManager, which is a VolleyServerCommunication.
 * It also provides a static logger that appends timestamped messages to a per-date HTML file under
 * logDirectory, on a background thread. writeLog does nothing until logDirectory is set to a
 * non-empty path. Each write first prunes old files, then appends to the current file.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.text.TextUtils;

import com.calrovia.commonlogic.protocolmanager.volley.VolleyServerCommunication;
import com.calrovia.common.DateUtils2;
import com.calrovia.zip.FileOps;
import com.calrovia.foundation.ApplicationHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public abstract class LogWriter implements ProtocolManager {
	protected static volatile ProtocolManager instance;

	/**
	 * Double-checked locking: because instance is volatile, a thread that passes the second null
	 * check sees a fully constructed object rather than a partly built one.
	 */
	public static ProtocolManager getInstance() {
		if (instance == null) {
			synchronized (LogWriter.class) {
				if (instance == null) {
					instance = new VolleyServerCommunication();
				}
			}
		}
		return instance;
	}

	protected LogWriter() {

	}

	public static String logDirectory;

	public static void deleteOldFiles(String path) {
		try {
			File dir = new File(path);
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				// Pruning starts only when the directory holds more than three entries. The cutoff
				// is 1000*3600*24*5 = 432,000,000 ms (five days), which still fits in an int.
				if (files != null && files.length > 3) {
					for (File item : files) {
						if (item.lastModified() <= (System.currentTimeMillis() - (1000 * 3600 * 24 * 5))) {
							item.delete();
						}
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 记录日志
	 *
	 */
	public static void writeLog(final String strMsg) {
		if (TextUtils.isEmpty(logDirectory)) {
			return;
		}
		ApplicationHolder.postToBackground(new Runnable() {

			@Override
			public void run() {
				deleteOldFiles(FileOps.getDirectoryPath(logDirectory));
				FileOutputStream fo = null;
				// The file name comes from the current date formatted with DateUtils2's pattern,
				// so messages written on the same formatted date share one file.
				String logFile = FileOps.getDirectoryPath(logDirectory) + DateUtils2.formatDate(DateUtils2.getDatePattern(), new Date()) + ".html1";
				File file = new File(logFile);
				boolean isNewFile = false;
				if (!file.exists()) {
					try {
						file.createNewFile();
						isNewFile = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The limit of 5452595 bytes is 5.2 × 1,048,576. An oversized file is deleted and
				// this message is dropped, so the next call starts a new file with a fresh header.
				if (file.length() > 5452595L) {// 文件最大约5.2M
					file.delete();
					return;
				}
				try {
					fo = new FileOutputStream(file, true);
					// The charset meta tag goes in only when this run created the file, so the
					// browser decodes the appended UTF-8 text correctly.
					if (isNewFile) {
						fo.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> ".getBytes("UTF-8"));
					}
					fo.write(DateUtils2.formatDateTime(new Date()).getBytes("UTF-8"));
					fo.write("<br>".getBytes());
					fo.write(strMsg.getBytes("UTF-8"));
					fo.write("<br>".getBytes());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fo != null) {
						try {
							fo.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}
}
