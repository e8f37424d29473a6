package gz.calrovia.weidong.logic.prescription.database.module;

/**
 * One answer the user picked for a convention question: the question's id and the chosen answer's
 * id. MakePrescriptionRequest and ChangePrescriptionNextPhaseRequest send the list as JSON.
 */
public class ConventionQuestionAnswerEntity {
    private Long questionId;
    private Long answerId;

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(Long answerId) {
        this.answerId = answerId;
    }

    @Override
    public String toString() {
        return "ConventionQuestionAnswerEntity{" +
                "questionId=" + questionId +
                ", answerId=" + answerId +
                '}';
    }
}
