/*
 * Collects log entries under the list's lock, then signals one thread waiting on the separate lock
 * object.
 */
package com.calrovia.commonlogic.log;

import java.util.ArrayList;

public class EventQueue
{

	private ArrayList<LogEntry> items = new ArrayList<LogEntry>();
	private Object lock = new Object();

	/**
	 * 加入新的log event
	 */
	public void enqueue(LogEntry log)
	{
		if (log == null) return;

		synchronized(items)
		{
			items.add(log);
		}

		synchronized (lock)
		{
			lock.notify();
		}
	}

}
