/*
 * Abstract view of a user profile from a social platform login. Each subclass supplies the id,
 * nickname, gender, avatar URLs, location, and the open and union ids.
 */
package com.calrovia.share.param;

public abstract class SocialUser {

    /**
     * Gender codes 0, 1 and 2, for comparison with the int returned by getUserGender.
     */
    public static final int GENDER_UNKONW = 0;

    public static final int GENDER_BOY = 1;

    public static final int GENDER_GIRL = 2;


    /**
     * 用户id
     */
    public abstract String getUserId();

    /**
     * 用户昵称
     */
    public abstract String getUserNickName();

    /**
     * 用户性别
     */
    public abstract int getUserGender();

    /**
     * 用户头像url
     */
    public abstract String getUserHeadUrl();


    /**
     * 用户头像大图
     */
    public abstract String getUserHeadUrlLarge();


    /**
     * 用户省份
     */
    public abstract String getUserProvince();

    /**
     * 用户城市
     */
    public abstract String getUserCity();


    /**
     * 用户openid
     */
    public abstract String getOpenId();


    public abstract String getUnionId();

}
