package gz.calrovia.weidong.logic.aerobic.callback;

/**
 * Aerobic test on the band: the band has started it with the chosen test (2 is the 6-minute walk,
 * otherwise the 12-minute run), or it has ended before the phone's run began.
 */
public interface AerobicTimerListener {
    void onAerobicTypeSelected(int aerobicType);

    void onAerobicCancel();
}
