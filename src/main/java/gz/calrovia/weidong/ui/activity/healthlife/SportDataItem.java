/*
 * Row holding the day's sport totals, with type 1000 so it sorts first. The fragment's
 * recordSportData stores its item count, consumption and minutes into intensity, distance and
 * duration.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

/**
 * 全天运动总数据
 */
public class SportDataItem extends HealthLifeItem {

    private int intensity; // 总运动量
    private double distance; // 总消耗
    private int duration; // 总时长

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getItemType() {
        return 1000;
    }
}
