/*
 * Turns a brand-logo reply into a BrandLogoInfo built from its brandUrl, logoUrl and brandName
 * fields. It also keeps the raw JSON object so callers can read other fields through
 * getJsonObject. checkParsingValidly accepts the response only when that info exists and reports a
 * logo URL.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;
import gz.calrovia.weidong.utils.DebugLogger;

import org.json.JSONObject;

/**
 * desc   :获取品牌logo的响应
 * 请求是GetBrandLogoRequest
 */
public class GetBrandLogoResponse extends BaseBusinessLogicResponse {
    public BrandLogoInfo mBrandLogoInfo;
    //服务器返回的json对象
    private JSONObject mJSONObject;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // With a null payload both fields stay null, so checkParsingValidly fails and logs the
        // warning.
        if (jsonData != null) {
            mJSONObject=jsonData;
            // optString gives an empty string, not null, for a missing key, so BrandLogoInfo
            // always receives three non-null strings.
            String brandUrl = jsonData.optString("brandUrl");
            String logoUrl = jsonData.optString("logoUrl");
            String brandName = jsonData.optString("brandName");
            mBrandLogoInfo=new BrandLogoInfo(brandUrl,logoUrl,brandName);
        }
    }

    /**
     * Validity requires parsed brand info and is then decided by BrandLogoInfo.hasLogoUrl(true); a failure is also
     * logged as a warning.
     */
    @Override
    public boolean checkParsingValidly() {
        if (mBrandLogoInfo == null || !mBrandLogoInfo.hasLogoUrl(true)){
            DebugLogger.printWarning("品牌数据异常");
        }
        return mBrandLogoInfo != null && mBrandLogoInfo.hasLogoUrl(true);
    }

    public JSONObject getJsonObject(){
        return mJSONObject;
    }
}
