/*
 * Holds a sleep user's profile: id, client id, sex, height, weight, birthday, waist and age. The
 * full constructor sets all of these at once, while the empty constructor leaves them at Java
 * defaults. Only the user id can be read through a getter. toString prints every field, with the
 * client id in quotes.
 */
package com.calrovia.component.sleep.manager;

import java.util.Date;

public class SleepUserInfo {

    private long userId;
    private String clientId;
    private int sex;
    private double height;
    private double weight;
    private Date birthday;
    private double waist;
    private int age;

    public SleepUserInfo() {
    }

    public SleepUserInfo(long userId, String clientId, int sex, double height, double weight, Date birthday, double waist, int age) {
        this.userId = userId;
        this.clientId = clientId;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.waist = waist;
        this.age = age;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "SleepUserInfo{" +
                "clientId='" + clientId + '\'' +
                ", sex=" + sex +
                ", height=" + height +
                ", weight=" + weight +
                ", userId=" + userId +
                ", birthday=" + birthday +
                ", waist=" + waist +
                ", age=" + age +
                '}';
    }
}
