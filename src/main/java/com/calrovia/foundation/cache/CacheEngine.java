/*
 * Keeps cached values in an access-ordered LinkedHashMap, each wrapped in a Cacheable. Once more
 * than MAX_CACHE_NUM entries are held, it evicts the least recently used ones. get refreshes an
 * entry's access order and last-use date and counts hits and misses. set stores the value and then
 * trims through optimizeCache. The hit and miss counters are static, so all instances share them.
 */
package com.calrovia.foundation.cache;

import com.calrovia.utils.LSLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存实现
 * */
class CacheEngine implements ICacheEngine {

	/** 日志标签 */
	private static final String TAG = "CacheEngine";

	/** 最大缓存数量 */
	static final int MAX_CACHE_NUM = 1000;

	/** 缓存持有者 */
	Map<String, Object> map = new LinkedHashMap<String, Object>(16, 0.75f, true);

	/** 缓存命中总次数 */
	static long cacheHitCount = 0;

	/** 缓存未命中总次数 */
	static long cacheMissCount = 0;

	/** 受保护的予以允许访问的构造函数，排除了外部直接访问，供 CacheManager 进行实例化 */
	protected CacheEngine() {

	}

	// ------------------------------------------------------------------------------
	// region: 缓存命中以及缓存未命中相关封装

	/**
	 * 缓存命中
	 * 
	 * @param key
	 *            查询关键字
	 * */
	void onHitCache(String key) {

		// 更新缓存命中总次数
		CacheEngine.cacheHitCount++;

	}

	/**
	 * 当缓存设置时的回调
	 * 
	 * @param key
	 *            查询关键字
	 * */
	void onSetCache(String key) {

	}

	/**
	 * 当缓存删除时的回调
	 * 
	 * @param key
	 *            查询关键字
	 * */
	void onDeleteCache(String key) {

	}

	/**
	 * 缓存未命中
	 * 
	 * @param key
	 *            查询关键字
	 * */
	void onMissCache(String key) {

		// 更新缓存未命中总次数
		CacheEngine.cacheMissCount++;
	}

	// endregion

	@Override
	public Object get(String key) {

		Object result = null;

		// 根据关键字查找缓存对象
		Cacheable<Object> cacheObject = (Cacheable) map.get(key);

		// 是否已找到
		if (cacheObject != null) {

			// 设置最后使用时间
			cacheObject.setLastDate(new Date());
			// The map.get above has already moved this key to the newest end of the access order,
			// which keeps it from being the first removed by optimizeCache.
			result = cacheObject.getCacheObject();

			// 缓存命中
			onHitCache(key);

		} else {

			// 缓存未命中
			onMissCache(key);

		}

		return result;

	}

	@Override
	public Object set(Object object, String key) {

		// 构造缓存对象
		Cacheable<Object> cacheObject = new Cacheable<Object>(object, key);

		// 添加到缓存中
		map.put(key, cacheObject);

		// 读取成员对象
		Object result = cacheObject.getCacheObject();

		// 当缓存设置时的回调
		onSetCache(key);

		// 优化缓存
		optimizeCache();

		// Returns the value just stored, not any value previously held under the key; the LruCache
		// engine returns the previous one.
		return result;

	}

	@Override
	public boolean delete(String key) {

		boolean result = false;

		// 缓存中包含此关键字，移除之
		if (this.map.containsKey(key)) {

			// 移除缓存元素
			map.remove(key);
			result = true;

		}

		return result;

	}

	@Override
	public void clear() {

		// 清空集合
		this.map.clear();

		LSLog.i(TAG, "all cache has been cleaned");

	}

	@Override
	public void optimize() {

		// 优化缓存
		optimizeCache();

	}

	@Override
	public void debugInfo() {

		LSLog.d(TAG, String.format("status: count:%d, hits:%d, miss:%d", map.size(), cacheHitCount, cacheMissCount));

	}

	/**
	 * 优化缓存
	 * */
	void optimizeCache() {

		// 超出最大缓存数量时，移除最久未使用的缓存
		Iterator<String> iterator = map.keySet().iterator();
		// Iteration runs from least recently accessed, so with 1001 entries one pass removes
		// exactly the oldest key and the loop stops at 1000.
		while (map.size() > MAX_CACHE_NUM && iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}

	}

}
