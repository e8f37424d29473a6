/*
 * Receives the splash request result: the raw response JSON on success, or the server's error
 * message and code on failure.
 */
package gz.calrovia.weidong.logic.splash.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import org.json.JSONObject;

public interface SplashResponseListener extends LogicCallback
{
	void onSuccess(JSONObject obj);

    void onFail(String errorMsg,int errorCode);
}
