// Obfuscated name of a served library class (Gson): j.a(json, type) is Gson.fromJson, whose
// syntax error is thrown as z (JsonSyntaxException).
package com.c.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class j {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new z(e);
        }
    }
}
