package gz.calrovia.weidong.logic.base.module;

/**
 * A measured record shown in a record list (weight, steps, sleep ...): the lists group and order
 * records by their measurement time.
 */
public abstract class BaseRecord {

    /** The measurement time as the record's text form (e.g. "2019-05-01 08:30:00"). */
    public abstract String getMeasurementTime();
}
