/*
 * Callback that receives a network response as its raw string body.
 */
package com.calrovia.component.usermanager.net.callback;

/**
 *
 * 网络请求处理类
 */
public interface NetRequestResult {
    void onResult(String response);
}
