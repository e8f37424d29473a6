/*
 * Declares the group-center entry points: fetching the user's group list with an Android Context,
 * announcing group additions and enterprise-group exits, observing list changes, red-point checks,
 * banner requests and QR-code lookups.
 */
package com.calrovia.component.groupmanager.manager.api;

import android.content.Context;

import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.manager.callback.GroupDataCallback;
import com.calrovia.component.groupmanager.manager.request.DeviceCheckFragment;
import com.calrovia.component.groupmanager.manager.request.GroupBannerCallback;
import com.calrovia.component.groupmanager.manager.request.MyGroupListCallback;
import com.calrovia.component.groupmanager.manager.request.group.RedPointCallback;

/**
 * 小组信息接口
 * 1.包含用户所有分组的基本获取接口，
 * 2.所有分组下一级页面需要依赖的红点信息接口。
 * 3.分组信息变更通知接口，获取分组的基本信息（卡片信息等）可以走这个
 */
public interface GroupCenterApi {

    /**
     * 查询 我的小组列表 数据
     * @param context 上下文
     * @param callback  查询结果的回调
     */
    void requestMyGroupList(Context context, MyGroupListCallback callback);

    /**
     * Accepts any GroupDataInterface, not only a GroupInfo, together with an isMyGroup flag.
     */
    public void notifyGroupAdd(GroupDataInterface detail, boolean isMyGroup);

    /**
     * 添加观察者监听注册，用于监听小组列表的变化
     */
    void addChangeGroupListObserver(GroupDataCallback groupDataCallback);
    /**
     * 移除观察者监听
     */
    void removeChangeGroupListObserver(GroupDataCallback groupDataCallback);

    /**
     * 获取小组相关的红点信息
     */
    void checkRedPoint(RedPointCallback notify);

    /**
     * 获取小组的卡片信息
     * @param request_type 请求类型
     */
    public void requestGroupBanner(int request_type, GroupBannerCallback notify);

    /**
     * Reports an exit by group id and an int result code, with no callback.
     */
    public void notifyEnterpriseGroupExit(long groupid, int result);

    /**
     * Takes the QR code URL string and a DeviceCheckFragment rather than a callback interface.
     */
    public void requestGroupInfoByQrcode(String qrcodeurl, DeviceCheckFragment checkFragment);

}
