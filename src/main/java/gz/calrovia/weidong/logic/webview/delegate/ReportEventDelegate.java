package gz.calrovia.weidong.logic.webview.delegate;

import java.util.List;
import java.util.Map;

/**
 * 事件埋点
 *
 */
public interface ReportEventDelegate extends BaseJsDelegate {

    public void handlerEventReport(List<Map<String, Object>> userActionDatas);
}
