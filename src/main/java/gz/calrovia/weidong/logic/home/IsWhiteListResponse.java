/*
 * Reads the raw response body as text rather than JSON fields and turns it into a whitelist flag.
 */
package gz.calrovia.weidong.logic.home;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

public class IsWhiteListResponse extends ProtocolResponse {

    /**
     * Starts true, so the flag reads true until parse() sets it.
     */
    private boolean isWhiteList = true;

    @Override
    public void parse() throws ProtocolException {
        super.parse();

        String json = dataBufferToString();

        if (json == null) {
            throw new ProtocolException(getmRequest().getmRequestName(), "data is Empty ");
        }

        // parseBoolean gives true only for "true" in any letter case, and false for any other
        // text.
        isWhiteList = Boolean.parseBoolean(json);

    }

    public boolean getIsWhiteList() {
        return isWhiteList;
    }
}
