/*
 * Plain data holder for one day's valid-sport entry of a user: its measurement date text, two
 * exercise times, and created and updated stamps. The id is either set directly or derived by
 * buildId.
 */
package gz.calrovia.weidong.logic.validsport.database.module;

public class ValidSportRecord {

    private String id;
    private long userId;
    /**
     * Kept as text. ValidSportWeek parses it to a day key, and the manager's queries group on it.
     */
    private String beginMeasurementDate;
    private int exetimeLf;
    private int exetimeCpm;
    private long created;
    private long updated;

    public ValidSportRecord() {
    }

    public ValidSportRecord(String id, long userId, String beginMeasurementDate, int exetimeLf, int exetimeCpm, long created, long updated) {
        this.id = id;
        this.userId = userId;
        this.beginMeasurementDate = beginMeasurementDate;
        this.exetimeLf = exetimeLf;
        this.exetimeCpm = exetimeCpm;
        this.created = created;
        this.updated = updated;
    }

    /**
     * Joins the user id and the date text with no separator, so userId 42 gives "42" followed by
     * the date text; a null date yields "42null".
     */
    public void buildId() {
        this.id = userId + beginMeasurementDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getExetimeLf() {
        return exetimeLf;
    }

    public void setExetimeLf(int exetimeLf) {
        this.exetimeLf = exetimeLf;
    }

    public int getExetimeCpm() {
        return exetimeCpm;
    }

    public void setExetimeCpm(int exetimeCpm) {
        this.exetimeCpm = exetimeCpm;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getBeginMeasurementDate() {
        return beginMeasurementDate;
    }

    public void setBeginMeasurementDate(String beginMeasurementDate) {
        this.beginMeasurementDate = beginMeasurementDate;
    }

    @Override
    public String toString() {
        return "ValidSportRecord{" +
                "beginMeasurementDate='" + beginMeasurementDate + '\'' +
                ", exetimeLf=" + exetimeLf +
                ", exetimeCpm=" + exetimeCpm +
                '}';
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * The title is the raw measurement date text, with no formatting.
     */
    public String getTitle() {
        return beginMeasurementDate;
    }

    /**
     * Same weighting as ValidSportWeek.getSum: Cpm counts double, so Lf 30 and Cpm 20 give 70.
     */
    public int getSum() {
        return exetimeLf + (exetimeCpm * 2);
    }
}
