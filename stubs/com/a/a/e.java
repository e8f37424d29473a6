// Obfuscated name of a served library class (fastjson JSON): e.a(text, type) is JSON.parseObject.
package com.a.a;

import com.alibaba.fastjson.JSON;

public final class e {
    public static <T> T a(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }
}
