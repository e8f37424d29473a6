/*
 * Per-user show record for one splash, stored through SplashControlDao and looked up by user id
 * and splash id. SplashManager sets showCount to 0 when it first records a splash or when
 * lastShowTime falls on an earlier day. It raises showCount after a counted splash is shown, and
 * it stops offering the splash for the day once showCount reaches the allowed count.
 */
package gz.calrovia.weidong.logic.splash.database.module;

public class SplashControl {
    private long splashId;
    private int showCount;

    private long userId;
    /**
     * Epoch milliseconds, turned into a Date to test whether the last show was today.
     */
    private long lastShowTime;

    public SplashControl() {
    }


    public SplashControl(long splashId, int showCount, long userId,
            long lastShowTime) {
        this.splashId = splashId;
        this.showCount = showCount;
        this.userId = userId;
        this.lastShowTime = lastShowTime;
    }


    public long getSplashId() {
        return splashId;
    }

    public void setSplashId(long splashId) {
        this.splashId = splashId;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }


    @Override
    public String toString() {
        return "SplashControl{" +
                "splashId=" + splashId +
                ", showCount=" + showCount +
                ", userId=" + userId +
                ", lastShowTime=" + lastShowTime +
                '}';
    }
}
