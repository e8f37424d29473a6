/*
 * Holds one user profile tied to a device, with a nickname, birthday, sex code, weight, height,
 * head-image string, creation time and the upload and deleted flags, as plain getters and setters.
 * Two accessors derive values instead of returning a field. isMale tests the sex code, and getAge
 * passes the birthday in milliseconds to DateUtils2.calculateAge.
 */
package com.calrovia.component.devicemanager.database.entity;

/**
 * Entity of table DEVICE_USER, mapped by DeviceUserDao.
 */
public class DeviceUser {

    private String id;
    private String deviceId;
    /**
     * A boxed Long, so it can be null, unlike the primitive userNo.
     */
    private Long userId;
    private int userNo;
    private String nickname;
    private java.util.Date birthday;
    /**
     * An integer code; this class only interprets the value 1, in isMale.
     */
    private int sex;
    private double weight;
    private double height;
    private String headimg;
    private java.util.Date created;
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public DeviceUser() {
    }

    public DeviceUser(String id, String deviceId, Long userId, int userNo, String nickname, java.util.Date birthday, int sex, double weight, double height, String headimg, java.util.Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.userNo = userNo;
        this.nickname = nickname;
        this.birthday = birthday;
        this.sex = sex;
        this.weight = weight;
        this.height = height;
        this.headimg = headimg;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isMale() {
        // Only the code 1 returns true; 0, 2 or any other value returns false.
        return sex == 1;
    }

    /**
     * Age in whole years from the birthday; a missing birthday counts as time 0.
     */
    public int getAge() {
        // The null check keeps birthday.getTime() from throwing. The age for a missing birthday
        // then depends on how calculateAge handles 0.
        return com.calrovia.common.DateUtils2.calculateAge(birthday == null ? 0 : birthday.getTime());
    }
}
