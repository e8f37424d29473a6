// Stand-in for a JSON helper library (com.json.util.JsonUtil): parse(json, type) binds JSON to a
// class with the served fastjson.
package com.json.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static <T> T parse(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
