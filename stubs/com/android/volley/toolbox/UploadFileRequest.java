/*
 * Stand-in for the app's Volley fork: com.android.volley.toolbox.UploadFileRequest, the fork's name
 * of the multipart file upload that the first commit holds as VolleyUploadFileRequest; errors reach
 * the fork's listener with the request.
 */
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class UploadFileRequest extends VolleyUploadFileRequest {

    private final Response.ErrorListener mErrorListener;

    public UploadFileRequest(String url, Map<String, String> params,
                             Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(url, params, errorListener, listener);
        mErrorListener = errorListener;
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(this, error);
        }
    }
}
