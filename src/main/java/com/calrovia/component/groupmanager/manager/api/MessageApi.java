package com.calrovia.component.groupmanager.manager.api;

import com.calrovia.component.groupmanager.manager.request.GroupMessageCallback;
import com.calrovia.component.groupmanager.manager.callback.MessageCallback;

/**
 * 消息接口
 * 1.历史消息分页获取
 * 2.消息删除功能
 */
public interface MessageApi {

    /**
     * 按时间戳分页查询小组消息
     * @param reftime   时间戳
     * @param size      分页每页最大返回多少个消息
     */
    public void loadGroupMessageByTs(long reftime, int size, GroupMessageCallback callback);

    /**
     * 删除一条消息
     */
    public void deleteGroupMessageById(long messageid, int reftime, GroupMessageCallback callback);

    /**
     * 添加消息接收通知
     */
    public void addReceiveGroupMessageObserver(MessageCallback observer);

    /**
     * 删除消息接受通知
     */
    public void removeReceiveGroupMessageObserver(MessageCallback observer);

}
