/*
 * Stand-in for the app's own fork of Volley's com.android.volley.Response, which replaces the class
 * of the same name in the served com.mcxiaoke.volley jar: the fork's listeners also get the Request
 * they answer (onResponse(Request, T), onErrorResponse(Request, VolleyError)) and it adds
 * LoadingListener (download progress). Each listener method calls the other form by default, so
 * the jar's own requests (which call the one-argument forms) and the app's (two-argument) both
 * reach the listener, whichever form it implements.
 */
package com.android.volley;

public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        default void onResponse(T response) {
            onResponse(null, response);
        }

        /** Called when a response to the given request is received. */
        default void onResponse(Request<T> request, T response) {
            onResponse(response);
        }
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        default void onErrorResponse(VolleyError error) {
            onErrorResponse(null, error);
        }

        default void onErrorResponse(Request<?> request, VolleyError error) {
            onErrorResponse(error);
        }
    }

    /** Callback interface for the progress of a download. */
    public interface LoadingListener {
        void onLoading(Request<?> request, long total, long current);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error code and an optional localized message
     * displayed to the user.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information if <code>errorCode != OK</code>. */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
