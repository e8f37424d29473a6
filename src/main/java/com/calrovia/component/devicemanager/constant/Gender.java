/*
 * Integer codes for a user's sex, numbered from 1.
 */
package com.calrovia.component.devicemanager.constant;

public class Gender {
    public static final int MALE = 1;          //男
    public static final int FEMALE = 2;        //女
}
