package gz.calrovia.weidong.logic.member.manager;

import android.text.TextUtils;

import com.calrovia.component.usermanager.database.entity.User;

import java.io.Serializable;

/**
 * A family member of the logged-in account (adminID), as the server lists it and the member pages
 * show and edit it. sex: 1 male, 2 female; birthday in epoch milliseconds; height in cm; weight in kg.
 */
public class MemberBean implements Serializable, Cloneable {

    private String id;
    private long userId;
    private long adminID;
    private String name;
    private String nickname;
    private String headImgurl;
    private int sex;
    private long birthday;
    private int height;
    private double weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getAdminID() {
        return adminID;
    }

    public void setAdminID(long adminID) {
        this.adminID = adminID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Fills this bean with the logged-in account's own data, so the account can be listed among
     * its members; returns this bean.
     */
    public MemberBean user2Member(User user) {
        userId = user.getId() == null ? 0 : user.getId();
        name = user.getName();
        headImgurl = user.getHeadImg();
        sex = user.getSex();
        birthday = user.getBirthday() == null ? 0 : user.getBirthday().getTime();
        height = (int) Math.round(user.getHeight());
        weight = user.getWeight();
        return this;
    }

    public boolean isFemale() {
        return sex == 2;
    }

    /**
     * True while nothing has been entered.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(headImgurl) && sex == 0 && birthday == 0
                && height == 0 && weight == 0;
    }

    /**
     * True when the fields the server needs to save a member (name, sex, birthday, height) are set.
     */
    public boolean checkValid() {
        return !TextUtils.isEmpty(name) && sex != 0 && birthday != 0 && height > 0;
    }

    @Override
    public MemberBean clone() throws CloneNotSupportedException {
        return (MemberBean) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberBean)) return false;
        MemberBean that = (MemberBean) o;
        return userId == that.userId && sex == that.sex && birthday == that.birthday && height == that.height
                && Double.compare(weight, that.weight) == 0 && TextUtils.equals(id, that.id)
                && TextUtils.equals(name, that.name) && TextUtils.equals(headImgurl, that.headImgurl);
    }

    @Override
    public int hashCode() {
        return id == null ? (int) userId : id.hashCode();
    }
}
