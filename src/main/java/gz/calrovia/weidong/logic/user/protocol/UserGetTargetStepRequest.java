/*
 * Builds a request carrying the user id as "userId" and also keeps it in the public uid field.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UserGetTargetStepRequest extends BaseAppRequest {
    public long uid;

    public UserGetTargetStepRequest(long uid) {
        setmMethod(1);

        addLongValue("userId", uid);
        this.uid = uid;
    }

}
