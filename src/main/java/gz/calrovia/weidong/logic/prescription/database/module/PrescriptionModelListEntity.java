/*
 * Holds one entry of a prescription model list: id, name, a phase value, image URLs in three
 * sizes, a description URL and a short description. It carries the same summary fields as
 * PrescriptionModelDscEntity without the full description, phase list or question key, and it is a
 * plain mutable bean that is not Serializable.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

/**
 * Name:PrescriptionModelListEntity
 * Description: 处方模型列表数据
 */

public class PrescriptionModelListEntity {

    private Long id;
    private String name;
    private Integer phase;
    private String url;
    private String urlMiddle;
    private String urlSmall;
    private String simpleDescription;

    /**
     * Declared above its field, which has no effect on behaviour; it returns null until the
     * constructor or setDescriptionUrl sets the value.
     */
    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    private String descriptionUrl;

    public PrescriptionModelListEntity() {
    }

    /**
     * Sets all eight fields in one call; the five String URL and text parameters sit next to each
     * other, so passing them in the wrong order still compiles and silently swaps values.
     */
    public PrescriptionModelListEntity(Long id, String name, Integer phase, String url, String urlMiddle, String urlSmall, String simpleDescription, String descriptionUrl) {
        this.id = id;
        this.name = name;
        this.phase = phase;
        this.url = url;
        this.urlMiddle = urlMiddle;
        this.urlSmall = urlSmall;
        this.simpleDescription = simpleDescription;
        this.descriptionUrl = descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getSimpleDescription() {
        return simpleDescription;
    }

    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }

    public String getUrlMiddle() {
        return urlMiddle;
    }

    public void setUrlMiddle(String urlMiddle) {
        this.urlMiddle = urlMiddle;
    }

    public String getUrlSmall() {
        return urlSmall;
    }

    public void setUrlSmall(String urlSmall) {
        this.urlSmall = urlSmall;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public Integer getPhase() {
        return phase;
    }

    public void setPhase(Integer phase) {
        this.phase = phase;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, with descriptionUrl last.
        return "PrescriptionModelListEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", phase=" + phase +
                ", url='" + url + '\'' +
                ", urlMiddle='" + urlMiddle + '\'' +
                ", urlSmall='" + urlSmall + '\'' +
                ", simpleDescription='" + simpleDescription + '\'' +
                ", descriptionUrl='" + descriptionUrl + '\'' +
                '}';
    }
}
