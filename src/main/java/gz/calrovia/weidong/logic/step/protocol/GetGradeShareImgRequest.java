/*
 * Request for a user's expert share-image list, sent with method 1 and the given userId.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 达人身份-获取达人分享截图列表
 * 
 */
public class GetGradeShareImgRequest extends BaseAppRequest {
	private static final String USER_ID ="userId";
	public GetGradeShareImgRequest(long userId){
		super();
		this.setmMethod(1);
		this.addValue(USER_ID,userId);
	}
}
