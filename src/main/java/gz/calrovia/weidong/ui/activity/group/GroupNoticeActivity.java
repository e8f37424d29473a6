/*
 * Shows a group's announcement: text, author nickname and avatar, and time. All of these come from
 * intent extras, along with a serialized GroupInfo. While open, the screen listens for
 * announcement changes from the group manager and replaces the text when one arrives. Only the
 * group owner gets the edit button, which opens GroupPublishCommentsActivity in "notice" mode.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.callback.NameChangeCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;

import java.text.SimpleDateFormat;

/**
 * 群公告Activity
 *
 */
public class GroupNoticeActivity extends BaseActivity implements View.OnClickListener, NameChangeCallback {


    TextView contentView, nicknameView, timeView;
    ImageView headImage;

    /**
     * Extra keys shared with GroupPublishCommentsActivity, which reads extraContent to prefill its
     * editor.
     */
    public static String extraNickname = "nickname";
    public static String extraContent = "content";
    public static String extraHeadUrl = "headurl";
    public static String extraTime = "time";
    Intent intent;
    /**
     * Read from the "groupinfo" extra. Its owner decides the edit rights, and it is passed on to
     * the editor.
     */
    private GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_notice);
        groupInfo = (GroupInfo) this.getIntent().getSerializableExtra("groupinfo");
        // Registered here and removed in onDestroy, so onNameChanged can update the text while the
        // screen is alive.
        LogicServices.getInstance().getGroupManagerTwo().addAnnounceObserver(this);
        initViews();
        bindData();

    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(this.getString(R.string.group_notic));
        this.setHeader_LeftClickListener(this);
        setHeader_RightText(this.getString(R.string.group_edit));
        this.setHeader_RightClickListener(this);
        tv_right.setTextSize(15);
        // Setting alpha to 255 makes the header backgrounds fully opaque.
        if (layout_header != null && layout_header.getBackground() != null) {
            layout_header.getBackground().setAlpha(255); // 255:不透明
        }
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null) {
            mTvTitleBar.getBackground().setAlpha(255);  // 255:不透明
        }

    }

    public void initViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_time);
        headImage = (ImageView) findViewById(R.id.img_head);
    }

    public void bindData() {
        contentView.setText(this.getIntent().getStringExtra(extraContent));
        nicknameView.setText(this.getIntent().getStringExtra(extraNickname));
        // A missing time extra gives 0, which leaves the time label empty.
        long lTime = this.getIntent().getLongExtra(extraTime, 0);
        // The placeholder "no notice" string is shown in gray; real announcement text is shown in
        // black.
        if (this.getString(R.string.group_no_notice_txt).equals(this.getIntent().getStringExtra(extraContent))) {  //如果没有群公告，显示灰色
            contentView.setTextColor(this.getResources().getColor(R.color.group_txt_color_gray));
        } else {
            contentView.setTextColor(this.getResources().getColor(R.color.group_txt_color_black));

        }
        String time = "";
        if (lTime != 0) {
            // A timestamp is shown as, for example, "2020-03-05 14:30", using the device's default
            // time zone.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(lTime);
        }
        timeView.setText(time);
        ImageUtils.displayWithPlaceholder(getIntent().getStringExtra(extraHeadUrl), headImage, R.mipmap.btn_touxing);
        // The owner check compares the current user id with the group's owner id.
        if (CalroviaApplication.getCurrentUserId() == groupInfo.getOwner()) { //如果是组长，则出现编辑按钮
            this.layout_right.setVisibility(View.VISIBLE);
        } else {
            this.layout_right.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.layout_right:  //编辑公告
                // The owner check runs again on click. Owners get the editor with the current
                // text; anyone else gets an information popup.
                if (CalroviaApplication.getCurrentUserId() == groupInfo.getOwner()) {
                    intent = new Intent(this, GroupPublishCommentsActivity.class);
                    intent.putExtra(GroupPublishCommentsActivity.extraType, "notice");
                    intent.putExtra("groupinfo", groupInfo);
                    intent.putExtra(extraContent, contentView.getText().toString());
                    startActivity(intent);
                } else {
                    showNoticePopup();
                }
                break;
            // The "got it" button inside the popup from showNoticePopup.
            case R.id.tv_comfire:  //我知道了
                DialogHelper.getInstance().dismissPopup();
                break;
        }
    }

    public void showNoticePopup() {
        //动态加载出PopupWindow上面的布局
        DialogHelper.getInstance().showCenterPopup(this, R.layout.group_notice_pop);
        View popview = DialogHelper.getInstance().getPopupView();
        TextView textView = (TextView) popview.findViewById(R.id.tv_comfire);
        textView.setOnClickListener(this);
    }

    /**
     * Called by the group manager when an announcement changes; only the shown text is replaced.
     */
    @Override
    public void onNameChanged(long groupId, String content) {
        contentView.setText(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreate.
        LogicServices.getInstance().getGroupManagerTwo().removeAnnounceObserver(this);
    }
}
