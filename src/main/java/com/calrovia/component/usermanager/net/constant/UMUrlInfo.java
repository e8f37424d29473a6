/*
 * Holds the endpoint strings used by the user manager's network calls. Most entries are relative
 * paths under /user_service and carry no host. They cover login, third-party login and binding,
 * user lookup and update, password reset and change, registration, logout, availability checks and
 * sync. The two verification-code entries at the end are absolute URLs instead.
 */
package com.calrovia.component.usermanager.net.constant;

/**
 * 使用到的地址
 *
 */
public class UMUrlInfo {
    /* 获取登录用户信息*/
    public static final String URL_GET_USER_BY_ID = "/user_service/getUserById";
    /* 更新用户信息*/
    public static final String URL_UPDATE_USER_INFO = "/user_service/updateUser";
    /*重置密码*/
    public static final String URL_RESET_PSW = "/user_service/resetPasswordByMobile";
    /**
     * 调用登录时候的地址
     *
     */
    public static final String URL_LS_LOGIN = "/user_service/login";
    /**
     * 调用三方登录地址
     *
     */
    public static final String URL_3RD_LOGIN = "/user_service/loginFromThirdpart";
    /**
     * 同步地址
     *
     */
    public static final String URL_SYNC_FROM_SERVER = "/user_service/syncFromServer";

    /**
     *  绑定三方接口
     */
    public static final String URL_BIND_3RD = "/user_service/bindThirdpartAccount";

    /**
     * 获取绑定手机号码
     */
    public static final String URL_THIRDPARTY_BINDINGS = "/user_service/myThirdpartyBindings";

    /**
     * 绑定手机号码
     */
    public static final String URL_BIND_MOBILE = "/user_service/bindMobile";

    /**
     * 修改密码（使用旧密码）
     */
    public static final String URL_MODIFY_PSW ="/user_service/changePassword";

    /**
     * 调用账号得到注册
     */
    public static final String URL_REGISTER_ACCOUNT = "/user_service/registerByMobile";

    /**
     * 调用最新退出登录
     */
    public static final String URL_LOGOUT = "/user_service/logout";

    /**
     * 验证账号是否可用
     */
    public static final String URL_ACCOUNT_AVAILABLE = "/user_service/isMobileAvaible";

    /**
     * Absolute URL with scheme and host, unlike the relative paths above, with a fixed sessionId
     * query value already appended.
     */
    public static final String URL_SEND_AUTH_CODE = "https://sms.vendor.example/sms/verify/send_code?sessionId=nosession";

    /**
     * Pairs with the send-code URL above: same host and fixed sessionId, but its path is for
     * checking a code rather than sending one.
     */
    public static final String URL_CHECK_AUTH_CODE = "https://sms.vendor.example/sms/verify/check_code?sessionId=nosession";

}
