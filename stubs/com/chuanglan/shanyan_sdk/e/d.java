// Stand-in for the Chuanglan (Shanyan) one-tap carrier login SDK, obfuscated listener: answer of init.
package com.chuanglan.shanyan_sdk.e;

public interface d {
    void a(int code, String result);
}
