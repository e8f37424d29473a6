/*
 * Parses a server reply for an Old2NewResource. The base class parses the root JSON first, then
 * the raw "data" string is cached in preferences under "old2new_resource" and, when it is not
 * empty, parsed with fastjson into the object that getOld2NewResource returns. parseJsonData is
 * left empty, so parseRootJSON is the only place the result is filled.
 */
package gz.calrovia.weidong.logic.old2new.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.PreferenceUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;

import org.json.JSONObject;

public class GetResourceResponse extends BaseBusinessLogicResponse {
    private Old2NewResource old2NewResource;

    @Override
    public void parseRootJSON(JSONObject jObj) throws ProtocolException {
        super.parseRootJSON(jObj);
        try {
            String data = jObj.optString("data");
            // The string is stored before the emptiness check, so an empty "data" is written to
            // preferences as well.
            PreferenceUtil.putString(CalroviaApplication.getInstance(), "old2new_resource", data);

            if (TextUtils.isEmpty(data)) {
                return;
            }
            old2NewResource = JSON.parseObject(data, Old2NewResource.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }

    public Old2NewResource getOld2NewResource() {
        return old2NewResource;
    }

}
