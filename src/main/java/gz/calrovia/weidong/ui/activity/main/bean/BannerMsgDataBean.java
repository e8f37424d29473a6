package gz.calrovia.weidong.ui.activity.main.bean;

/**
 * One banner of the home message slot: a message with its picture, link and advert type
 * (MsgDataBean) and the server's message id.
 */
public class BannerMsgDataBean extends MsgDataBean {

    private String serverId;

    public BannerMsgDataBean() {
        super(MSG_BANNER);
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
