// Old name of the WeChat SDK's request base (com.tencent.mm.sdk), handed on to the served opensdk.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
