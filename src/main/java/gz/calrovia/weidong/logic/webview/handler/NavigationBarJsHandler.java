/*
 * Routes fourteen named page calls on the title bar through one switch, which turns each call's
 * JSON into the argument the delegate expects. registerHandler binds every name in FUNCTIONS to
 * this object. handler parses the data once into a fastjson object and picks the delegate method
 * by action name, and the delegate's boolean return decides whether the page hears back. The
 * screen calls clickButton and clickMenuItem with entities it got earlier, and those entities
 * carry the page handler names to call.
 */
package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.INavigationBarDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsButton;
import gz.calrovia.weidong.logic.webview.handler.entity.JsColor;
import gz.calrovia.weidong.logic.webview.handler.entity.JsMenu;
import gz.calrovia.weidong.logic.webview.handler.entity.JsPushConfig;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTitle;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTransition;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * The page's calls on the native title bar (title, buttons, menu, colours, opening and closing
 * pages), handed to the screen; clicks on the page's buttons and menu entries go back to the page.
 */
public class NavigationBarJsHandler extends BaseLSBridgeJs<INavigationBarDelegate> {

    public static final String PUSH_VIEW_CONTROLLER = "pushViewController";
    public static final String POP_VIEW_CONTROLLER = "popViewController";
    public static final String POP_TO_ROOT_VIEW_CONTROLLER = "popToRootViewController";
    public static final String SET_NAVIGATION_BAR_CONFIG = "setNavigationBarConfig";
    public static final String SET_WEBVIEW_TOP_PADDING = "setWebViewTopPadding";
    public static final String REGISTER_WEBVIEW_EVENT = "registerWebViewEvent";
    public static final String SET_NAVIGATION_BAR_LINE_HIDDEN = "setNavigationBarLineHidden";
    public static final String SET_NAVIGATION_BAR_SCROLLING_TRANSITION = "setNavigationBarScrollingTransition";
    public static final String SHOW_NAVIGATION_BAR_MENU = "showNavigationBarMenu";
    public static final String SET_NAVIGATION_BAR_TINT_COLOR_TYPE = "setNavigationBarTintColorType";
    public static final String SET_NAVIGATION_BAR_COLOR = "setNavigationBarColor";
    public static final String SET_NAVIGATION_BAR_BUTTONS = "setNavigationBarButtons";
    public static final String SET_NAVIGATION_BAR_TITLE_EVENT = "setNavigationBarTitleEvent";
    public static final String SET_TITLE = "setNavigationBarTitle";

    /**
     * Every name the switch handles must appear here, or the bridge never routes that call to this
     * object.
     */
    private static final String[] FUNCTIONS = {PUSH_VIEW_CONTROLLER, POP_VIEW_CONTROLLER, POP_TO_ROOT_VIEW_CONTROLLER,
            SET_NAVIGATION_BAR_CONFIG, SET_WEBVIEW_TOP_PADDING, REGISTER_WEBVIEW_EVENT, SET_NAVIGATION_BAR_LINE_HIDDEN,
            SET_NAVIGATION_BAR_SCROLLING_TRANSITION, SHOW_NAVIGATION_BAR_MENU, SET_NAVIGATION_BAR_TINT_COLOR_TYPE,
            SET_NAVIGATION_BAR_COLOR, SET_NAVIGATION_BAR_BUTTONS, SET_NAVIGATION_BAR_TITLE_EVENT, SET_TITLE};

