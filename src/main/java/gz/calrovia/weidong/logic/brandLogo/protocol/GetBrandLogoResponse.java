/*
 * Parses the brand-logo response's data object into a BrandLogoInfo and keeps the raw object so
 * the manager can cache it verbatim.
 */
package gz.calrovia.weidong.logic.brandLogo.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;

import org.json.JSONObject;

public class GetBrandLogoResponse extends BaseBusinessLogicResponse {
    public BrandLogoInfo mBrandLogoInfo;

    private JSONObject mJSONObject;


    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
        // With no data object both fields stay null, so the manager reports null info and skips
        // the cache write.
        if(jobData == null){
            return;
        }
        mJSONObject = jobData;
        // optString yields an empty string for absent keys; for example, {"logoUrl":"a.png"} gives
        // brandUrl and brandName of "".
        String brandUrl = jobData.optString("brandUrl");
        String logoUrl = jobData.optString("logoUrl");
        String brandName = jobData.optString("brandName");
        mBrandLogoInfo = new BrandLogoInfo(brandUrl,logoUrl,brandName);
    }


    @Override
    public boolean checkParsingValidly() {
        try {
            if (!mBrandLogoInfo.hasLogoUrl(true)) {
                return false;
            }
            return mBrandLogoInfo.hasLogoUrl(true);
        } catch (Exception e) {
            return true;
        }
    }

    public JSONObject getJsonObject() {
        return mJSONObject;
    }
}
