/*
 * Holds one body-composition measurement: identifiers, a measurement time string, weight with
 * derived figures, two int state codes, a resistance reading and a deleted marker. Identity rests
 * on id alone, because equals and hashCode both read only id. Two records with the same id
 * therefore count as one in hash-based collections even when their measurements differ. All other
 * members are plain accessors with no validation.
 */
package gz.calrovia.pedometer.model;

public class WeightRecord {

    /**
     * The identifier strings default to "" rather than null, so equals and hashCode work on a
     * record made with the no-arg constructor without throwing.
     */
    private String id = ""; // 主键
    private String accountId = ""; // 账号id
    private String memberId = ""; // 个人id
    private String deviceId = ""; // 设备id
    private String deviceSn = ""; // 设备sn

    private String measurementDate = ""; // 测量时间
    private double weight; // 体重
    private double bmi; // bmi
    private double pbf; // 体脂率
    /**
     * Both state codes are plain ints with no range check here. Their values are set and
     * interpreted by callers.
     */
    private int wtstate; // 体重状态
    private int pbfstate; // 脂肪状态

    private int resistance; // 电阻
    private double bodyWater; // 身体水分率
    private double muscle; // 肌肉率
    private double bone; // 骨量

    private String remark = "";
    /**
     * deleted is stored as an int and never read by any shown method, so it has no effect on
     * equals or hashCode.
     */
    private int deleted;

    public WeightRecord() {
    }

    /**
     * Copies every argument as is. Passing null for id makes later equals and hashCode calls on
     * this record throw NullPointerException.
     */
    public WeightRecord(String id, String accountId, String memberId,
                        String deviceId, String deviceSn, String measurementDate,
                        double weight, double bmi, double pbf, int wtstate,
                        int pbfstate, int resistance, double bodyWater,
                        double muscle, double bone, String remark, int deleted) {
        super();
        this.id = id;
        this.accountId = accountId;
        this.memberId = memberId;
        this.deviceId = deviceId;
        this.deviceSn = deviceSn;
        this.measurementDate = measurementDate;
        this.weight = weight;
        this.bmi = bmi;
        this.pbf = pbf;
        this.wtstate = wtstate;
        this.pbfstate = pbfstate;
        this.resistance = resistance;
        this.bodyWater = bodyWater;
        this.muscle = muscle;
        this.bone = bone;
        this.remark = remark;
        this.deleted = deleted;
    }

    /**
     * 按 id 判断是否为同一条记录
     */
    @Override
    public boolean equals(Object o) {
        // A WeightRecord argument is compared by id with String.equals. For example, records with
        // id "a1" and weights 60.0 and 61.5 are equal. Any other object, and null, falls to
        // Object.equals, which tests identity and so returns false here.
        if (o instanceof WeightRecord)
            return ((WeightRecord) o).id.equals(id);
        return super.equals(o);
    }

    public String getAccountId() {
        return accountId;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBodyWater() {
        return bodyWater;
    }

    public double getBone() {
        return bone;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getId() {
        return id;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public double getMuscle() {
        return muscle;
    }

    public double getPbf() {
        return pbf;
    }

    public int getPbfstate() {
        return pbfstate;
    }

    public String getRemark() {
        return remark;
    }

    public int getResistance() {
        return resistance;
    }

    public double getWeight() {
        return weight;
    }

    public int getWtstate() {
        return wtstate;
    }

    @Override
    public int hashCode() {
        // Hashes id only, which matches equals, so equal records always share a hash. Multiplying
        // by 13 scales the value without changing which ids collide.
        return id.hashCode() * 13;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBodyWater(double bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * id drives equals and hashCode. Changing it while the record is in a HashSet, or is a HashMap
     * key, leaves the record stored under its old hash, so lookups then miss it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMeasurementDate(String measurementDate) {
        this.measurementDate = measurementDate;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public void setPbf(double pbf) {
        this.pbf = pbf;
    }

    public void setPbfstate(int pbfstate) {
        this.pbfstate = pbfstate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setWtstate(int wtstate) {
        this.wtstate = wtstate;
    }

    @Override
    public String toString() {
        // Ends with two newlines, so several records concatenated into one log string are
        // separated by a blank line.
        return "WeightRecord [id=" + id + ", accountId=" + accountId
                + ", memberId=" + memberId + ", deviceId=" + deviceId
                + ", deviceSn=" + deviceSn + ", measurementDate="
                + measurementDate + ", weight=" + weight + ", bmi=" + bmi
                + ", pbf=" + pbf + ", wtstate=" + wtstate + ", pbfstate="
                + pbfstate + ", resistance=" + resistance + ", bodyWater="
                + bodyWater + ", muscle=" + muscle + ", bone=" + bone
                + ", remark=" + remark + ", deleted=" + deleted + "]\n\n";
    }

}
