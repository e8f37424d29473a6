package gz.calrovia.weidong.logic.member.manager;

/**
 * Count of unread blood-pressure messages of one family member, as the server sends it.
 */
public class MemberMsgNumBean {

    private long userId;
    private int bpUnreadCount;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getBpUnreadCount() {
        return bpUnreadCount;
    }

    public void setBpUnreadCount(int bpUnreadCount) {
        this.bpUnreadCount = bpUnreadCount;
    }
}
