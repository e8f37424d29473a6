/*
 * Appends log text to size-capped text files in one directory, choosing the file by a tag embedded
 * in its name. wireLogtoFile keeps mCurrentLogFile and calls getNewLogFile when the tag changes or
 * the file passes 1 MB. getNewLogFile first deletes log files untouched for seven days, then
 * reuses today's newest file for the tag if it is under 1 MB, or else has createNewLogFile make
 * one. wireLogtoFile replaces mCurrentLogFile without a lock, so calls on one instance are
 * expected to come one at a time.
 */
package com.calrovia.ble.tools;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PLogFileManger
{
	private static final String FILETAG = "eg";// 默认文件名
	/**
	 * Matches the "Log" + tag + time + ".txt" names that createNewLogFile makes, ignoring case;
	 * other files in the directory are never reused or deleted.
	 */
	private FileFilter fileFilter = new FileFilter()
	{
		@Override
		public boolean accept(File file)
		{
			String tmp = file.getName().toLowerCase();
			return tmp.startsWith("log") && tmp.endsWith(".txt");
		}
	};
	public static final int SECONDS_IN_DAY = 60 * 60 * 24;
	public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;
	private static final int FILE_MAX_SIZE = 1024 * 1024; // 1mb
	private static final int FILE_MAX_NUM = 15;// 文件最大数

	private String mLogFileDir;
	/**
	 * Names carry month, day and time to the second but no year, e.g. "Log" + "eg" + "MM-dd
	 * HH:mm:ss" + ".txt" with the fields filled in.
	 */
	private static final SimpleDateFormat FILE_DATA_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss");
	private File mCurrentLogFile;

	public PLogFileManger(String mLogFileDir)
	{
		this.mLogFileDir = mLogFileDir;
	}

	public void wireLogtoFile(String fileName, String log)
	{
		if (TextUtils.isEmpty(fileName))
			fileName = FILETAG;
		if (mCurrentLogFile == null || mCurrentLogFile.length() > FILE_MAX_SIZE)
		{
			mCurrentLogFile = getNewLogFile(fileName);
		}
		else
		{
			// A substring test on the name, so changing the tag forces a new lookup.
			if (!mCurrentLogFile.getName().contains(fileName))
			{
				mCurrentLogFile = getNewLogFile(fileName);
			}
		}
		// Null means no file could be created, and the line is dropped.
		if (mCurrentLogFile == null)
			return;
		writeToFile(log, mCurrentLogFile.getPath());
	}

	private File getNewLogFile(String filetag)
	{
		File dir = new File(mLogFileDir);
		File[] logs = dir.listFiles(fileFilter);
		if (logs == null || logs.length == 0)
		{
			return createNewLogFile(filetag);
		}
		else
		{
			List<File> loglist = sortFiles(logs);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -7);
			// The cutoff is seven calendar days before now; files older than it are deleted before
			// a reusable file is picked.
			final long min_keep_time = calendar.getTime().getTime();
			// 删除七天前的日志文件
			for (int i = loglist.size() - 1; i >= 0; i--)
			{
				File f = loglist.get(i);
				if (f.lastModified() < min_keep_time)
				{
					deleteFile(f);
				}
			}
			File lastfile = getLastLogFile(loglist, filetag);
			if (lastfile == null)
			{
				return createNewLogFile(filetag);
			}
			if (lastfile.length() < FILE_MAX_SIZE)
			{
				return lastfile;
			}
		}
		return createNewLogFile(filetag);
	}

	private File getLastLogFile(List<File> loglist, String tag)
	{
		// loglist is sorted oldest first, so scanning from the end returns the newest file with
		// the tag.
		for (int i = loglist.size() - 1; i >= 0; i--)
		{
			File f = loglist.get(i);
			if (f.getName().contains(tag) && onSameDay(f.lastModified()))
				return f;
		}
		return null;
	}

	public static boolean onSameDay(long time)
	{
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - time;
		return (diff < MILLIS_IN_DAY && diff > -MILLIS_IN_DAY) && (toDay(currentTime) == toDay(time));
	}

	private static long toDay(long time)
	{
		// Gives a local day number: with a +8 h offset, 82,800,000 ms (23:00 UTC, day 0) becomes
		// 111,600,000, which divides to day 1.
		return (time + TimeZone.getDefault().getOffset(time)) / MILLIS_IN_DAY;
	}

	private List<File> sortFiles(File[] logs)
	{
		List<File> loglist = Arrays.asList(logs);
		Collections.sort(loglist, new FileComparator());
		return loglist;
	}

	private class FileComparator implements Comparator<File>
	{
		@Override
		public int compare(File lhs, File rhs)
		{
			if (lhs.lastModified() < rhs.lastModified())
			{
				return -1;
			}
			else if (lhs.lastModified() == rhs.lastModified())
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
	}

	private void writeToFile(String log, String fileName)
	{
		FileWriter fw = null;
		try
		{
			// Opens in append mode; exceptions are printed and swallowed, so the caller never
			// learns that a write failed.
			fw = new FileWriter(fileName, true);
			fw.write(log);
			fw.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fw != null)
			{
				try
				{
					fw.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized boolean deleteFile(File file)
	{
		if (file == null)
			return true;
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			if (files != null)
			{
				for (File f : files)
				{
					if (!deleteFile(f))
						return false;
				}
			}
		}
		if (file.exists() && !file.delete())
			return false;
		return true;
	}

	private synchronized File createNewLogFile(String tag)
	{
		String fileName = mLogFileDir + "/Log" + tag + FILE_DATA_FORMAT.format(new Date()) + ".txt";
		if (TextUtils.isEmpty(fileName))
			return null;
		File file = new File(fileName);
		// Two calls in the same second build the same name, so the existing file is returned
		// instead of a new one.
		if (file.isFile())
			return file;
		File parent = file.getParentFile();
		// Returns null when the parent directory is missing and cannot be made; wireLogtoFile then
		// skips the write.
		if (parent == null || !parent.isDirectory() && !parent.mkdirs())
			return null;
		try
		{
			if (!file.createNewFile())
				return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
