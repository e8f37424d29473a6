/*
 * An Activity that never shows its own page. newIntent packs a title and a URL as extras, and
 * onCreate hands the URL to JumpActionManage.redirectYouzanToHome and finishes right away. The
 * other callbacks act on a YouzanBrowser field: the share button, pull-to-refresh, file picker
 * results, network error reload and the back key all go through it. onDestroy tears it down.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calrovia.jumpaction.utils.IntentArgs;
import com.youzan.androidsdkx5.YouzanBrowser;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.webview.js.YouZanShared;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 有赞商城页面
 */
public class YouzanActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 有赞分享实现
     */
    private YouZanShared shared;
    /**
     * 浏览器当前状态是否可用
     */
    private boolean browserReady;
    /**
     * 有赞浏览器
     */
    private YouzanBrowser browser;

    private FrameLayout container;

    /**
     * onCreate reads only the "url" extra; the "title" extra is stored but not read in this class.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, YouzanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument supplies the shop homepage address as the fallback URL.
        JumpActionManage.redirectYouzanToHome(this, IntentArgs.getString("url",getIntent(),"https://shop.example/v2/showcase/homepage?alias=example"));
        // Finishing right after the redirect keeps this activity out of the back stack.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded, and the request code is passed on so the browser
        // can match its own file request.
        if (resultCode == RESULT_OK) {
            browser.receiveFile(requestCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        // Cleared first so that getBrowser returns null while teardown is under way.
        browserReady = false;
        try {
            if (browser != null) {
                // The browser is detached from its container before it is stopped and destroyed.
                // Any exception is printed so that super.onDestroy still runs.
                container.removeAllViews();
                browser.stopLoading();
                browser.destroy();
                browser = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.mine_shopping_mall);
        if (iv_right != null && iv_left != null) {
            iv_right.setMaxWidth(iv_left.getLayoutParams().width);
            iv_right.setMaxHeight(iv_left.getLayoutParams().height);
            iv_right.setScaleType(iv_left.getScaleType());
        }
        setHeader_RightImage(R.mipmap.youzan_share);
        // The share icon is set but hidden, so the click handler below only runs once it is made
        // visible.
        iv_right.setVisibility(View.GONE);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browser.sharePage();
                shared.showShareDialog(YouzanActivity.this);
            }
        });


    }

    public YouzanBrowser getBrowser() {
        // While the browser is not ready this returns null, so onKeyDown falls back to the default
        // back handling.
        if (browserReady) {
            return browser;
        } else {
            return null;
        }
    }

    @Override
    public void onRefresh() {
        browser.reload();
    }


    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        dismissNetworkErrorView();

        // Always reloads the fixed homepage, not the URL passed in the intent.
        browser.loadUrl("https://shop.example/v2/showcase/homepage?alias=example");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the web history when it can; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && getBrowser() != null && getBrowser().canGoBack()) {
            getBrowser().goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
