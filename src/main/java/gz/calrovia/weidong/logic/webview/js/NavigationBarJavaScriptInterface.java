/*
 * Lets page script drive the native navigation bar under the JavaScript name
 * "navigationBarControl": return to the root tab, close the screen, set the title, show a menu,
 * set the right button and show a toast. These calls arrive on a background bridge thread, so UI
 * work is posted to the web view's thread. Parsed menu and button definitions are kept in two
 * fields that onMenuClick and onRightTextClick later read to call back into the page. A click
 * before the matching setup call therefore does nothing.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.ITitleJavaScriptInterDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationBarJavaScriptInterface extends BaseLSJavascriptInterface<ITitleJavaScriptInterDelegate> {

    /**
     * Latest menu definition from the page. It is replaced on each showNavigationBarMenu call and
     * never cleared.
     */
    private MenuItems mMenuItems;
    /**
     * Latest right-button definition. It is replaced on each setNavigationBarButton call and never
     * cleared.
     */
    private BarButtonInfo mBarButtonInfo;

    public NavigationBarJavaScriptInterface(Context context, LSWebView webView) {
        super(context, webView);
    }


    @JavascriptInterface
    public void popToRootViewController() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {

                // Dispatches a "tabSelect" jump action carrying this interface's context through
                // JumpActionManager.
                JumpAction jumpIdentifier = new JumpAction("tabSelect", mContext);
                JumpActionManager.getInstance().dispatch(jumpIdentifier);

            }
        });
    }

    @JavascriptInterface
    public void popViewController() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Only an Activity context can be finished; with any other context the call does
                // nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void setNavigationBarTitle(final String title) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the post runs, so one set after the JavaScript call
                // but before that still receives the title.
                if (mDelegate != null) {
                    mDelegate.onJsTitleTextChange(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void showNavigationBarMenu(final String content) {
        // Expected shape: {"menuItems":[{"title":"A","imageUrl":"u"}],"callbackFunctionName":"f"}.
        // Missing strings become empty, and a missing array gives an empty item list. Any
        // exception is swallowed and the delegate is not told.
        writeLogToFile("webview " + " showNavigationBarMenu:" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray menuItems = jsonObject.optJSONArray("menuItems");
            String callbackFunctionName = jsonObject.optString("callbackFunctionName");
            mMenuItems = new MenuItems();
            List<MenuItem> items = new ArrayList<>();
            if (menuItems != null) {
                for (int i = 0; i < menuItems.length(); i++) {
                    JSONObject itemObject = menuItems.getJSONObject(i);
                    MenuItem menuItem = new MenuItem();
                    menuItem.setTitle(itemObject.optString("title"));
                    menuItem.setImageUrl(itemObject.optString("imageUrl"));
                    items.add(menuItem);
                }
            }
            mMenuItems.setMenuItems(items);
            mMenuItems.setCallbackFunctionName(callbackFunctionName);
            if (mDelegate != null) {

                // 这里post 一帧
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDelegate.onJsShowMenuListenre(mMenuItems);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void setNavigationBarButton(final String content) {
        writeLogToFile("webview " + " setNavigationBarButton:" + content);
        try {
            final BarButtonInfo barButtonInfo = new BarButtonInfo();
            // Each missing key becomes an empty string via optString, so a bare {} gives a button
            // with empty title, image and callback.
            JSONObject jsonObject = new JSONObject(content);
            barButtonInfo.setButtonId(jsonObject.optString("buttonId"));
            barButtonInfo.setTitle(jsonObject.optString("title"));
            barButtonInfo.setImageUrl(jsonObject.optString("imageUrl"));
            barButtonInfo.setCallbackFunctionName(jsonObject.optString("callbackFunctionName"));
            mBarButtonInfo = barButtonInfo;
            if (mDelegate != null && mBarButtonInfo != null) {

                // 这里post 一帧
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null && mBarButtonInfo != null) {
                            // A non-empty imageUrl takes precedence over the title. For example,
                            // title "Save" with imageUrl "x.png" shows the image, while the same
                            // title with imageUrl "" shows the text "Save".
                            if (!TextUtils.isEmpty(barButtonInfo.getImageUrl())) {
                                mDelegate.onJsRightImageChange(barButtonInfo.getImageUrl());
                            } else {
                                mDelegate.onJsRightTextChange(mBarButtonInfo.getTitle());
                            }

                        }

                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    @JavascriptInterface
    public void showToast(final String text) {
        // Toasts must be shown from the UI thread, so the bridge-thread call is posted.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showTextToast(text);
            }
        });
    }

    /**
     * Called from native code when the right button is tapped. It calls the page function named in
     * the last button definition, passing buttonId as the only argument when it is non-empty. For
     * example, buttonId "share" with callback "onShare" calls onShare with "share"; with an empty
     * id it calls onShare with no arguments.
     */
    public void onRightTextClick() {
        if (mBarButtonInfo != null && !TextUtils.isEmpty(mBarButtonInfo.getCallbackFunctionName())) {
            List<Object> params = new ArrayList<>();
            if (!TextUtils.isEmpty(mBarButtonInfo.getButtonId())) {
                params.add(mBarButtonInfo.getButtonId());
            }
            callJsMethod(mBarButtonInfo.getCallbackFunctionName(), params);
        }
    }

    /**
     * The tag value is passed unchanged as the only argument to the menu callback, and only if a
     * menu with a non-empty callback name was set.
     */
    public void onMenuClick(int tag) {
        if (mMenuItems != null && !TextUtils.isEmpty(mMenuItems.getCallbackFunctionName())) {
            List<Object> params = new ArrayList<>();
            params.add(tag);
            callJsMethod(mMenuItems.getCallbackFunctionName(), params);
        }
    }

    @Override
    public String getName() {
        return "navigationBarControl";
    }


    /**
     * Non-static inner class, so each instance is tied to this interface object. Its setters
     * return the instance for chaining.
     */
    public class BarButtonInfo {
        private String title;
        private String imageUrl;
        private String buttonId;

        public String getImageUrl() {
            return imageUrl;
        }

        public BarButtonInfo setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public BarButtonInfo setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getButtonId() {
            return buttonId;
        }

        public BarButtonInfo setButtonId(String buttonId) {
            this.buttonId = buttonId;
            return this;
        }

        private String callbackFunctionName;

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public BarButtonInfo setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return this;
        }
    }

    /**
     * One menu entry as parsed from the page, holding its title and image URL.
     */
    public static class MenuItem {
        private String title;

        public String getTitle() {
            return title;
        }

        public MenuItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public MenuItem setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        private String imageUrl;

    }

    /**
     * Menu handed to the delegate: the items in page order plus the page function to call when one
     * is picked.
     */
    public static class MenuItems {
        private List<MenuItem> mMenuItems;

        public String getCallbackFunctionName() {
            return callbackFunctionName;
        }

        public MenuItems setCallbackFunctionName(String callbackFunctionName) {
            this.callbackFunctionName = callbackFunctionName;
            return this;
        }

        public List<MenuItem> getMenuItems() {
            return mMenuItems;
        }

        public MenuItems setMenuItems(List<MenuItem> mMenuItems) {
            this.mMenuItems = mMenuItems;
            return this;
        }

        private String callbackFunctionName;

    }
}
