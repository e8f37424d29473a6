/*
 * Copies blood-pressure records field by field between the network bean BpRecord and the database
 * entity BpRecordEntity, in both directions. The list methods delegate to the single-item methods,
 * always return a new non-null list, and drop null inputs. Only created needs conversion: it is a
 * string on BpRecord and a long on the entity.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager;

import android.text.TextUtils;

import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.module.BpRecordEntity;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import java.util.ArrayList;
import java.util.List;

public final class BpRecordConverter {

    /**
     * A null list yields an empty list, and null elements are skipped because toEntity returns
     * null for them.
     */
    public static List<BpRecordEntity> toEntityList(List<BpRecord> records) {
        List<BpRecordEntity> entities = new ArrayList<BpRecordEntity>();
        if (records != null) {
            for (BpRecord record : records) {
                BpRecordEntity entity = toEntity(record);
                if (entity != null) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    public static BpRecordEntity toEntity(BpRecord record) {
        // Null in gives null out, which the list methods rely on to filter.
        if (record == null) return null;

        BpRecordEntity entity = new BpRecordEntity();
        entity.setId(record.getId());
        entity.setDeviceId(record.getDeviceId());
        entity.setUserId(record.getUserId());
        entity.setMeasurementDate(record.getMeasurementDate());
        entity.setSystolicPressure(record.getSystolicPressure());
        entity.setDiastolicPressure(record.getDiastolicPressure());
        entity.setHeartRate(record.getHeartRate());
        entity.setLocalId(record.getLocalId());
        entity.setSyncServerStatue(record.getSyncServerStatue());
        entity.setSource(record.getSource());
        entity.setTemperature(record.getTemperature());
        entity.setLevel(record.getLevel());
        entity.setIrregularHeartbeat(record.getIrregularHeartbeat());
        entity.setMovementError(record.getMovementError());
        entity.setSyncServerRetryCount(record.getSyncServerRetryCount());
        entity.setRemark(record.getRemark());
        entity.setDeleted(record.getDeleted());
        // The getter and setter names differ here (getUpdatedState versus setUpdateState), but
        // they carry the same value.
        entity.setUpdateState(record.getUpdatedState());
        entity.setUserNo(record.getUserNo());
        // created is parsed only when it is non-empty and StringUtil.isNumeric accepts it, so
        // "12345" becomes 12345L; otherwise the entity keeps whatever value it was constructed
        // with.
        if (!TextUtils.isEmpty(record.getCreated()) && StringUtil.isNumeric(record.getCreated())) {
            entity.setCreated(Long.parseLong(record.getCreated()));
        }
        return entity;
    }

    public final static BpRecord toRecord(BpRecordEntity entity) {
        if (entity == null) return null;

        BpRecord record = new BpRecord();
        record.setId(entity.getId());
        record.setId(entity.getId());
        record.setDeviceId(entity.getDeviceId());
        record.setUserId(entity.getUserId());
        record.setMeasurementDate(entity.getMeasurementDate());
        record.setSystolicPressure(entity.getSystolicPressure());
        record.setDiastolicPressure(entity.getDiastolicPressure());
        record.setHeartRate(entity.getHeartRate());
        record.setLocalId(entity.getLocalId());
        record.setSyncServerStatue(entity.getSyncServerStatue());
        record.setSource(entity.getSource());
        record.setTemperature(entity.getTemperature());
        record.setLevel(entity.getLevel());
        record.setIrregularHeartbeat(entity.getIrregularHeartbeat());
        record.setMovementError(entity.getMovementError());
        record.setSyncServerRetryCount(entity.getSyncServerRetryCount());
        record.setRemark(entity.getRemark());
        record.setDeleted(entity.getDeleted());
        record.setUpdatedState(entity.getUpdateState());
        // The long goes back as its decimal string, so 12345L becomes "12345", which toEntity can
        // parse again.
        record.setCreated(String.valueOf(entity.getCreated()));
        return record;
    }

    /**
     * Mirrors toEntityList: a null list gives an empty list, and null entities are dropped.
     */
    public final static List<BpRecord> toRecordList(List<BpRecordEntity> entities) {
        List<BpRecord> records = new ArrayList<>();
        if (entities != null) {
            for (BpRecordEntity entity : entities) {
                BpRecord record = toRecord(entity);
                if (record != null) {
                    records.add(record);
                }
            }
        }
        return records;
    }
}
