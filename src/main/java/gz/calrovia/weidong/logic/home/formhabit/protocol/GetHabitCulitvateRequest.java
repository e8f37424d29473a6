/*
 * Request sent by FormHabitNetworkManager; its constructor sets the method value to 0 and adds
 * nothing else.
 */
package gz.calrovia.weidong.logic.home.formhabit.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetHabitCulitvateRequest extends BaseAppRequest {

    public GetHabitCulitvateRequest() {
        setmMethod(0);
    }

}
