/*
 * Implemented by the screen that shows the page; each callback carries one title-bar part from the
 * page, as plain text, an image URL or menu entries.
 */
package gz.calrovia.weidong.logic.webview.delegate;

import gz.calrovia.weidong.logic.webview.js.NavigationBarJavaScriptInterface;

/**
 * Title bar changes the page asks for through "navigationBarControl".
 */
public interface ITitleJavaScriptInterDelegate extends BaseJsDelegate {

    void onJsTitleTextChange(String title);

    void onJsRightTextChange(String rightText);

    void onJsRightImageChange(String imageUrl);

    void onJsShowMenuListenre(NavigationBarJavaScriptInterface.MenuItems menuItems);
}
