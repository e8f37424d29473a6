/*
 * Handles the server's reply to a unit change. When the result code is "200" and a device is
 * loaded, it sets "kg" or "lb" on that device and writes it to the device table; otherwise it
 * toasts resMsg. In both cases the page redraws, so the toggle shows the stored unit.
 */
package gz.calrovia.pedometer.ui.device;

import com.android.volley.Response;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;

import org.json.JSONObject;

/** The unit answer: once the server took it, the scale keeps the unit ("kg" or "lb") locally too. */
class WeightUnitSuccessListener implements Response.Listener<JSONObject> {

	private final WifiWeightDetailActivity activity;
	private final int unit;

	WeightUnitSuccessListener(WifiWeightDetailActivity activity, int unit) {
		this.activity = activity;
		this.unit = unit;
	}

	@Override
	public void onResponse(JSONObject response) {
		DialogManager.getInstance().dismissProgress();
		// When device is null, even a "200" reply takes the else branch and shows resMsg.
		if ("200".equals(RequestManager.getInstance().getResultCode(response)) && activity.device != null) {
			// Any unit other than KG, LB included, is stored as "lb".
			activity.device.setUnit(unit == WeightUnitToggleListener.KG ? "kg" : "lb");
			DataManager.getInstance(CalroviaApplication.getInstance()).getDeviceDao().updateDevice(activity.device);
		} else {
			DensityUtil.showToast(response.optString("resMsg"));
		}
		activity.refreshView();
	}
}
