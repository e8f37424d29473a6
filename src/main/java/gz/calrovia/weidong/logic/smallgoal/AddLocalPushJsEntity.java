/*
 * Plain holder whose fields are read and written only through getters and setters; no field is
 * checked or given a default, so intervalTime starts at 0 as an int while the others start as
 * null.
 */
package gz.calrovia.weidong.logic.smallgoal;

import java.util.List;
import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** Payload of the addLocalPush web call: a local reminder with its title, text, timer rule and interval. */
public class AddLocalPushJsEntity extends JsEntity {
    private String identifier;
    private String title;
    private String subtitle;
    private List<Integer> timerRule;
    private int intervalTime;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<Integer> getTimerRule() {
        return timerRule;
    }

    public void setTimerRule(List<Integer> timerRule) {
        this.timerRule = timerRule;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
