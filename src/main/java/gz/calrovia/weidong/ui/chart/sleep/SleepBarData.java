package gz.calrovia.weidong.ui.chart.sleep;

/**
 * Minutes awake, in light sleep and in deep sleep of one bar of the sleep week chart, and their total.
 */
public class SleepBarData {

    private final float awake;
    private final float light;
    private final float deep;

    public SleepBarData(float awake, float light, float deep) {
        this.awake = awake;
        this.light = light;
        this.deep = deep;
    }

    public float getAwake() {
        return awake;
    }

    public float getLight() {
        return light;
    }

    public float getDeep() {
        return deep;
    }

    public float getTotal() {
        return awake + light + deep;
    }
}
