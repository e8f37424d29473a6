/*
 * Mutable holder for one phase of a prescription model: a phase number and difficulty keyed by
 * primaryKey and id, plus three lists that callers attach after construction: the phase's
 * questions, its weekly cycles and a second question list held apart from the first. No
 * constructor fills the lists, so each stays null until its setter runs. The getters hand back the
 * stored list itself rather than a copy, so changes a caller makes to a returned list show up in
 * this object.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

import java.util.List;

public class PrescriptionModelPhaseListEntity{

    /**
     * Set only by the one- and four-argument constructors or by setPrimaryKey; the no-argument
     * constructor leaves this and every other field null.
     */
    private Long primaryKey;
    private Long id;
    private Integer phase;
    private Integer difficulty;



    private List<PrescriptionModelConventionQuestionEntity> questionList;
    private List<PrescriptionListWeek> cycleList;

    /**
     * Same element type as questionList but kept separately; toString prints questionList and
     * cycleList yet leaves this list out, so it never appears in log output.
     */
    private List<PrescriptionModelConventionQuestionEntity> questionPhaseSuccessList;

    public List<PrescriptionListWeek> getCycleList() {
        return cycleList;
    }

    public void setCycleList(List<PrescriptionListWeek> cycleList) {
        this.cycleList = cycleList;
    }

    public List<PrescriptionModelConventionQuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<PrescriptionModelConventionQuestionEntity> questionList) {
        this.questionList = questionList;
    }

    public List<PrescriptionModelConventionQuestionEntity> getQuestionPhaseSuccessList() {
        return questionPhaseSuccessList;
    }

    public void setQuestionPhaseSuccessList(List<PrescriptionModelConventionQuestionEntity> questionPhaseSuccessList) {
        this.questionPhaseSuccessList = questionPhaseSuccessList;
    }

    public PrescriptionModelPhaseListEntity(){
        super();
    }

    public PrescriptionModelPhaseListEntity(Long primaryKey){
        super();
        this.primaryKey = primaryKey;
    }

    /**
     * Fills the four scalar fields only; the three lists must be attached afterwards through their
     * setters.
     */
    public PrescriptionModelPhaseListEntity(Long primaryKey, Long id, Integer phase, Integer difficulty){
        super();
        this.primaryKey = primaryKey;
        this.id = id;
        this.phase = phase;
        this.difficulty = difficulty;
    }



    public Long getPrimaryKey() {
        return this.primaryKey;
    }
    public void setPrimaryKey(Long primaryKey) {
        this.primaryKey = primaryKey;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Integer getPhase() {
        return this.phase;
    }
    public void setPhase(Integer phase) {
        this.phase = phase;
    }
    public Integer getDifficulty() {
        return this.difficulty;
    }
    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }



    @Override
    public String toString() {
        return "PrescriptionModelPhaseListEntity{" +
                "primaryKey=" + primaryKey +
                ", id=" + id +
                ", phase=" + phase +
                ", difficulty=" + difficulty +
                ", questionList=" + questionList +
                ", cycleList=" + cycleList +
                '}';
    }
}
