package gz.calrovia.weidong.logic.lsclass.manager;

/**
 * An online class: its id, title and average video minutes.
 */
public class CurriculumDto {

    private String id;
    private String title;
    private int voideAvgTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVoideAvgTime() {
        return voideAvgTime;
    }

    public void setVoideAvgTime(int voideAvgTime) {
        this.voideAvgTime = voideAvgTime;
    }

}
