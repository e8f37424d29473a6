/*
 * Parses the share URL from the url field of the response and treats the response as valid only
 * when that URL is non-empty.
 */
package gz.calrovia.weidong.logic.share.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class GetShareUrlResponse extends BaseBusinessLogicResponse
{
    public  String                              shareUrl              = null;

    @Override
    protected void parseJsonData(JSONObject rootResult)
            throws ProtocolException
    {
        shareUrl = JsonUtil.getString(rootResult, "url");
    }

    @Override
    public boolean checkParsingValidly()
    {
        // Rejects both a missing field and an empty string.
        return shareUrl != null && !shareUrl.isEmpty();
    }
}
