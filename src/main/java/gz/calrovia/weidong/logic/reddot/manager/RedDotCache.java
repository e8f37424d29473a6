package gz.calrovia.weidong.logic.reddot.manager;

import android.text.TextUtils;

import gz.calrovia.weidong.logic.reddot.reddotinfo.RedDotBean;

import java.util.List;

/**
 * Red dot list shared through static state. It is null until the first non-empty fetch.
 */
public class RedDotCache {

    public static List<RedDotBean> redDotList;

    /**
     * Returns the first entry whose name matches, ignoring case, and whose rule has isShow 1. An
     * entry with no rule is never returned.
     */
    public static RedDotBean findShownRedDot(String name) {
        if (redDotList != null && redDotList.size() > 0) {
            for (RedDotBean redDotBean : redDotList) {
                if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(redDotBean.getRedDotName())) {
                    if (redDotBean.getRule() != null && redDotBean.getRule().getIsShow() == 1) {
                        return redDotBean;
                    }
                }
            }
        }
        return null;
    }

    public static RedDotBean findRedDotByName(String name) {
        if (!TextUtils.isEmpty(name) && redDotList != null && redDotList.size() > 0) {
            for (RedDotBean redDotBean : redDotList) {
                if (name.equalsIgnoreCase(redDotBean.getRedDotName())) {
                    return redDotBean;
                }
            }
        }
        return null;
    }

    /**
     * Removing and re-adding moves the message center entry to the end. A count of zero or less
     * drops it from the list.
     */
    public static void updateUnreadCount(int unreadCount) {
        RedDotBean messageRedDot = RedDotCache.findRedDotByName("消息中心");
        if (messageRedDot != null) {
            redDotList.remove(messageRedDot);
            if (unreadCount > 0) {
                messageRedDot.getDetail().setCount(unreadCount);
                redDotList.add(messageRedDot);
            }
        }
    }

}
