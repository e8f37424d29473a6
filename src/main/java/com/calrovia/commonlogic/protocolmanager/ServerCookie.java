/*
 * Keeps one shared key-to-value cookie map, reached through globalServerCookie(), which builds the
 * instance on its first call. The map is created only by the first setCookie, so getCookies
 * returns null until then unless setmCookieDict supplied a map.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.calrovia.utils.LSLog;

import java.util.HashMap;
import java.util.Map;

public class ServerCookie {

	private static final String TAG = "ServerCookie";
	
	protected static ServerCookie gServerCookie = null;

	protected Map<String,String> mCookieDict;
	
	public static ServerCookie globalServerCookie()
	{
		if (gServerCookie == null) {
			gServerCookie = new ServerCookie();
		}
		return gServerCookie;
	}
	
	/**
	 * Arguments come value first, then key; setting an existing key replaces its value.
	 */
	public void setCookie (String value, String key) {
		if (mCookieDict == null) {
			mCookieDict = new HashMap<String,String>();
		}
		mCookieDict.put(key, value);
		LSLog.d(TAG, "set cookie: key=" + key + " value=" + value);
	}
	
	public void clearCookieForKey (String key) {
		if (mCookieDict != null) {
			mCookieDict.remove(key);
		}
	}
	
	/**
	 * Hands back the field itself, so a caller's changes show up in later reads.
	 */
	public Map<String,String> getCookies() {
		return mCookieDict;
	}

	public void setmCookieDict(Map<String, String> mCookieDict) {
		this.mCookieDict = mCookieDict;
	}

}
