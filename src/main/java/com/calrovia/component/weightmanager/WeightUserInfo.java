/*
 * Carries one user's profile values for weight features; all eight fields are set by the
 * constructor, after which sex, height, weight, birthday, waist and age can be replaced by setters
 * while userId and clientId stay fixed. No value is checked, so zero, negative or null inputs are
 * kept as given.
 */
package com.calrovia.component.weightmanager;

import java.util.Date;

public class WeightUserInfo {
    private String clientId;//设备id
    private int sex; //用户性别
    private double height;//用户身高
    private double weight;//用户体重
    private long userId;//用户的id
    private Date birthday;//用户出生年月日
    private double waist;// 用户腰围
    /**
     * age is held apart from birthday, and nothing keeps the two in agreement.
     */
    private int age;//用户年龄

    /**
     *
     * @param userId 用户的id
     * @param clientId  设备id
     * @param sex 用户性别
     * @param height 身高
     * @param weight  体重
     * @param birthday 出生年月日
     * @param waist 腰围
     * @param age 年龄
     */

    public WeightUserInfo(long userId,String clientId,int sex,double height,double weight,Date birthday,double waist,int age){

        this.userId=userId;
        this.clientId=clientId;
        this.sex=sex;
        this.height=height;
        this.weight=weight;
        // The Date reference is stored as passed, not copied, so later changes the caller makes to
        // that Date object show here too.
        this.birthday=birthday;
        this.waist=waist;
        this.age=age;
    };
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * weight has no getter in this class; it is visible only through toString.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setWaist(double waist) {
        this.waist = waist;
    }

    public void setAge(int age) {
        this.age = age;
    }



    public String getClientId() {
        return clientId;
    }


    public int getSex() {
        return sex;
    }

    public double getHeight() {
        return height;
    }


    public long getUserId() {
        return userId;
    }

    public Date getBirthday() {
        return birthday;
    }

    public double getWaist() {
        return waist;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "WeightUserInfo{" +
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
