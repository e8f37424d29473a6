package gz.calrovia.weidong.logic.group.bean;

/**
 * Answer of the team-rank entrance request: flag says whether the Mine tab shows the team rank
 * entry.
 */
public class TeamRankTopBean {

    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
