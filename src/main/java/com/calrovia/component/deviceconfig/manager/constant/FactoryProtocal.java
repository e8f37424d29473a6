/*
 * Protocol of a factory product; FactoryProduct parcels its ordinal, so order matters.
 */
package com.calrovia.component.deviceconfig.manager.constant;

/**
 * 厂家产品使用的协议
 */
public enum FactoryProtocal {
    A5, A6, InterConnection, Wechat, Standard, Pelrerex
}
