/*
 * View contract for the class presenter. It pushes the user's curriculums, subjects and operations
 * for display, and the open methods take positions into those lists or into the row list to launch
 * class pages.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.List;

public interface LsClassView extends BaseHealthView {

    void showCurriculums(List<UserCurriculumDto> info);

    void openCurriculum(int position);

    void showSubjects(List<SubjectDto> subjects);

    void openOperationCurriculum(int operationPos, int curriculumPos);

    void showOperations(List<OperationsDto> datas);

    void openMyLsClass();

    void openLsClassList();

    void openSubject(int position);

    @Override
    void onEmptyClick();

}
