/*
 * Defines a single no-argument hook that signals some work has completed.
 */
package com.calrovia.component.devicemanager.data.callback;

public interface Callback {

    void onComplete();
}
