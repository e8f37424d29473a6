/*
 * Realtime measurement status handed to callbacks: an int type code, meant to be one of the TYPE_
 * constants, plus an optional message. The static build methods are shorthand for the constructor;
 * the one-argument form stores an empty string as the message rather than null.
 */
package gz.calrovia.weidong.logic.ecg.module;

/**
 * 实时测量状态封装
 */
public class EcgRealtimeState {

    /**
     * TYPE_NO_DEVICE is the only negative code; the other codes run from 1 to 9 without gaps.
     */
    public static final int TYPE_NO_DEVICE = -1;        // no device
    public static final int TYPE_LOW_POWER = 1;         // 设备低电量
    public static final int TYPE_REPEAT_MEASURE = 2;    // 重新测量
    public static final int TYPE_MEASURING = 3;         // 测量中
    public static final int TYPE_MEASUREMENT_INTERRUPTION = 4;  // 测量中断
    public static final int TYPE_MANUAL_STOP = 5;       // 手动停止
    public static final int TYPE_MEASUREMENT_FAILURE = 6;   // 测量失败
    public static final int TYPE_MEASUREMENT_FINISH = 7; // measurement finish
    public static final int TYPE_NO_CONNECT_DEVICE = 8; // no connect device
    public static final int TYPE_READY_MEASURE = 9; // ready measuring ecg data

    private int type;
    private String msg;

    /**
     * Any int is accepted as the type, since nothing checks it against the constants, and msg may
     * be null.
     */
    public EcgRealtimeState(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static EcgRealtimeState build(int type) {
        return new EcgRealtimeState(type, "");
    }

    public static EcgRealtimeState build(int type, String msg) {
        return new EcgRealtimeState(type, msg);
    }

    @Override
    public String toString() {
        return "EcgRealtimeState{" +
                "type=" + type +
                ", msg='" + msg + '\'' +
                '}';
    }

}
