/*
 * Holds one account profile and is also Parcelable, so it can be passed between Android
 * components, and Cloneable, for field-by-field copies. Sixteen of its fields match the USER table
 * columns and the long constructor that UserDao uses. qq and clientId are kept only in memory and
 * are left out of that constructor and of the parcel. Derived values come from stored fields:
 * getAge and getHeartAge from birthday, getDefaultWeight from weight, height and sex, and
 * isNewUser from birthday and height.
 */
package com.calrovia.component.usermanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * 账号的用户资料表（登录用户及其附属用户）
 * 年龄由生日算出，性别 1 为男、2 为女
 */
public class User implements Parcelable, Cloneable {
    /**
     * A null id means UserDao.hasKey reports no key; after an insert, UserDao sets it to the row
     * id.
     */
    private Long id;
    private String name;
    private String mobile;
    private String headImg;
    /**
     * 性别：1 男，2 女
     */
    private int sex;
    private Date birthday;
    /**
     * 身高（cm）
     */
    private double height;
    /**
     * 体重（kg）
     */
    private double weight;
    /**
     * 腰围（cm）
     */
    private double waist;
    private String calroviaId;
    private int lengthUnit;
    private int weightUnit;
    /**
     * Stored in the WECHAT column as 1 or 0.
     */
    private boolean wechat;
    /**
     * An account signed in with QQ: from the server's user data, not kept in the table
     */
    private boolean qq;
    /**
     * created may be null and is stored as epoch milliseconds, while updated is a plain long that
     * is always stored.
     */
    private Date created;
    private long updated;
    private boolean uploadFlag;
    /**
     * 设备所用的客户 id，只在内存中
     */
    private String clientId;

    public User() {
    }

    /**
     * qq and clientId are not parameters, so objects built here start with false and null for
     * them.
     */
    public User(Long id, String name, String mobile, String headImg, int sex, Date birthday, double height,
                double weight, double waist, String calroviaId, int lengthUnit, int weightUnit, boolean wechat,
                Date created, long updated, boolean uploadFlag) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.headImg = headImg;
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.waist = waist;
        this.calroviaId = calroviaId;
        this.lengthUnit = lengthUnit;
        this.weightUnit = weightUnit;
        this.wechat = wechat;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isFemale() {
        // Any value other than 2, including 0, is treated as not female.
        return sex == 2;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * 周岁，由生日算出；没有生日时为 0
     */
    public int getAge() {
        if (birthday == null) {
            return 0;
        }
        // Both calendars use the default time zone and locale, so the result follows the device
        // clock.
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // The year difference drops by one while this year's birthday is still ahead: with birth
        // month 6 day 15, today in month 6 day 14 and 34 years apart, the result is 33.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * 资料还没填（没有生日或身高）的新用户，登录后先去完善资料
     */
    public boolean isNewUser() {
        // A filled weight alone does not clear the new-user state; only a non-null birthday
        // together with a positive height does.
        return birthday == null || height <= 0;
    }

    /**
     * 心率分区所用的年龄
     */
    public int getHeartAge() {
        // Returns the plain age from getAge with no adjustment.
        return getAge();
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * 没有称重记录时用的体重：已填体重，否则按身高、性别算出的标准体重
     */
    public double getDefaultWeight() {
        // A positive stored weight wins; only 0 or a negative value falls through to the estimate.
        if (weight > 0) {
            return weight;
        }
        if (isFemale()) {
            // Female estimate is (height − 70) × 0.6, with 160 used when height is not positive;
            // for example, no height gives (160 − 70) × 0.6 = 54.
            return ((height > 0 ? height : 160) - 70) * 0.6;
        }
        // Everyone else gets (height − 80) × 0.7 with 170 as the default height; for example,
        // height 180 gives 70 and no height gives 63.
        return ((height > 0 ? height : 170) - 80) * 0.7;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public double getWaist() {
        return waist;
    }

    public void setWaist(double waist) {
        this.waist = waist;
    }

    public String getCalroviaId() {
        return calroviaId;
    }

    public void setCalroviaId(String calroviaId) {
        this.calroviaId = calroviaId;
    }

    public int getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public boolean getWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles a null id. Fields are written in a fixed order that the Parcel
        // constructor must read back identically, and qq and clientId are left out, so after a
        // round trip they are false and null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.headImg);
        dest.writeInt(this.sex);
        // A null Date is written as -1 and read back as null.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeDouble(this.height);
        dest.writeDouble(this.weight);
        dest.writeDouble(this.waist);
        dest.writeString(this.calroviaId);
        dest.writeInt(this.lengthUnit);
        dest.writeInt(this.weightUnit);
        // Booleans travel as one byte, 1 or 0.
        dest.writeByte(this.wechat ? (byte) 1 : (byte) 0);
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeLong(this.updated);
        dest.writeByte(this.uploadFlag ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so adding a field means changing both
     * methods.
     */
    protected User(Parcel in) {
        // readValue pairs with writeValue above and gives null back for a null id.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.mobile = in.readString();
        this.headImg = in.readString();
        this.sex = in.readInt();
        long tmpBirthday = in.readLong();
        // -1 is the marker for a missing birthday.
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.height = in.readDouble();
        this.weight = in.readDouble();
        this.waist = in.readDouble();
        this.calroviaId = in.readString();
        this.lengthUnit = in.readInt();
        this.weightUnit = in.readInt();
        this.wechat = in.readByte() != 0;
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.updated = in.readLong();
        this.uploadFlag = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /** A field-by-field copy, for screens that edit a user before saving it. */
    @Override
    public User clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same birthday and created
        // Date objects. Changing one of those Dates in place affects both users, while calling a
        // setter on one does not.
        return (User) super.clone();
    }
}
