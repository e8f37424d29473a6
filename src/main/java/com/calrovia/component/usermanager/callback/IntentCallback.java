/*
 * Callback contract that hands an Android Intent to its implementer for handling.
 */
package com.calrovia.component.usermanager.callback;

import android.content.Intent;

/**
 * @desc 回调
 */

public interface IntentCallback {
    void handleIntent(Intent intent);
}
