// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK, obfuscated listener: answer of the one-tap sign-in (the token JSON on code 1000).
package com.chuanglan.shanyan_sdk.e;

public interface f {
    void a(int code, String result);
}
