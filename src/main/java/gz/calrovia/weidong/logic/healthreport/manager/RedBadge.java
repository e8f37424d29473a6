/*
 * Serializable holder for one badge record from the red-dot reply: business key, badge type, count
 * and whether the badge tag is shown.
 */
package gz.calrovia.weidong.logic.healthreport.manager;

import java.io.Serializable;

public class RedBadge implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bizKey;
    private Integer redBadgeType;
    /**
     * Starts as false, so it stays false when a parsed reply leaves it out, while the other fields
     * stay null in that case.
     */
    private Boolean showBadgeTag = false;
    private Integer num;
    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public Integer getRedBadgeType() {
        return redBadgeType;
    }

    public void setRedBadgeType(Integer redBadgeType) {
        this.redBadgeType = redBadgeType;
    }

    public Boolean getShowBadgeTag() {
        return showBadgeTag;
    }

    public void setShowBadgeTag(Boolean showBadgeTag) {
        this.showBadgeTag = showBadgeTag;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
