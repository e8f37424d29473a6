/*
 * Groups a titled set of key items under a modeId. Its constructors take the title and items with
 * or without the modeId, or the modeId and title without items.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

public class PrescriptionModelQuestionKeyEntity {
    private Long modeId;
    private String title;

    /**
     * Null unless passed to a list-taking constructor or set later; the constructors store the
     * caller's list reference, so later changes to that list show through here.
     */
    private List<PrescriptionModelQuestionKeyDscEntity> questionKeyList;

    public List<PrescriptionModelQuestionKeyDscEntity> getQuestionKeyList() {
        return questionKeyList;
    }

    public void setQuestionKeyList(List<PrescriptionModelQuestionKeyDscEntity> questionKeyList) {
        this.questionKeyList = questionKeyList;
    }

    public PrescriptionModelQuestionKeyEntity(){
        super();
    }

    public PrescriptionModelQuestionKeyEntity(String title, List<PrescriptionModelQuestionKeyDscEntity> questionKeyList){
        super();
        this.title = title;
        this.questionKeyList =questionKeyList;
    }

    public PrescriptionModelQuestionKeyEntity(Long modeId, String title, List<PrescriptionModelQuestionKeyDscEntity> questionKeyList){
        super();
        this.modeId = modeId;
        this.title = title;
        this.questionKeyList =questionKeyList;
    }


    /**
     * Leaves questionKeyList null, so code that iterates it must set it first or check for null.
     */
    public PrescriptionModelQuestionKeyEntity(Long modeId, String title){
        super();
        this.modeId = modeId;
        this.title = title;
    }

    public Long getModeId() {
        return this.modeId;
    }
    public void setModeId(Long modeId) {
        this.modeId = modeId;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
