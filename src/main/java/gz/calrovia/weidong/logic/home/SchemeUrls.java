package gz.calrovia.weidong.logic.home;

import android.net.Uri;

import gz.calrovia.weidong.utils.WebUrls;

import java.util.HashMap;
import java.util.Map;

public class SchemeUrls {


    /**
     * 内部协议
     */
    public static String buildSchemeUrl(String host, Map<String, Object> map) {
        StringBuilder append = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                append.append(entry.getKey());
                append.append("=");
                // Values are written with their string form, so a boolean becomes "true" or
                // "false". Only what callers encode beforehand is escaped.
                append.append(entry.getValue());
                append.append("&");
            }
        }
        return "lswearable://" + host + "?" + append.toString();
    }

    /**
     * Wraps one int as the "type" parameter, as the blood pressure link below uses with 0.
     */
    public static Map<String, Object> createTypeParams(int type) {

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        return map;
    }

    /**
     * @param type   打开的url地址
     * @param action 标题名
     */
    public static String buildWebUrl(String type, String action, boolean hideTitleBar) {
        // HashMap order is unspecified, so the url, title and notitlebar pairs may appear in any
        // order in the result.
        Map<String, Object> map = new HashMap<>();
        // The address is percent-encoded so its own "?", "&" and "=" don't break the outer query.
        // The title is not encoded.
        map.put("url", Uri.encode(type));
        map.put("title", action);
        map.put("notitlebar", hideTitleBar);
        return buildSchemeUrl("web", map);
    }


    /**
     * webview
     */
    public static final String sleepWebUrl = buildWebUrl(WebUrls.sleepHomeUrl, "睡眠", false);
    /**
     * These read the WebUrls fields only once, at class initialization, so later changes to those
     * fields are not reflected.
     */
    public static final String stepWebUrl = buildWebUrl(WebUrls.stepHomeUrl, "步数", false);
    public static final String weightWebUrl = buildWebUrl(WebUrls.weightHomeUrl, "体重", false);
    public static final String scatterPlotWebUrl = buildWebUrl(WebUrls.scatterPlotUrl, "散点图", false);


    //     心率
    public static final String heartrateResultListUrl = buildSchemeUrl("showHeartrateResultList", null);

    // 运动
    public static final String sportViewUrl = buildSchemeUrl("showSportView", null);

    // 心电首页
    public static final String ecgHomeViewUrl = buildSchemeUrl("showECGHomeView", null);

    // 血压测量
    public static final String bloodPressureMeasurementUrl = buildSchemeUrl("bloodpressure_measurement_msg", createTypeParams(0));

    // 血糖首页
    public static final String bloodSugarListViewUrl = buildSchemeUrl("showBloodSugarListView", null);

    // PPG 首页
    public static final String ppgUrl = buildSchemeUrl("showPPGHomeView", null);

    // 有效运动
    public static final String validSportMainViewUrl = buildSchemeUrl("showValidSportMainView", null);


    // 编辑数据块
    public static final String editDataBlockViewUrl = buildSchemeUrl("showEditDataBlockView", null);

}
