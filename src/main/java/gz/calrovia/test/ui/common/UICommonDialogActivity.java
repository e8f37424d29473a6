/*
 * Dialog demo page: onCreate loads ui_common_dialog and wires five buttons. Each button builds a
 * DialogConfig through DialogConfig.Builder and hands it to a DialogHelper singleton method:
 * showCustomDialog, showWarningDialog, showConfirmDialog, or showBuiltDialog for the last two. The
 * configs differ in title, message, and which cancel and confirm texts are set, and only the last
 * one attaches its own click listeners.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

/**
 * 对话框类型
 */
public class UICommonDialogActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("对话框测试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.ui_common_dialog);

        // Message and confirm text only, with no title or cancel text, shown through
        // showCustomDialog.
        findViewById(R.id.oneNoTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig config = new DialogConfig.Builder(mContext)
                        .setMessage("我是单按钮无标题对话框")
                        .setConfirmText("好的")
                .build();
                DialogHelper.getInstance().showCustomDialog(config);
            }
        });

        // Sets title, cancel text, message and confirm text, shown through showWarningDialog.
        findViewById(R.id.oneTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig config = new DialogConfig.Builder(mContext)
                        .setTitle("测试一下")
                        .setCancelText("不好")
                        .setMessage("我是单按钮有标题对话框")
                        .setConfirmText("好的")
                        .build();
                DialogHelper.getInstance().showWarningDialog(config);
            }
        });

        // Message with both cancel and confirm texts but no title, shown through
        // showConfirmDialog.
        findViewById(R.id.twoNoTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig config = new DialogConfig.Builder(mContext)
                        .setMessage("我是2个按钮无标题对话框")
                        .setCancelText("返回")
                        .setConfirmText("好的")
                        .build();
                DialogHelper.getInstance().showConfirmDialog(config);
            }
        });

        // The full set of title, message, cancel and confirm texts, shown through showBuiltDialog.
        findViewById(R.id.twoTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfig config = new DialogConfig.Builder(mContext)
                        .setTitle("测试一下")
                        .setMessage("我是2个按钮也有标题的对话框")
                        .setCancelText("返回")
                        .setConfirmText("好的")
                        .build();
                DialogHelper.getInstance().showBuiltDialog(config);
            }
        });

        findViewById(R.id.tv_add_emo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fields as the previous dialog, plus a cancel listener and a confirm
                // listener, also shown through showBuiltDialog.
                DialogConfig config = new DialogConfig.Builder(mContext)
                        .setTitle("配网提醒")
                        .setMessage("检测到你的路由处于5G频段,无法进行配置.请更改路由频段,或联系客服:400-000-0000")
                        .setCancelText("返回")
                        .setConfirmText("好的")
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener first calls resetDialogs on the shared
                                // DialogHelper and then shows its own toast, so the two buttons
                                // differ only in the toast text.
                                DialogHelper.getInstance().resetDialogs();
                                ToastUtils.showMessageToast("返回啦。");
                            }
                        })
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().resetDialogs();
                                ToastUtils.showMessageToast("去配网咯。");
                            }
                        })
                        .build();
                DialogHelper.getInstance().showBuiltDialog(config);
            }
        });
    }
}
