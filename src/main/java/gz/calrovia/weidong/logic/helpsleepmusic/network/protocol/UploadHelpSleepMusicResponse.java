/*
 * Reads nothing from the upload reply; the network manager only needs the response type to call
 * onUploadSucceeded or onUploadFailed.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UploadHelpSleepMusicResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

    }
}
