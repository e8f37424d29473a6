/*
 * A deprecated web-view page that gives the loaded page a share JavaScript bridge, so the page
 * decides whether the header shows a share button. The bridge calls onSetShareType, which sets
 * isShowShareImage and the right header image. onRightClick then opens the bridge's share dialog
 * while that flag is set, and otherwise falls back to the base behaviour. The page's own web title
 * is not used, and the header title is blanked.
 */
package gz.calrovia.weidong.ui.activity.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.js.ShareJavaScriptLocalObj;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;

/**
 * 活动详情
 */
@Deprecated
public class ActivitiesDetailActivity extends BaseWebViewActivity implements IShareJavaScriptInterDelegate {

    private static final String EXTRA_DATA = "EXTRA_DATA";

    private String loadUrl;


    private String URL_A = "A";

    private ShareJavaScriptLocalObj mShareJavaScriptLocalObj;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window pixel format is set before super.onCreate, so it is in place before the base
        // class builds its views.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        // initData follows super.onCreate because it passes mContext and mWebView to the bridge.
        initData();
    }

    private void initData() {
        mShareJavaScriptLocalObj = new ShareJavaScriptLocalObj(mContext, mWebView);
        mShareJavaScriptLocalObj.setDelegate(this);
        addJavascriptInterface(mShareJavaScriptLocalObj);
        isUseWebTitle = false;
        setHeader_Title("");
    }

    @Override
    public boolean handlerNavigationBarConfig(boolean oriSwith) {

        return false;
    }


    @Override
    protected void onRightClick() {
        if(isShowShareImage) {
            mShareJavaScriptLocalObj.showShareDialog(this);
        }else{
            super.onRightClick();
        }
    }

    @Override
    protected void clearRightClick() {
        super.clearRightClick();
    }


    @Override
    public void onSetShareType(int type) {
        resolveShareText(type);
    }

    private boolean isShowShareImage=false;
    private void resolveShareText(int type) {
        // Any nonzero type shows the share icon, and 0 clears it by passing resource id 0. For
        // example, type 2 sets isShowShareImage to true and shows btn_share, so a right click
        // opens the share dialog.
        if(type !=0){
            isShowShareImage=true;
            setHeader_RightImage(R.mipmap.btn_share);
        }else{
            isShowShareImage=false;
            setHeader_RightImage(0);
        }
    }

}
