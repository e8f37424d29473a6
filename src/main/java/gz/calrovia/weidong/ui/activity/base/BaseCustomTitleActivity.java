/*
 * Base activity using the shared title layout: a toolbar whose back arrow finishes the activity,
 * over a content area. From KitKat on, the status bar is made translucent and the toolbar is
 * stretched under it, and the content is pushed down by the toolbar's full height.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrovia.common.utils.DensityUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.webview.toolbar.WebViewToolbar;
import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * Base activity with a custom toolbar above the content layout and a back button that finishes it.
 */
public abstract class BaseCustomTitleActivity extends BaseActivity {

    WebViewToolbar toolbar;

    private RelativeLayout contentLayout;

    private int toolbarHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isClearflag_translucent_status = false;
        setContentView(R.layout.common_base_title);
        toolbar = findViewById(R.id.webViewToolbar);
        contentLayout = findViewById(R.id.content_layout);
        initTitleBar();
    }

    private void initTitleBar() {
        // Starts at 44 dp. From KitKat on, the status bar height is added and stored back, so the
        // content margin below matches the taller toolbar. Example: 44 dp at density 3 is 132 px;
        // plus a 72 px status bar, that gives 204 px.
        toolbarHeight = DensityUtils.dp2px(mContext,44);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucentStatusBar(this);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            mlp.height = toolbarHeight + DisplayUtils.getStatusBarHeight((Context) this);
            toolbar.setStatusBarHeight(DisplayUtils.getStatusBarHeight((Context) this));
            toolbar.setLayoutParams(mlp);
            toolbarHeight = mlp.height;
        }
        ViewGroup.MarginLayoutParams contentMlp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        contentMlp.topMargin = toolbarHeight;
        contentLayout.setLayoutParams(contentMlp);
        toolbar.setLeftImageView(R.mipmap.ic_backarrow_black);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        });
    }


}
