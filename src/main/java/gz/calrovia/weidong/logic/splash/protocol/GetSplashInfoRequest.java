package gz.calrovia.weidong.logic.splash.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * Asks the server for the splash configuration of the given source.
 */
public class GetSplashInfoRequest extends BaseAppRequest {

    public GetSplashInfoRequest(int source) {
        setmMethod(0);
        addValue("source", source);
    }
}
