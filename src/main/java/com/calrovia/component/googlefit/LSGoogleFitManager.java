/*
 * Connects the app to the Google Fit history and config APIs through one shared GoogleApiClient
 * and writes single body and activity readings into Fit. A caller first runs enableService, which
 * builds the client once and starts connecting. The log methods then check an upper bound and pass
 * the value to logData, which wraps it in a one-point DataSet and inserts it. disableService turns
 * Fit off and drops the client. Every outcome reaches the caller's listener as success, a
 * resolvable error to hand to the UI, or an integer error code mapped from the Play services
 * status.
 */
package com.calrovia.component.googlefit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.googlefit.constance.FitErrorType;
import com.calrovia.component.googlefit.constance.LSGGFitConnection;
import com.calrovia.component.googlefit.listener.ConnectListener;
import com.calrovia.component.googlefit.listener.DataLogListener;
import com.calrovia.component.googlefit.listener.DisableListener;
import com.calrovia.component.googlefit.resolution.ConnectResolutionError;
import com.calrovia.component.googlefit.resolution.StatusResolutionError;
import com.calrovia.foundation.AppContext;

import java.util.concurrent.TimeUnit;

public class LSGoogleFitManager extends BaseAppLogicManager {
    private static final String TAG = "LSGoogleFitManager";
    /**
     * Volatile so that the double-checked locking in share() never hands out a reference to a
     * half-built manager.
     */
    private static volatile LSGoogleFitManager manager;
    /**
     * Null until enableService first runs, and set back to null by a successful disableService.
     * logData reports NO_CLIENT while it is null.
     */
    private GoogleApiClient mClient;

    private LSGoogleFitManager() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second, inside the
     * lock, stops two threads that both saw null from each creating a manager.
     */
    public static LSGoogleFitManager share() {
        if (manager == null) {
            synchronized (LSGoogleFitManager.class) {
                if (manager == null) {
                    manager = new LSGoogleFitManager();
                }
            }
        }
        return manager;
    }

