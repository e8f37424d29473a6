/*
 * Integer codes for weight and distance units, numbered 1 to 5.
 */
package com.calrovia.component.devicemanager.constant;

public class UnitType {
    public static final int KG = 1;
    public static final int JIN = 2;
    public static final int POUND = 3;
    public static final int METER = 4;
    public static final int KM = 5;
}
