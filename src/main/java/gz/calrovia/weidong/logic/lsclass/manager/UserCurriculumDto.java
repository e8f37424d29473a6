/*
 * Links the user to one class: the class id, a status text and the nested class details, each set
 * separately by the parser.
 */
package gz.calrovia.weidong.logic.lsclass.manager;

/**
 * A class the user has joined: the class and the user's state in it.
 */
public class UserCurriculumDto {

    /**
     * Set independently of curriculumDto, so nothing here makes it match the nested class's id.
     * Code that needs the details must also check curriculumDto for null.
     */
    private String curriculumId;
    /**
     * The status is plain text, so comparisons must use the exact strings the server sends.
     */
    private String classStatus;
    private CurriculumDto curriculumDto;

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public CurriculumDto getCurriculumDto() {
        return curriculumDto;
    }

    public void setCurriculumDto(CurriculumDto curriculumDto) {
        this.curriculumDto = curriculumDto;
    }

}
