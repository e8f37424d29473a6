package gz.calrovia.weidong.logic.prescription.database.module;

import java.io.Serializable;

/**
 * One evaluation question of a prescription phase (PrescriptionUserPhase.questionList), shown in
 * the question list after a prescription is made or evaluated.
 */
public class PrescriptionQuestionEntity implements Serializable {
}
