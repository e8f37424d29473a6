package gz.calrovia.weidong.logic.ad.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/** Asks the server for the adverts of the Mine tab. */
public class GetAppMineAdvRequest extends BaseAppRequest {

    public GetAppMineAdvRequest() {
        setmMethod(1);
    }
}
