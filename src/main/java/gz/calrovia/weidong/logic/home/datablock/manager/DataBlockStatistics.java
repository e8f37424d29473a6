/*
 * Maps home-screen health data block interactions to fixed event names and passes each name to
 * EventReportUtils.reportEvent, keeping no state between calls. The two type-keyed methods share
 * the same ten type strings and differ only in the click or show suffix. The other methods each
 * report one constant event. HomeDataBlockManager calls these from its click and shown handlers.
 */
package gz.calrovia.weidong.logic.home.datablock.manager;

import gz.calrovia.weidong.utils.EventReportUtils;

/**
 * <p>首页数据块打点统计</p>
 */

public class DataBlockStatistics {

    /**
     * 数据块入口点击
     *
     * @param dataBlockType 数据块类型
     */
    public void trackEntryClick(String dataBlockType) {
        String event = "";
        // A string switch throws NullPointerException for a null type. Any type not listed leaves
        // event empty, and that empty name is still passed to reportEvent below.
        switch (dataBlockType) {
            case "bloodpressure":
                event = "home_bloodpressure_entry_click";
                break;
            case "heartrate":
                event = "home_heartrate_entry_click";
                break;
            case "bloodsugar":
                // The key and the event text differ in two cases: bloodsugar reports a
                // bloodglucose event, and aerobics reports an aerobicduration event.
                event = "home_bloodglucose_entry_click";
                break;
            case "ecg":
                event = "home_ecg_entry_click";
                break;
            case "ppg":
                event = "home_ppg_entry_click";
                break;
            case "weight":
                event = "home_weight_entry_click";
                break;
            case "exercise":
                event = "home_exercise_entry_click";
                break;
            case "sleep":
                event = "home_sleep_entry_click";
                break;
            case "aerobics":
                event = "home_aerobicduration_entry_click";
                break;
            case "sort":
                // HomeDataBlockManager.onSortClick passes the sort pseudo-type, which reports the
                // cardsroting click event.
                event = "home_cardsroting_entry_click";
                break;
        }
        EventReportUtils.reportEvent(event);
    }

    /**
     * 展示健康列表
     */
    public void trackHealthColumnShow() {
        EventReportUtils.reportEvent("home_health_column_show");
    }

    /**
     * 点击家庭成员
     */
    public void trackFamilyHealthyClick() {
        EventReportUtils.reportEvent("home_famliyhealthy_click");
    }

    /**
     * 步数入口展示
     */
    public void trackStepEntryShow() {
        EventReportUtils.reportEvent("home_step_entry_show");
    }

    /**
     * 步数入口点击
     */
    public void trackStepEntryClick() {
        EventReportUtils.reportEvent("home_step_entry_click");
    }

    /**
     * 数据块排序入口展示
     */
    public void trackSortEntryShow() {
        // This is the same event name that trackEntryShow produces for the sort type, so either
        // call reports an identical event.
        EventReportUtils.reportEvent("home_cardsroting_entry_show");
    }

    /**
     * 数据块展示
     *
     * @param dataBlockType 数据块类型
     */
    public void trackEntryShow(String dataBlockType) {
        String event = "";
        // This mirrors the click mapping case for case, with a show suffix. A new type has to be
        // added to both switches to keep them aligned.
        switch (dataBlockType) {
            case "bloodpressure":
                event = "home_bloodpressure_entry_show";
                break;
            case "heartrate":
                event = "home_heartrate_entry_show";
                break;
            case "bloodsugar":
                event = "home_bloodglucose_entry_show";
                break;
            case "ecg":
                event = "home_ecg_entry_show";
                break;
            case "ppg":
                event = "home_ppg_entry_show";
                break;
            case "weight":
                event = "home_weight_entry_show";
                break;
            case "exercise":
                event = "home_exercise_entry_show";
                break;
            case "sleep":
                event = "home_sleep_entry_show";
                break;
            case "aerobics":
                event = "home_aerobicduration_entry_show";
                break;
            case "sort":
                event = "home_cardsroting_entry_show";
                break;
        }
        EventReportUtils.reportEvent(event);
    }
}
