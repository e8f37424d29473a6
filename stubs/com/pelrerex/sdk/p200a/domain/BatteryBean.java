// Stand-in for the pelrerex pillow SDK: the pillow's battery reading.
package com.pelrerex.sdk.p200a.domain;

public class BatteryBean {
    private int quantity;

    public int getQuantity() {
        return quantity;
    }
}
