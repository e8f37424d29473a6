/*
 * Only getters are shown, so id and name stay null unless something outside these methods fills
 * them. toString quotes name but prints id bare, for example id=null.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

/**
 * One answer offered for a convention question (PrescriptionModelConventionQuestionEntity.subAnswerList).
 */
public class PrescriptionModelSubAnswerEntity {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PrescriptionModelSubAnswerEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
