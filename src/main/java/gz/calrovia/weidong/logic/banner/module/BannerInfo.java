package gz.calrovia.weidong.logic.banner.module;

import org.json.JSONObject;

/**
 * The weighing banner: its picture and the page a tap leads to, parsed from the banner JSON.
 */
public class BannerInfo {

    private String imgUrl;
    private String redirectAddr;

    public BannerInfo(JSONObject jo) {
        imgUrl = jo.optString("imgUrl", null);
        redirectAddr = jo.optString("redirectAddr", null);
    }

    /** A banner without a picture is invalid; nullToEmpty turns a missing link into "". */
    public boolean checkDataValidity(boolean nullToEmpty) {
        if (imgUrl == null || imgUrl.isEmpty()) {
            return false;
        }
        if (nullToEmpty && redirectAddr == null) {
            redirectAddr = "";
        }
        return true;
    }
}
