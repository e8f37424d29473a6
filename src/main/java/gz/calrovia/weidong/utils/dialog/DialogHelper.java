/*
 * Builds the app's common confirmation dialogs from a DialogConfig and shows a bottom share sheet.
 * Each public show method delegates to a private builder, which inflates one of four layouts
 * through SizedDialog, fills the texts, wires the buttons and applies cancelability. The titled
 * builders fall back to the untitled ones when the title is empty. Buttons without a listener get
 * dismissListener, which resets DialogManager's dialogs. showShareDialog hides unavailable share
 * targets and, after dismissing the sheet, forwards each tap to a ShareActionListener.
 */
package gz.calrovia.weidong.utils.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.share.helper.ShareHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * DialogHelper:弹框辅助工具类
 */
public class DialogHelper {

    /**
     * volatile, together with the second null check in getInstance, keeps double-checked locking
     * from publishing a half-built instance.
     */
    private static volatile DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }

    private DialogHelper() {
    }

    /**
     * 展示单按钮版的dialog, message内容按config的gravity显示
     */
    public SizedDialog showOneButtonDialog(DialogConfig config) {
        // Like the other three show methods, this only builds and returns the dialog; the method
        // itself makes no show call.
        return buildOneButtonDialog(config);
    }

    /**
     * 展示双按钮版的dialog
     */
    public SizedDialog showTwoButtonDialog(DialogConfig config) {
        return buildTwoButtonDialog(config);
    }


    /**
     * 展示单按钮版的带标题的dialog
     */
    public SizedDialog showTitledOneButtonDialog(DialogConfig config) {
        return buildTitledOneButtonDialog(config);
    }

    /**
     * 展示双按钮版的带标题的dialog
     */
    public SizedDialog showTitledTwoButtonDialog(DialogConfig config) {
        return buildTitledTwoButtonDialog(config);
    }


    /**
     * 传入的监听为空时返回默认监听dismissListener
     */
    public View.OnClickListener nonNullListener(View.OnClickListener val) {
        // Lets every builder wire a click handler even when the config has none.
        if (val != null) {
            return val;
        }
        return dismissListener;
    }

    /**
     * Calls DialogManager.resetDialogs rather than dismissing the clicked dialog directly. The
     * field is public and not final, so replacing it changes the default for every dialog built
     * afterwards.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogManager.getInstance().resetDialogs();
        }
    };


    private SizedDialog buildOneButtonDialog(DialogConfig config) {
        // No title and one button; this is the only builder that applies the config's gravity to
        // the message.
        SizedDialog mDialogNoTitle = SizedDialog.createCenterDialog(
                config.getContext(), R.layout.dialog_common_no_title_onebtn);
        TextView tvContent = (TextView) mDialogNoTitle.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) mDialogNoTitle.findViewById(R.id.tvConfirm);
        tvContent.setText(config.getMessage());
        tvContent.setGravity(config.getGravity());
        // A null or empty confirm text keeps the label from the layout.
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            tvConfirm.setText(config.getConfirmText());
        }
        tvConfirm.setOnClickListener(nonNullListener(config.getConfirmListener()));
        // The Builder's default of true lets the back key cancel the dialog.
        mDialogNoTitle.setCancelable(config.isCancelable());
        return mDialogNoTitle;
    }

    private SizedDialog buildTitledOneButtonDialog(DialogConfig config) {
        // An empty title falls back to the untitled one-button dialog, which also applies gravity.
        if (TextUtils.isEmpty(config.getTitle())) {
            return buildOneButtonDialog(config);
        }

        final SizedDialog mDialogTitle = SizedDialog.createCenterDialog(
                config.getContext(), R.layout.dialog_common_title_onebtn);
        // Final because the posted runnable below reads it.
        final TextView tvContent = (TextView) mDialogTitle.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) mDialogTitle.findViewById(R.id.tvConfirm);
        tvContent.setText(config.getMessage());
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            tvConfirm.setText(config.getConfirmText());
        }
        tvConfirm.setOnClickListener(nonNullListener(config.getConfirmListener()));

        final LinearLayout contentLayout = (LinearLayout) mDialogTitle.findViewById(R.id.llContent);
        // The line count is only known after layout, so the check is posted to run later. Two or
        // more lines add a 25 dp bottom margin under the content; a single line keeps the layout's
        // margin.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tvContent.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                if (lineCount >= 2) {
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(25f);
                }
                // Setting the params again makes the margin change take effect.
                contentLayout.setLayoutParams(layoutParams);
            }
        });
        ((TextView) mDialogTitle.findViewById(R.id.tvDialogTitle)).setText(config.getTitle());
        mDialogTitle.setCancelable(config.isCancelable());
        return mDialogTitle;
    }

    /**
     * Cancel button and divider are made visible only in the two-button variants, unless the config
     * hides the left button; the one-button builders leave them as the layout defines.
     */
    private SizedDialog buildTwoButtonDialog(DialogConfig config) {
        SizedDialog mDialogNoTitle = SizedDialog.createCenterDialog(
                config.getContext(), R.layout.dialog_common_no_title);
        TextView tvContent = (TextView) mDialogNoTitle.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) mDialogNoTitle.findViewById(R.id.tvConfirm);
        tvContent.setText(config.getMessage());
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            tvConfirm.setText(config.getConfirmText());
        }
        tvConfirm.setOnClickListener(nonNullListener(config.getConfirmListener()));
        TextView tvCancel = (TextView) mDialogNoTitle.findViewById(R.id.tvCancel);
        View lineDivide =  mDialogNoTitle.findViewById(R.id.lineDivide);
        tvCancel.setVisibility(config.isShowLeftButton() ? View.VISIBLE : View.GONE);
        lineDivide.setVisibility(config.isShowLeftButton() ? View.VISIBLE : View.GONE);
        // An empty cancel text keeps the layout's label.
        if (!TextUtils.isEmpty(config.getCancelText())) {
            tvCancel.setText(config.getCancelText());
        }
        // Wired even when the button is hidden, and defaults to dismissListener.
        tvCancel.setOnClickListener(nonNullListener(config.getCancelListener()));
        mDialogNoTitle.setCancelable(config.isCancelable());
        return mDialogNoTitle;
    }

    private SizedDialog buildTitledTwoButtonDialog(DialogConfig config) {
        // An empty title falls back to the untitled two-button dialog.
        if (TextUtils.isEmpty(config.getTitle())) {
            return buildTwoButtonDialog(config);
        }

        SizedDialog mDialogTitle = SizedDialog.createCenterDialog(config.getContext(), R.layout.dialog_common_title);
        final TextView tvContent = (TextView) mDialogTitle.findViewById(R.id.tvContent);
        TextView tvConfirm = (TextView) mDialogTitle.findViewById(R.id.tvConfirm);
        tvContent.setText(config.getMessage());
        if (!TextUtils.isEmpty(config.getConfirmText())) {
            tvConfirm.setText(config.getConfirmText());
        }
        tvConfirm.setOnClickListener(nonNullListener(config.getConfirmListener()));
        TextView tvCancel = (TextView) mDialogTitle.findViewById(R.id.tvCancel);
        View lineDivide = mDialogTitle.findViewById(R.id.lineDivide);
        tvCancel.setVisibility(config.isShowLeftButton() ? View.VISIBLE : View.GONE);
        lineDivide.setVisibility(config.isShowLeftButton() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(config.getCancelText())) {
            tvCancel.setText(config.getCancelText());
        }
        tvCancel.setOnClickListener(nonNullListener(config.getCancelListener()));
        final LinearLayout contentLayout = (LinearLayout) mDialogTitle.findViewById(R.id.llContent);
        // Same posted line-count check as in the titled one-button dialog: two or more message
        // lines get a 25 dp bottom margin.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = tvContent.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                if (lineCount >= 2) {
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(25f);
                }
                contentLayout.setLayoutParams(layoutParams);
            }
        });

        ((TextView) mDialogTitle.findViewById(R.id.tvDialogTitle)).setText(config.getTitle());

        mDialogTitle.setCancelable(config.isCancelable());
        return mDialogTitle;
    }

    /**
     * cxt must be a BaseActivity, or the cast throws ClassCastException. When ShareManager reports
     * no sharing support, a rate-limited toast is shown and no sheet is built.
     */
    public void showShareDialog(Context cxt, final ShareActionListener listener) {
        final BaseActivity mActivity = (BaseActivity) cxt;
        if (!ShareManager.isSupportShare()) {
            ToastUtils.showRateLimitedToast(mActivity, mActivity.getResources().getString(R.string.qq_or_wechat_not_installed));
            return;
        }
        // Each target is hidden on its own when unavailable; the more and cancel entries always
        // stay visible.
        boolean isWechatAvailable = ShareHelper.getInstance().isAvailable();
        boolean isQQAvailable = QQUtil.getInstance().isQQInstalled();
        final SizedDialog shareDialog = SizedDialog.createBottomDialog(mActivity, R.layout.dialog_share2);
        TextView tv_wechat_friend_share = (TextView) shareDialog.findViewById(R.id.tv_wechat_friend_share);
        if (!isWechatAvailable) {
            tv_wechat_friend_share.setVisibility(View.GONE);
        }
        // Every entry dismisses the sheet first and then calls listener, which must not be null.
        tv_wechat_friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                listener.onWechatShare();
            }
        });
        TextView tv_more_share = (TextView) shareDialog.findViewById(R.id.tv_more_share);
        tv_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                listener.onMoreShare();
            }
        });
        TextView tv_qq_friend_share = (TextView) shareDialog.findViewById(R.id.tv_qq_friend_share);
        if (!isQQAvailable) {
            tv_qq_friend_share.setVisibility(View.GONE);
        }
        tv_qq_friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                listener.onQqShare();
            }
        });
        TextView tv_cancel = (TextView) shareDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                listener.onCancel();

            }
        });
        // The sheet is displayed through DialogManager rather than through the dialog's own show
        // call.
        DialogManager.showDialog(shareDialog);
    }

    /**
     * One callback per sheet entry; each is called after the sheet is dismissed.
     */
    public interface ShareActionListener {
        void onWechatShare();

        void onMoreShare();

        void onQqShare();

        void onCancel();
    }
}
