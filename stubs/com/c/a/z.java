// Obfuscated name of a served library class (Gson JsonSyntaxException, which is final in the served
// Gson: z carries it as the cause).
package com.c.a;

import com.google.gson.JsonParseException;

public class z extends JsonParseException {
    public z(Throwable cause) {
        super(cause);
    }
}
