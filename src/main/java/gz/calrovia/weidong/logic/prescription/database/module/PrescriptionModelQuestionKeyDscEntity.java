/*
 * Plain data holder for a single selectable key item: an id and display name, the modeId it
 * belongs to and a mustSelect flag, with a constructor that takes all four values.
 */
package gz.calrovia.weidong.logic.prescription.database.module;

public class PrescriptionModelQuestionKeyDscEntity {
    private Long modeId;
    private Long id;
    private String name;
    /**
     * Boxed Boolean, so it can be null as well as true or false; a caller that unboxes it into a
     * boolean must check for null first.
     */
    private Boolean mustSelect;

    public PrescriptionModelQuestionKeyDscEntity() { super(); }

    public PrescriptionModelQuestionKeyDscEntity(Long modeId, Long id, String name, Boolean mustSelect) {
        super();
        this.modeId = modeId;
        this.id = id;
        this.name = name;
        this.mustSelect = mustSelect;
    }

    public Long getModeId() {
        return this.modeId;
    }
    public void setModeId(Long modeId) {
        this.modeId = modeId;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Boolean getMustSelect() {
        return this.mustSelect;
    }
    public void setMustSelect(Boolean mustSelect) {
        this.mustSelect = mustSelect;
    }


    @Override
    public String toString() {
        return "PrescriptionModelQuestionKeyDscEntity{" +
                "modeId=" + modeId +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", mustSelect=" + mustSelect +
                '}';
    }
}
