package com.calrovia.component.weightmanager.database.module;

import java.util.Date;

/**
 * The fields the weight rules (WeightUtil: new record, BMI and level) read and write, shared by the
 * component's WeightRecord and the app's older logic.weight WeightRecord, so one implementation
 * serves both.
 */
public interface WeightRecordFields {
    void setId(String id);

    void setUserId(Long userId);

    Double getWeight();

    void setWeight(double weight);

    Double getBmi();

    void setBmi(Double bmi);

    void setLevel(Integer level);

    String getMeasurementDate();

    void setMeasurementDate_Date(Date measurementDate);

    void setDeviceId(String deviceId);

    void setDeviceUserNo(Integer deviceUserNo);

    void setIp(String ip);

    void setClientId(String clientId);

    void setCreated(String created);

    void setUpdated(Long updated);

    void setAppType(Integer appType);

    void setDeviceType(Integer deviceType);
}
