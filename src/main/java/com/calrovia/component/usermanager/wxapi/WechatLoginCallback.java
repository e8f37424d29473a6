/*
 * Receives a login result delivered as an Android Intent.
 */
package com.calrovia.component.usermanager.wxapi;

import android.content.Intent;

/**
 *
 * 微信返回
 *
 */
public interface WechatLoginCallback {
   void onResult(Intent wxResultIntent);
}
