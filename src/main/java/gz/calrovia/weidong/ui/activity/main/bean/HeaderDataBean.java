/*
 * Header row of the main list, fixed to type DATA_HEADER, that carries only a title string.
 */
package gz.calrovia.weidong.ui.activity.main.bean;

public class HeaderDataBean extends BaseMainViewBean {
    private String headerTitle;

    public HeaderDataBean() {
        super(DATA_HEADER);
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

}
