/*
 * Logic manager that asks the server for the newest content time of the discovery pager and relays
 * it to a ContentLatestTimeListener. getContentLatestTime sends the request. The base manager then
 * routes the reply to processSuccessResponse, which matches it by request type, or to
 * processFailResponse, which forwards the error code and message.
 */
package gz.calrovia.weidong.logic.activities.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.activities.listener.ContentLatestTimeListener;
import gz.calrovia.weidong.logic.activities.protocol.ContentLatestTimeRequest;
import gz.calrovia.weidong.logic.activities.protocol.ContentLatestTimeResponse;

public class FindPagerManager extends BaseAppLogicManager{
	
	/**
	 * 获取运动网Pager最新内容时间
	 */
	public void getContentLatestTime(ContentLatestTimeListener listener){
		ContentLatestTimeRequest request = new ContentLatestTimeRequest();
		sendRequest(request, listener);
	}
	

	@Override
	protected void processSuccessResponse(ProtocolResponse response,
			LogicCallback callback, String tag, Intent resultIntent) {
		super.processSuccessResponse(response, callback, tag, resultIntent);
		
		// The base class always runs first; after that, nothing is delivered without both a reply
		// and a listener.
		if(response == null || callback == null)
			return;
		
		ProtocolRequest request = response.getmRequest();
		
		if(request == null)
			return;
		
		// Dispatches on the request type, and the casts rely on this request's reply being a
		// ContentLatestTimeResponse and its callback a ContentLatestTimeListener.
		if(request instanceof ContentLatestTimeRequest){
			handleContentLastedTimeResponse((ContentLatestTimeListener)callback, (ContentLatestTimeResponse)response);
		}
		
	}

	private void handleContentLastedTimeResponse(ContentLatestTimeListener callback, ContentLatestTimeResponse response) {
		callback.onLatestTime(response.getLastedTime());
	}

	@Override
	protected void processFailResponse(ProtocolResponse response,
			LogicCallback callback, String tag, Intent resultIntent) {
		super.processFailResponse(response, callback, tag, resultIntent);
		
		if(response.getmRequest() == null)
			return;
		
		// Failures reach only listeners of this query type; any other callback is ignored.
		if ((callback == null) || !(callback instanceof ContentLatestTimeListener))
			return;
		
		((ContentLatestTimeListener) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
		
	}
}
