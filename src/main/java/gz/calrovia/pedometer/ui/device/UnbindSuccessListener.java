package gz.calrovia.pedometer.ui.device;

import android.content.Intent;

import com.android.volley.Response;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;

import org.json.JSONObject;

/**
 * The unbind answer: once the server did it, the local binding goes and "delete_device_broadcast"
 * closes the scale's pages; otherwise its message shows.
 */
class UnbindSuccessListener implements Response.Listener<JSONObject> {

	private final WifiWeightDetailActivity activity;

	UnbindSuccessListener(WifiWeightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		DialogManager.getInstance().dismissProgress();
		if ("200".equals(RequestManager.getInstance().getResultCode(response))) {
			DataManager.getInstance(CalroviaApplication.getInstance()).getBindingDao()
					.deleteBindings(activity.deviceId);
			activity.sendBroadcast(new Intent("delete_device_broadcast"));
		} else {
			DensityUtil.showToast(response.optString("resMsg"));
		}
	}
}
