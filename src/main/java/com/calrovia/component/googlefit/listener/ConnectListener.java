package com.calrovia.component.googlefit.listener;

import com.calrovia.component.googlefit.resolution.ConnectResolutionError;

/**
 * Result of enableService: success, a failure code (FitErrorType or a mapped Play services code), or a failure the
 * user can resolve.
 */
public interface ConnectListener {
    void onSuccess();

    void onFailure(int resultCode);

    void onResolution(ConnectResolutionError resolution);
}
