/*
 * Pairs a heading with the classes listed under it. The list is null until set, so iterate only
 * after a null check.
 */
package gz.calrovia.weidong.logic.lsclass.manager;

import java.util.List;

/**
 * A group of classes the server promotes under one heading.
 */
public class OperationsDto {

    private String classify;
    /**
     * Kept as given, without copying, so changes the caller makes to the list show here.
     */
    private List<CurriculumDto> curriculumDtos;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public List<CurriculumDto> getCurriculumDtos() {
        return curriculumDtos;
    }

    public void setCurriculumDtos(List<CurriculumDto> curriculumDtos) {
        this.curriculumDtos = curriculumDtos;
    }

}
