package gz.calrovia.weidong.logic.lsclass.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取我的课程返回结果
 */
public class GetMyClassResponse extends BaseBusinessLogicResponse {
    /**
     * 返回课程列表
     */
    private List<UserCurriculumDto> mUserCurriculumDtos = new ArrayList<UserCurriculumDto>();
    /**
     * 课程总的条数
     */
    private int totalCount;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject == null) {
            return;
        }
        try {
            mUserCurriculumDtos = JSON.parseArray(jsonObject.getJSONArray("list").toString(), UserCurriculumDto.class);
            totalCount = JsonUtil.getInt(jsonObject, "totalCount");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取课程列表
     */
    public List<UserCurriculumDto> getUserCurriculumDto() {
        return mUserCurriculumDtos;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
