/*
 * Fetches a user's brand logo info from the server and keeps the last successful response as a
 * JSON file that can be read without a request. getBrandLogoInfo sends a GetBrandLogoRequest. The
 * processSuccessResponse and processFailResponse overrides pick out responses to that request type
 * and relay them to a BrandLogoCallback. On success the raw data object is saved under FILE_NAME,
 * and getBrandLogoInfoFromCache parses that same file using the same three keys.
 */
package gz.calrovia.weidong.logic.brandLogo.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.brandLogo.info.BrandLogoInfo;
import gz.calrovia.weidong.logic.brandLogo.protocol.GetBrandLogoRequest;
import gz.calrovia.weidong.logic.brandLogo.protocol.GetBrandLogoResponse;
import gz.calrovia.weidong.utils.LogFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandLogoManager extends BaseAppLogicManager {
    /**
     * Cache file name shared by the save in processSuccessResponse and the read in
     * getBrandLogoInfoFromCache; renaming it leaves an existing cache file unread.
     */
    private static final String FILE_NAME = "LSSport_android_brand";

    public void getBrandLogoInfo(long userId, BrandLogoCallback callback) {
        // A zero userId or a null callback returns silently, so neither callback method is ever
        // invoked for that call.
        if (userId == 0 || callback == null) {
            return;
        }
        GetBrandLogoRequest protocol = new GetBrandLogoRequest(userId);
        sendRequest(protocol, callback);
    }
    public BrandLogoInfo getBrandLogoInfoFromCache() {
        BrandLogoInfo brandLogoInfo = null;
        // Returns null when nothing can be read. Malformed content is caught below and also yields
        // null, while missing keys become empty strings through optString.
        String brandLog = LogFileUtils.readExternalCacheFile(FILE_NAME, ApplicationHolder.getApplication().getApplicationContext());
        if(brandLog == null){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(brandLog);
            String brandUrl = jsonObject.optString("brandUrl");
            String logoUrl = jsonObject.optString("logoUrl");
            String brandName = jsonObject.optString("brandName");
            brandLogoInfo = new BrandLogoInfo(brandUrl, logoUrl, brandName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return brandLogoInfo;
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String action, Intent intent) {
        super.processFailResponse(protocolResponse, callback, action, intent);
        // Only failures of brand-logo requests are handled here; every other request type gets
        // just the base handling called above.
        if (protocolResponse.getmRequest() instanceof GetBrandLogoRequest) {
            if (null == callback) {
                return;
            }
            if (callback instanceof BrandLogoCallback) {
                BrandLogoCallback logoCallback = (BrandLogoCallback) callback;
                logoCallback.onLoadFailed(protocolResponse.getmMsg(), protocolResponse.getErrorCode());
            }
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, final LogicCallback callback, String action, Intent intent) {
        super.processSuccessResponse(protocolResponse, callback, action, intent);
        if (protocolResponse.getmRequest() instanceof GetBrandLogoRequest) {
            if (null == callback) {
                return;
            }
            if (callback instanceof BrandLogoCallback) {
                final BrandLogoCallback logoCallback = (BrandLogoCallback) callback;
                // Assumes any response to a GetBrandLogoRequest is a GetBrandLogoResponse. The
                // info passed on is null when the response carried no data object.
                final GetBrandLogoResponse brandLogoResponse = (GetBrandLogoResponse) protocolResponse;
                logoCallback.onLoadSuccess(brandLogoResponse.mBrandLogoInfo);

                // The listener is notified first, then the save is handed to executeWriteDbTask.
                // When parsing produced no info, nothing is written.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        if (null == brandLogoResponse.mBrandLogoInfo) {
                            return;
                        }
                        LogFileUtils.saveJsonLog(FILE_NAME, brandLogoResponse.getJsonObject());
                    }
                });
            }
        }
    }
}
