/*
 * Builds a request whose caloriesList value is a JSON array made from RunCalories records, one
 * element per record in list order. It reverses the response parsing: stored date-time strings are
 * parsed with the default format and sent as epoch seconds.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRunCaloriesToServerRequest extends BaseAppRequest {

	public SyncRunCaloriesToServerRequest(List<RunCalories> caloriesList) {

		this.setmMethod(1);
		addValue("caloriesList",listToJSONSArry(caloriesList));
	}

	private JSONArray listToJSONSArry(List<RunCalories> caloriesList) {
		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < caloriesList.size(); i++) {
			RunCalories item = caloriesList.get(i);
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("id", item.getId());
				object.put("userId", item.getUserId());
				object.put("deviceId", item.getDeviceId());

				object.put("quantity", item.getQuantity());
				object.put("calories", item.getCalories());
				// Milliseconds are divided by 1000 with integer division, so 1500000000999 ms is
				// sent as 1500000000.
				object.put("startTime",	DateUtils2.parseDate(DateUtils2.getDefaultFormat(), item.getStartTime())
						.getTime() / 1000);

				object.put("timeUnit", item.getTimeUnit());
				object.put("created", DateUtils2.parseDate(DateUtils2.getDefaultFormat(),
						item.getCreated()).getTime() / 1000);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// Putting at index i keeps array positions matched to list positions.
				jsonArray.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jsonArray;
	}

}
