package com.calrovia.component.googlefit.resolution;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

/**
 * A failed Google Fit connection that the user can resolve (sign-in, consent); the screen starts
 * the resolution and gets the outcome in onActivityResult under its request code.
 */
public class ConnectResolutionError {
    private final ConnectionResult result;

    public ConnectResolutionError(ConnectionResult result) {
        this.result = result;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        result.startResolutionForResult(activity, requestCode);
    }
}
