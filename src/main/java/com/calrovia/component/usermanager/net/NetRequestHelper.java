/*
 * Sends GET and POST JSON requests through LogWriter.sendVolleyRequest and reports both outcomes
 * to a ResponseCallback as a JSON string. On success, the body is logged and written to the
 * network log as an HTML fragment, shown in red when its code is not 200. A code of 401 also sends
 * a local token-error broadcast. On failure, the callback gets a built body with code 404 and a
 * message from VolleyErrorMessages. POST handlers move their work onto the net thread through
 * TaskRunner, while GET handlers do it directly inside the listener.
 */
package com.calrovia.component.usermanager.net;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.commonlogic.request.JsonRequest;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.devicemanager.runner.TaskRunner;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.Logger;
import com.calrovia.component.usermanager.net.callback.ResponseCallback;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequestHelper  {

    /**
     * Builds a GET with no request body. The url is used as given, with no encoding added here.
     */
    public static void get(final String url, final ResponseCallback callback) {
        Logger.logError("url = "+ url);
        JsonRequest request = new JsonRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(Request<JSONObject> request,final JSONObject response) {
                        // A null body is dropped with no log entry and no callback, so the caller
                        // never hears back in that case.
                        if (response == null) {
                            return;
                        }
                        Logger.logError("Response:" + response.toString());
                        // optInt returns 0 when code is missing or not a number. Such a body sends
                        // no broadcast but still counts as non-200 and is shown in red.
                        if (response.optInt("code") == 401) {
                            broadcastTokenError();
                        }
                        // Each log entry holds a component label, the url, the word get in the
                        // data slot, and then the response, separated by br tags. The red font tag
                        // wraps the whole entry.
                        StringBuilder builder= new StringBuilder();
                        if (response.optInt("code") != 200) {
                            builder.append("<font color='red'>");
                        }
                        builder.append("设备/用户组件");
                        builder.append("<br>");

                        builder.append("url:");
                        builder.append("<br>");
                        builder.append(url);
                        builder.append("<br><br>");

                        builder.append("data :");
                        builder.append("<br>");
                        builder.append("get");
                        builder.append("<br><br>");

                        builder.append("Response:");
                        builder.append(response.toString());
                        builder.append("<br><br><br>");
                        if (response.optInt("code") != 200) {
                            builder.append("</font>");
                        }
                        // The network log is written before the callback runs, so the entry exists
                        // even if the callback throws.
                        UserManager.writeNetworkLog(builder.toString());
                        if(callback!=null){
                            callback.onResponse(response.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request,VolleyError error) {
                        // With no callback, the failure is neither reported nor written to the
                        // network log, because both happen inside this check.
                        if(callback!=null){
                            JSONObject json = new JSONObject();
                            try {
                                // Every transport failure is reported as 404, so only the msg
                                // field tells a timeout apart from a server error.
                                json.put("code", 404);
                                json.put("msg", VolleyErrorMessages.getErrorMessage(error));
                                callback.onResponse(json.toString());
                                UserManager.writeNetworkLog("<font color='red'>url:<br>"+url+"<br><br>data :<br>get<br><br>ErrorResponse:"+json.toString()+"</font><br><br><br>");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        LogWriter.getInstance().sendVolleyRequest(request);
    }

    /**
     * data must be a JSON object string, or empty or null, which sends an empty object. Invalid
     * JSON throws a JSONException that is caught at the end, so no request is sent and the
     * callback is never called.
     */
    public static void post(final String url, final String data, final ResponseCallback callback) {
        try {
            JSONObject json ;
            if(TextUtils.isEmpty(data))
                json = new JSONObject();
            else
                json = new JSONObject(data);
            Logger.logError("url = "+ url);
            Logger.logError("data = "+ json.toString());

            JsonRequest request = new JsonRequest(
                    Request.Method.POST,
                    url,
                    json,
                    new Response.Listener<JSONObject>(){
                        @Override
                        public void onResponse(Request<JSONObject> request,final JSONObject response) {
                            // Moving the work onto the net thread means the logging and the
                            // callback run there, not on the thread that delivered the response.
                            TaskRunner.runOnNetThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prints the headers this request carried, once for each POST
                                    // response.
                                    logHeaders(request);
                                    Logger.logError("Response:" + response.toString());
                                    if (response.optInt("code") == 401 ) {
                                        broadcastTokenError();
                                    }
                                    StringBuilder builder= new StringBuilder();
                                    if (response.optInt("code") != 200) {
                                        builder.append("<font color='red'>");
                                    }
                                    builder.append("设备/用户组件");
                                    builder.append("<br>");

                                    builder.append("url:");
                                    builder.append("<br>");
                                    builder.append(url);
                                    builder.append("<br><br>");

                                    builder.append("data :");
                                    builder.append("<br>");
                                    // The log entry records the raw data string, not the parsed
                                    // JSON, so empty input shows as empty rather than as {}.
                                    builder.append(data);
                                    builder.append("<br><br>");

                                    builder.append("Response:");
                                    builder.append(response.toString());
                                    builder.append("<br><br><br>");

                                    if (response.optInt("code") != 200) {
                                        builder.append("</font>");
                                    }
                                    UserManager.writeNetworkLog(builder.toString());
                                    if(callback!=null){
                                        callback.onResponse(response.toString());
                                    }
                                }
                            });
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(Request<?> request,final VolleyError error) {
                            // Failures also move to the net thread, which keeps POST callbacks on
                            // one thread for both outcomes.
                            TaskRunner.runOnNetThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback!=null){
                                        JSONObject json = new JSONObject();
                                        try {
                                            json.put("code", 404);
                                            json.put("msg", VolleyErrorMessages.getErrorMessage(error));
                                            callback.onResponse(json.toString());
                                            // On this path the callback runs before the network
                                            // log is written, the reverse of the success path.
                                            UserManager.writeNetworkLog("<font color='red'>url:<br>"+url+"<br><br>data :<br>"+data+"<br><br>ErrorResponse:"+json.toString()+"</font><br><br><br>");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    });
            LogWriter.getInstance().sendVolleyRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the header count and then each key and value. getHeaders can throw Volley's
     * AuthFailureError, and any exception here is caught and printed.
     */
    public static void logHeaders(Request request) {
        if (request == null) {
            return;
        }
        try {
            Map<String, String> headers = request.getHeaders();
            Logger.logInfo("Logger header " + (headers != null ? "num is " + headers.size() : "is null"));
            if (headers == null) {
                return;
            }
            Log.i("Logger", "header");
            Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry header = (Map.Entry) iterator.next();
                Logger.logInfo("Logger key " + header.getKey() + " value " + header.getValue());
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Sends an in-process LocalBroadcastManager broadcast whose action is TOKENERROR followed by
     * ApplicationHolder.getPackageName2(), with the extra LSRET set to 401. Only receivers
     * registered in this process for that exact action receive it.
     */
    public static void broadcastTokenError() {
        // The context lookup sits outside the try, so only a failure in sendBroadcast is caught.
        Context context = ApplicationHolder.getApplication().getApplicationContext();
        final Intent intent = new Intent();
        intent.setAction("TOKENERROR" + ApplicationHolder.getPackageName2());
        intent.putExtra("LSRET", 401);
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
