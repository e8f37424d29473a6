/*
 * Builds a request URL by joining ProtocolConfig's domain with the path that ProtocolInfoLoader
 * returns for this request's name. When getmMethod() is 0, each entry of mDataDict is appended as
 * a /key/value segment.
 */
package com.calrovia.commonlogic.protocolmanager.request;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.config.ProtocolInfo;
import com.calrovia.commonlogic.config.ProtocolInfoLoader;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public abstract class BaseRequestWithFriendlyUrl extends ProtocolRequest
{
    @Override
    public String getUrl()
    {
        String url = null;

        // With no protocol info for the request name, url stays null and getUrl returns null.
        ProtocolInfo protocolInfo = ProtocolInfoLoader.getProtocolInfo(getmRequestName());

        if (protocolInfo != null)
        {

            url = ProtocolConfig.getUrlDomain() + protocolInfo.getPath();
            // GET requests carry their parameters as /key/value path segments
            if (getmMethod() == 0)
            {
                Iterator it = mDataDict.keySet().iterator();
                StringBuilder parameterBuilder = new StringBuilder();

                while (it.hasNext())
                {
                    String key = (String) it.next();
                    // Every value in mDataDict must be non-null, or toString throws.
                    String value = mDataDict.get(key).toString();
                    try
                    {
                        // URLEncoder uses form encoding, where a space becomes "+". Replacing "+"
                        // with %20 gives path-style spaces, and a literal "+" is already %2B, so
                        // it is unaffected. If encoding throws, the raw value is appended.
                        value = URLEncoder.encode(value, "utf-8").replace("+", "%20");
                    } catch (UnsupportedEncodingException e)
                    {
                        Logger.error("BaseRequestWithFriendlyUrl", "UnsupportedEncodingException", e);
                    }

                    // Segment order follows the map's key order, e.g. {"id":"a b"} gives
                    // ".../id/a%20b".
                    parameterBuilder.append("/").append(key).append("/").append(value);

                }
                // An empty mDataDict appends nothing, so the URL is just domain plus path.
                url = String.format("%s%s", url, parameterBuilder.toString());
            }

        }

        return url;
    }

}
