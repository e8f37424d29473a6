/*
 * Shows a personal group's details and lets the owner edit its name, description, labels, address,
 * privacy and avatar, while other members see a read-only view and can only leave. onCreate binds
 * the views and loads the GroupInfo for the group id in the launching intent. Each onResume
 * re-reads that GroupInfo from the group manager and switches between the owner and member
 * layouts. Edits go to the group manager, and the results come back through anonymous callbacks or
 * through the callback interfaces this activity implements; each path dismisses the shared
 * DialogHelper progress dialog. Pickers, the camera, cropping and owner transfer return through
 * onActivityResult, keyed by request code, and skipRefresh stops the next onResume from
 * overwriting an avatar that was just picked.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.sanjay.selectorphotolibrary.SelectedPhotoActivity;
import com.example.sanjay.selectorphotolibrary.bean.ImgOptions;
import com.example.sanjay.selectorphotolibrary.utils.CameraUtils;
import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.group.EditCoverCallback;
import com.calrovia.component.groupmanager.manager.request.group.ExitGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupIntroCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupLabelsCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupNameCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupPoiCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupPrivacyCallback;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.location.SelectPOIActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.KeyboardUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The group manager reports address and privacy edits through GroupPoiCallback and
 * GroupPrivacyCallback. This activity is passed as a LogWriter to the avatar upload. The
 * IUiListener methods are left empty.
 */
public class PersonalGroupInfoActivity extends BaseActivity implements View.OnClickListener, GroupPoiCallback, GroupPrivacyCallback, IUiListener, LogWriter {

    private View groupNameLayout; // 群名称
    private View groupFaceLayout; // 群头像
    private View groupLabelsLayout; // 群标签
    private View groupMemberLayout; // 群成员
    private View groupAddressLayout; // 群地址
    private TextView groupNameText;
    private TextView memberNumText;
    private TextView groupAddressText;
    private View qrCodeLineView;

    /**
     * The owner's editable name field. A TextView reference is enough here because only
     * setFilters, setText and the editor-action listener are used on it.
     */
    private TextView groupNameEditText;

    /**
     * 群简介
     */
    private View groupBriefLayout;

    private TextView groupDescText; // 群简介

    /**
     * Shows the description's live length as "n/40", updated by the TextWatcher in bindViews.
     */
    private TextView groupDescSizeText;
    private FrameLayout groupDescLayout;
    private EditText groupDescEditText;// 群简介编辑

    private CheckBox privateCheckBox; // 是否私有群
    private View groupQrcodeLayout; // 群二维码

    private TextView groupLabelsText; // 群标签
    /**
     * Raw JSON array of the group's labels. It is passed to GroupLabelActivity and replaced with
     * the server's list after a successful label edit, so the next picker launch starts from the
     * saved labels.
     */
    private String labelsJson; // 标签json

    private Button exitGroupButton; // 删除或退出群

    private ImageView groupFaceImage;// 群头像

    /**
     * Re-read from the group manager on every refresh. The edit callbacks update this local copy,
     * which the owner checks and later requests rely on.
     */
    private GroupInfo groupInfo; // 群信息

    /**
     * Read from the intent with -1 as the default. Every call to refreshGroupViews reloads the
     * group with this id.
     */
    private long groupId;

    /**
     * Set to a timestamped external-storage path when the camera option is chosen, then replaced
     * in the 6709 branch by the cropped file's path, which is what gets uploaded.
     */
    private String photoPath;
    /**
     * Set by cropPhoto and read back when the 6709 result arrives, so it has to survive between
     * starting the crop and getting its result.
     */
    private Uri cropOutputUri;
    private InputMethodManager inputMethodManager;

    /**
     * Temporary camera output. It is cropped when request 5 succeeds and deleted when it does not.
     */
    private File cameraFile;

    /**
     * Once an address has been picked, refreshGroupViews shows this POI instead of the stored city
     * and area.
     */
    private PoiItem selectedPoi;
    /**
     * The city shown in the address row, with any trailing "市" part cut off. It is also sent to
     * eidtGroupPOI and reused in onPoiEdited.
     */
    private String cityName = "";
    /**
     * The labels picked in GroupLabelActivity, read from the "new_labels" list of the returned
     * bundle.
     */
    private ArrayList<String> newLabels = new ArrayList<String>();

