package com.calrovia.component.groupmanager.manager.observers;

/**
 * 通知评论数发生变化
 */
public interface ICommentCountChangedObserver {

    /**
     * 添加评论
     */
    void onAddComment();

    /**
     * 删除评论
     */
    void onDelComment();
}
