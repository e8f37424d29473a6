package com.calrovia.component.weightmanager;

import com.calrovia.component.weightmanager.database.module.WeightAllRecord;

import java.util.Comparator;

/**
 * @Description: 用来排序体重记录的Comparator
 */
public class WeightRecordComparator implements Comparator {
    /**
     * 特别注意：序号值越小，则优先级越高
     * @param left 要比较中的左边，一般在前面
     * @param right 要比较中的右边，一般在后面
     * @return left<right 返回-1 left>right返回1
     */
    @Override
    public int compare(Object left, Object right) {
        // Any element that is not a WeightAllRecord throws ClassCastException here.
        return compareRecords((WeightAllRecord) left, (WeightAllRecord) right);
    }

    public int compareRecords(WeightAllRecord left,WeightAllRecord right) {
        // Newer measurement dates sort first. When getMeasurementDate values are equal, a record
        // with a target record goes first; otherwise the two compare as equal.
        if (left.getMeasurementDate_Date().after(right.getMeasurementDate_Date())) {
            //优先级值较小，排在前面
            return -1;
        } else if (left.getMeasurementDate().equals(right.getMeasurementDate())) {
            boolean leftHasTarget = left.getWeightTargetRecord() != null;
            boolean rightHasTarget = right.getWeightTargetRecord() != null;
            if (leftHasTarget == rightHasTarget) {
                return 0;
            }
            return rightHasTarget ? 1 : -1;
        } else return 1;
    }
}
