/*
 * Wraps native AirKiss configuration calls behind a lazily created shared instance: startConfig,
 * stopConfig and the timeout accessors forward straight to native methods, and the static handler
 * turns a result code into an LSAirKissCode for the shared instance's delegate.
 */
package com.calrovia.common.airkiss;

public class LSAirKiss
{
	static LSAirKiss ____g_airkiss;


	public LSAirKissDelegate delegate = null;

	public LSAirKissDelegate getDelegate()
	{
		return delegate;
	}

	public void setDelegate(LSAirKissDelegate delegate)
	{
		this.delegate = delegate;
	}

	public int getTimeout()
	{
		return getNativeTimeoutTime();
	}

	public void setTimeout(int timeout)
	{
		setNativeTimeoutTime(timeout);
	}

	public void startConfig(String deviceSSID, String password)
	{
		start(deviceSSID,  password);
	}

	public void stopConfig()
	{
		stop();
	}

	// dispatches the configuration result code to the delegate
	public static void handler(int errCode)
	{
		// Code 0 maps to Success, 1 to TimeOut and any other value to Error; the delegate must be
		// set first, as it is called without a null check.
		switch (errCode)
		{
			case 0:
				shared().delegate.airKissCallBack(shared(), LSAirKissCode.Success);
				break;
			case 1:
				shared().delegate.airKissCallBack(shared(), LSAirKissCode.TimeOut);
				break;
			default:
				shared().delegate.airKissCallBack(shared(), LSAirKissCode.Error);
				break;
		}
	}

	public static LSAirKiss shared()
	{
		if (____g_airkiss==null)
		{
			____g_airkiss = new LSAirKiss();
			LSAirKiss.reset();
		}
		return ____g_airkiss;
	}

	private native void   start( String deviceSSID, String password);
	private native void   stop();
	private native static void   reset();
	public native static String   version();

	private native int  getNativeTimeoutTime();
	private native void setNativeTimeoutTime(int timeout);

}
