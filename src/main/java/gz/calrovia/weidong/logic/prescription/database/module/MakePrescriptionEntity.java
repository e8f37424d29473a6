/*
 * Gathers the inputs for making a prescription into one Serializable bean: a mode id, height and
 * weight as boxed doubles, a question key id, and the list of answered questions. Every field
 * starts null under the no-argument constructor and is filled only by the full constructor or the
 * setters.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;
import java.util.List;

/**
 * Name:MakePrescriptionEntity
 * Description:制定处方所需的数据
 */

public class MakePrescriptionEntity implements Serializable {

    private Long modeId;
    private Double height;
    private Double weight;
    private Long questionKeyId;
    private List<ConventionQuestionAnswerEntity> questionList;

    public MakePrescriptionEntity() {
    }

    /**
     * Keeps the passed questionList reference itself, so later changes the caller makes to that
     * list show through getQuestionList.
     */
    public MakePrescriptionEntity(Long modeId, Double height, Double weight, Long questionKeyId, List<ConventionQuestionAnswerEntity> questionList) {
        this.modeId = modeId;
        this.height = height;
        this.weight = weight;
        this.questionKeyId = questionKeyId;
        this.questionList = questionList;
    }

    public Long getModeId() {
        return modeId;
    }

    public void setModeId(Long modeId) {
        this.modeId = modeId;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Long getQuestionKeyId() {
        return questionKeyId;
    }

    public void setQuestionKeyId(Long questionKeyId) {
        this.questionKeyId = questionKeyId;
    }

    public List<ConventionQuestionAnswerEntity> getQuestionList() {
        return questionList;
    }

    /**
     * Replaces the stored reference; passing null leaves getQuestionList returning null, since
     * there is no empty-list fallback.
     */
    public void setQuestionList(List<ConventionQuestionAnswerEntity> questionList) {
        this.questionList = questionList;
    }

    @Override
    public String toString() {
        // Appends questionList through the list's own toString, which prints each
        // ConventionQuestionAnswerEntity element in turn.
        return "MakePrescriptionEntity{" +
                "modeId=" + modeId +
                ", height=" + height +
                ", weight=" + weight +
                ", questionKeyId=" + questionKeyId +
                ", questionList=" + questionList +
                '}';
    }
}
