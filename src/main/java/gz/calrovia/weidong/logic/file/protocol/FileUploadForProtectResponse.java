/*
 * Reads fileName and token from the JSON body. checkParsingValidly accepts the response only when
 * both values are present and non-empty.
 */
package gz.calrovia.weidong.logic.file.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class FileUploadForProtectResponse extends BaseBusinessLogicResponse {
    public String fileName;
    public String token;

    @Override
    protected void parseJsonData(JSONObject jsonBody) throws ProtocolException {
        fileName = JsonUtil.getString(jsonBody, "fileName");
        token = JsonUtil.getString(jsonBody, "token");
    }

    @Override
    public boolean checkParsingValidly() {
        boolean isValid = true;
        // If either field is null or empty, the whole response fails. For example, a body with a
        // fileName but an empty token is rejected.
        if (fileName == null || fileName.isEmpty() || token == null || token.isEmpty()) {
            isValid = false;
        }
        return isValid;
    }

}
