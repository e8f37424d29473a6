/*
 * Abstract base for config objects that subclasses fill from JSON and turn back into JSON. The
 * string and JSONObject constructors call setWithJsonObject, so a subclass's implementation runs
 * before that subclass's own field initializers. Fields those initializers assign are then reset.
 * cacheKey combines the concrete class with mConfigName.
 */
package com.calrovia.commonlogic.config.configmanager.module;

import com.calrovia.common.JsonUtil;

import org.json.JSONObject;

public abstract class BaseConfigObject {

    private String mConfigName = null;

    /**
     * 无参数的构造方法
     */
    public BaseConfigObject() {

    }

    /**
     * 构造方法
     * 
     * @param jsonString Json字符串
     */
    public BaseConfigObject(String jsonString) {
        setWithJsonString(jsonString);
    }

    /**
     * 构造方法
     * 
     * @param json Json对象
     */
    public BaseConfigObject(JSONObject json) {
        setWithJsonObject(json);
    }

    /**
     * 根据Json数据进行初始化
     * 
     * @param json Json对象数据
     */
    public abstract void setWithJsonObject(JSONObject json);

    /**
     * 获取对应的Json对象数据
     * 
     * @return Json对象数据
     */
    public abstract JSONObject getJsonObject();

    /**
     * 根据Json字符串数据进行初始化
     * 
     * @param jsonString Json字符串数据
     */
    public void setWithJsonString(String jsonString) {
        // The result of JsonUtil.toJsonObject is passed on unchecked, so subclasses receive
        // whatever it yields for malformed text.
        JSONObject jsonObject = JsonUtil.toJsonObject(jsonString);
        setWithJsonObject(jsonObject);
    }

    /**
     * Get CacheKey
     * 
     * @return String
     */
    public String cacheKey() {
        // Example: class com.x.Foo with name "bar" gives "com.x.Foo-bar"; an unset name gives
        // "com.x.Foo-null".
        return String.format("%s-%s", this.getClass().getName(), mConfigName);
    }

    /**
     * 判断对应的Config是否有效
     * 
     * @return true表示有效，否则无效
     */
    public abstract boolean isValid();

    public String getmConfigName() {
        return mConfigName;
    }

    public void setmConfigName(String mConfigName) {
        this.mConfigName = mConfigName;
    }
}
