/*
 * Product category codes, kept as two-digit strings so the leading zero survives.
 */
package com.calrovia.component.devicemanager.constant;

public class ProductType {
    public final static String WEIGHT = "01";           //体重
    public final static String PEDOMETER = "04";        //计步
    public final static String BLOOD_GLUCOSE = "06";    //血糖
    public final static String BLOOD_PRESSURE = "08";   //血压
}
