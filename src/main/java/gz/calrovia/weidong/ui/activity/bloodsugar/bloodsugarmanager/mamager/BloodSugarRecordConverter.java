/*
 * Copies blood sugar data field by field between the database entry and the network record, in
 * both directions, for single objects and for lists. A null single input gives null. The list
 * forms drop such nulls and return a new list, which is empty for a null input. Each direction
 * copies the same 17 fields. A field added to either class must be copied in both methods, or it
 * is lost on a round trip.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.BloodSugarRecordEntry;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Final and stateless; all behavior is in static methods.
 */
public final class BloodSugarRecordConverter {

    /**
     * 数据库实体对象到记录对象的转换
     */
    public static final BloodSugarRecord toRecord(BloodSugarRecordEntry entry){
        // The list converters rely on this null result to skip null elements.
        if(null == entry){
            return null;
        }
        BloodSugarRecord record = new BloodSugarRecord();

        // The entry's id is passed as is here, while toEntry passes the record id through
        // String.valueOf.
        record.setId(entry.getId());
        record.setUserId(entry.getUserId());
        record.setClientId(entry.getClientId());
        record.setLevel(entry.getLevel());
        record.setLevelName(entry.getLevelName());
        record.setMealPeroid(entry.getMealPeroid());
        record.setGlucoseConcentration(entry.getGlucoseConcentration());
        record.setMeasurementDate(entry.getMeasurementDate());
        record.setMealPeroidName(entry.getMealPeroidName());
        record.setDeviceId(entry.getDeviceId());
        record.setMemo(entry.getMemo());

        record.setReference(entry.getReference());
        record.setCreated(entry.getCreated());
        record.setUpdated(entry.getUpdated());
        record.setDeleted(entry.getDeleted());
        record.setSyncServerStatue(entry.getSyncServerStatue());
        // The names differ on each side: the entry's getUpdateState feeds the record's
        // setUpdatedState. Keep this pairing matched with the one in toEntry.
        record.setUpdatedState(entry.getUpdateState());

        return record;
    }

    /**
     * 数据库实体对象到记录对象的转换
     */
    public static final List<BloodSugarRecord> toRecordList(List<BloodSugarRecordEntry> list) {
        // Returns a fresh list, never null. For example, an input of three entries with one null
        // yields two records.
        List<BloodSugarRecord> response = new ArrayList<BloodSugarRecord>();

        if (null != list) {
            for (BloodSugarRecordEntry entry : list) {
                BloodSugarRecord dataBean = toRecord(entry);
                if (null != dataBean) {
                    response.add(dataBean);
                }
            }
        }
        return response;
    }

    /**
     * 记录对象到数据库实体的转换
     */
    public static final BloodSugarRecordEntry toEntry(BloodSugarRecord record){

        if(null == record){
            return null;
        }

        BloodSugarRecordEntry entry = new BloodSugarRecordEntry();

        // String.valueOf turns the record id into the text form stored in the entry.
        entry.setId(String.valueOf(record.getId()));
        entry.setUserId(record.getUserId());
        entry.setClientId(record.getClientId());
        entry.setLevel(record.getLevel());
        entry.setLevelName(record.getLevelName());
        entry.setMealPeroid(record.getMealPeroid());
        entry.setGlucoseConcentration(record.getGlucoseConcentration());
        entry.setMeasurementDate(record.getMeasurementDate());
        entry.setMealPeroidName(record.getMealPeroidName());
        entry.setDeviceId(record.getDeviceId());
        entry.setMemo(record.getMemo());

        entry.setReference(record.getReference());
        entry.setCreated(record.getCreated());
        entry.setUpdated(record.getUpdated());
        entry.setDeleted(record.getDeleted());
        entry.setSyncServerStatue(record.getSyncServerStatue());
        // Mirrors toRecord: the record's getUpdatedState feeds the entry's setUpdateState.
        entry.setUpdateState(record.getUpdatedState());

        return entry;
    }

    /**
     * 记录对象到数据库实体的转换
     */
    public static final List<BloodSugarRecordEntry> toEntryList(List<BloodSugarRecord> list) {
        // As in toRecordList, nulls are skipped and a null input gives an empty list rather than
        // null.
        List<BloodSugarRecordEntry> response = new ArrayList<BloodSugarRecordEntry>();

        if (null != list) {
            for (BloodSugarRecord record : list) {
                BloodSugarRecordEntry entry = toEntry(record);
                if (null != entry) {
                    response.add(entry);
                }
            }
        }
        return response;
    }

}
