// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK, obfuscated listener: answer of the number pre-fetch (getPhoneInfo).
package com.chuanglan.shanyan_sdk.e;

public interface c {
    void a(int code, String result);
}
