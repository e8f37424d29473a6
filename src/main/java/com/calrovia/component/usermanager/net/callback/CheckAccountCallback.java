package com.calrovia.component.usermanager.net.callback;

/**
 * 账户查询结果的返回
 *
 */
public interface CheckAccountCallback {
    /**
     * 账户查询结果回调
     *
     * @param available 账户是否可用（未注册或者已注册不存在不可用那么就可用）
     * @param code 相关的错误码
     * @param message 相关的错误信息
     */
    void onResult(boolean available, int code, String message);
}
