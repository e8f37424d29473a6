/*
 * List row holding the user's curriculums; its fixed type 1001 sorts it after the sport totals and
 * before the stage row.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.List;

public class CurriculumItem extends HealthLifeItem {
    List<UserCurriculumDto> curriculums;

    public List<UserCurriculumDto> getCurriculums() {
        return curriculums;
    }

    public void setCurriculums(List<UserCurriculumDto> curriculums) {
        this.curriculums = curriculums;
    }

    @Override
    public int getItemType() {
        return 1001;
    }

}
