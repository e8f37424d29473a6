/*
 * Static logging front end: the w, e, d, v and i methods write to logcat only while isDebug is
 * set, and they append the caller's file and line. The f methods also queue the message for a
 * file. File output starts only after setLogFile creates the shared PLogFileManger. All file
 * writes run one after another on a single background thread, so that manager is never used
 * concurrently from here.
 */
package com.calrovia.ble.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PLogUtil
{
	public static boolean isDebug = true;
	private static final String MY_TAG = "eagle";
	private static String FILENAME = "miolog";
	private static File rootFile;
	static PLogFileManger pLogFileManger;
	
	private static ExecutorService mLogExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Only the first call takes effect, and files go into a "miolog" subdirectory of the given
	 * path.
	 */
	public static void setLogFile(String path)
	{
		if (rootFile != null)
			return;
		rootFile = new File(path);
		if (rootFile == null)
			rootFile = Environment.getExternalStorageDirectory();
		File file = new File(rootFile, FILENAME);
		pLogFileManger = new PLogFileManger(file.getAbsolutePath());
	}


	private static String getFunctionName()
	{
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null)
		{
			return null;
		}

		// Skips native frames, Thread frames and this class's own frames, so the first frame left
		// is the code that called the logger.
		for (StackTraceElement st : sts)
		{
			if (st.isNativeMethod())
			{
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName()))
			{
				continue;
			}

			if (st.getClassName().equals(PLogUtil.class.getName()))
			{
				continue;
			}
			return "(" + st.getFileName() + ":" + st.getLineNumber() + ") ]";

		}

		return null;
	}

	public static void w(String msg)
	{
		if (isDebug)
			Log.w(MY_TAG, getMsgFormat(msg));
	}

	public static void w(String tag, String msg)
	{
		if (isDebug)
			Log.w(tag, getMsgFormat(msg));
	}

	public static void e(String msg)
	{
		if (isDebug)
			Log.e(MY_TAG, getMsgFormat(msg));
	}

	public static void e(String tag, String msg)
	{
		if (isDebug)
			Log.e(tag, getMsgFormat(msg));
	}

	private static void wirteToFile(final String fileName, final String msg)
	{
		// Does nothing until setLogFile has run; exceptions from the write are printed inside the
		// task rather than thrown to the caller.
		if (pLogFileManger == null)
			return;
		 mLogExecutor.execute(new Runnable()
	        {
	            @Override
	            public void run() {
        				try {
        					pLogFileManger.wireLogtoFile(fileName, msg);
        				} catch (Exception e) {
        					e.printStackTrace();
        				}
	            }
	        });
		
	}

	public static void d(String msg)
	{
		if (isDebug)
			Log.d(MY_TAG, getMsgFormat(msg));
	}

	public static void d(String tag, String msg)
	{
		if (isDebug)
			Log.d(tag, getMsgFormat(msg));
	}

	public static void v(String msg)
	{
		if (isDebug)
			Log.v(MY_TAG, getMsgFormat(msg));
	}

	public static void v(String tag, String msg)
	{
		if (isDebug)
			Log.v(tag, getMsgFormat(msg));
	}

	public static void i(String msg)
	{
		if (isDebug)
			Log.i(MY_TAG, getMsgFormat(msg));

	}

	public static void i(String tag, String msg)
	{
		if (isDebug)
			Log.i(tag, getMsgFormat(msg));
	}

	public static void f(String msg)
	{
		if (isDebug)
			Log.i(MY_TAG, getMsgFormat(msg));
		// The empty name makes the manager use its default tag, and msg is written as is, with no
		// time stamp or newline; this write happens even when isDebug is false.
		wirteToFile("", msg);
	}

	public static void f(String tag, String msg)
	{
		if (isDebug)
			Log.i(tag, getMsgFormat(msg));
		// Here the tag selects the file, and each line gets a time prefix and a trailing newline.
		String log = "Time:" + DateFormatUtils.getLogTimeStr(System.currentTimeMillis()) + ", " + msg + "\n";
		wirteToFile(tag, log);
	}

	private static String getMsgFormat(String msg)
	{
		return msg + " ;" + getFunctionName();
	}

}
