package com.calrovia.commonlogic.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.VolleyUploadFileRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Multipart file upload of the protocol layer (VolleyUploadFileRequest), with the request's own
 * headers; errors reach the listener with the request.
 */
public class MultipartRequest extends VolleyUploadFileRequest {

    private final Response.ErrorListener mErrorListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    public MultipartRequest(String url, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, params, errorListener, listener);
        mErrorListener = errorListener;
    }

    /**
     * Adds one file part: the file at filePath sent under formKey as fileName.
     */
    @Override
    public void addItemData(String filePath, String formKey, String fileName, String mimeType) {
        super.addItemData(filePath, fileName, mimeType, formKey);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(this, error);
        }
    }
}
