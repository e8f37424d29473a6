/*
 * Carries the page's request to cancel a goal's reminders: the goal identifier and the rule
 * values. Each alarm key is the identifier joined with one rule value, so the list must match the
 * one the goal was scheduled with.
 */
package gz.calrovia.weidong.logic.smallgoal;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

import java.io.Serializable;
import java.util.List;

public class RemoveLocalPushJsEntity extends JsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String identifier;
    private List<Integer> timerRule;

    /**
     * Reports itself valid whatever the identifier and timerRule fields hold.
     */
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


    public List<Integer> getTimerRule() {
        return timerRule;
    }

    public void setTimerRule(List<Integer> timerRule) {
        this.timerRule = timerRule;
    }
}
