package com.calrovia.component.devicemanager.constant;

public enum LSEMsgReminderAlertType {
    /**
     * ALL selects every source below; each other value selects one app.
     */
    ALL, //全部
    SMS,
    WECHAT, // 微信(含企业微信）
    QQ, // QQ
    FACEBOOK, //FACEBOOK
    TWITTER, //TWITTER
    LINE,// LINE
    GMAIL,//GMAIL
    KAKAOTALK, //kakaotalk
    WHATSAPP, //watsapp
    SEWELLNESS, //SEWELLNESS
    CALROVIA_APP, //CALROVIA_APP

}
