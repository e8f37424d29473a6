// Stand-in for the Youzan shop SDK's X5 web-view adapter (obfuscated name), given to YouzanSDK.init.
package com.youzan.androidsdkx5;

public class b {
}