    public NavigationBarJsHandler(LSWebView lsWebView, INavigationBarDelegate delegate) {
        super(lsWebView, delegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        for (String function : FUNCTIONS) {
            lsWebView.registerHandler(function, this);
        }
    }

    @Override
    public void handler(String action, String data, CallBackFunction callBackFunction) {
        // Read once so every case uses the same delegate; with none set, the call is dropped
        // without any callback.
        INavigationBarDelegate delegate = getDelegate();
        if (delegate == null) {
            return;
        }
        // Missing data becomes an empty object, and the next check covers a parse that returns
        // null, so each case reads defaults instead of failing; for example, null data on
        // setNavigationBarConfig gives isTransparent false.
        JSONObject json = data == null ? new JSONObject() : JSON.parseObject(data);
        if (json == null) {
            json = new JSONObject();
        }
        boolean handled;
        switch (action) {
            case PUSH_VIEW_CONTROLLER:
                handled = delegate.handlerPushViewControllerDelegate(JSON.toJavaObject(json, JsPushConfig.class));
                break;
            case POP_VIEW_CONTROLLER:
                handled = delegate.handlerPopViewController();
                break;
            case POP_TO_ROOT_VIEW_CONTROLLER:
                handled = delegate.handlerPopToRootViewController();
                break;
            case SET_NAVIGATION_BAR_CONFIG:
                handled = delegate.handlerNavigationBarConfig(json.getBooleanValue("isTransparent"));
                break;
            case SET_WEBVIEW_TOP_PADDING:
                // getFloatValue returns 0 for a missing key, so data {} asks for a top padding of
                // 0.
                handled = delegate.handlerSetWebViewTopPadding(json.getFloatValue("topPadding"));
                break;
            case REGISTER_WEBVIEW_EVENT:
                // getString gives null when eventName is absent, and that null reaches the
                // delegate unchanged.
                handled = delegate.handlerRegisterWebViewEventDelegate(json.getString("eventName"));
                break;
            case SET_NAVIGATION_BAR_LINE_HIDDEN:
                handled = delegate.handlerSetBarLineHidden(json.getBooleanValue("hidden"));
                break;
            case SET_NAVIGATION_BAR_SCROLLING_TRANSITION:
                handled = delegate.handlerSetNavigationBarScrollingTransition(JSON.toJavaObject(json, JsTransition.class));
                break;
            case SHOW_NAVIGATION_BAR_MENU:
                handled = delegate.handlerShowNavigationBarMenu(JSON.toJavaObject(json, JsMenu.class));
                break;
            case SET_NAVIGATION_BAR_TINT_COLOR_TYPE:
                handled = delegate.handlerSetNavigationBarTintColorType(json.getBooleanValue("isDark"));
                break;
            case SET_NAVIGATION_BAR_COLOR:
                // The colour reaches the delegate as a packed ARGB int from JsColor.toColor; with
                // no colour keys every component is 0, which gives a fully transparent colour.
                handled = delegate.handlerSetNavigationBarColor(JSON.toJavaObject(json, JsColor.class).toColor());
                break;
            case SET_NAVIGATION_BAR_BUTTONS:
                // The buttons arrive as a JSON array under the key buttons, which is read back as
                // text and parsed into a list of JsButton.
                handled = delegate.handlerSetNavigationBarButtons(JSON.parseArray(json.getString("buttons"), JsButton.class));
                break;
            case SET_NAVIGATION_BAR_TITLE_EVENT:
                // Title events reuse the buttons key and the JsButton shape.
                handled = delegate.handlerNavigationBarTitleEvent(JSON.parseArray(json.getString("buttons"), JsButton.class));
                break;
            case SET_TITLE:
                handled = delegate.handlerSetTitle(JSON.toJavaObject(json, JsTitle.class));
                break;
            // Names not in the switch return before any callback.
            default:
                return;
        }
        // The page is told of success only when the delegate returns true; a false answer leaves
        // the page's callback unanswered rather than reporting a failure.
        if (handled) {
            callBackSucceed(callBackFunction);
        }
    }

    /** A click on one of the page's title-bar buttons calls the page's handler of that button. */
    public void clickButton(JsButton button) {
        if (button != null && button.getCallbackHandlerName() != null) {
            // The page handler is called with null data and no callback; a button without a
            // handler name is ignored.
            mLSWebView.callHandler(button.getCallbackHandlerName(), null, null);
        }
    }

    /** A pick in the page's menu calls the menu's page handler with the entry's position. */
    public void clickMenuItem(JsMenu menu, int position) {
        if (menu != null && menu.getCallbackHandlerName() != null) {
            // The picked position is the only data sent to the page handler, and no answer is
            // awaited.
            mLSWebView.callHandler(menu.getCallbackHandlerName(), position, null);
        }
    }
}
