package com.calrovia.ble.bean.constant;

/**
 * App notification kinds the band can display.
 */
public enum MessageType {
    ALL, SMS, WECHAT, QQ, FACEBOOK, TWITTER, LINE, GMAIL, KAKAO, WHATSAPP, SE_WELLNESS, CALROVIA_APP, OTHER
}
