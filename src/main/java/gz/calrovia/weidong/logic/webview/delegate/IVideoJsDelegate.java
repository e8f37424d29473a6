package gz.calrovia.weidong.logic.webview.delegate;

/**
 * 视频js操作接口
 *
 */
public interface IVideoJsDelegate extends BaseJsDelegate {
    void onFullscreen();
}
