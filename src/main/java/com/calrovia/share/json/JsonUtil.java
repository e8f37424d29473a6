/*
 * Thin wrapper over fastjson that parses JSON into a given class and serializes objects back to
 * JSON text.
 */
package com.calrovia.share.json;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public String toJson(Object object) {
        return JSON.toJSONString(object);
    }

}
