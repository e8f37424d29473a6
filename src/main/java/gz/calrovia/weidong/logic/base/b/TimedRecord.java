/*
 * Record base that makes every concrete subclass supply its own measurement time.
 */
package gz.calrovia.weidong.logic.base.b;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

public abstract class TimedRecord extends BaseRecord {
    @Override
    public abstract String getMeasurementTime();
}
