package gz.calrovia.weidong.logic.webview.delegate;

/**
 * What the page's bridge handlers report back to: the screen showing the page implements the
 * delegate interfaces of the handlers it registers.
 */
public interface BaseJsDelegate {
}
