package gz.calrovia.weidong.logic.lsclass.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.List;

public interface LSClassCallback extends LogicCallback {
    void onError(int code, String msg);

    void onClassInfoLoaded(List<UserCurriculumDto> userCurriculumDtos, List<OperationsDto> operationsDtos, List<SubjectDto> subjectDtos );
}
