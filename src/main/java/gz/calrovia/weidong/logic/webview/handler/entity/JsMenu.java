package gz.calrovia.weidong.logic.webview.handler.entity;

import java.util.List;
import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** The title-bar menu the page shows: its entries, the offset from the right edge and the page handler a pick calls. */
public class JsMenu extends JsEntity {
    private List<MenuItem> menuItems;
    private int trailingPadding;
    private String callbackHandlerName;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public int getTrailingPadding() {
        return trailingPadding;
    }

    public void setTrailingPadding(int trailingPadding) {
        this.trailingPadding = trailingPadding;
    }

    public String getCallbackHandlerName() {
        return callbackHandlerName;
    }

    public void setCallbackHandlerName(String callbackHandlerName) {
        this.callbackHandlerName = callbackHandlerName;
    }
}
