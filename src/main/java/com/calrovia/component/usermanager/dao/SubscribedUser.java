/*
 * Parcelable entity for one user's subscription to another user, carrying a creation date, an
 * update stamp, and upload and deleted flags. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.calrovia.component.usermanager.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 订阅的用户 实体
 */
public class SubscribedUser implements Parcelable {

    /**
     * These three are boxed, so id, userId and subscribedUserId may be null, unlike updated.
     */
    private Long id;
    private Long userId;
    private Long subscribedUserId;
    private Date created;
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public SubscribedUser() {
    }

    public SubscribedUser(Long id) {
        this.id = id;
    }

    public SubscribedUser(Long id, Long userId, Long subscribedUserId, Date created, long updated, boolean uploadFlag, boolean deleted) {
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type marker with each boxed Long, so null ids survive the round
        // trip.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeValue(this.subscribedUserId);
        // The Date goes through Java serialization, and a null date is read back as null.
        dest.writeSerializable(this.created);
        dest.writeLong(this.updated);
        // Booleans go out as one byte each: 1 for true and 0 for false.
        dest.writeByte(this.uploadFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order: three boxed Longs, the date, the long, then the two flag
     * bytes. Any nonzero byte becomes true.
     */
    protected SubscribedUser(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.subscribedUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.created = (Date) in.readSerializable();
        this.updated = in.readLong();
        this.uploadFlag = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
    }

    public static final Creator<SubscribedUser> CREATOR = new Creator<SubscribedUser>() {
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
