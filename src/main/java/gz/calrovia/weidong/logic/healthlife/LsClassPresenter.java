/*
 * Presenter that loads the main class info through the LS class manager and feeds curriculums,
 * subjects and operations to an LsClassView. Both the loaded and the error callbacks end with
 * onEmptyClick on the view. Navigation methods that may change the data set needsRefresh, and
 * resumeLoad reloads once when it is set.
 */
package gz.calrovia.weidong.logic.healthlife;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.lsclass.callback.LSClassCallback;
import gz.calrovia.weidong.logic.lsclass.manager.LSClassApi;
import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;
import gz.calrovia.weidong.ui.activity.healthlife.LsClassView;

import java.util.ArrayList;
import java.util.List;

public class LsClassPresenter {
    private LSClassApi lsClassManager;
    private LsClassView view;
    
    public LsClassPresenter(LsClassView view) {
        this.view = view;
        // The manager is taken from LogicServices once, at construction.
        lsClassManager = LogicServices.getInstance().getLSClassManager();
    }

    public void loadMainClassInfo() {
        lsClassManager.getMainClassInfo(new LSClassCallback() {
            @Override
            public void onClassInfoLoaded(List<UserCurriculumDto> curriculums, List<OperationsDto> operations, List<SubjectDto> subjects) {
                if (view != null) {
                    view.showCurriculums(curriculums);
                    view.showSubjects(subjects);
                    view.showOperations(operations);
                    view.onEmptyClick();
                }
            }
            
            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    view.onEmptyClick();
                }
            }
        });
    }

    /**
     * Empties curriculums and subjects only; operations are not reset.
     */
    public void clearData() {
        if (view != null) {
            view.showCurriculums(new ArrayList<UserCurriculumDto>());
            view.showSubjects(new ArrayList<SubjectDto>());
        }
    }
    
    /**
     * Set by onNoRecordClick, onRecordSelected and onHaveRecordClick. showDetail and showProgress
     * leave it alone, so returning from those screens does not reload.
     */
    private boolean needsRefresh = false;

    public void onNoRecordClick() {
        if (view != null) {
            needsRefresh = true;
            view.openMyLsClass();
        }
    }

    public void onRecordSelected(int cursor) {
        if (view != null) {
            needsRefresh = true;
            view.openCurriculum(cursor);
        }
    }

    public void onHaveRecordClick() {
        if (view != null) {
            needsRefresh = true;
            view.openLsClassList();
        }
    }

    public void showDetail(int index) {
        if (view != null) {
            view.openSubject(index);
        }
    }

    public void showProgress(int position, int current) {
        if (view != null) {
            view.openOperationCurriculum(position, current);
        }
    }

    /**
     * 判断是否需要刷新界面
     */
    public void resumeLoad() {
        if (needsRefresh) {
            loadMainClassInfo();
            // Cleared after the load starts, not after it completes, so a failed load is not
            // retried on the next resume.
            needsRefresh = false;
        }
    }
}
