/*
 * Receives the grade share image list, which can be null or empty, or the error message and code
 * when the request fails.
 */
package gz.calrovia.weidong.logic.step.manager;

import com.calrovia.businesslogic.base.logicmanager.LogicListener;

import gz.calrovia.weidong.logic.step.model.GradeShareImgModel;

import java.util.List;

public interface GradeShareImgListener extends LogicListener {

	/**
	 * 分享图片列表
	 */
	public void onGradeShareImgReceived(List<GradeShareImgModel> data);

	/**
	 * 失败监听接口
	 */
	public void onGradeShareImgFailed(String error, int errorCode);

}
