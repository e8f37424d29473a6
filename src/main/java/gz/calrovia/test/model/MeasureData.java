package gz.calrovia.test.model;

/** Fields every measurement of a device carries: user, device and time of measuring (ms). */
public class MeasureData {

    private long userId;
    private String deviceId;
    private long measurementTime;

    public long getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getMeasurementTime() {
        return measurementTime;
    }
}
