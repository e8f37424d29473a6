package com.calrovia.component.googlefit.constance;

/**
 * State of the Google Fit client connection.
 */
public enum LSGGFitConnection {
    DisConnected, Connecting, Connected
}
