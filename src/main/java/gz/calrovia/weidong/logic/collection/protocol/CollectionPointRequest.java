/*
 * Fetches the user's point balance with a GET that has no parameters.
 */
package gz.calrovia.weidong.logic.collection.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * The user's collected point balance.
 */
public class CollectionPointRequest extends BaseAppRequest {

    public CollectionPointRequest() {
        setmMethod(0);
    }
}
