package gz.calrovia.weidong.ui.activity.login.bean;

/**
 * Body of the visitor-mode answers: data holds the visitor token, or "true"/"false" when asked
 * whether the current session is the visitor's.
 */
public class SightseerBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
