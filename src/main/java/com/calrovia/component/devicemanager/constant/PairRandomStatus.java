/*
 * Lists three pairing outcomes: success, a random-code check failure, and OTHER.
 */
package com.calrovia.component.devicemanager.constant;

/**
 * 输入配对随机码的结果
 */
public enum PairRandomStatus {
    SUCCESS, FAIL_CHECK_RANDOM_CODE_ERR, OTHER
}
