/*
 * Carries the data for the HAI index card as public fields of a BaseBean: scores, level, tip
 * texts, status, a detail link, an example flag, button text and a list of warning tips.
 */
package gz.calrovia.weidong.logic.home.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

import java.util.List;

/**
 * 展示HAI指数的bean
 */

public class HomeHaiBean extends BaseBean {

    public long evaluateDate;

    public int haiScore;
    public int riseScore;
    public String haiLevel;
    public String scoreTips;
    public int haiStatus;
    public String indexTips;
    public String detailUrl;
    public boolean example;
    public String btnMsg;
    public List<String> warningTips;
    /**
     * Prints only part of the fields: evaluateDate, indexTips and detailUrl are left out, so they
     * never show in logs.
     */
    @Override
    public String toString() {
        return "HomeHaiBean{" +
                "haiScore=" + haiScore +
                ", haiLevel='" + haiLevel + '\'' +
                ", scoreTips='" + scoreTips + '\'' +
                ", haiStatus=" + haiStatus +
                ", example=" + example +
                ", btnMsg='" + btnMsg + '\'' +
                ", riseScore=" + riseScore +
                ", warningTips=" + warningTips +
                '}';
    }
}
