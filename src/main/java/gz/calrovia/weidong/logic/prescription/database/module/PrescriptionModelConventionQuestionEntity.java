package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

/**
 * A convention question of a model phase (PrescriptionModelPhaseListEntity.questionList): its id,
 * its text and the answers offered for it.
 */
public class PrescriptionModelConventionQuestionEntity {
    private Long id;
    private String name;
    private List<PrescriptionModelSubAnswerEntity> subAnswerList;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PrescriptionModelSubAnswerEntity> getSubAnswerList() {
        return subAnswerList;
    }

    @Override
    public String toString() {
        return "PrescriptionModelConventionQuestionEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", subAnswerList=" + subAnswerList +
                '}';
    }
}
