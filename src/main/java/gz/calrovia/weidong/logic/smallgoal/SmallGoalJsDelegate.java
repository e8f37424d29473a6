/*
 * Receives the add and remove requests that SmallGoalJsBridge has parsed and checked.
 */
package gz.calrovia.weidong.logic.smallgoal;

import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;

import java.util.List;

public interface SmallGoalJsDelegate extends BaseJsDelegate {
    void handleAddLocalPush(List<AddLocalPushJsEntity> addJsEntityList);
    void handleRemoveLocalPush(RemoveLocalPushJsEntity removeJsEntity);
}
