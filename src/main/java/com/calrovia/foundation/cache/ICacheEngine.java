package com.calrovia.foundation.cache;

/**
 * 缓存引擎接口
 * 
 */
public interface ICacheEngine {

    /**
     * 获取缓存
     * 
     * @param key
     *            查询关键字
     * @return {@link Object} 结果，建议根据返回值来进行判断而不是缓存数量等
     */
    Object get(String key);

    /**
     * 设置缓存
     * 
     * @param object
     *            缓存值
     * @param key
     *            查询关键字（建议使用 HASH 值，产生随机的 key 会导致相同请求重复设置缓存）
     */
    Object set(Object object, String key);

    /**
     * 删除指定缓存
     * 
     * @param key
     *            查询关键字
     * @return 是否成功移除了缓存对象
     * */
    boolean delete(String key);

    /**
     * 清空缓存
     * 
     */
    void clear();

    /**
     * 优化缓存
     * 
     */
    void optimize();

    /**
     * 调试信息输出
     */
    void debugInfo();

}
