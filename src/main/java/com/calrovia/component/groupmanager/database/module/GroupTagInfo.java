/*
 * Serializable holder for one group tag, with an id, a selected flag, a title and a background
 * value. checkDataValidity acts as the gate: it rejects tags whose id is not positive and, when
 * asked, replaces a null title with an empty string.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 部落的标签
 */

public class GroupTagInfo implements Serializable {

    public GroupTagInfo() {
    }

    /**
     * The int background argument is widened into the long field.
     */
    public GroupTagInfo(int id, boolean isSelected, String title, int mBackgroundResId) {
        this.mId = id;
        this.mIsSelected = isSelected;
        this.mTitle = title;
        this.mBackgroundResId = mBackgroundResId;
    }

    // ID
    private int mId;

    //是否被选中
    private boolean mIsSelected;

    //标签名称
    private String mTitle;

    //标签背景颜色
    private long mBackgroundResId = 0;

    //标签字体颜色
    private long mTitleColor = 0;

    /**
     * Only the title is set, so mId stays 0 and checkDataValidity returns false until setId gives
     * a positive id.
     */
    public GroupTagInfo(String title) {
        this.mTitle = title;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public long getBackgroundResId() {
        return mBackgroundResId;
    }

    public void setBackgroundResId(long backgroundResId) {
        this.mBackgroundResId = backgroundResId;
    }

    @Override
    public String toString() {
        return "GroupTagInfo{" +
                "mId=" + mId +
                ", mIsSelected=" + mIsSelected +
                ", mTitle='" + mTitle + '\'' +
                ", mBackgroundResId=" + mBackgroundResId +
                '}';
    }

    /**
     * Example: id 3 with a null title and isDefaultValue true returns true and leaves the title as
     * ""; id 0 returns false before any default is applied.
     */
    public boolean checkDataValidity(boolean isDefaultValue) {
        if (getId() <= 0) {
            return false;
        }
        //true，设置默认值
        if (isDefaultValue) {
            setTitle(getTitle() == null ? "" : getTitle());
        }
        return true;
    }
}
