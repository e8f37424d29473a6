/*
 * Plain holder for a bound device's identity and descriptive fields, filled either by the
 * all-argument constructor or by setters. checkDataValidity requires sn, deviceId and name to be
 * non-empty and can optionally replace null optional text fields with empty strings.
 */
package gz.calrovia.weidong.logic.user.database.module;

/**
 * 绑定的设备
 */
public class BindDevice {

    private String sn;
    private String deviceId;
    private String name;
    private String salesModel;
    private String softwareVersion;
    private String model;
    private int communicationType;
    private String productTypeCode;

    public BindDevice() {
    }

    public BindDevice(String sn, String deviceId, String name, String salesModel, String softwareVersion, String model, int communicationType, String productTypeCode) {
        this.sn = sn;
        this.deviceId = deviceId;
        this.name = name;
        this.salesModel = salesModel;
        this.softwareVersion = softwareVersion;
        this.model = model;
        this.communicationType = communicationType;
        this.productTypeCode = productTypeCode;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSalesModel() {
        return salesModel;
    }

    public void setSalesModel(String salesModel) {
        this.salesModel = salesModel;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    /**
     * Returns false as soon as sn, deviceId or name is null or empty, with all null checks ahead
     * of the isEmpty calls so isEmpty never runs on null; for example a device whose name is ""
     * fails even if the other two are set. communicationType is not checked.
     */
    public boolean checkDataValidity(boolean complement) {
        if (getSn() == null || getDeviceId() == null || getName() == null ||
                getSn().isEmpty() || getDeviceId().isEmpty() || getName().isEmpty()) {
            return false;
        }

        // Reached only when the required fields pass; with complement true, a null
        // softwareVersion, model, salesModel or productTypeCode becomes "" in place so later
        // readers need no null checks, while existing values, including empty ones, are kept.
        if (complement) {
            setSoftwareVersion(getSoftwareVersion() == null ? "" : getSoftwareVersion());
            setModel(getModel() == null ? "" : getModel());
            setSalesModel(getSalesModel() == null ? "" : getSalesModel());
            setProductTypeCode(getProductTypeCode() == null ? "" : getProductTypeCode());
        }

        return true;
    }
}
