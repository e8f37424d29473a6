/*
 * Hosts the join-group flow: it reads the group id, name and head image URL from the launching
 * intent, shows the name and image, and puts SetGroupNameFragment into fragment_layout. Public
 * header methods let other code change the title, the right-hand text and its click handling, and
 * a click on the right header area closes the activity.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.join.SetGroupNameFragment;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class JoinGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; a caller must use the same keys.
     */
    public static String GROUP_ID_EXTRA = "groupId";
    public static String GROUP_NAME_EXTRA = "groupName";
    public static String GROUP_HEAD_URL_EXTRA = "groupheadUrl";

    public long groupId;
    String groupName;
    ImageView headImage;
    TextView groupNameText;
    String groupHeadUrl;
    public List<GroupChannel> channels;

    /**
     * Sends the back header button through onBackPressed, giving the same behaviour as the system
     * Back key.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_join_group);
        // Falls back to 0 when the intent carries no group id.
        groupId = IntentArgs.getLong(GROUP_ID_EXTRA, getIntent(), 0L);
        groupName = getIntent().getStringExtra(GROUP_NAME_EXTRA);
        groupHeadUrl = getIntent().getStringExtra(GROUP_HEAD_URL_EXTRA);
        headImage = (ImageView) findViewById(R.id.img_head);
        groupNameText = (TextView) findViewById(R.id.tv_groupname);
        groupNameText.setText(groupName);
        // Shows the group_head image when the URL gives none.
        ImageUtils.displayWithPlaceholder(groupHeadUrl, headImage, R.mipmap.group_head);
        showJoinFragment();
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.groupmain_head);
        setHeader_Title(getString(R.string.group_addinfo));
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(backListener);
    }

    //设置标题内容
    public void setHeaderTitle(String name) {
        setHeader_Title(name);
    }

    //获取左部区域
    public RelativeLayout getLeftLayout() {
        return (RelativeLayout) layout_left;
    }

    //设置右侧文本内容
    public void setRightText(String text) {
        setHeader_RightText(text);
    }

    //设置右则点击事件
    public void setRightClickListener() {
        setHeader_RightClickListener(this);
    }

    private void showJoinFragment() {
        SetGroupNameFragment fragment = new SetGroupNameFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace, so a repeated call swaps the fragment instead of stacking a second one.
        transaction.replace(R.id.fragment_layout, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_right:
                finish();
                break;
            default:
                break;
        }
    }
}
