/*
 * Parse error that can carry an ErrorDetail, appended to toString output when present.
 */
package com.calrovia.commonlogic.error;

import com.calrovia.commonlogic.R;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.BaseError;

public class ParseError extends BaseError
{
    protected ErrorDetail detail;

    public ParseError(int i, String s)
    {
        super(i, s);
        detail = null;
    }

    public void setDetail(ErrorDetail errordetail)
    {
        detail = errordetail;
    }

    @Override
    public String getMessage()
    {
        // A null message falls back to the app's localized protocol_parse_error string, so callers
        // get resource text instead of null.
        String s = super.getMessage();
        if (s == null)
            s = ApplicationHolder.getApplication().getString(R.string.protocol_parse_error);
        return s;
    }

    public String toString()
    {
        // Example output: the base text followed by ", detail:{...}" holding the detail's own
        // toString.
        if (detail != null)
            return String.format("%s, detail:{%s}", new Object[] {
                super.toString(), detail.toString()
            });
        else
            return super.toString();
    }
}
