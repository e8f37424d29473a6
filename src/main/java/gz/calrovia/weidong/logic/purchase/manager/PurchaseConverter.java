/*
 * Maps between PurchaseRecord, with its nested DoctorBean, and the flat PurchaseEntity database
 * row. The doctor's fields are copied one by one into and out of the row, and the relation status
 * is copied with them. toEntity also stamps the owning user id, which a record does not carry. The
 * list forms skip null results and return a new list, which is empty for a null or empty input.
 */
package gz.calrovia.weidong.logic.purchase.manager;

import gz.calrovia.weidong.logic.purchase.database.PurchaseEntity;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseConverter {

    public static final PurchaseRecord toRecord(PurchaseEntity entity){
        if(entity == null){
            return null;
        }
        PurchaseRecord record = new PurchaseRecord();
        // statusMessage has no counterpart in the row, so records rebuilt from the database always
        // have it null.
        DoctorBean doctor = new DoctorBean();

        record.setRelationStatus(entity.getRelationStatus());

        doctor.setId(entity.getId());
        doctor.setName(entity.getName());
        doctor.setHeadimgurl(entity.getHeadimgurl());
        doctor.setDepartmentName(entity.getDepartmentName());
        doctor.setTitle(entity.getTitle());
        doctor.setHospitalName(entity.getHospitalName());

        record.setDoctor(doctor);


        return record;
    }

    public static final List<PurchaseRecord> toRecordList(List<PurchaseEntity> entityList){
        // A new list is returned even for null input, so callers never receive null.
        List<PurchaseRecord> recordList = new ArrayList<>();
        if(entityList != null) {
            for (PurchaseEntity entity : entityList) {
                PurchaseRecord record = toRecord(entity);
                if (record != null) {
                    recordList.add(record);
                }
            }
        }
        return recordList;
    }

    public static final PurchaseEntity toEntity(PurchaseRecord record,long userId){
        if(record == null){
            return null;
        }

        PurchaseEntity entity = new PurchaseEntity();

        // The record must have a non-null doctor; each getDoctor() call here dereferences it with
        // no check.
        entity.setId(record.getDoctor().getId());
        entity.setHeadimgurl(record.getDoctor().getHeadimgurl());
        entity.setName(record.getDoctor().getName());
        entity.setDepartmentName(record.getDoctor().getDepartmentName());
        entity.setTitle(record.getDoctor().getTitle());
        entity.setHospitalName(record.getDoctor().getHospitalName());
        entity.setRelationStatus(record.getRelationStatus());

        // The user id is what queryByUserId filters on, so rows saved under one login are not
        // returned for another.
        entity.setUserId(userId);

        return entity;
    }

    public static final List<PurchaseEntity> toEntityList(List<PurchaseRecord> recordList,long userId){
        List<PurchaseEntity> entityList = new ArrayList<>();
        if(recordList != null){
            for(PurchaseRecord record : recordList){
                PurchaseEntity entity = toEntity(record,userId);
                if(entity != null){
                    entityList.add(entity);
                }
            }
        }
        return entityList;
    }

}
