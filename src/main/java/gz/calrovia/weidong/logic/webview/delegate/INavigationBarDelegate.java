package gz.calrovia.weidong.logic.webview.delegate;

import android.support.annotation.ColorInt;

import gz.calrovia.weidong.logic.webview.handler.entity.JsButton;
import gz.calrovia.weidong.logic.webview.handler.entity.JsMenu;
import gz.calrovia.weidong.logic.webview.handler.entity.JsPushConfig;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTitle;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTransition;

import java.util.List;

/**
 * 顶部导航菜单接口
 */

public interface INavigationBarDelegate extends BaseJsDelegate {
    /**
     * push一个新的viewcontroller
     *
     * @param jsPushConfig
     * @return true 表示js已处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerPushViewControllerDelegate(JsPushConfig jsPushConfig);

    /**
     * pop到当前viewcontroller
     *
     * @return true 表示js已处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerPopViewController();

    /**
     * pop到root viewcontroller
     *
     * @return true 表示js已处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerPopToRootViewController();

    /**
     * 设置导航栏是否透明，颜色（默认用白色）
     *
     * @param isTransparent true 表示透明，false 表示不透明
     */
    boolean handlerNavigationBarConfig(boolean isTransparent);

    /**
     * 设置webview顶部距离导航栏底部偏移量
     *
     * @param topPadding 单位为dp
     * @return true 表示js已处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerSetWebViewTopPadding(float topPadding);

    /**
     * 注册webview事件
     *
     * @param eventName
     */
    boolean handlerRegisterWebViewEventDelegate(String eventName);

    /**
     * 设置Navigationbar分割线是否隐藏
     *
     * @param showNavigationBarLine true 表示有分割线，false 表示没有分割线
     * @return true 表示有处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerSetBarLineHidden(boolean showNavigationBarLine);

    /**
     * 滚动过程中的渐变方案
     *
     * @param jsTransition
     * @return true 表示有处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerSetNavigationBarScrollingTransition(JsTransition jsTransition);

    /**
     * 显示导航栏菜单
     *
     * @param buttons
     * @return true 表示有处理过，不需要后面的处理，false表示继续处理
     */
    boolean handlerShowNavigationBarMenu(JsMenu buttons);


    /**
     * 设置Navigationbar是否区分 light 和 dark
     *
     * @param isLight true 表示是dark，字体图标为黑色，false 表示是light，字体图标为白色
     * @return true shutdown
     */
    boolean handlerSetNavigationBarTintColorType(boolean isLight);

    /**
     * 设置Navigationbar Bar的颜色
     *
     * @param color 颜色
     * @return true shutdown
     */
    boolean handlerSetNavigationBarColor(@ColorInt int color);

    /**
     * 设置navigationbar button列表
     *
     * @param buttons
     * @return true shutdown
     */
    boolean handlerSetNavigationBarButtons(List<JsButton> buttons);

    /**
     *跑马灯处理
     *
     * @param buttons
     * @return true shutdown
     */
    boolean handlerNavigationBarTitleEvent(List<JsButton> buttons);

    /**
     * 设置单行标题
     *
     * @param jsTitle
     * @return
     */
    boolean handlerSetTitle(JsTitle jsTitle);

}