    /**
     * The client is built only while mClient is null, so the callbacks capture the listener of the
     * call that created it. Later calls reuse that client and its callbacks, and only ask it to
     * connect again.
     */
    public void enableService(final ConnectListener listener) {
        if (mClient == null) {
            mClient = new GoogleApiClient.Builder(AppContext.getContext())
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.CONFIG_API)
                    .addScope(new Scope(Scopes.FITNESS_LOCATION_WRITE))
                    .addScope(new Scope(Scopes.FITNESS_BODY_WRITE))
                    .addScope(new Scope(Scopes.FITNESS_ACTIVITY_WRITE))
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {

                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                    Log.i(TAG, "Google fitness Connected!!");
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }

                                // The suspend cause is translated by toSuspendedReasonCode. Causes
                                // other than service disconnected or network lost reach the
                                // listener as -1.
                                @Override
                                public void onConnectionSuspended(int i) {
                                    Log.i(TAG, "Connection lost.  onConnectionSuspended:" + i);
                                    if (listener != null) {
                                        listener.onFailure(toSuspendedReasonCode(i));
                                    }
                                }
                            }
                    )
                    .addOnConnectionFailedListener(
                            new GoogleApiClient.OnConnectionFailedListener() {
                                // Called whenever the API client fails to connect.
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult result) {
                                    Log.i(TAG, "Google Play services connection failed. Cause: " +
                                            result.toString());
                                    // A failure the user can resolve, for example by picking an
                                    // account or granting consent, is wrapped for the UI. Any
                                    // other failure is turned into a numeric code.
                                    if (!result.hasResolution()) {
                                        if (listener != null) {
                                            listener.onFailure(toConnectFailedCode(result.getErrorCode()));
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onResolution(new ConnectResolutionError(result));
                                        }
                                    }
                                }
                            }
                    )
                    .build();
        }
        // Skips connect() while a connection is live or pending, so repeated enable calls don't
        // restart an attempt in progress.
        if (mClient != null && (!mClient.isConnected() && !mClient.isConnecting())) {
            mClient.connect();
        }
    }

    /**
     * isConnecting is checked before isConnected. A client that exists but is neither, for example
     * after a failure or suspension, reports DisConnected just like a missing one.
     */
    public LSGGFitConnection getConnection() {
        if (mClient == null) {
            return LSGGFitConnection.DisConnected;
        } else if (mClient.isConnecting()) {
            return LSGGFitConnection.Connecting;
        } else if (mClient.isConnected()) {
            return LSGGFitConnection.Connected;
        } else {
            return LSGGFitConnection.DisConnected;
        }
    }

    public void disableService(final DisableListener listener) {
        if (mClient != null && (mClient.isConnected() || mClient.isConnecting())) {
            // disableFit runs only on a live or pending client. The client is dropped only after
            // the callback reports success.
            Fitness.ConfigApi.disableFit(mClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status result) {
                            handleStatus(result);
                        }

                        private void handleStatus(@NonNull Status status) {
                            if (status.isSuccess()) {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                                // Clearing the client makes the next enableService build a fresh
                                // one. On failure the old client is kept, so the caller can retry
                                // or resolve.
                                mClient = null;
                            } else {
                                if (!status.hasResolution()) {
                                    if (listener != null) {
                                        listener.onFailure(toConnectFailedCode(status.getStatusCode()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onResolution(new StatusResolutionError(status));
                                    }
                                }
                            }
                        }
                    }
            );

        } else {
            // With no live client there is nothing to revoke, so this reports success at once and
            // discards any idle client.
            if (listener != null) {
                listener.onSuccess();
            }
            mClient = null;
        }
    }

    /**
     * Height is in metres and only the upper bound is checked, so 2.7 passes and 2.71 fails. It is
     * logged at the instant timestamp, in seconds; the 0 start time is ignored for this type.
     */
    public void logHeight(float height, long timestamp, final DataLogListener listener) {
        if (height > 2.7f) {//max height is 2.7m
            if (listener != null) {
                listener.onFailure(FitErrorType.DATA_OUT_OF_RANGE);
            }
        } else {
            logData(height, 0, timestamp, DataType.TYPE_HEIGHT, listener);
        }
    }

    public void logWeight(float weight, long timestamp, final DataLogListener listener) {
        // Weight is in kilograms. A value of exactly 650 is accepted.
        if (weight > 650) {//max weight is 650kg
            if (listener != null) {
                listener.onFailure(FitErrorType.DATA_OUT_OF_RANGE);
            }
        } else {
            logData(weight, 0, timestamp, DataType.TYPE_WEIGHT, listener);
        }
    }

    public void logStep(int step, long timestamp, final DataLogListener listener) {
        // The cap also keeps the int-to-float-to-int round trip through logData exact. 500000 is
        // far below 2^24, the point past which floats skip whole numbers.
        if (step > 500000) {
            if (listener != null) {
                listener.onFailure(FitErrorType.DATA_OUT_OF_RANGE);
            }
        } else {
            logData(step, 0, timestamp, DataType.TYPE_STEP_COUNT_CUMULATIVE, listener);
        }
    }

    public void logHeartRate(float heartRate, long timestamp, final DataLogListener listener) {
        // Beats per minute. Only values above 500 are rejected.
        if (heartRate > 500) {
            if (listener != null) {
                listener.onFailure(FitErrorType.DATA_OUT_OF_RANGE);
            }
        } else {
            logData(heartRate, 0, timestamp, DataType.TYPE_HEART_RATE_BPM, listener);
        }
    }

    //use DataType.TYPE_CALORIES_EXPENDED
    public void logCalorie(float calorie, long timestamp, final DataLogListener listener) {
        // No range check here. The same timestamp is used as both start and end of the interval
        // that getDataSet sets for calories.
        logData(calorie, timestamp, timestamp, DataType.TYPE_CALORIES_EXPENDED, listener);
    }


    //use DataType.TYPE_DISTANCE_DELTA
    public void logDsitance(float distance, long startTime, long endTime, final DataLogListener listener) {
        // Timestamps are in seconds, so the ratio is metres per second. For example, 1000 over 10
        // s gives 100, which is rejected, while over 20 s it gives 50, which is logged. A zero or
        // negative duration is always rejected, which also avoids dividing by zero.
        if (endTime - startTime > 0 && !(distance / (endTime - startTime) > 90)) {
            //speed limit 90m/s
            logData(distance, startTime, endTime, DataType.TYPE_DISTANCE_DELTA, listener);
        } else {
            if (listener != null) {
                listener.onFailure(FitErrorType.DATA_OUT_OF_RANGE);
            }
        }
    }

    /**
     * Only checks that a client exists, not that it is connected. Success, resolution or failure
     * is reported on the ResultCallback, not on return.
     */
    private void logData(float data, long startTime, long endTime, DataType type, final DataLogListener listener) {
        if (mClient == null) {
            if (listener != null) {
                listener.onFailure(FitErrorType.NO_CLIENT);
            }
            return;
        }
        // getDataSet throws IllegalArgumentException for an unsupported type. That happens here,
        // synchronously, before any insert is sent.
        Fitness.HistoryApi.insertData(mClient, getDataSet(data, startTime, endTime, type)).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status result) {
                        handleStatus(result);
                    }

                    // Unlike disableService, this tests for success, then for a resolution, then
                    // falls back to a mapped code.
                    private void handleStatus(@NonNull Status status) {
                        if (status.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else if (status.hasResolution()) {
                            if (listener != null) {
                                listener.onResolution(new StatusResolutionError(status));
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(toConnectFailedCode(status.getStatusCode()));
                            }
                        }
                    }
                }
        );
    }


    private DataSet getDataSet(float data, long startTime, long endTime, DataType dataType) {
        // Every point is written from the same raw source, tagged with this app's package. Fit
        // tells the streams apart only by data type.
        DataSet dataset = DataSet.create(new DataSource.Builder()
                .setAppPackageName(AppContext.getPackageName())
                .setDataType(dataType)
                .setName("LS")
                .setType(DataSource.TYPE_RAW)
                .setStreamName("LS_Seneors")
                .build());
        // Each branch must set the time and the field that match its DataType. A point with a
        // missing or mismatched field would not match its type.
        DataPoint point = dataset.createDataPoint();
        if (DataType.TYPE_DISTANCE_DELTA.equals(dataType)) {
            // Distance is a delta over startTime to endTime. Calories are also an interval; every
            // other type uses endTime as an instant and ignores startTime.
            point.setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
            point.getValue(Field.FIELD_DISTANCE).setFloat(data);
        } else if (DataType.TYPE_WEIGHT.equals(dataType)) {
            point.setTimestamp(endTime, TimeUnit.SECONDS);
            point.getValue(Field.FIELD_WEIGHT).setFloat(data);
        } else if (DataType.TYPE_STEP_COUNT_CUMULATIVE.equals(dataType)) {
            point.setTimestamp(endTime, TimeUnit.SECONDS);
            // Steps are stored as an int field, so the float passed through logData is truncated
            // back.
            point.getValue(Field.FIELD_STEPS).setInt((int) data);
        } else if (DataType.TYPE_HEART_RATE_BPM.equals(dataType)) {
            point.setTimestamp(endTime, TimeUnit.SECONDS);
            point.getValue(Field.FIELD_BPM).setFloat(data);
        } else if (DataType.TYPE_HEIGHT.equals(dataType)) {
            point.setTimestamp(endTime, TimeUnit.SECONDS);
            point.getValue(Field.FIELD_HEIGHT).setFloat(data);
        } else if (DataType.TYPE_CALORIES_EXPENDED.equals(dataType)) {
            point.setTimeInterval(startTime, endTime, TimeUnit.SECONDS);
            point.getValue(Field.FIELD_CALORIES).setFloat(data);
        } else {
            // Only the six types handled above are accepted.
            throw new IllegalArgumentException("not support such dataType:" + dataType.getName());
        }
        dataset.add(point);
        return dataset;
    }

    // Maps a Google Play services result/status code to the component's error code.
    private int toConnectFailedCode(int statusCode) {
        // Status codes with no case, such as 0, 12 or anything above 20, return -1.
        int code = -1;
        switch (statusCode) {
            case 1:
                code = 8195;
                break;
            case 2:
                code = 8196;
                break;
            case 3:
                code = 8197;
                break;
            case 4:
                code = 8198;
                break;
            case 5:
                code = 8199;
                break;
            case 6:
                code = 8200;
                break;
            case 7:
            // Both codes share the value that toSuspendedReasonCode gives for a lost network, so
            // callers cannot tell these three apart.
            case 8:
                code = 8194;
                break;
            case 9:
                code = 8201;
                break;
            case 10:
                code = 8202;
                break;
            case 11:
                code = 8203;
                break;
            case 13:
                code = 8204;
                break;
            case 14:
                code = 8205;
                break;
            case 15:
                code = 8206;
                break;
            case 16:
                code = 8207;
                break;
            case 17:
                code = 8208;
                break;
            case 18:
                code = 8209;
                break;
            case 19:
                code = 8210;
                break;
            case 20:
                code = 8211;
                break;
            default:
                break;
        }
        return code;
    }

    private static int toSuspendedReasonCode(int i) {
        // -1 is returned for any cause other than the two named constants.
        int code = -1;
        switch (i) {
            case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                code = 8193;
                break;
            case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                code = 8194;
                break;
        }
        return code;
    }
}
