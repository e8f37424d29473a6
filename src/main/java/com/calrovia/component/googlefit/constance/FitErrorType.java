package com.calrovia.component.googlefit.constance;

/**
 * Error codes of the Google Fit component's own checks (the Play services codes map to 8193..8211).
 */
public class FitErrorType {
    /** A log call before enableService, or after disableService dropped the client. */
    public static final int NO_CLIENT = 8449;
    /** A value outside the range Google Fit accepts for its data type. */
    public static final int DATA_OUT_OF_RANGE = 8450;
}
