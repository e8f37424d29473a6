/*
 * Row holding the subject list, with type 1003 so it sorts after the stage row and before
 * operations; openSubject indexes into this list.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;

import java.util.List;

public class SubjectItem extends HealthLifeItem {
    private List<SubjectDto> subjects;

    public List<SubjectDto> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectDto> subjects) {
        this.subjects = subjects;
    }

    @Override
    public int getItemType() {
        return 1003;
    }
}
