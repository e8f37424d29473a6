/*
 * Turns the reply's "list" array into Point entries and skips any element that is not a JSON
 * object. When ConfigDefaults.forceOverride is set, entries must pass checkDataValidity(true), and
 * a global toast appears if any are dropped. Otherwise every parsed entry is kept as is.
 */
package gz.calrovia.weidong.logic.collection.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.collection.database.module.Point;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyPointHistoryResponse extends BaseBusinessLogicResponse {

    public ArrayList<Point> points;

    /**
     * Starting with an empty list means a reply without "list" leaves points empty rather than
     * null, which the manager's addAll and size calls depend on.
     */
    public GetMyPointHistoryResponse() {
        points = new ArrayList<>();
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        ArrayList<Point> ps = new ArrayList<>();
        JSONArray jsonArray = jsonData.optJSONArray("list");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                Point p = null;
                try {
                    p = Point.parseFromJson(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // p stays null when getJSONObject throws for a non-object element.
                if (p == null) continue;
                ps.add(p);
            }

            // For example, if 3 entries parse and one has a created time of 0, points ends with 2
            // entries and the toast is shown.
            if (ConfigDefaults.forceOverride) {
                points.clear();
                for (Point point : ps) {
                    if (point.checkDataValidity(true)) {
                        points.add(point);
                    }
                }
                if (points.size() != ps.size()) {
                    ToastUtils.showGlobalTipsToast("GetMyPointHistoryResponse 获取用户历史积分数据接口存在数据异常");
                }
            } else {
                // The parsed list replaces the field directly, without validation or defaults.
                points = ps;
            }
        }
    }
}
