/*
 * Holds one pace segment's figures: average heart rate, total time, a fast/slow level and a
 * GpsPace object whose pace value both speed getters read.
 */
package gz.calrovia.weidong.logic.track.database.module;

import com.calrovia.gps.GpsPace;

public class GPSPacePoint {

    //平均心率
    public int avgHeart;
    //用时
    private int totalTime;
    //用时快慢
    private int speedLevel;
    //速度
    private GpsPace mGpsPace;

    //千米用时
    public int getUseTimeKM() {
        // Multiplies the pace by 1000; for example, pace 6 gives 6000. setGpsPace must be called
        // first, because both this getter and getSpeed dereference mGpsPace.
        return mGpsPace.getPace() * 1000;
    }

    public GpsPace getGpsPace() {
        return mGpsPace;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public int getSpeed() {
        return mGpsPace.getPace();
    }

    public void setGpsPace(GpsPace mGpsPace) {
        this.mGpsPace = mGpsPace;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }
}
