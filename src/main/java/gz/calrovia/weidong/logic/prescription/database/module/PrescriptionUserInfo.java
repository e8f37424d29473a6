/*
 * Serializable record of one user's prescription plan: which model it follows, its display text
 * and image urls, body measures, progress through phases and a status code, plus the list of that
 * plan's phases. The static helpers turn the status code into a Chinese display label: the object
 * overload unwraps and null-checks, then defers to the int overload, which maps the six STATUS_
 * constants. PrescriptionUserPhase reads getStatus and getPhaseList from here to decide how a
 * phase is labelled, so changing the status values or the number of phases in phaseList affects
 * labels in both classes.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;
import java.util.List;

public class PrescriptionUserInfo implements Serializable {
    /**
     * Codes stored in status; each of the six has a case in getStatusText(int), and a new code
     * needs a case there too or its label comes back null.
     */
    public static final int STATUS_NO_RESULT = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_DELETE = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_FAIL = 4;
    public static final int STATUS_UNSTART = 5;

    /**
     * Explicit version id for Java serialization; keep it in step with changes to the serialized
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private Long modeId;

    private String modeName;

    private String simpleDescription;

    private String url;

    private String urlMiddle;

    private String urlSmall;

    private String descriptionUrl;

    private Integer algorithm;

    private Double weight;

    private Double height;

    /**
     * Holds one of the STATUS_ codes; boxed, so it may be null, and the label helpers then return
     * null.
     */
    private Integer status;

    private Integer standardDay;

    private String deleteReason;

    /**
     * PrescriptionUserPhase does not read phaseCount or phaseIndex; it finds the last phase from
     * phaseList.size() instead.
     */
    private Integer phaseCount;

    private Integer phaseIndex;

    private String description;

    /**
     * Not set by any constructor; stays null until setPhaseList runs, and the phase label logic
     * treats null the same as an empty list.
     */
    private List<PrescriptionUserPhase> phaseList;

    public PrescriptionUserInfo() {
        super();
    }

    public PrescriptionUserInfo(Long id) {
        super();
        this.id = id;
    }

    /**
     * Sets every scalar field in declaration order but not phaseList; several arguments share a
     * type, such as the url Strings and the two Doubles, so a swapped argument compiles without
     * complaint.
     */
    public PrescriptionUserInfo(Long id, Long userId, Long modeId, String modeName, String simpleDescription, String url, String urlMiddle, String urlSmall, String descriptionUrl, Integer algorithm, Double weight, Double height, Integer status, Integer standardDay, String deleteReason, Integer phaseCount, Integer phaseIndex, String description) {
        super();
        this.id = id;
        this.userId = userId;
        this.modeId = modeId;
        this.modeName = modeName;
        this.simpleDescription = simpleDescription;
        this.url = url;
        this.urlMiddle = urlMiddle;
        this.urlSmall = urlSmall;
        this.descriptionUrl = descriptionUrl;
        this.algorithm = algorithm;
        this.weight = weight;
        this.height = height;
        this.status = status;
        this.standardDay = standardDay;
        this.deleteReason = deleteReason;
        this.phaseCount = phaseCount;
        this.phaseIndex = phaseIndex;
        this.description = description;
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getUserId() {
        return this.userId;
    }
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    public Long getModeId() {
        return this.modeId;
    }
    public void setModeId(Long modeId) {
        this.modeId = modeId;
    }
    public String getModeName() {
        return this.modeName;
    }
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
    public String getSimpleDescription() {
        return this.simpleDescription;
    }
    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrlMiddle() {
        return this.urlMiddle;
    }
    public void setUrlMiddle(String urlMiddle) {
        this.urlMiddle = urlMiddle;
    }
    public String getUrlSmall() {
        return this.urlSmall;
    }
    public void setUrlSmall(String urlSmall) {
        this.urlSmall = urlSmall;
    }
    public String getDescriptionUrl() {
        return this.descriptionUrl;
    }
    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }
    public Integer getAlgorithm() {
        return this.algorithm;
    }
    public void setAlgorithm(Integer algorithm) {
        this.algorithm = algorithm;
    }
    public Double getWeight() {
        return this.weight;
    }
    public void setWeight(Double weight) {
        this.weight = weight;
    }
    public Double getHeight() {
        return this.height;
    }
    public void setHeight(Double height) {
        this.height = height;
    }
    public Integer getStatus() {
        return this.status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Integer getStandardDay() {
        return this.standardDay;
    }
    public void setStandardDay(Integer standardDay) {
        this.standardDay = standardDay;
    }
    public String getDeleteReason() {
        return this.deleteReason;
    }
    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }
    public Integer getPhaseCount() {
        return this.phaseCount;
    }
    public void setPhaseCount(Integer phaseCount) {
        this.phaseCount = phaseCount;
    }
    public Integer getPhaseIndex() {
        return this.phaseIndex;
    }
    public void setPhaseIndex(Integer phaseIndex) {
        this.phaseIndex = phaseIndex;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public List<PrescriptionUserPhase> getPhaseList() {
        return phaseList;
    }

    public void setPhaseList(List<PrescriptionUserPhase> phaseList) {
        this.phaseList = phaseList;
    }

    public static PrescriptionUserPhase findPhase(PrescriptionUserInfo plan, Long prescriptionUserPhaseId) {
        if (null != plan && null != prescriptionUserPhaseId) {
            return null;
        }
        return null;
    }

    /**
     * Returns null for a null plan or a null status; otherwise the label comes from the int
     * overload, so both overloads give the same text for the same code.
     */
    public static String getStatusText(PrescriptionUserInfo plan) {
        if (null == plan) {
            return null;
        }
        Integer status = plan.getStatus();
        if (null != status) {
            return getStatusText(status);
        }
        return null;
    }

    /**
     * Maps a status code to its label, for example STATUS_PAUSE (3) gives 已停止; any code outside 0
     * to 5 falls through the switch and returns null.
     */
    public static String getStatusText(int status) {
        switch (status) {
            case STATUS_NO_RESULT:
                return "进行中";
            case STATUS_FINISH:
                return "已完成";
            case STATUS_DELETE:
                return "已删除";
            case STATUS_PAUSE:
                return "已停止";
            case STATUS_FAIL:
                return "已失败";
            case STATUS_UNSTART:
                return "未开始";
        }
        return null;
    }

    /**
     * Prints phaseList through each PrescriptionUserPhase's own toString, so a plan with many
     * phases yields a long string.
     */
    @Override
    public String toString() {
        return "PrescriptionUserInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", modeId=" + modeId +
                ", modeName='" + modeName + '\'' +
                ", simpleDescription='" + simpleDescription + '\'' +
                ", url='" + url + '\'' +
                ", urlMiddle='" + urlMiddle + '\'' +
                ", urlSmall='" + urlSmall + '\'' +
                ", descriptionUrl='" + descriptionUrl + '\'' +
                ", algorithm=" + algorithm +
                ", weight=" + weight +
                ", height=" + height +
                ", status=" + status +
                ", standardDay=" + standardDay +
                ", deleteReason='" + deleteReason + '\'' +
                ", phaseCount=" + phaseCount +
                ", phaseIndex=" + phaseIndex +
                ", description='" + description + '\'' +
                ", phaseList=" + phaseList +
                '}';
    }
}
