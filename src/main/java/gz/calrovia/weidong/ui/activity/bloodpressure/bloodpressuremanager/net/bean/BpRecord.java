/*
 * Holds one blood-pressure measurement as it moves between the local database entity, the request
 * classes that send it and the Gson-parsed server responses. Instances are built from a
 * BpRecordEntity, from explicit values, or by Gson. measurementDate is a string of epoch
 * milliseconds that getMeasurementDate_Date, compareTo and the requests parse with Long.parseLong.
 * Identity rests on id alone: equals and hashCode compare only it, while compareTo orders records
 * newest first by measurement time. Ids made by creatLocalID carry a fixed prefix that isLocalID
 * looks for.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;

import java.io.Serializable;
import java.util.Date;

public class BpRecord implements LSJSONSerializable, Serializable,Comparable<BpRecord> {
    /**
     * Prefix that creatLocalID puts before the current time and that isLocalID searches for inside
     * id.
     */
    private static final String TAG_LOCALID ="localID";

    public final static int STATE_UPDATED =0;
    public final static int STATE_NOT_UPDATED =1;
    public final static int STATE_UPDATE_ERROR =453;

    /** 数据来自设备 */
    public static final int DATA_FROM_DEVICE = 0;
    /** 数据来自手机客户端*/
    public static final int DATA_FROM_MANUAL = 1;
    public final static int STATE_NOTDELETED = 0;
    public final static int STATE_DELETED = 1;

    private String id;
    private String deviceId;
    private long userId;
    private String measurementDate;
    private int systolicPressure;
    private int diastolicPressure;
    private int heartRate;
    private String localId;
    private int syncServerStatue;
    private int source;
    private String temperature;
    private int level;
    private int irregularHeartbeat;
    private int movementError;
    private int syncServerRetryCount;
    private String remark;
    /**
     * Starts as not deleted. The entity constructor overwrites it, and Gson keeps this default for
     * JSON that lacks the key because it builds instances through the public no-arg constructor.
     */
    private int deleted = STATE_NOTDELETED;
    private int updatedState;


    /**
     * Starts true and neither constructor changes it, so only setCanFixServerTs moves it away from
     * true.
     */
    private boolean mCanFixServerTs =true; //当前的数据是否还可以修复ts

    private String created;
    private int userNo;




    public BpRecord() {

    }

    /**
     * Copies each column of the stored entity across. A null entity leaves every field at its
     * initial value, and created, userNo and mCanFixServerTs are never read from the entity, so
     * they keep their defaults here too.
     */
    public BpRecord(BpRecordEntity bpRecordEntity) {
        if (bpRecordEntity!=null){
            id=bpRecordEntity.getId();
            deviceId=bpRecordEntity.getDeviceId();
            userId=bpRecordEntity.getUserId();
            measurementDate=bpRecordEntity.getMeasurementDate();
            systolicPressure=bpRecordEntity.getSystolicPressure();
            diastolicPressure=bpRecordEntity.getDiastolicPressure();
            heartRate=bpRecordEntity.getHeartRate();
            localId=bpRecordEntity.getLocalId();
            syncServerStatue=bpRecordEntity.getSyncServerStatue();
            source=bpRecordEntity.getSource();
            temperature=bpRecordEntity.getTemperature();
            level=bpRecordEntity.getLevel();
            irregularHeartbeat=bpRecordEntity.getIrregularHeartbeat();
            movementError=bpRecordEntity.getMovementError();
            syncServerRetryCount=bpRecordEntity.getSyncServerRetryCount();
            remark=bpRecordEntity.getRemark();
            deleted=bpRecordEntity.getDeleted();
            updatedState=bpRecordEntity.getUpdateState();
        }

    }

    /**
     * Fields not passed here, such as localId, remark, source and updatedState, keep their initial
     * values, and deleted stays STATE_NOTDELETED.
     */
    public BpRecord(String id, String deviceId, long userId, String measurementDate, int systolicPressure, int diastolicPressure, int heartRate) {
        this.id = id;
        this.deviceId = deviceId;
        this.userId = userId;
        this.measurementDate = measurementDate;
        this.systolicPressure = systolicPressure;
        this.diastolicPressure = diastolicPressure;
        this.heartRate = heartRate;
    }


    public int getUpdatedState() {
        return updatedState;
    }

    public void setUpdatedState(int updatedState) {
        this.updatedState = updatedState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }
    /**
     * Reads measurementDate as epoch milliseconds, so the string "1500" gives a Date 1.5 seconds
     * after the epoch. A null or non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public Date getMeasurementDate_Date() {
        return new Date(Long.parseLong(measurementDate));
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public int getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(int systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public int getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(int diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getSyncServerStatue() {
        return syncServerStatue;
    }

    public void setSyncServerStatue(int syncServerStatue) {
        this.syncServerStatue = syncServerStatue;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIrregularHeartbeat() {
        return irregularHeartbeat;
    }

    public void setIrregularHeartbeat(int irregularHeartbeat) {
        this.irregularHeartbeat = irregularHeartbeat;
    }

    public int getMovementError() {
        return movementError;
    }

    public void setMovementError(int movementError) {
        this.movementError = movementError;
    }

    public int getSyncServerRetryCount() {
        return syncServerRetryCount;
    }

    public void setSyncServerRetryCount(int syncServerRetryCount) {
        this.syncServerRetryCount = syncServerRetryCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCanFixServerTs() {
        return mCanFixServerTs;
    }

    public void setCanFixServerTs(boolean canFixServerTs) {
        mCanFixServerTs = canFixServerTs;
    }

    /**
     * The field is a plain int, so it is boxed on return and unboxed on assignment.
     */
    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * Orders by measurement time, newest first. With this record at 2000 and the other at 1000 it
     * returns -1, so a sort puts the later record ahead. Equal times give 0 even when the ids
     * differ, and both dates must parse as longs.
     */
    @Override
    public int compareTo(BpRecord bpRecord) {
        //时间降序
        if (Long.parseLong(this.measurementDate) > Long.parseLong(bpRecord.measurementDate)) {
            return -1;
        }else if (Long.parseLong(this.measurementDate) < Long.parseLong(bpRecord.measurementDate)) {
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * 生成localID
     */
    public String creatLocalID(){
        // Only builds the string and assigns nothing, so the caller must store it, for example
        // through setId, before isLocalID can see it. For a clock reading of 12345 the result is
        // "localID12345".
        return TAG_LOCALID+System.currentTimeMillis();
    }

    /**
     * True when the prefix appears anywhere in id, as in "localID12345". id must be non-null
     * because contains is called on it.
     */
    public boolean isLocalID(){
        if (id.contains(TAG_LOCALID)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Two records are equal when their ids match, whatever their values or dates. This agrees with
     * hashCode, so a hash set keeps one record per id. The id on this side must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof  BpRecord)){
            return false; //如果不是同一类型则直接返回错误
        }
        BpRecord other=(BpRecord) o;
        if (this.id.equals(other.id)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUserNo() {
        return userNo;
    }

    public void setUserNo(int userNo) {
        this.userNo = userNo;
    }
}
