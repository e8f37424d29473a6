/*
 * A Volley GET request that writes the reply body to a file instead of handing it back as data.
 * getHeaders measures the file on disk, stores that size in mExisting and, with resume on, asks
 * for the rest with a Range header. parseNetworkResponse reads mExisting to choose append or
 * overwrite, so it depends on getHeaders having run for the same attempt. setTarget must be called
 * first, since both methods build a File from mTarget.
 */
package com.calrovia.commonlogic.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a URL into the target file. With resume set and part of the file present, only the rest
 * is asked for (Range) and appended when the server answers 206. The target path is delivered on
 * success; the loading listener is told the bytes written.
 */
public class DownloadRequest extends Request<String> {

    private final Response.Listener<String> mListener;
    private final Response.ErrorListener mErrorListener;
    private final Response.LoadingListener mLoadingListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private boolean mResume;
    private String mTarget;
    private long mExisting;

    public DownloadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                           Response.LoadingListener loadingListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mErrorListener = errorListener;
        mLoadingListener = loadingListener;
    }

    public void setResume(boolean resume) {
        mResume = resume;
    }

    public void setTarget(String target) {
        mTarget = target;
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A copy is returned so the Range header never enters mHeaders; each attempt recomputes it
        // from the current file size.
        Map<String, String> headers = new HashMap<String, String>(mHeaders);
        File file = new File(mTarget);
        mExisting = mResume && file.exists() ? file.length() : 0;
        if (mExisting > 0) {
            headers.put("Range", "bytes=" + mExisting + "-");
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Append only when a range was asked for and the server answered 206: with 4000 bytes on
        // disk, a 206 reply of 6000 bytes makes 10000, while a 200 reply rewrites the file from
        // the start.
        boolean append = response.statusCode == 206 && mExisting > 0;
        File file = new File(mTarget);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(response.data);
        } catch (IOException e) {
            // A write failure becomes an error response on Volley's error path instead of an
            // exception.
            return Response.error(new VolleyError(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the data was written or the error returned above
                }
            }
        }
        if (mLoadingListener != null) {
            // The listener is told once, after the write, with the whole file length as both
            // progress and total.
            long total = file.length();
            mLoadingListener.onLoading(this, total, total);
        }
        // A null cache entry keeps the reply out of Volley's cache.
        return Response.success(mTarget, null);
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
