package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:login callback with an extra result of three string values.
 */
public interface ExtendedLoginCallback extends LoginCallback {
    /**
     * @param loginToken     the first extra value
     * @param thirdLoginBean the second extra value
     * @param loginType      the third extra value
     */
    void onExtraResult(String loginToken, String thirdLoginBean, String loginType);
}
