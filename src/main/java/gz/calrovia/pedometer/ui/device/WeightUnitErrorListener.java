package gz.calrovia.pedometer.ui.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;

/** The unit request failed: the switch shows the stored unit again, with the error. */
class WeightUnitErrorListener implements Response.ErrorListener {

	private final WifiWeightDetailActivity activity;

	WeightUnitErrorListener(WifiWeightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogManager.getInstance().dismissProgress();
		DensityUtil.showToast(String.valueOf(error.getMessage()));
		activity.refreshView();
	}
}
