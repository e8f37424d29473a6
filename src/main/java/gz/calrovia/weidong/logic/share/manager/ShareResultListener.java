/*
 * Callback for share outcomes, with one overload taking an error message and code and another
 * taking a success flag and URL.
 */
package gz.calrovia.weidong.logic.share.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicListener;

public interface ShareResultListener extends BaseLogicListener
{
	public void onShareResult(String errorMSg, int errorCode);
	
	public void onShareResult(int isSuccess, String url);
}
