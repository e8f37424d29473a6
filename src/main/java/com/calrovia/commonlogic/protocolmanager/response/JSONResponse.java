/*
 * Turns a response buffer into a JSONObject and hands it to the subclass's parseRootJSON. A null
 * buffer string, or a JSONException raised while parsing or inside parseRootJSON, becomes a
 * ProtocolException carrying the request name. isSucceed stays false until a root object exists.
 */
package com.calrovia.commonlogic.protocolmanager.response;

import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONResponse extends ProtocolResponse
{
    public JSONObject getRootJSON()
    {
        return mRootJSON;
    }

    private JSONObject mRootJSON;

    @Override
    public final void parse() throws ProtocolException
    {
        super.parse();

        String dataString = dataBufferToString();
        if (dataString == null)
        {
            throw new ProtocolException(getmRequest().getmRequestName(), "data is Empty ");

        }

        try
        {
            // The root is stored before parseRootJSON runs, so it stays set even if that call
            // throws.
            mRootJSON = new JSONObject(dataString);

            parseRootJSON(mRootJSON);

        } catch (JSONException e)
        {
            e.printStackTrace();
            throw new ProtocolException(getmRequest().getmRequestName(), "data format json error ");
        }

    }

    @Override
    public boolean isSucceed()
    {
        if (mRootJSON == null)
        {
            return false;
        }
        return super.isSucceed();
    }

    public abstract void parseRootJSON(JSONObject jsonObject) throws ProtocolException;
}
