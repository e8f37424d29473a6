/*
 * Bind method of a display product; DisplayProduct parcels its ordinal.
 */
package com.calrovia.component.deviceconfig.manager.constant;

/**
 * 展示产品的绑定方式
 */
public enum DisplayBindType {
    device
}
