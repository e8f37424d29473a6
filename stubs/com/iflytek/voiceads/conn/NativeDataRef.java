// Stand-in for the iFlytek ad SDK: one native ad; action type 3 is a download ad, and a click is
// reported to the ad host, which is not here, so it is never taken.
package com.iflytek.voiceads.conn;

import android.view.View;

public class NativeDataRef {
    private final int actionType;

    public NativeDataRef(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public boolean onClick(View view) {
        return false;
    }
}