    /**
     * 判断是否需要刷新 刷新时机在onresume 有些界面跳转返回不需要刷新
     */
    private boolean skipRefresh = false;

    /**
     * 是否是官方群标签
     */
    private boolean isOfficialLabel = false;

    /**
     * Sets the title and routes the back button to onClick, whose R.id.layout_left case finishes
     * the activity. It also sets the header and title bar backgrounds to full opacity (alpha 255
     * of 255).
     */
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_info));
        setHeader_LeftClickListener(this);
        if (layout_header != null && layout_header.getBackground() != null)
            layout_header.getBackground().setAlpha(255);
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null)
            mTvTitleBar.getBackground().setAlpha(255);
    }

    /**
     * Shared by the name and description fields. Returning "" drops the incoming text, and
     * returning null keeps it unchanged.
     */
    private InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only input that is exactly one space or one newline is dropped. Typing " " is
            // rejected, but pasting "a b" passes because the source is not exactly " ".
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_personal_group_info);
        // bindViews must run first because loadGroupInfo writes into groupFaceImage and
        // groupLabelsText.
        bindViews();
        loadGroupInfo();
    }

    /**
     * @return void
     * @description 请求群详情
     */
    private void loadGroupInfo() {
        // With no intent, the method returns before inputMethodManager, groupId and groupInfo are
        // set.
        if (getIntent() == null)
            return;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing extra gives -1, and the activity then finishes if the manager returns no group
        // for that id.
        groupId = getIntent().getLongExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, -1);
        groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId);
        if (groupInfo == null) {
            Log.e("ABEN", "PersonalGroupInfoActivity initData mGroupInfo is null");
            finish();
            return;
        }
        // Loads the group icon through TextFormatUtils.appendDefaultImageSize, with
        // R.mipmap.group_head as the fallback image.
        ImageUtils.displayImage(TextFormatUtils.appendDefaultImageSize(groupInfo.getIcon()), groupFaceImage, R.mipmap.group_head);
        labelsJson = groupInfo.getLabels();// 保存到内存 以备不时之需
        showLabels();
        // Looks for the literal label "官方" so that onActivityResult can add it back to any label
        // set picked later. If the JSON does not parse, the stack trace is printed and
        // isOfficialLabel stays false.
        if (!StringUtil.isEmpty(labelsJson)) {
            JSONArray array = null;
            try {
                array = new JSONArray(labelsJson);
                // An empty array has nothing to scan, so the method returns with isOfficialLabel
                // still false.
                if (array.length() == 0) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    String label = array.get(i).toString();
                    if ("官方".equals(label)) {
                        isOfficialLabel = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the label row from GroupInfo.getLabelList(). A null or empty list shows the gray
     * "点击选择" placeholder instead of labels.
     */
    private void showLabels() {
        if (groupInfo == null) {
            return;
        }
        List<String> labels = groupInfo.getLabelList();
        if (labels == null || groupInfo.getLabelList().isEmpty()) {
            groupLabelsText.setText("点击选择");
            setLabelColor(groupLabelsText, false);
        } else {
            // Joins the labels with the full-width comma "，", so ["a", "b"] is shown as "a，b". The
            // darker color is used whenever at least one label is present.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < groupInfo.getLabelList().size(); i++) {
                if (i == 0) {
                    sb.append(groupInfo.getLabelList().get(i));
                } else
                    sb.append("，" + groupInfo.getLabelList().get(i));
            }
            groupLabelsText.setText(sb.toString());
            setLabelColor(groupLabelsText, true);
        }
    }

    /**
     * @return void
     * @description 刷新ui
     */
    private void refreshGroupViews() {
        // Always reloads from the manager rather than using the cached groupInfo, so changes made
        // on screens opened from here appear on return. If the group is no longer found, the
        // activity finishes.
        groupInfo = LogicServices.getInstance().getGroupManager().getGroupInfoByGroupId(groupId);
        if (groupInfo == null) {
            Log.i("ABEN", "PersonalGroupInfoActivity updateUI mGroupInfo is nulll");
            finish();
            return;
        }
        groupDescText.setText(groupInfo.getSummary());
        groupNameText.setText(groupInfo.getName());
        memberNumText.setText(groupInfo.getMembernumber().toString());
        privateCheckBox.setChecked(groupInfo.getIsprivate());

        // With no POI picked, the address row is set only when both city and province are
        // non-empty, and it shows city·area. Otherwise the row keeps its previous text.
        if (selectedPoi == null) {
            if (!TextUtils.isEmpty(groupInfo.getCity()) && !TextUtils.isEmpty(groupInfo.getProvince())) {
                groupAddressText.setText(groupInfo.getCity() + "·" + groupInfo.getArea());
            }
        } else
            groupAddressText.setText(cityName + "·" + selectedPoi.getTitle());

        // Ownership means the logged-in user id equals the group's owner id. The same comparison
        // guards every owner-only action in onClick.
        boolean isOwner = false;
        if (CalroviaApplication.getLoginUserId() == groupInfo.getOwner().longValue()) {
            isOwner = true;
        }

        // Owners get the editable name and description fields, filled from the group, and the
        // plain text rows are hidden. Making groupNameLayout and groupBriefLayout unclickable
        // keeps a row tap from reaching onClick.
        if (isOwner) { // 群主可编辑名称和简介
            qrCodeLineView.setVisibility(View.VISIBLE);
            groupDescText.setVisibility(View.GONE);
            groupNameText.setVisibility(View.GONE);
            groupNameEditText.setVisibility(View.VISIBLE);
            groupDescLayout.setVisibility(View.VISIBLE);
            groupBriefLayout.setClickable(false);
            groupNameLayout.setClickable(false);
            groupNameEditText.setText(groupInfo.getName());
            groupDescEditText.setText(groupInfo.getSummary());
        } else { // 群成员只显示名称和简介
            // Members also lose the verification row and the QR-code divider. The read-only texts
            // show the current name and summary.
            qrCodeLineView.setVisibility(View.GONE);
            findViewById(R.id.layout_verification).setVisibility(View.GONE);
            groupDescText.setVisibility(View.VISIBLE);
            groupNameText.setVisibility(View.VISIBLE);
            groupNameEditText.setVisibility(View.GONE);
            groupDescLayout.setVisibility(View.GONE);
            groupBriefLayout.setClickable(true);
            groupNameLayout.setClickable(true);
            groupNameText.setText(groupInfo.getName());
            groupDescText.setText(groupInfo.getSummary());
        }

        // 非群主且无标签时不显示标签
        if (isOwner || !groupInfo.getLabelList().isEmpty()) {
            // The label row stays visible for owners even with no labels, so they can still open
            // the picker.
            groupLabelsLayout.setVisibility(View.VISIBLE);
        } else {
            groupLabelsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @return void
     * @description 初始化视图
     */
    private void bindViews() {
        groupNameLayout = findViewById(R.id.layout_group_name);
        groupFaceLayout = findViewById(R.id.layout_group_face);
        groupMemberLayout = findViewById(R.id.layout_group_member);
        groupAddressLayout = findViewById(R.id.layout_group_address);
        groupBriefLayout = findViewById(R.id.layout_group_brief);
        groupQrcodeLayout = findViewById(R.id.layout_group_qrcode);
        groupLabelsLayout = findViewById(R.id.layout_group_labels);
        qrCodeLineView = findViewById(R.id.qrCodeLine);
        privateCheckBox = (CheckBox) findViewById(R.id.is_private_cb);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        memberNumText = (TextView) findViewById(R.id.tv_group_member_num);
        groupAddressText = (TextView) findViewById(R.id.tv_groupaddress);

        groupNameEditText = (TextView) findViewById(R.id.groud_name_edit_text);
        groupDescText = (TextView) findViewById(R.id.groud_desc_text);
        groupDescSizeText = (TextView) findViewById(R.id.groupdesc_size_text);
        groupDescLayout = (FrameLayout) findViewById(R.id.groud_desc_layout);
        groupDescEditText = (EditText) findViewById(R.id.groud_desc_edit_text);
        groupLabelsText = (TextView) findViewById(R.id.tv_grouplabels);
        exitGroupButton = (Button) findViewById(R.id.bt_exit_group);
        groupFaceImage = (ImageView) findViewById(R.id.riv_group_face);

        groupNameLayout.setOnClickListener(this);
        groupFaceLayout.setOnClickListener(this);
        groupMemberLayout.setOnClickListener(this);
        groupAddressLayout.setOnClickListener(this);
        groupBriefLayout.setOnClickListener(this);
        groupQrcodeLayout.setOnClickListener(this);
        groupLabelsLayout.setOnClickListener(this);
        exitGroupButton.setOnClickListener(this);

        // Names are capped at 12 characters after noSpaceFilter has run.
        groupNameEditText.setFilters(new InputFilter[] { noSpaceFilter, new InputFilter.LengthFilter(12) });
        groupNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (groupInfo == null)
                    return false;
                // Submits on the IME Done or Go action, or on an Enter key event. Each path
                // returns false, so the event is not marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 隐藏软键盘
                    KeyboardUtils.hideKeyboard(mContext, groupNameEditText);
                    String groupName = groupNameEditText.getText().toString();
                    // Rejects names that are empty or made only of whitespace. For example, "  "
                    // trims to length 0, so a toast is shown and nothing is sent.
                    if (groupName != null && (groupName.length() == 0 || groupName.trim().length() == 0)) {
                        ToastUtils.showCachedToast(getStringById(R.string.group_name_cannot_be_empty));
                        return false;
                    }

                    // Sends the edit with both ids of the group. On success the server's returned
                    // name becomes the local name and the label text; on error the message is
                    // shown as a toast.
                    LogicServices.getInstance().getGroupManager().eidtGroupName(groupInfo.getId(), groupInfo.getGroupid(), groupName, new GroupNameCallback() {

                        @Override
                        public void onSuccess(String successMsg) {
                            DialogHelper.getInstance().dismissDialog();
                            groupInfo.setName(successMsg);
                            groupNameText.setText(successMsg);
                        }

                        @Override
                        public void onError(String errorMsg, int errorCode) {
                            DialogHelper.getInstance().dismissDialog();
                            ToastUtils.showCachedToast(errorMsg);
                        }
                    });
                    // The progress dialog is shown after the request is issued. Both callbacks
                    // dismiss it.
                    DialogHelper.getInstance().showDialog(mContext);

                    return false;
                }
                return false;
            }
        });

        // The description is limited to 40 characters, which matches the "/40" counter.
        groupDescEditText.setFilters(new InputFilter[] { noSpaceFilter, new InputFilter.LengthFilter(40) });
        groupDescEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (groupInfo == null)
                    return false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 隐藏软键盘
                    KeyboardUtils.hideKeyboard(mContext, groupDescEditText);
                    String desc = groupDescEditText.getText().toString();
                    // Applies the same blank check as the name field. A description made only of
                    // spaces is refused with its own message.
                    if (desc != null && (desc.length() == 0 || desc.trim().length() == 0)) {
                        ToastUtils.showTextToast(getString(R.string.group_desc_no_empty));
                        return false;
                    }

                    LogicServices.getInstance().getGroupManager().editGroupIntro(groupInfo.getId(), groupInfo.getGroupid(), desc, new GroupIntroCallback() {

                        @Override
                        public void onSuccess(String successMsg) {
                            DialogHelper.getInstance().dismissDialog();
                            // Only the cached summary is updated. The text views are refreshed on
                            // the next refreshGroupViews.
                            groupInfo.setSummary(successMsg);
                        }

                        @Override
                        public void onError(String errorMsg, int errorCode) {
                            DialogHelper.getInstance().dismissDialog();
                            ToastUtils.showCachedToast(errorMsg);
                        }
                    });

                    DialogHelper.getInstance().showDialog(mContext);

                    return false;
                }
                return false;
            }
        });
        groupDescEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String desc = groupDescEditText.getText().toString();
                int length = desc == null ? 0 : desc.length();
                // Counts characters after each change. Seven characters show as "7/40", and the
                // LengthFilter keeps the count at 40 or below.
                groupDescSizeText.setText(length + "/40");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        privateCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new value is the opposite of the stored flag, not the checkbox state.
                // onPrivacyChanged or onPrivacyEditFailed later sets the checkbox to the confirmed
                // value.
                boolean isPrivate = !groupInfo.getIsprivate();
                DialogHelper.getInstance().showDialog(mContext);
                addEventReport("privategroup_click");
                LogicServices.getInstance().getGroupManager().editGroupPrivate(groupInfo.getId(), groupInfo.getGroupid(), isPrivate, PersonalGroupInfoActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the label buffer on each resume, so labels from an earlier pick are not carried
        // into the next submission.
        labelsToSubmit.clear();
        // The flag is true only when a photo-picker or crop result came in just before this
        // resume. onPause clears it so that the following resume refreshes again.
        if (!skipRefresh) {
            refreshGroupViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        skipRefresh = false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.layout_group_labels: // 标签
                // Non-owners get no response. Owners open the label picker with the current JSON,
                // and its result returns under request code 8.
                if (CalroviaApplication.getLoginUserId() != groupInfo.getOwner().longValue()) {
                    return;
                }
                addEventReport("choose_tag_click");
                Intent intent = GroupLabelActivity.createIntent(this, labelsJson);
                startActivityForResult(intent, 8);
                break;
            case R.id.layout_group_brief: // 简介
                if (CalroviaApplication.getLoginUserId() != groupInfo.getOwner().longValue()) {
                    return;
                }
                // Copies the displayed summary into the edit field. For owners the row is
                // unclickable, so this runs only if the click is delivered some other way.
                groupDescEditText.setText(groupDescText.getText().toString());
                break;
            case R.id.layout_group_address:
                if (groupInfo == null) {
                    return;
                }
                if (CalroviaApplication.getLoginUserId() != groupInfo.getOwner().longValue()) {
                    return;
                }

                // The POI picker's result is handled under request code 7, where the address is
                // saved.
                startActivityForResult(SelectPOIActivity.newIntent(this), 7);
                break;
            case R.id.layout_group_member: // 群成员
                if (groupInfo == null) {
                    return;
                }
                Intent memberIntent = new Intent(this, GroupMemberActivity.class);
                // The member screen receives getGroupid() under this key, while the QR-code screen
                // receives getId() under the same key.
                memberIntent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
                startActivity(memberIntent);
                break;
            case R.id.bt_exit_group: // 群主删除群 群成员退出群
                String message = getString(R.string.group_exitgroup_info);

                ConfirmDialog dialog;
                // Picks one of three texts. An owner who is the only member gets a delete
                // confirmation, an owner with other members is offered a transfer, and a member
                // gets the exit message.
                if (CalroviaApplication.getLoginUserId() == groupInfo.getOwner().longValue()) {
                    if (groupInfo.getMembernumber().intValue() == 1) {
                        message = getString(R.string.group_exit_comfire);
                        dialog = ConfirmDialog.newInstance(message, getString(R.string.common_submit), getString(R.string.common_cancel));
                    } else {
                        message = getString(R.string.group_owen_transfer);
                        dialog = ConfirmDialog.newInstance(message, getString(R.string.group_transfer_txt), getString(R.string.common_cancel));
                    }
                } else {
                    dialog = ConfirmDialog.newInstance(message, getString(R.string.common_submit), getString(R.string.common_cancel));
                }
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Ownership and member count are checked again when the user confirms.
                        if (CalroviaApplication.getLoginUserId() == groupInfo.getOwner().longValue()) {// 群主
                            if (groupInfo.getMembernumber().intValue() == 1) { // 只有一个人就直接删除群就好了
                                // A sole owner leaves with 0 as the next owner id. On success the
                                // activity finishes.
                                LogicServices.getInstance().getGroupManager()
                                        .ownerExitPersonalGroup(groupInfo.getId(), groupInfo.getGroupid(), 0, new ExitGroupCallback() {

                                            @Override
                                            public void onSuccess() {
                                                DialogHelper.getInstance().dismissDialog();
                                                finish();
                                            }

                                            @Override
                                            public void onError(String errorMsg, int errorCode) {
                                                DialogHelper.getInstance().dismissDialog();
                                                ToastUtils.showCachedToast(errorMsg);
                                            }
                                        });
                                DialogHelper.getInstance().showDialog(mContext);

                            } else {
                                // An owner with other members must first choose a successor. That
                                // screen's result is handled in the resultCode == 2 branch of
                                // onActivityResult.
                                Intent intent = new Intent(PersonalGroupInfoActivity.this, SelectGroupOwnerActivity.class);
                                intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
                                startActivityForResult(intent, 1);
                            }

                        } else {
                            // 成员退群
                            LogicServices.getInstance().getGroupManager().exitPersonalGroup(groupInfo.getId(), groupInfo.getGroupid(), CalroviaApplication.getLoginUserId(),
                                    new ExitGroupCallback() {

                                        @Override
                                        public void onSuccess() {
                                            DialogHelper.getInstance().dismissDialog();
                                            ToastUtils.showCachedToast(getStringById(R.string.group_exit_success));
                                            finish();
                                        }

                                        @Override
                                        public void onError(String errorMsg, int errorCode) {
                                            DialogHelper.getInstance().dismissDialog();
                                            ToastUtils.showCachedToast(errorMsg);
                                        }
                                    });

                            DialogHelper.getInstance().showDialog(mContext);
                        }
                    }
                });
                // The dialog is shown with an empty fragment tag.
                dialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.layout_group_qrcode:
                if (groupInfo == null) {
                    return;
                }
                addEventReport("enterprisegroup_qrcode_scan");
                Intent qrCodeIntent = new Intent(this, PersonalGroupQRcodeActivity.class);
                // The QR-code screen receives the record id from getId(), not getGroupid().
                qrCodeIntent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getId());
                startActivity(qrCodeIntent);

                break;
            case R.id.layout_group_face: // 群头像
                // Closes the keyboard for both edit fields before the owner check, so it is hidden
                // even when a non-owner taps the avatar.
                inputMethodManager.hideSoftInputFromWindow(groupDescEditText.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(groupNameEditText.getWindowToken(), 0);
                if (CalroviaApplication.getLoginUserId() != groupInfo.getOwner().longValue()) {
                    return;
                }
                new ImgOptions(0, true);
                // Only owners reach the camera/album popup.
                showPhotoPopup();
                break;
            case R.id.layout_group_name: // 群名称
                if (groupInfo == null) {
                    return;
                }
                if (CalroviaApplication.getLoginUserId() != groupInfo.getOwner().longValue()) {
                    return;
                }
                break;
        }
    }

    /**
     * @param photoUri
     * @return void
     * @description 裁剪照片
     */
    private void cropPhoto(Uri photoUri) {

        // Creates the crop output path and, if needed, its folder, then stores the URI in
        // cropOutputUri, where the 6709 branch of onActivityResult reads it.
        File file = new File(LogFileUtils.createPicFilePath()); // 创建文件

        File parentFile = file.getParentFile();
        if (!parentFile.exists()) // 文件夹不存在 创建文件夹
            parentFile.mkdirs();

        cropOutputUri = Uri.fromFile(file);
        // Hands the source photo and the output URI to startCrop.
        startCrop(photoUri, cropOutputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gets the picked PoiItem. If its city name is empty the province name is used, and the
        // text from the last "市" onward is removed. For example, "广州市" becomes "广州".
        if (requestCode == 7 && resultCode == RESULT_OK) { // 地址
            selectedPoi = data.getParcelableExtra("location");
            if (selectedPoi != null) {
                DialogHelper.getInstance().showDialog(mContext);
                LatLonPoint mPoint = selectedPoi.getLatLonPoint();
                cityName = selectedPoi.getCityName();
                if (StringUtil.isEmpty(cityName))
                    cityName = selectedPoi.getProvinceName();
                if (cityName.contains("市")) {
                    cityName = cityName.substring(0, cityName.lastIndexOf("市"));
                }
                // Sends the province, the trimmed city, the coordinates and the POI title. The
                // result arrives in onPoiEdited, which uses cityName.
                LogicServices.getInstance().getGroupManager()
                        .eidtGroupPOI(groupInfo.getId(), groupInfo.getGroupid(), selectedPoi.getProvinceName(), cityName,
                                mPoint.getLatitude(), mPoint.getLongitude(), selectedPoi.getTitle(), this);
            }
            return;
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // The picker returns only the chosen labels, so "官方" is added back first when the
            // group had it. Stored ["官方","跑步"] plus a pick of ["骑行"] is submitted as ["官方","骑行"].
            Bundle bundle = data.getBundleExtra("bundle");
            newLabels = bundle.getStringArrayList("new_labels");
            if (isOfficialLabel) {
                labelsToSubmit.add("官方");
            }
            labelsToSubmit.addAll(newLabels);
            DialogHelper.getInstance().showDialog(mContext);
            LogicServices.getInstance().getGroupManager().eidtGroupLabels(groupInfo.getId(), groupInfo.getGroupid(), labelsToSubmit, new GroupLabelsCallback() {

                @Override
                public void onSuccess(List<String> labels) {
                    // Stores the server's returned list as the new labelsJson and shows it joined
                    // with "，". An empty result switches the row back to the gray placeholder.
                    JSONArray array = new JSONArray(labels);
                    labelsJson = array.toString();
                    if (labels == null || labels.isEmpty()) {
                        groupLabelsText.setText("点击选择");
                        setLabelColor(groupLabelsText, false);
                    } else {
                        groupLabelsText.setText(TextUtils.join("，", labels));
                        setLabelColor(groupLabelsText, true);
                    }
                    DialogHelper.getInstance().dismissDialog();
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    // On error the row falls back to the placeholder, whatever labels were shown
                    // before.
                    groupLabelsText.setText("点击选择");
                    setLabelColor(groupLabelsText, false);
                    DialogHelper.getInstance().dismissDialog();
                }
            });
            return;
        } else if (resultCode == 2) {
            final long owenId = data.getLongExtra("nextOwenId", -1);
            LogicServices.getInstance().getGroupManager().ownerExitPersonalGroup(groupInfo.getId(), groupInfo.getGroupid(), owenId, new ExitGroupCallback() {

                @Override
                public void onSuccess() {
                    DialogHelper.getInstance().dismissDialog();
                    finish();
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    DialogHelper.getInstance().dismissDialog();
                    ToastUtils.showCachedToast(errorMsg);
                }
            });
            DialogHelper.getInstance().showDialog(mContext);
        }

        // The later checks are separate if statements, not part of the chain above, so they run
        // after the chain has been evaluated. A successful camera result goes to cropPhoto, and
        // any other result deletes the temporary file.
        if (requestCode == 5) { // 拍照
            if (resultCode == RESULT_OK) {
                if (cameraFile != null) {
                    Log.e(TAG, " dist=" + cameraFile.getAbsolutePath());
                    Uri uri = Uri.fromFile(cameraFile);
                    cropPhoto(uri);
                }

            } else {
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        }

        if (requestCode == 6) { // 相册

            // Set before the result code is checked, so the next resume skips its refresh even
            // when the picker was cancelled. Only the first returned path is cropped.
            skipRefresh = true;// 有些不想刷新
            if (resultCode == RESULT_OK) {
                final ArrayList<String> resultList = data.getStringArrayListExtra("extra_data");
                String filePaths = resultList.get(0);
                File file = new File(filePaths);
                Uri uri = Uri.fromFile(file);
                cropPhoto(uri);
            }
        }

        // The crop result is read from cropOutputUri, not from the returned intent.
        if (requestCode == 6709 && resultCode == RESULT_OK) { // 裁剪完成，显示并上传群头像
            data.setData(cropOutputUri);
            // Marking the refresh as skipped keeps the next onResume from reloading the stored
            // icon over the new local preview.
            skipRefresh = true;// 有些不想刷新
            photoPath = cropOutputUri.getPath();
            ImageUtils.displayImageWithListener(cropOutputUri.toString(), groupFaceImage, R.mipmap.group_icon_add, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The upload starts only after the local preview has loaded. This activity is
                    // passed as a LogWriter, and writeLog(String, String) below forwards the path
                    // it receives to editGroupCover.
                    new FileManager().upload(photoPath, PersonalGroupInfoActivity.this);
                    DialogHelper.getInstance().showDialog(mContext);
                }
            });
        }
    }

    /**
     * Inflates the photo-source sheet, animates its inner layout in from the bottom, and offers
     * camera, album and cancel options.
     */
    private void showPhotoPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.group_takephoto_pop, null);
        LinearLayout lout = (LinearLayout) view.findViewById(R.id.layout_pic);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        lout.startAnimation(anim);

        TextView paizhao = (TextView) view.findViewById(R.id.tv_paizhao);
        TextView xiangce = (TextView) view.findViewById(R.id.tv_phone);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);

        // A full-screen, focusable popup with a transparent background (ColorDrawable(0)),
        // anchored at the bottom of the activity's content view.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation((View) PersonalGroupInfoActivity.this.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM,
                0, 0);

        paizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Creates the camera target file with CameraUtils and starts the capture under
                // request code 5. The popup is dismissed after the capture is started.
                photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".png";
                cameraFile = CameraUtils.createImageFile(mContext);
                cameraApply(cameraFile, 5);
                popupWindow.dismiss();
            }
        });
        xiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SelectedPhotoActivity under request code 6. Its "extra_data" list is read
                // in onActivityResult.
                ImgOptions options = new ImgOptions(0, true);
                Intent intent = SelectedPhotoActivity.createIntent(PersonalGroupInfoActivity.this, options);
                startActivityForResult(intent, 6);
                popupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Label list submitted to eidtGroupLabels. It is built in onActivityResult and emptied on
     * every resume.
     */
    private ArrayList<String> labelsToSubmit = new ArrayList<String>();

    /**
     * Takes logPath as the new cover and sends it to editGroupCover. On success it becomes the
     * cached icon; on error the message is shown as a toast. It returns early if no group is
     * loaded.
     */
    @Override
    public void writeLog(String logContent, final String logPath) {
        if (groupInfo == null) {
            return;
        }

        LogicServices.getInstance().getGroupManager().editGroupCover(groupInfo.getId(), groupInfo.getGroupid(), logPath, new EditCoverCallback() {

            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissDialog();
                // groupInfo is checked again here, in the callback.
                if (groupInfo != null)
                    groupInfo.setIcon(logPath);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                DialogHelper.getInstance().dismissDialog();
                ToastUtils.showCachedToast(errorMsg);

            }
        });

    }

    /**
     * Dismisses the progress dialog shown in the 6709 branch and shows the received string as a
     * toast.
     */
    @Override
    public void writeLog(String logBasePath, int commonId) {
        DialogHelper.getInstance().dismissDialog();
        ToastUtils.showCachedToast(logBasePath);

    }

    /**
     * Runs after eidtGroupPOI succeeds. It shows the trimmed cityName computed in onActivityResult
     * together with the returned POI title.
     */
    @Override
    public void onPoiEdited(String province, String poiTitle) {
        DialogHelper.getInstance().dismissDialog();
        groupAddressText.setText(cityName + "·" + poiTitle);
    }

    /**
     * @param isOwner
     * @return void
     * @description 设置标签的颜色 未设置标签时是灰色
     */
    private void setLabelColor(TextView labels, boolean isOwner) {
        // The callers pass true when labels exist, which gives the darker color, and false for the
        // gray placeholder.
        if (isOwner) {
            labels.setTextColor(getResources().getColor(R.color.group_cancle_txt_color));
        } else {
            labels.setTextColor(getResources().getColor(R.color.group_txt_color_gray));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {

    }

    @Override
    public void onError(UiError arg0) {

    }

    @Override
    public void onPrivacyChanged(boolean isPrivate) {
        DialogHelper.getInstance().dismissDialog();
        // Stores the value the server confirmed, so the next checkbox click toggles from it.
        groupInfo.setIsprivate(isPrivate);
        privateCheckBox.setChecked(isPrivate);
    }

    @Override
    public void onPrivacyEditFailed(String errorMsg, int errorCode) {
        DialogHelper.getInstance().dismissDialog();
        // Puts the checkbox back to the stored flag, undoing the visual toggle the click caused.
        privateCheckBox.setChecked(groupInfo.getIsprivate());
        ToastUtils.showTextToast(errorMsg);
    }

}
