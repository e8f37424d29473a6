/*
 * Response to a clear request. Its body is only logged under the RedDot tag, and no field is read
 * from it.
 */
package gz.calrovia.weidong.logic.reddot.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class ClearRedDotResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {

        Log.d("RedDot",json.toString());
    }


}
