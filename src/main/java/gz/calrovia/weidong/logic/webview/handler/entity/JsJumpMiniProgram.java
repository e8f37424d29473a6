package gz.calrovia.weidong.logic.webview.handler.entity;

/** A WeChat mini program a page asks to open ("jumpWXMiniProgram"): its user name, path and type. */
public class JsJumpMiniProgram {
    private String userName;
    private String path;
    private int miniProgramType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }
}
