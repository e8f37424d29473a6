/*
 * Plain record of one subscribed-account link, holding the owning user id, the subscribed user id,
 * timestamps, and the upload and soft-delete flags. It can travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must write and read the
 * fields in the same order and with the same types. CREATOR calls the Parcel constructor when the
 * system rebuilds an object.
 */
package com.calrovia.component.usermanager.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 关注的账号表，关注的账号看到的应用数据，相当于微信的微信公众号
 * 和同一个账号下面的附属账号情况一样
 */
public class SubscribedUser implements Parcelable {
    private Long id;
    /**
     * 账号ID
     */
    private Long userId;
    /**
     * 关注用的ID
     */
    private Long subscribedUserId;
    /**
     * 添加时间
     */
    private java.util.Date created;
    /**
     * 最近修改时间
     */
    private long updated;
    /**
     * 上传状态
     */
    private boolean uploadFlag;


    /**
     * 删除状态
     */
    private boolean deleted;

    /**
     * The no-argument constructor leaves the ids and created null, updated at 0 and both flags
     * false.
     */
    public SubscribedUser() {
    }

    public SubscribedUser(Long id, Long userId, Long subscribedUserId, Date created, long updated, boolean uploadFlag,
                          boolean deleted) {
        this.id = id;
        this.userId = userId;
        this.subscribedUserId = subscribedUserId;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getSubscribedUserId() {
        return subscribedUserId;
    }

    public void setSubscribedUserId(Long subscribedUserId) {
        this.subscribedUserId = subscribedUserId;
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

    public boolean isUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns the same field as isUploadFlag; both getter names read one value.
     */
    public boolean getUploadFlag() {
        return this.uploadFlag;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed Long, which lets a null id or user id make the trip and come
        // back as null.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.subscribedUserId);
        // A null created date is written as -1, and the reader turns -1 back into null; any other
        // value is the date's epoch milliseconds.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeLong(this.updated);
        // Each flag takes one byte, 1 for true and 0 for false, and the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.uploadFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    }

    protected SubscribedUser(Parcel in) {
        // Reads must follow the exact order of writeToParcel: three Long values, then created,
        // then updated, then the two flag bytes.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.subscribedUserId = (Long) in.readValue(Long.class.getClassLoader());
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        this.updated = in.readLong();
        this.uploadFlag = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubscribedUser> CREATOR = new Parcelable.Creator<SubscribedUser>() {
        @Override
        public SubscribedUser createFromParcel(Parcel source) {
            return new SubscribedUser(source);
        }

        @Override
        public SubscribedUser[] newArray(int size) {
            return new SubscribedUser[size];
        }
    };
}
