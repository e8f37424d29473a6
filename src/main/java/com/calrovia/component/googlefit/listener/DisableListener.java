package com.calrovia.component.googlefit.listener;

import com.calrovia.component.googlefit.resolution.StatusResolutionError;

/**
 * Result of disableService: success, a failure code (FitErrorType or a mapped Play services code), or a failure the
 * user can resolve.
 */
public interface DisableListener {
    void onSuccess();

    void onFailure(int resultCode);

    void onResolution(StatusResolutionError resolution);
}
