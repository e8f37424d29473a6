/*
 * Summary of a challenge entry: whether the user has joined, plus a link, a name and an image URL,
 * all filled from a JSON object.
 */
package gz.calrovia.weidong.logic.challenge.summary;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class ChallengeSummary {

    private boolean hasJoin;
    private String url;
    private String name;
    private String imgUrl;

    /**
     * Fills this instance and returns it, so new ChallengeSummary().parseFromJson(obj) works in
     * one expression. Absent keys give false or empty strings via optBoolean and optString.
     */
    public ChallengeSummary parseFromJson(@NonNull JSONObject challengeSummaryObj){
        setHasJoin(challengeSummaryObj.optBoolean("hasJoin"));
        setUrl(challengeSummaryObj.optString("url"));
        setName(challengeSummaryObj.optString("name"));
        setImgUrl(challengeSummaryObj.optString("imgUrl"));
        return this;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
