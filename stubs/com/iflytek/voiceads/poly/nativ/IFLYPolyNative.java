// Stand-in for the iFlytek ad SDK's native (in-feed) ad loader: there is no ad host.
package com.iflytek.voiceads.poly.nativ;

public class IFLYPolyNative {
    public void destroy() {
    }
}
