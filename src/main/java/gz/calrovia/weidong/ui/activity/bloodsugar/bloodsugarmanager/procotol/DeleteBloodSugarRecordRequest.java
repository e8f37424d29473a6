/*
 * Builds a delete request that carries the record id in the URL path rather than as a parameter.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class DeleteBloodSugarRecordRequest extends BaseBusinessLogicRequest {

    String id;
    public DeleteBloodSugarRecordRequest(String id) {


        // setmMethod and the id are set only when TextUtils.isEmpty reports a non-empty id.
        if (!TextUtils.isEmpty(id)) {
            setmMethod(1);
            this.id = id;
        }
    }

    @Override
    public String getUrl() {
        // For example, an id of "15" gives the base URL followed by "/15".
        return super.getUrl() + "/" +id;
    }
}
