package gz.calrovia.weidong.ui.chart.sleep;

/**
 * Minutes of deep sleep, light sleep and awakening of one night, as a bar of the sleep week view.
 */
public class SleepStageBar {

    private Integer deepSleep;
    private Integer shallowSleep;
    private Integer awakening;

    public void setDeepSleep(Integer deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setShallowSleep(Integer shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public void setAwakening(Integer awakening) {
        this.awakening = awakening;
    }
}
