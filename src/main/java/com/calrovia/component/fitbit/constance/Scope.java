package com.calrovia.component.fitbit.constance;

/**
 * Each constant carries its lowercase scope name in value. getLoginPageUrl builds its scope string
 * from the lowercased constant names instead, so renaming a constant changes the requested scope.
 */
public enum Scope {
    /*活动*/
    Activity("activity"),
    /*心跳*/
    Heartrate("heartrate"),
    /*地理位置*/
    Location("location"),
    /*营养*/
    Nutrition("nutrition"),
    /*基本信息*/
    Profile("profile"),
    /*设置*/
    Settings("settings"),
    /*睡眠*/
    Sleep("sleep"),
    /*社交*/
    Social("social"),
    /*称量*/
    Weight("weight");
    /**
     * fitbit 权限
     */
    public final String value;

    Scope(String value) {
        this.value = value;
    }
}
