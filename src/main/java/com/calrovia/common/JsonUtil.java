package com.calrovia.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON字符串工具类
 */
@Deprecated
public class JsonUtil {
	
	/**
	 * 根据已格式化的JSON字符串构建JSONObject
	 * @param json JSON字符串
	 * @return
	 */
	public static JSONObject toJsonObject(String json){
		// Returns null, not an empty object, when the input is null, empty or not valid JSON, so
		// callers must check for null.
		JSONObject response = null;
		try {
			if (!StringUtil.isEmpty(json)) {
				response = new JSONObject(json);
			}
		} catch (JSONException e) {
			// Parse errors are swallowed and only logged at debug level; the caller sees nothing
			// but the null result.
			Logger.debug("JsonUtil-JSONException", e.getMessage());
		}
		return response;
	}
	
	/**
	 * 根据已格式化的JSON字符串构建JSONArray
	 * @param json JSON字符串
	 * @return
	 */
	public static JSONArray toJsonArray(String json){
		// Same contract as toJsonObject: null for null, empty or malformed input.
		JSONArray response = null;
		try {
			if (!StringUtil.isEmpty(json)) {
				response = new JSONArray(json);
			}
		} catch (JSONException e) {
			Logger.debug("JsonUtil-JSONException", e.getMessage());
		}
		return response;
	}
	
