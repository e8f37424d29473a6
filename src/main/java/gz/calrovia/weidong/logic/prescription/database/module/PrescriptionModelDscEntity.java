/*
 * Carries the detail view of a prescription model: id, name, a phase value, a description and a
 * short one, image URLs in three sizes plus a description URL, the list of
 * PrescriptionModelPhaseListEntity phases and a PrescriptionModelQuestionKeyEntity. Compared with
 * PrescriptionModelListEntity it adds description, phaseList and questionKeyInfo, and unlike the
 * list and week beans it does not implement Serializable.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

/**
 * Name:PrescriptionModelDscEntity
 * Description:处方模型详情数据
 */

public class PrescriptionModelDscEntity {

    private String url;
    private String urlMiddle;
    private String urlSmall;
    private String descriptionUrl;
    private String simpleDescription;
    private String name;
    private Long id;
    private Integer phase;
    private String description;
    private List<PrescriptionModelPhaseListEntity> phaseList;
    private PrescriptionModelQuestionKeyEntity questionKeyInfo;

    public PrescriptionModelDscEntity() {
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public PrescriptionModelDscEntity(Long id) {
        this.id = id;
    }

    /**
     * Fills name, id, phase and description, while the URL fields, simpleDescription, phaseList
     * and questionKeyInfo stay null.
     */
    public PrescriptionModelDscEntity(String name, Long id, Integer phase, String description) {
        this.name = name;
        this.id = id;
        this.phase = phase;
        this.description = description;
    }

    /**
     * Adds phaseList and questionKeyInfo to the four values above but still leaves the four URL
     * fields and simpleDescription null, so only their setters can fill them.
     */
    public PrescriptionModelDscEntity(String name, Long id, Integer phase, String description, List<PrescriptionModelPhaseListEntity> phaseList, PrescriptionModelQuestionKeyEntity questionKeyInfo) {
        this.name = name;
        this.id = id;
        this.phase = phase;
        this.description = description;
        this.phaseList = phaseList;
        this.questionKeyInfo = questionKeyInfo;
    }

    /**
     * Returns the stored list or null; unlike PrescriptionListWeek.getDayList, there is no
     * empty-list fallback.
     */
    public List<PrescriptionModelPhaseListEntity> getPhaseList() {
        return phaseList;
    }

    public void setPhaseList(List<PrescriptionModelPhaseListEntity> phaseList) {
        this.phaseList = phaseList;
    }

    /**
     * Returns null unless the six-argument constructor or the setter supplied a question key.
     */
    public PrescriptionModelQuestionKeyEntity getQuestionKeyInfo() {
        return questionKeyInfo;
    }

    public void setQuestionKeyInfo(PrescriptionModelQuestionKeyEntity questionKeyInfo) {
        this.questionKeyInfo = questionKeyInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getDescriptionUrl() {
        return descriptionUrl;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPhase() {
        return phase;
    }

    public void setPhase(Integer phase) {
        this.phase = phase;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Puts name, id, phase and description first rather than following declaration order, then
        // the URLs, and prints phaseList and questionKeyInfo through their own toString methods.
        return "PrescriptionModelDscEntity{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", phase=" + phase +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", urlMiddle='" + urlMiddle + '\'' +
                ", urlSmall='" + urlSmall + '\'' +
                ", descriptionUrl='" + descriptionUrl + '\'' +
                ", simpleDescription='" + simpleDescription + '\'' +
                ", phaseList=" + phaseList +
                ", questionKeyInfo=" + questionKeyInfo +
                '}';
    }


}
