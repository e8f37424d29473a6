/*
 * Handles the push that says the user was removed from a group. The group id comes from the push's
 * recordId. When the push marks a kick, a system notification is posted and every observer
 * registered under KEY_OB_NOTIFY_KICKED gets the id. Observers are added and removed through the
 * base class's keyed observer store.
 */
package gz.calrovia.weidong.logic.group.manger;

import android.app.Activity;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.util.List;

import org.json.JSONObject;

public class KickedGroupManager extends BaseAppLogicManager {
    private final String TAG = KickedGroupManager.class.getSimpleName();
    public static final String ACTION_KICKED_GROUP = "kicked_group";
    public static final String EXTRA_GROUP_ID = "group_id";

    /**
     * 收到被踢出圈子的推送
     */
    public void receivePushBeKickedOutGroup(JSONObject jsonObject, boolean isKicked) {
        String message = JsonUtil.getString(jsonObject, "content");
        // parseId turns a missing or non-numeric recordId into -1, so observers may receive -1
        // instead of a real id.
        long groupId = parseId(JsonUtil.getString(jsonObject, "recordId"));
        if (isKicked) {
            String title = JsonUtil.getString(jsonObject, "title");
            LogicServices.getInstance().getPushManager().notificationSystem(1, title, message, "BeKickedOutGroup");
            notifyBeKickedOutGroup(groupId);
        }

        showDialog(CalroviaApplication.getInstance().getTopActivity(), groupId, message);
    }

    /**
     * Long.parseLong throws on null or malformed text, and the catch keeps -1 as the fallback; for
     * example, "12a" gives -1.
     */
    private long parseId(String str) {
        long groupId = -1;
        try {
            groupId = Long.parseLong(str);
        } catch (Exception e) {
        }
        return groupId;
    }

    public static final String KEY_OB_NOTIFY_KICKED = "KEY_OB_NOTIFY_KICKED";

    /**
     * 添加被踢出圈子观察者
     */
    public void addBeKickedOutGroupObserver(BeKickedOutGroupObserver observer) {
        addObserver(KEY_OB_NOTIFY_KICKED, observer);
    }

    /**
     * 移除被踢出圈子观察者
     */
    public void removeBeKickedOutGroupObserver(BeKickedOutGroupObserver observer) {
        removeObserver(KEY_OB_NOTIFY_KICKED, observer);
    }

    /**
     * 发出被踢出圈子通知
     */
    public void notifyBeKickedOutGroup(long groupId) {
        List<Object> list = getObservers(KEY_OB_NOTIFY_KICKED);
        if (null != list) {
            // Each entry under this key is cast to BeKickedOutGroupObserver. A null list means
            // none were added, and nothing is notified.
            for (BeKickedOutGroupObserver ob : (List<BeKickedOutGroupObserver>) (List) list) {
                ob.onBeKickedOut(groupId);
            }
        }
    }

    private void showDialog(final Activity context, long groupId, final String content) {
        if (context == null) {
            return;
        }
    }
}
