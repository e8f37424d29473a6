/*
 * Describes one request to the server: the constructor fixes the method, path suffix and target
 * bean class, adds the common parameters, copies the caller's map into body values and splits a
 * query string into URL parameters. The fields are assigned before addCommonParameter runs,
 * because the override reads useCommonParams to decide whether to add anything. SimpleHttpManager
 * later reads clazz and needRawData to parse the reply.
 */
package gz.calrovia.weidong.utils.http;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.common.display.ScreenSize;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.io.Serializable;
import java.util.Map;

public class SimpleRequest extends BaseAppRequest {
    String urlSuffix;
    Class<? extends BaseBean> clazz;
    boolean useCommonParams = true;
    boolean needRawData = false;

    public SimpleRequest(
            boolean isPost,
            boolean useCommonParams,
            String urlSuffix,
            String urlParam,
            ArrayMap<String, Serializable> params,
            Class<? extends BaseBean> clazz) {
        super();
        this.urlSuffix = urlSuffix;
        this.clazz = clazz;
        this.useCommonParams = useCommonParams;
        // 1 = POST, 0 = GET
        setmMethod(isPost ? 1 : 0);
        addCommonParameter();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Serializable> entry : params.entrySet()) {
                // Values are sent as their toString text, and a null value becomes an empty
                // string.
                addValue(entry.getKey(), entry.getValue() != null ? entry.getValue().toString() : "");
            }
        }
        Logger.infoJoined("HttpUtils", isPost, useCommonParams, urlSuffix, urlParam, params, clazz);
        //把urlParam拆一下, 放入addUrlParams(key, value)
        if (!TextUtils.isEmpty(urlParam)) {
            String[] params02 = null;
            if (urlParam.contains("&")) {
                params02 = urlParam.split("&");
            } else {
                params02 = new String[]{urlParam};
            }
            if (params02 != null && params02.length > 0) {
                for (String str : params02) {
                    if (str.contains("=")) {
                        String[] kv = str.split("=", 2);
                        if (kv != null && kv.length == 2) {
                            addUrlParams(kv[0], kv[1]);
                        }
                    }
                }
            }
        }
    }

    public SimpleRequest(
            boolean isPost,
            String urlSuffix,
            ArrayMap<String, Serializable> params,
            Class<? extends BaseBean> clazz) {
        this(isPost, urlSuffix, null, params, clazz);
    }

    public SimpleRequest(
            boolean isPost,
            String urlSuffix,
            String urlParam,
            ArrayMap<String, Serializable> params,
            Class<? extends BaseBean> clazz) {
        this(isPost, true, urlSuffix, urlParam, params, clazz);
    }

    /**
     * Returns this so it can be chained onto a constructor call.
     */
    public SimpleRequest setNeedRaw(boolean boo) {
        this.needRawData = boo;
        return this;
    }

    @Override
    protected String requestName() {
        // A suffix of "user/info" gives the name "SimpleRequest_user/info".
        return SimpleRequest.class.getSimpleName() + "_" + urlSuffix;
    }

    @Override
    public String getResponseName() {
        // Names SimpleResponse as the reply type, the class SimpleHttpManager checks for before
        // parsing.
        return SimpleResponse.class.getName();
    }

    @Override
    public String getUrl() {
        // Domain and suffix are joined with no separator added, so any slash between them must
        // come from one of the two parts.
        return getUrlDomain() + urlSuffix;
    }

    public Class<? extends BaseBean> getParseClazz() {
        return clazz;
    }

    @Override
    protected void addCommonParameter() {
        // With useCommonParams false nothing is added, not even the base class's common
        // parameters. The token and client id are added only when they are non-empty.
        if (useCommonParams) {
            super.addCommonParameter();
            addUrlParams("screenWidth", String.valueOf(ScreenSize.getWidth(ApplicationHolder.getApplication().getApplicationContext())));
            addUrlParams("screenHeight", String.valueOf(ScreenSize.getHeight(ApplicationHolder.getApplication().getApplicationContext())));

            if (!TextUtils.isEmpty(UserManager.getInstance().getAccessToken())) {
                addUrlParams("accessToken", UserManager.getInstance().getAccessToken());
            }
            if (!TextUtils.isEmpty(ClientIdStore.getInstance().getCurrentClientId())) {
                addUrlParams("clientId", ClientIdStore.getInstance().getCurrentClientId());
            }
        }
    }
}
