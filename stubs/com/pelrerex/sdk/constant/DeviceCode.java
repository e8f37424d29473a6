// Stand-in for the pelrerex pillow SDK: the pillow models.
package com.pelrerex.sdk.constant;

public enum DeviceCode {
    P200A
}
