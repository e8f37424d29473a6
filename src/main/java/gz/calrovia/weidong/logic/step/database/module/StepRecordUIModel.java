/*
 * Groups step records for display: the outer model carries a combo count and a list of items, and
 * each item pairs a StepRecord with its StepState. Both levels report a measurement time, the
 * outer one taking it from the first item's record.
 */
package gz.calrovia.weidong.logic.step.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.List;

public class StepRecordUIModel extends BaseRecord {
    private int mCombo;
    private List<StepRecordItemUIModel> mStepRecordItemList;

    @Override
    public String getMeasurementTime() {
        // Requires a non-null, non-empty item list whose first item has a record; otherwise get(0)
        // or the chained calls throw.
        return mStepRecordItemList.get(0).getStepRecord().getMeasurementTime();
    }

    public List<StepRecordItemUIModel> getStepRecordItemList() {
        return mStepRecordItemList;
    }

    public void setStepRecordItemList(List<StepRecordItemUIModel> mStepRecordItemList) {
        this.mStepRecordItemList = mStepRecordItemList;
    }

    public int getCombo() {
        return mCombo;
    }

    public void setCombo(int mCombo) {
        this.mCombo = mCombo;
    }

    @Override
    public String toString() {
        return "StepRecordUIModel{" +
                "mCombo=" + mCombo +
                ", mStepRecordItemList=" + mStepRecordItemList +
                '}';
    }

    /**
     * One display entry: a record and its state, either passed to the constructor or set later.
     */
    public static class StepRecordItemUIModel extends BaseRecord {
        private StepRecord mStepRecord;
        private StepState mStepState;

        @Override
        public String toString() {
            return "StepRecordItemUIModel{" +
                    "mStepRecord=" + mStepRecord +
                    ", mStepState=" + mStepState +
                    '}';
        }

        public StepRecordItemUIModel() {
        }

        public StepRecordItemUIModel(StepRecord mStepRecord, StepState mStepState) {
            this.mStepRecord = mStepRecord;
            this.mStepState = mStepState;
        }

        public StepState getStepState() {
            return mStepState;
        }

        public void setStepState(StepState mStepState) {
            this.mStepState = mStepState;
        }

        public StepRecord getStepRecord() {
            return mStepRecord;
        }

        public void setStepRecord(StepRecord mStepRecord) {
            this.mStepRecord = mStepRecord;
        }

        @Override
        public String getMeasurementTime() {
            // Throws if no record was set, as happens after the no-argument constructor until
            // setStepRecord is called.
            return mStepRecord.getMeasurementTime();
        }
    }
}
