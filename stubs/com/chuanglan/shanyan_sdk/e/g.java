// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK, obfuscated listener: answer of opening the sign-in screen (code 1000 = shown).
package com.chuanglan.shanyan_sdk.e;

public interface g {
    void a(int code, String result);
}
