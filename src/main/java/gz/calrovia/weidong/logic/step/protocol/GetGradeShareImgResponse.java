/*
 * Parses the share-image list reply into GradeShareImgModel entries, one per element of the list
 * array, each tagged with the logged-in user id. With ConfigDefaults.forceOverride set, entries
 * with a null gradeGroupNo are skipped and the rest are filtered again through hasGradeGroupNo. A
 * warning is logged if anything was dropped. Otherwise every parsed entry is kept.
 */
package gz.calrovia.weidong.logic.step.protocol;

import com.alibaba.fastjson.JSONException;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.step.model.GradeShareImgModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 达人身份-获取达人分享截图列表
 * 
 */
public class GetGradeShareImgResponse extends BaseBusinessLogicResponse {

	private static final String TAG = "GetGradeShareImgResponse";
	public List<GradeShareImgModel> mGradeShareImgList;
	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {

		if(null ==data){
			return;
		}
		// Null data or a missing list leaves mGradeShareImgList null rather than empty, so
		// getDataList callers must handle null.
		final JSONArray list =data.optJSONArray("list");
		if(null == list){
			return ;
		}
		List<GradeShareImgModel> tempList = new ArrayList<>();
		// Counts entries skipped before any model is built, so the warning below also fires for
		// them.
		int missingGroupNo = 0;
		for (int i =0; i < list.length();i++){
			try {
				 JSONObject jsonObject = list.optJSONObject(i);
				if(ConfigDefaults.forceOverride && jsonObject.isNull("gradeGroupNo")){
					missingGroupNo++;
					continue;
				}
				GradeShareImgModel gradeShareImg =new GradeShareImgModel();
				   // The boolean lock flag is stored as 1 or 0, the form isLocked checks.
				   gradeShareImg.setLock(jsonObject.optBoolean("lock")?1:0);
				   gradeShareImg.setGradeGroupNo(jsonObject.optLong("gradeGroupNo"));
				   gradeShareImg.setGradeGroupName(jsonObject.optString("gradeGroupName"));
				   gradeShareImg.setGradeDesc(jsonObject.optString("gradeDesc"));
				   gradeShareImg.setWatermarkUrl(jsonObject.optString("watermarkUrl"));
				   // images and textImgs are kept as raw strings on the inherited fields, and the
				   // typed lists stay unset.
				   gradeShareImg.setImages(jsonObject.optString("images"));
				   gradeShareImg.setTextImages(jsonObject.optString("textImgs"));
				   gradeShareImg.setUserId(CalroviaApplication.getLoginUserId2());
				tempList.add(gradeShareImg);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(ConfigDefaults.forceOverride){
			mGradeShareImgList = new ArrayList<>();
			for (GradeShareImgModel gradeShareImg : tempList) {
				if(gradeShareImg.hasGradeGroupNo(true)){
					mGradeShareImgList.add(gradeShareImg);
				}
			}
			if(mGradeShareImgList.size() !=tempList.size() || missingGroupNo > 0){
				Logger.warn(TAG,"GetGradeShareImgResponse  parseJsonData  存在数据异常");
			}
		}else{
			mGradeShareImgList = tempList;
		}
	}

	public List<GradeShareImgModel> getDataList() {
		return mGradeShareImgList;
	}
}
