package com.calrovia.component.devicemanager.constant;

/**
 * MamboMid chooses what to scan for before searching; every other value filters results after it.
 * The names match SaleType constants.
 */
public enum LSESearchDeviceType {
    /**
     * 搜索之前自动判断是否扫描Mambo手表或者体脂秤
     */
    MamboMid,
    /**
     * 搜索以后过滤出来互联A4，A3，Q3
     */
    InterConnection,
    /**
     * 搜索以后过滤出S5Mini设备
     */
    S5Mini,
    /**
     * 搜索以后过滤出Mambo3手表
     */
    Mambo3,
    /**
     * 搜索以后过滤出S9运动手环
     */
    S9Fit,
    /**
     * 搜索以后过滤出S12运动手环
     */
    S12Fit,
    /**
     * 搜索以后过滤出智能手表设备（LS418J,LS412B,LS9308）
     */
    LSWatch,
    /**
     * 搜索以后过滤出M5计步器设备
     */
    M5,
    /**
     * 搜索以后过滤出M5S计步器设备
     */
    M5S,
    /**
     * 搜索以后过滤出HR2计步器设备
     */
    HR2,
    /**
     * 搜索以后过滤出BP1597设备
     */
    BP1597,
    /**
     * 扫描LS818-B手表
     */
    LS818_B,
    /**
     * Filters A6 protocol devices after the search
     */
    LSA6
}
