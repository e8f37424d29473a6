/*
 * Logic callback that receives the parsed Old2NewResource once the resource request succeeds.
 */
package gz.calrovia.weidong.logic.old2new.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;

public interface ResourceCallback extends LogicCallback {

    void onResourceLoaded(Old2NewResource resource);
}
