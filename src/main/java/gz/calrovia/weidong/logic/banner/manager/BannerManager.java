/*
 * Fetches the weight banner and keeps the last successful response in preferences as a JSON
 * string. getWeightBanner sends the request; the success handler below passes the parsed
 * BannerInfo to a BannerCallback and then stores the raw response data, which getCacheBanner
 * parses back into a BannerInfo.
 */
package gz.calrovia.weidong.logic.banner.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.banner.module.BannerInfo;
import gz.calrovia.weidong.logic.banner.protocol.GetWeightBannerRequest;
import gz.calrovia.weidong.logic.banner.protocol.GetWeightBannerResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager extends BaseAppLogicManager {

    /**
     * 获取称重 Banner
     */
    public void getWeightBanner(BannerCallback mCallback) {
        sendRequest(new GetWeightBannerRequest(), mCallback);
    }

    /**
     * Returns null when nothing is stored or the text is not a JSON object, such as the string
     * "null".
     */
    public BannerInfo getCacheBanner() {
        String cache = PreferenceUtils.getWeightBannerCache();
        if (!TextUtils.isEmpty(cache)) {
            try {
                return new BannerInfo(new JSONObject(cache));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse mResponse, LogicCallback mCallback, String tag, Intent intent) {
        super.processSuccessResponse(mResponse, mCallback, tag, intent);
        // Only weight banner responses are handled; the callback runs before the cache write, and
        // the string concatenation saves a null payload as "null".
        if (mResponse.getmRequest() instanceof GetWeightBannerRequest) {
            GetWeightBannerResponse sResponse = (GetWeightBannerResponse) mResponse;
            if (null != mCallback && mCallback instanceof BannerCallback) {
                ((BannerCallback) mCallback).onBannerReceived(sResponse.getBannerInfo());
            }

            //保存缓存
            PreferenceUtils.saveWeightBannerCache(sResponse.getData() + "");
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse mResponse, LogicCallback mCallback, String tag, Intent intent) {
        super.processFailResponse(mResponse, mCallback, tag, intent);
    }
}
