package gz.calrovia.weidong.logic.lsclass.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.List;

public interface LSClassMyCallback extends LogicCallback {
    void onError(int code,String msg);
    void onMyClassLoaded(List<UserCurriculumDto> userCurriculumDtos, int totalCount);
}
