package gz.calrovia.weidong.logic.track.database.module;

import java.util.List;

public class GPSMilePoint {
    //记录 当前百米经过时间 的起始Index
    public int startIndex;
    //记录 当前百米经过时间 的结束Index
    public int endIndex;
    public int avgHeart;
    //当前速度 是否大于 前一个 或者 后一个百米的速度值
    public final static int SPEEDLEVEL_FAST = 1;
    public final static int SPEEDLEVEL_SLOW = 2;
    public int speedLevel;
    public float colorH;
    //颜色
    public int color;
    //两百米间的距离
    public float distance;
    //时长
    public long useTime;
    //间距和为 千米  的 经过时间
    public long useTimeKM;
    //百米点位 结束时间 - 运动开始时间
    public long endTimeDiffSportStartTime;
    //记录每个间隔百米的 原始点集合
    public List<GPSDetail> mGPSDetails;
    //速度 per 米
    private int speed;
    //原始点集合 中的 最后一个点位
    public GPSDetail lastGPSDetail;

    public int getSpeed() {
        return speed;
    }

    public GPSMilePoint setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    /**
     * Returns null when mGPSDetails is null or empty, so callers must check the result before
     * using the first point.
     */
    public GPSDetail getStartDetail() {
        if (mGPSDetails != null && !mGPSDetails.isEmpty()) {
            return mGPSDetails.get(0);
        }
        return null;
    }

    /**
     * Same null rule as getStartDetail; with a single point, the start and end detail are the same
     * object.
     */
    public GPSDetail getEndDetail() {
        if (mGPSDetails != null && !mGPSDetails.isEmpty()) {
            return mGPSDetails.get(mGPSDetails.size() - 1);
        }
        return null;
    }
}
