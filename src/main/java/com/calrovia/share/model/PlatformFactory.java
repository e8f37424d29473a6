/*
 * Counts platform types, reports whether a type is supported or enabled, and creates the Platform
 * for a type.
 */
package com.calrovia.share.model;

import android.content.Context;

public interface PlatformFactory {

    int getCount();

    boolean isSupported(int platformType);

    boolean isEnabled(int platformType);

    Platform create(Context context, int platformType);


}
