// Stand-in for the iFlytek ad SDK's initialiser: there is no ad host, nothing to set up.
package com.iflytek.voiceads.poly;

import android.content.Context;

public class IFLYPolyBase {
    public static void init(Context context) {
    }
}