	/**
	 * 获取JSON字符串值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static String getString(JSONObject src, String key){
		// A null source, a missing key or a JSON null all give "".
		return getStringOrDefault(src, key, "");
	}
	
	/**
	 * 获取JSON字符串值或默认值
	 * @param src 数据源
	 * @param key 节点名称
	 * @param defValue 默认值
	 * @return
	 */
	public static String getStringOrDefault(JSONObject src, String key, String defValue){
		String value = defValue;
		if (hasValue(src, key)) {
			try {
				value = src.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON整形值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static int getInt(JSONObject src, String key){
		// Defaults to -1, so a stored -1 cannot be told apart from a missing key.
		return getIntOrDefault(src, key, -1);
	}
	
	/**
	 * 获取JSON整形值或默认值
	 * @param src 数据源
	 * @param key 节点名称
	 * @param defValue 默认值
	 * @return
	 */
	public static int getIntOrDefault(JSONObject src, String key, int defValue){
		int value = defValue;
		if (hasValue(src, key)) {
			try {
				value = src.getInt(key);
			} catch (JSONException e) {
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON长整形值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static long getLong(JSONObject src, String key){
		return getLongOrDefault(src, key, -1);
	}
	
	/**
	 * 获取JSON长整形值或默认值
	 * @param src 数据源
	 * @param key 节点名称
	 * @param defValue 默认值
	 * @return
	 */
	public static long getLongOrDefault(JSONObject src, String key, long defValue){
		long value = defValue;
		if (hasValue(src, key)) {
			try {
				value = src.getLong(key);
			} catch (JSONException e) {
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON浮点值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static double getDouble(JSONObject src, String key){
		// Defaults to 0, so a stored 0 cannot be told apart from a missing key.
		return getDoubleOrDefault(src, key, 0);
	}

	/**
	 * 获取JSON浮点值或默认值
	 * @param src 数据源
	 * @param key 节点名称
	 * @param defValue 默认值
	 * @return
	 */
	public static double getDoubleOrDefault(JSONObject src, String key, double defValue){
		double value = defValue;
		if (hasValue(src, key)) {
			try {
				value = src.getDouble(key);
			} catch (JSONException e) {
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON布尔值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static boolean getBoolean(JSONObject src, String key){
		return getBooleanOrDefault(src, key, false);
	}
	
	/**
	 * 获取JSON布尔值或默认值
	 * @param src 数据源
	 * @param key 节点名称
	 * @param defValue 默认值
	 * @return
	 */
	public static boolean getBooleanOrDefault(JSONObject src, String key, boolean defValue){
		boolean value = defValue;
		if (hasValue(src, key)) {
			try {
				// Only the text "1" or "true" in any letter case gives true. Any other present
				// value, such as "0" or "yes", gives false. The default applies only when the key
				// is missing or null.
				String temp = src.getString(key);
				if ("1".equals(temp) || "true".equalsIgnoreCase(temp)) {
					value = true;
				}else{
					value = false;
				}

			} catch (JSONException e) {
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON对象值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static JSONObject getJsonObject(JSONObject src, String key){
		// Never returns null. A missing key, a JSON null or a non-object value gives a new empty
		// object that is not attached to src.
		JSONObject value;
		if (hasValue(src, key)) {
			try {
				value = src.getJSONObject(key);
			} catch (JSONException e) {
				value = new JSONObject();
				Logger.debug("JsonUtil-JSONException", e.getMessage());
				//仅为了输出日志
				Object obj = null;
				// This second lookup only feeds the log line; its own failure is ignored.
				try {
					obj = src.get(key);
				} catch (JSONException e1) {
				}
				Logger.debug("JsonUtil-JSONException", String.format("the exception node value is %s", (obj == null ? "null" : obj).toString()));
			}
		}else{
			value = new JSONObject();
		}
		return value;
	}
	
	/**
	 * 获取JSON数组值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	public static JSONArray getJsonArray(JSONObject src, String key){
		JSONArray value;
		// Never returns null; the fallback is a new empty array that is not stored in src.
		if (hasValue(src, key)) {
			try {
				value = src.getJSONArray(key);
			} catch (JSONException e) {
				value = new JSONArray();
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}else{
			value = new JSONArray();
		}
		return value;
	}
	
	/**
	 * 是否有值
	 * @param src 数据源
	 * @param key 节点名称
	 * @return
	 */
	private static boolean hasValue(JSONObject src, String key){
		// False for a null source, an absent key or a JSON null value. The && short-circuit keeps
		// has() and isNull() from running on a null src.
		boolean bHasValue = true;
		if (null == src) {
			bHasValue = false;
		}
		if (bHasValue && !src.has(key)) {
			bHasValue = false;
		}
		if (bHasValue && src.isNull(key)) {
			bHasValue = false;
		}
		return bHasValue;
	}
	
	/**
	 * 获取JSON字符串值
	 * @param src ： 源数据
	 * @param index ： 节点在数组中的下标
	 * @return
	 */
	public static String getStringAt(JSONArray src, int index){
		return getStringAtOrDefault(src, index, "");
	}
	
	/**
	 * 获取JSON字符串值或默认值
	 * @param src ： 源数据
	 * @param index ： 节点在数组中的下标
	 * @param defValue ： 默认值
	 * @return
	 */
	public static String getStringAtOrDefault(JSONArray src, int index, String defValue){
		String value = defValue;
		// Only the bounds are checked here, not whether the element is JSON null.
		if (hasIndex(src, index)) {
			try {
				value = src.getString(index);
			} catch (JSONException e) {
				Logger.debug("JsonUtil-JSONException", e.getMessage());
			}
		}
		return value;
	}
	
	/**
	 * 获取JSON对象值
	 * @param src ： 源数据
	 * @param index ： 节点在数组中的下标
	 * @return
	 */
	public static JSONObject getJsonObjectAt(JSONArray src, int index){
		JSONObject result;
		if (hasIndex(src, index)) {
			try {
				result = src.getJSONObject(index);
			} catch (JSONException e) {
				result = new JSONObject();
				Logger.debug("JsonUtil-JSONException", e.getMessage());
				//仅为了输出日志
				Object obj = null;
				try {
					obj = src.get(index);
				} catch (JSONException e1) {
				}
				Logger.debug("JsonUtil-JSONException", String.format("the exception node value is %s", (obj == null ? "null" : obj).toString()));
			}
		}else{
			result = new JSONObject();
		}
		return result;
	}
	
	/**
	 * 数据组指定下标下是否有值
	 * @param src ： 源数据
	 * @param index ： 节点在数组中的下标
	 * @return
	 */
	private static boolean hasIndex(JSONArray src, int index){
		boolean bHasValue = true;
		if (null == src) {
			bHasValue = false;
		}
		// The null check must stay first, because src.length() would throw on null. Valid indexes
		// are 0 to length - 1.
		if (bHasValue && (index < 0 || index >= src.length())) {
			bHasValue = false;
		}
		return bHasValue;
	}
}
