package com.calrovia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method reads and writes the single private file named by preferenceFileName.
 */
public class PreferenceUtil {
	/**
	 * 方法说明：写入preference
	 * @param key ： 键
	 * @param value ： 值
	 * @return 成功：true; 失败：false
	 */
	public static boolean putString(Context ctx, String key,String value){
		// ctx must not be null. commit() writes synchronously on the calling thread and returns
		// whether the write reached storage.
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preInst.edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	/**
	 * 方法说明：获取preference File
	 * @param ctx ： Context
	 * @param key ： 键
	 * @return 值
	 */
	public static String getString(Context ctx, String key){
		return getString2(ctx, key);
	}

	public static String getString2(Context ctx, String key){
		// Returns null when the key is absent.
		return getStringOrDefault(ctx, key, null);
	}
	
	/**
	 * 获取preference File
	 * @param ctx Context
	 * @param key 键
	 * @param defValue 默认值
	 * @return 键值或默认值
	 */
	public static String getStringOrDefault(Context ctx, String key, String defValue){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		return preInst.getString(key, defValue);
	}
	
	/**
	 * 写入preference
	 * @param ctx Context
	 * @param key 键
	 * @param value 值
	 * @return 成功：true; 失败：false
	 */
	public static boolean putInt(Context ctx, String key, int value){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preInst.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	/**
	 * 方法说明：获取preference
	 * @param ctx ： Context
	 * @param key 键
	 * @return 值
	 */
	public static int getInt2(Context ctx, String key){
		// Returns -1 when the key is absent, so a stored -1 looks the same as a missing key.
		return getIntOrDefault(ctx, key, -1);
	}
	
	/**
	 * 获取preference
	 * @param ctx Context
	 * @param key 键
	 * @param defValue 默认值
	 * @return 键值或默认值
	 */
	public static int getIntOrDefault(Context ctx, String key, int defValue){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type.
		return preInst.getInt(key, defValue);
	}
	
	/**
	 * 写入preference
	 * @param ctx Context
	 * @param key 键
	 * @param value 值
	 * @return 成功：true; 失败：false
	 */
	public static boolean putLong(Context ctx, String key, long value){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preInst.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	/**
	 * 方法说明：获取preference
	 * @param ctx ： Context
	 * @param key 键
	 * @return 值
	 */
	public static long getLong2(Context ctx, String key){
		// Returns -1 when the key is absent.
		return getLongOrDefault(ctx, key, -1);
	}
	
	/**
	 * 获取preference
	 * @param ctx Context
	 * @param key 键
	 * @param defValue 默认值
	 * @return 键值或默认值
	 */
	public static long getLongOrDefault(Context ctx, String key, long defValue){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		return preInst.getLong(key, defValue);
	}
	
	/**
	 * 写入preference
	 * @param ctx Context
	 * @param key 键
	 * @param value 值
	 * @return 成功：true; 失败：false
	 */
	public static boolean putBoolean(Context ctx, String key, boolean value){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preInst.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	/**
	 * 方法说明：获取preference
	 * @param ctx ： Context
	 * @param key 键
	 * @return 值
	 */
	public static boolean getBoolean2(Context ctx, String key){
		// Returns false when the key is absent.
		return getBooleanOrDefault(ctx, key, false);
	}
	
	/**
	 * 获取preference
	 * @param ctx Context
	 * @param key 键
	 * @param defValue 默认值
	 * @return 键值或默认值
	 */
	public static boolean getBooleanOrDefault(Context ctx, String key, boolean defValue){
		SharedPreferences preInst = ctx.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		return preInst.getBoolean(key, defValue);
	}

	/**
	 * Public and mutable. Changing it sends all later reads and writes to another file, while
	 * earlier values stay in the old one.
	 */
	public static String preferenceFileName = "TrineaAndroidCommon";
}
