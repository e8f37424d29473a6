/*
 * Single editor screen for two jobs. With type "notice" it edits a group announcement; with any
 * other type it writes a group comment. The text is capped at 300 characters: a counter shows how
 * many are left and the submit label turns white once there is text. Submit ignores space-only
 * input, then shows a loading dialog and sends the text to the group manager. The result comes
 * back through the SendCommentCallback or AnnounceCallback methods, and success closes the screen.
 * Leaving by back arrow or back key goes through a give-up confirmation popup.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.group.AnnounceCallback;
import com.calrovia.component.groupmanager.manager.request.group.SendCommentCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 小组发表内容Activity
 *
 */
public class GroupPublishCommentsActivity extends BaseActivity implements View.OnClickListener, SendCommentCallback, AnnounceCallback {


    EditText contentEdit;
    TextView countView;
    /**
     * Cap used by both the counter and the truncation in the text watcher.
     */
    int maxLength = 300;//最大字数
    SizedDialog loadingDialog;
    /**
     * Set in initHeader from the type extra and read again by initViews and submit. If initHeader
     * has not run yet, it is null and comment mode is used.
     */
    String publishType; //"notice"是发布公告，其他是发表评论
    /**
     * The latest text passed to onTextChanged, checked in afterTextChanged.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    public static String extraType = "type";
    GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.group_publish_comments);
        groupInfo = (GroupInfo) this.getIntent().getSerializableExtra("groupinfo");
        initViews();
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeaderBackground(R.color.main_blue);
        // Only the exact string "notice" selects announcement mode.
        publishType = this.getIntent().getStringExtra(extraType);
        if (publishType != null && publishType.equals("notice")) {
            this.setHeader_Title(this.getString(R.string.group_notic));
            this.setHeader_RightText(this.getString(R.string.group_finish));
        } else {
            this.setHeader_Title(this.getString(R.string.group_message));
            this.setHeader_RightText(this.getString(R.string.group_publish));
        }
        tv_right.setTextColor(this.getResources().getColor(R.color.group_comment_txtcolor));
        this.setHeader_LeftClickListener(this);
        this.setHeader_RightClickListener(this);
        tv_right.setTextSize(15);
    }

    public void initViews() {
        contentEdit = (EditText) findViewById(R.id.edt_content);
        countView = (TextView) findViewById(R.id.tv_num);
        if (publishType != null && publishType.equals("notice")) {
            contentEdit.setHint(this.getString(R.string.group_edit_notice));
            String content = this.getIntent().getStringExtra(GroupNoticeActivity.extraContent);
            // When the incoming text is the "no notice" placeholder, the editor starts empty with
            // the full 300 count. Otherwise the existing text is loaded with the cursor at its
            // end. For example, 120 characters give a counter of 180.
            if (this.getString(R.string.group_no_notice_txt).equals(content)) {
                contentEdit.setText("");
                tv_right.setTextColor(this.getResources().getColor(R.color.group_comment_txtcolor));
                countView.setText(maxLength + "");
            } else {
                contentEdit.setText(content);
                tv_right.setTextColor(this.getResources().getColor(R.color.white));
                contentEdit.setSelection(content.length());
                countView.setText((maxLength - content.length()) + "");
            }
        } else {
            contentEdit.setHint(this.getString(R.string.group_messagehint));
            countView.setText("300");
        }
        // Keeps the submit label color and the remaining-characters counter in step with every
        // edit.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // Nothing has been typed through the watcher yet, so the color and counter are
                // left alone.
                if (lastText == null) {
                    return;
                }

                // Gray label for empty text, white for any text, spaces included.
                if (lastText.length() == 0) {
                    tv_right.setTextColor(GroupPublishCommentsActivity.this.getResources()
                            .getColor(R.color.group_comment_txtcolor));
                } else {
                    tv_right.setTextColor(GroupPublishCommentsActivity.this
                            .getResources().getColor(R.color.white));
                }

                // Longer text is cut to its first 300 characters and the cursor moves to the end.
                // setText fires this watcher again with 300 characters, and that second pass sets
                // the counter to 0. For example, pasting up to 310 characters leaves 300 and a
                // count of 0.
                if (lastText.length() > maxLength) {
                    CharSequence charSequence = lastText.subSequence(0, maxLength);
                    int tempSelection = charSequence.length();
                    contentEdit.setText(charSequence);
                    contentEdit.setSelection(tempSelection);

                } else {
                    // Remaining count, for example 300 - 45 = 255.
                    int length = lastText.length();
                    countView.setText((maxLength - length) + "");

                }

            }
        });

        // Opens the soft keyboard on the editor 200 ms after setup, on the main thread.
        CalroviaApplication.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mContext, contentEdit);
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        //收起键盘
        KeyboardUtils.hideKeyboard(this, contentEdit);
        // The keyboard is hidden before any button is handled.
        switch (v.getId()) {
            case R.id.layout_left:  //左上角返回
                showGiveUpPopup();  //显示放弃弹窗
                break;
            case R.id.layout_right:  //提交按钮
                // Space characters are ignored for the empty check, so input of only spaces counts
                // as empty; the text is sent as typed.
                String content = contentEdit.getText().toString();
                if (StringUtil.isEmpty(content.replace(" ", ""))) {
                    showEmptyPopup();
                    break;
                }
                // The loading dialog stays up until one of the sent or failed callbacks hides it.
                showLoading();
                // Announcements and comments go to different group manager calls; both use the
                // group id and the typed text.
                if (publishType != null && publishType.equals("notice")) {  //发表公告
                    LogicServices.getInstance().getGroupManagerTwo().sendGroupAnnounceMent(groupInfo.getGroupid(), content, this);
                } else {  //发表评论
                    LogicServices.getInstance().getGroupManagerTwo().sendComment(groupInfo.getGroupid(), content, this);
                }
                break;
            // Buttons of the give-up popup: "give up" closes the popup and the screen, while
            // "cancel" only closes the popup and keeps the text.
            case R.id.tv_comment_del:  //放弃
                DialogHelper.getInstance().dismissPopup();
                finish();
                break;
            case R.id.tv_comment_cancle:  //取消
                DialogHelper.getInstance().dismissPopup();
                break;
        }
    }

    public void showGiveUpPopup() {
        //动态加载出PopupWindow上面的布局
        DialogHelper.getInstance().showCenterPopup(this, R.layout.group_delcomments_pop);
        View popview = DialogHelper.getInstance().getPopupView();
        TextView cancle = (TextView) popview.findViewById(R.id.tv_comment_cancle);
        TextView del = (TextView) popview.findViewById(R.id.tv_comment_del);
        TextView titleView = (TextView) popview.findViewById(R.id.tv_comfire_title);
        titleView.setText(this.getString(R.string.group_giveup_edit));
        cancle.setText(this.getString(R.string.common_cancel));
        del.setText(this.getString(R.string.group_giveup));
        cancle.setOnClickListener(this);
        del.setOnClickListener(this);
    }

    public void showEmptyPopup() {
        DialogHelper.getInstance().showCenterPopup(this, R.layout.group_notice_pop);
        View popview = DialogHelper.getInstance().getPopupView();
        TextView titleView = (TextView) popview.findViewById(R.id.tv_poptitle);
        TextView textView = (TextView) popview.findViewById(R.id.tv_comfire);
        titleView.setText(this.getString(R.string.group_nocontent_publicsh));
        textView.setText(this.getString(R.string.I_know));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissPopup();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //返回按键监听
        // The back key opens the give-up popup, and super.onKeyDown is not called; false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控返回键
            showGiveUpPopup();
        }
        return false;
    }

    @Override
    public void onCommentSent() {
        // Success closes the editor.
        hideLoading();
        GroupPublishCommentsActivity.this.finish();
    }

    @Override
    public void onCommentSendFailed(String errorMessage, int errorCode) {
        hideLoading();
        // On failure the editor stays open with the text kept, so the user can submit again.
        ToastUtils.showMessageToast(errorMessage);
    }

    @Override
    public void onAnnouncementSent() {
        hideLoading();
        GroupPublishCommentsActivity.this.finish();
    }

    @Override
    public void onAnnouncementSendFailed(String errorMessage, int errorCode) {
        hideLoading();
        ToastUtils.showMessageToast(errorMessage);
    }

    /**
     * 显示Loading:
     */
    private void showLoading() {
        // The dialog is built on first use and cannot be closed by touching outside it.
        if (loadingDialog == null) {
            loadingDialog = SizedDialog.createCenterDialog(
                    mContext, R.layout.dialog_hint_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * 取消Loading
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Dropped after dismissal, so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen pauses.
        super.onPause();
        //收起键盘
        KeyboardUtils.hideKeyboard(mContext,contentEdit);
    }
}
