package gz.calrovia.weidong.ui.chart.sleep;

/**
 * Minutes awake, in light sleep and in deep sleep of one night, a bar of the sleep week chart
 * (none set: an empty day).
 */
public class SleepBarData {

    private float awake;
    private float light;
    private float deep;

    public void setDeepSleep(Integer deepSleep) {
        this.deep = deepSleep == null ? 0 : deepSleep;
    }

    public void setShallowSleep(Integer shallowSleep) {
        this.light = shallowSleep == null ? 0 : shallowSleep;
    }

    public void setAwakening(Integer awakening) {
        this.awake = awakening == null ? 0 : awakening;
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
