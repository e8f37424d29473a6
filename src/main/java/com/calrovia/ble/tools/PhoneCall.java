/*
 * Static helpers that answer or end the ringing call through TelecomManager; each returns false
 * instead of throwing when the context is null, the platform level is too low or the permission is
 * refused.
 */
package com.calrovia.ble.tools;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

/**
 * Answers or ends the ringing call when the band asks to (needs ANSWER_PHONE_CALLS).
 */
public class PhoneCall {

    public static boolean receiveCall(Context context) {
        TelecomManager telecom = telecom(context);
        // acceptRingingCall exists from API 26 (O) on, so older platforms get false without the
        // call being tried.
        if (telecom == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        try {
            telecom.acceptRingingCall();
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean stopCall(Context context) {
        TelecomManager telecom = telecom(context);
        // endCall needs API 28 (P); its own boolean result is passed back.
        if (telecom == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            return telecom.endCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    private static TelecomManager telecom(Context context) {
        return context == null ? null : (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }
}
