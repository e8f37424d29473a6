/*
 * Stand-in for the app's Volley fork: com.android.volley.ext.DefaultRequest, a request with a text
 * body (content type settable) whose reply is delivered as text, with the request, to the fork's
 * listeners.
 */
package com.android.volley.ext;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class DefaultRequest extends Request<String> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    private final Response.Listener<String> mListener;
    private final Response.ErrorListener mErrorListener;
    private final String mBody;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private String mBodyContentType;

    public DefaultRequest(int method, String url, String body, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mErrorListener = errorListener;
        mBody = body;
    }

    public void addAllHeader(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    public void setBodyContentType(String bodyContentType) {
        mBodyContentType = bodyContentType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        if (mBodyContentType == null || mBodyContentType.length() == 0) {
            return super.getBodyContentType();
        }
        return mBodyContentType;
    }

    @Override
    public byte[] getBody() {
        try {
            return mBody == null ? null : mBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(this, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(this, error);
        }
    }
}
