package gz.calrovia.weidong.logic.lsclass.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回信息
 */
public class GetLSClassResponse extends BaseBusinessLogicResponse {
    private List<UserCurriculumDto> mUserCurriculumDtos = new ArrayList<UserCurriculumDto>();          //首页课程数据
    private List<OperationsDto> mOperationsDtoList = new ArrayList<OperationsDto>();                     //BANNER信息
    private List<SubjectDto> mSubjectDtoList = new ArrayList<SubjectDto>();                              //运动圈分类


    public GetLSClassResponse() {
        super();
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject == null) {
            return;
        }
        try {
            mUserCurriculumDtos = JSON.parseArray(jsonObject.getJSONArray("userCurriculumDtos").toString(), UserCurriculumDto.class);
            mOperationsDtoList = JSON.parseArray(jsonObject.getJSONArray("operationsDtos").toString(), OperationsDto.class);
            mSubjectDtoList = JSON.parseArray(jsonObject.getJSONArray("subjectDtos").toString(), SubjectDto.class);
        } catch (Exception ex) {

        }
    }

    /**
     * 获取首页课程信息
     */
    public List<UserCurriculumDto> getUserCurriculumDto() {
        return mUserCurriculumDtos;
    }

    /**
     * 轮播信息
     */
    public List<OperationsDto> getmOperationsDtoList() {
        return mOperationsDtoList;
    }

    /**
     * 运动圈分类列表
     */
    public List<SubjectDto> getmSubjectDtoList() {
        return mSubjectDtoList;
    }

}
