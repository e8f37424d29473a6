package gz.calrovia.weidong.logic.webview.handler.entity;

/** The message centre page's "consume message" call: how many messages it marked read ("num"). */
public class JsConsumeMessage {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
