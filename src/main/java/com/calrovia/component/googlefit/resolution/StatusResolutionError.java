package com.calrovia.component.googlefit.resolution;

import com.google.android.gms.common.api.Status;

/**
 * A failed Google Fit call whose status the user can resolve.
 */
public class StatusResolutionError {
    private final Status status;

    public StatusResolutionError(Status status) {
        this.status = status;
    }
}
