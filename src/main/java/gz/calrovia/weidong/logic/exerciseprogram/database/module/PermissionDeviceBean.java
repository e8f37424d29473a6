package gz.calrovia.weidong.logic.exerciseprogram.database.module;

/**
 * A device model the aerobic programme can be done with: its name, picture and model code (kept in
 * the PERMISSION_DEVICE_BEAN table and in the programme's cached list).
 */
public class PermissionDeviceBean {

    private Long id;
    private String name;
    private String picture;
    private String model;

    public PermissionDeviceBean() {
    }

    public PermissionDeviceBean(String name, String picture, String model) {
        this.name = name;
        this.picture = picture;
        this.model = model;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
