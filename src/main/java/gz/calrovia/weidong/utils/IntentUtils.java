/*
 * Reads a tab index from the JSON text in an intent's "action_data" extra, returning -1 when
 * absent or unreadable.
 */
package gz.calrovia.weidong.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class IntentUtils {
    public static int getTabBarIndex(Intent intent) {
        try {
            if (intent != null) {
                String data = intent.getStringExtra("action_data");
                // The text is parsed only when it mentions tabBarIndex; a parse failure returns
                // -1.
                if (!TextUtils.isEmpty(data) && data.contains("tabBarIndex")) {
                    JSONObject json = JSONObject.parseObject(data);
                    int tabBarIndex = json.getIntValue("tabBarIndex");
                    return tabBarIndex;
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }

    }
}
