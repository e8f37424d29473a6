/*
 * Static logger that writes each message to Android logcat and, separately, hands it as a LogEntry
 * to an EventQueue, each path with its own minimum level.
 */
package com.calrovia.commonlogic.log;

import android.util.Log;

public class Logger
{
	// 级别 1~5 依次对应 verbose、debug、info、warn、error
	private static int consoleLevel = 10;
	/**
	 * The default of 10 exceeds every level used below, so nothing is written on either path until
	 * setLevels lowers them.
	 */
	private static int sinkLevel    = 10;


	private static LogSink    sink;
	private static EventQueue queue;


	public Logger()
	{

	}

	/**
	 * Also pushes the levels to the sink when one exists, keeping both in step.
	 */
	public static void setLevels(int console,  int sinkLvl)
	{
		consoleLevel  = console;
		sinkLevel     = sinkLvl;


		if (sink!=null)
		{
			sink.setConsoleLevel(console);
			sink.setSinkLevel(sinkLvl);
		}
	}

	public static int verbose(String tag, String msg)
	{
		int result = 0;
		// A message passes when its level is at least the threshold: with console level 3, info,
		// warn and error reach logcat but verbose does not, and the return stays 0.
		if (1 >= consoleLevel)
		{
			result = Log.v(tag, msg);
		}

		if (1 >= sinkLevel)
		{
			dispatch(1, tag, msg);
		}
		return result;
	}

	public static int debug(String tag, String msg)  {

		int result = 0;
		if (2 >= consoleLevel)
		{
			result = Log.d(tag, msg);
		}

		if (2 >= sinkLevel)
		{
			dispatch(2, tag, msg);
		}
		return result;
	}


	public static int	 info(String tag, String msg)
	{

		int result = 0;
		if (3 >= consoleLevel)
		{
			result = Log.i(tag, msg);
		}

		if (3 >= sinkLevel)
		{
			dispatch(3, tag, msg);
		}
		return result;

	}

	public static int  warn(String tag, String msg)
	{


		int result = 0;
		if (4 >= consoleLevel)
		{
			result = Log.w(tag, msg);
		}

		if (4 >= sinkLevel)
		{
			dispatch(4, tag, msg);
		}
		return result;

	}

	public static int error(String tag, String msg)
	{


		int result = 0;
		if (5 >= consoleLevel)
		{
			result = Log.e(tag, msg);
		}

		if (5 >= sinkLevel)
		{
			dispatch(5, tag, msg);
		}
		return result;

	}


	private static void dispatch(int level, String tag, String msg)
	{
		if (queue!=null)
		{
			LogEntry log = new LogEntry(level, tag, msg);
			queue.enqueue(log);
		}
	}

}
