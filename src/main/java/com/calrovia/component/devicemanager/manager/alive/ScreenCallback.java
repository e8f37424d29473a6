package com.calrovia.component.devicemanager.manager.alive;

/**
 * Holds a single listener that is notified after the keep-alive starts the device service
 */
public class ScreenCallback {
    /**
     * There is only one static slot, so a new listener replaces the old one and null clears it.
     */
    private static OnScreenListener listener;

    public static void setListener(OnScreenListener l) {
        listener = l;
    }

    /**
     * Does nothing when no listener is set.
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onScreenOn();
        }
    }

    public interface OnScreenListener {

        void onScreenOn();
    }
}
