package gz.calrovia.weidong.logic.group.manger;

/**
 * 被踢出圈子通知
 */
public interface BeKickedOutGroupObserver {
    /**
     * 收到被踢出圈子的通知
     */
    void onBeKickedOut(long groupId);
}
