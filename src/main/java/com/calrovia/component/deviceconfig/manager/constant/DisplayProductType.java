/*
 * Display product type; DisplayProduct parcels its ordinal, so constant order matters.
 */
package com.calrovia.component.deviceconfig.manager.constant;

/**
 * 展示产品的类型
 */
public enum DisplayProductType {
    pedometer, watches, weight, interconnection, bloodPressure
}
