/*
 * When the Volley request fails, hides the progress dialog and toasts the error message. The
 * activity argument is not kept.
 */
package gz.calrovia.pedometer.ui.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;

/** The unbind request failed: the page stays, with the error. */
class UnbindErrorListener implements Response.ErrorListener {

	UnbindErrorListener(WifiWeightDetailActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogManager.getInstance().dismissProgress();
		// String.valueOf turns a null message into the text "null" instead of throwing.
		DensityUtil.showToast(String.valueOf(error.getMessage()));
	}
}
