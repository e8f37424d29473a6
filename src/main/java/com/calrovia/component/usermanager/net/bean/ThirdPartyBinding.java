/*
 * Holds a user id and seven boolean flags for third-party bindings and a follow status, all false
 * or zero until set; the accessors only read or write their field with no checks, and
 * ThirdPartyBindingCallback.onSuccess passes an instance on.
 */
package com.calrovia.component.usermanager.net.bean;

public class ThirdPartyBinding {

    private boolean alispBinding;
    private boolean antForestBinding;
    private boolean taobaoBinding;
    /**
     * userId and the WeChat, WeChat service and QQ flags are public, so code can change them
     * without the setters; the other four flags can be reached only through their accessors.
     */
    public long userId;  //用户id
    public boolean wechatBinding; //  是否绑定微信
    public boolean wechatServiceNoBinding;   // 是否绑定微信服务号
    public boolean qqBinding;   // 是否绑定QQ
    private boolean calroViaSportFollowing;   // 是否绑定乐动关注用户
    public boolean isAlispBinding() {
        return alispBinding;
    }

    public void setAlispBinding(boolean alispBinding) {
        this.alispBinding = alispBinding;
    }

    public boolean isAntForestBinding() {
        return antForestBinding;
    }

    public void setAntForestBinding(boolean antForestBinding) {
        this.antForestBinding = antForestBinding;
    }

    public boolean isTaobaoBinding() {
        return taobaoBinding;
    }

    public void setTaobaoBinding(boolean taobaoBinding) {
        this.taobaoBinding = taobaoBinding;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isWechatBinding() {
        return wechatBinding;
    }

    public void setWechatBinding(boolean wechatBinding) {
        this.wechatBinding = wechatBinding;
    }

    public boolean isWechatServiceNoBinding() {
        return wechatServiceNoBinding;
    }

    public void setWechatServiceNoBinding(boolean wechatServiceNoBinding) {
        this.wechatServiceNoBinding = wechatServiceNoBinding;
    }

    public boolean isQqBinding() {
        return qqBinding;
    }

    public void setQqBinding(boolean qqBinding) {
        this.qqBinding = qqBinding;
    }

    public boolean isCalroViaSportFollowing() {
        return calroViaSportFollowing;
    }

    public void setCalroViaSportFollowing(boolean calroViaSportFollowing) {
        this.calroViaSportFollowing = calroViaSportFollowing;
    }

    @Override
    public String toString() {
        // Lists only userId and the WeChat, WeChat service and QQ flags; the alisp, ant forest,
        // taobao and follow flags never appear in this text.
        return "ThirdpartyBinding{" +
                "userId=" + userId +
                ", wechatBinding=" + wechatBinding +
                ", wechatServiceNoBinding=" + wechatServiceNoBinding +
                ", qqBinding=" + qqBinding +
                '}';
    }

}
