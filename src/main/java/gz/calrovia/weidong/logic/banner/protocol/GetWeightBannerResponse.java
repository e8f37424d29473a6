/*
 * Turns the JSON payload of a weight-banner response into a BannerInfo and keeps the raw JSON text
 * beside it; the response counts as valid only once that BannerInfo exists and passes its own
 * check.
 */
package gz.calrovia.weidong.logic.banner.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;

import org.json.JSONObject;

public class GetWeightBannerResponse extends BaseBusinessLogicResponse {


    private String data;

    private BannerInfo bannerInfo;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null payload leaves both data and bannerInfo null, so checkParsingValidly then returns
        // false.
        if (jsonObject != null){
            this.data = jsonObject.toString();
            this.bannerInfo = new BannerInfo(jsonObject);
        }
    }

    @Override
    public boolean checkParsingValidly() {
        return bannerInfo != null && bannerInfo.checkDataValidity(true);
    }
}
