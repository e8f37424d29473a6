/*
 * Holds six string fields of a doctor, each with a getter and a setter, and no other logic; any
 * field may be null.
 */
package gz.calrovia.weidong.logic.purchase.manager;

import java.io.Serializable;

/**
 * The doctor of a purchase record (the service bought), as the server sends it and the database keeps it.
 */
public class DoctorBean implements Serializable {
    /**
     * Fixed stream version for Java serialization: serialized copies stay readable while this
     * remains 1L, and changing it makes reading older copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String headimgurl;
    private String departmentName;
    private String title;
    private String hospitalName;

    public String getId() {
        return id;
    }

    /**
     * Stores the id as a String; nothing here trims or checks it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
