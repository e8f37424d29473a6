/*
 * Lets the user pick one or two members for a BP device, binds them, and then hands off to a
 * follow-up screen. Members load from the member manager into a three-column grid. The first tile
 * is the logged-in user and the last tile opens member creation. Members passed in the intent
 * start out selected. Taps toggle entries in the shared selectedItems list, which drives both tile
 * dimming and the confirm button. Confirming calls bindBPMember and opens the single- or
 * multi-user screen for request 101. When that screen returns RESULT_OK, this one returns
 * RESULT_OK as well and closes.
 */
package gz.calrovia.weidong.ui.activity.member.bpdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovia.component.usermanager.database.entity.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.member.callback.BindBpMemberCallback;
import gz.calrovia.weidong.logic.member.callback.MembersCallback;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.member.MemberInfoActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BPMultiUserSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvEnsure;
    private RecyclerView recyclerView;
    private MemberAdapter adapter;
    /**
     * Grid tiles in order: the login user, the loaded members, then the add tile. This is also the
     * list handed to the adapter through setNewData, so inserts here appear after
     * notifyDataSetChanged.
     */
    private List<SelectableItem> memberItems;
    /**
     * Currently selected member tiles; taps add to it only while fewer than two are selected. It
     * is only assigned in buildItems, so it stays null until members have loaded or failed.
     */
    private List<SelectableItem> selectedItems;
    private DisplayImageOptions displayOptions;
    /**
     * Caller's members to preselect, read from the "memberBeans" extra; may be null.
     */
    ArrayList<MemberBean> selectedMembers;
    private String deviceId;

    /**
     * The member list goes in as a Serializable extra, so MemberBean must be serializable for
     * initViews to read it back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, String deviceId, ArrayList<MemberBean> selectedMembers) {
        return new Intent(context, BPMultiUserSelectActivity.class)
                .putExtra("deviceId", deviceId)
                .putExtra("memberBeans", selectedMembers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_bp_multi_select);
        initViews();
        // Runs after initViews because its callbacks use the adapter and selectedMembers that
        // initViews sets up.
        loadMembers();
    }

    private void loadMembers() {
        LogicServices.getInstance().getMemberManager().getMembers(new MembersCallback() {
            @Override
            public void onMembersLoaded(List<MemberBean> members) {
                // buildItems replaces selectedItems, so earlier taps are dropped. Passing
                // selectedMembers here preselects the members passed in the intent.
                memberItems = buildItems(members, selectedMembers);
                adapter.setNewData(memberItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onMembersFailure(int code, String message) {
                // On failure the grid still gets the login user tile, its preselection if any, and
                // the add tile.
                ToastUtils.showTextToast(message);
                memberItems = buildItems(null, selectedMembers);
                adapter.setNewData(memberItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon_member)
                .showImageOnFail(R.mipmap.icon_member).build();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        memberItems = new ArrayList<>();
        adapter = new MemberAdapter(memberItems);
        recyclerView.setAdapter(adapter);

        // Read before loadMembers runs so that buildItems sees the caller's selection.
        selectedMembers = (ArrayList<MemberBean>) getIntent().getSerializableExtra("memberBeans");
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setTitleLineVisibility(View.GONE);
        setHeader_Title("");
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Caps the selection at two, matching the main and second member IDs sent to bindBPMember.
     */
    private boolean canSelectMore() {
        return selectedItems.size() < 2;
    }

    /**
     * Swaps both the background and the listener, so with nothing selected the button still
     * responds, but only with a prompt toast. Called after every selection change and at the end
     * of buildItems.
     */
    private void updateEnsureButton() {
        if (selectedItems.size() > 0) {
            tvEnsure.setBackgroundResource(R.drawable.shape_rect_with_arc);
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindSelectedMembers();
                }
            });
        } else {
            tvEnsure.setBackgroundResource(R.drawable.shape_rect_with_arc_blued_alpha_solid);
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showTextToast(getString(R.string.member_bp_select_toast));
                }
            });
        }
    }

    /**
     * Turns the selection into a main and a second member ID. With one member, both IDs are its
     * userId. With two, they are ordered by getSex ascending and each ID comes from getMemberId.
     */
    private void bindSelectedMembers() {
        final ArrayList<MemberBean> selectedBeans = new ArrayList<>();
        for (SelectableItem item : selectedItems) {
            selectedBeans.add(item.getMember());
        }
        if (selectedItems != null && !selectedItems.isEmpty()) {
            long mainMemberId;
            long secondMemberId;
            if (selectedBeans.size() == 1) {
                mainMemberId = selectedBeans.get(0).getUserId();
                secondMemberId = mainMemberId;
            } else {
                // Collections.sort is stable, so two members with equal getSex keep their order in
                // selectedItems. Example: selected A (sex 2) then B (sex 1) gives B as main and A
                // as second.
                Collections.sort(selectedBeans, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareBySex((MemberBean) o1, (MemberBean) o2);
                    }

                    public int compareBySex(MemberBean s1, MemberBean s2) {
                        if (s1.getSex() < s2.getSex()) //按照性别排序
                            return -1;
                        else if (s1.getSex() > s2.getSex())
                            return 1;
                        else
                            return 0;
                    }
                });
                mainMemberId = getMemberId(selectedBeans.get(0));
                secondMemberId = getMemberId(selectedBeans.get(1));
            }

            // The loading dialog stays up until either callback calls resetDialogs.
            DialogHelper.getInstance().showLoading(mContext);
            LogicServices.getInstance().getMemberManager().bindBPMember(deviceId, mainMemberId, secondMemberId, new BindBpMemberCallback() {
                @Override
                public void onBindSuccess() {
                    DialogHelper.getInstance().resetDialogs();
                    // Request code 101 routes the follow-up screen's RESULT_OK to
                    // onActivityResult, which then closes this picker; both screens get mode 2.
                    if (selectedItems.size() > 1) {
                        startActivityForResult(BPMultiUserActivity.newIntent(mContext, deviceId, selectedBeans, 2),
                                101);
                    } else {
                        startActivityForResult(BPSingleUserActivity.newIntent(mContext, deviceId, selectedBeans.get(0), 2),
                                101);
                    }
                }

                @Override
                public void onBindFailure(int code, String message) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showTextToast(message);
                }
            });
        }
    }

    /**
     * Prefers the getId string when it is non-empty and not "0", otherwise falls back to
     * getUserId. Example: id "57" gives 57, while "" or "0" gives the userId. Long.parseLong
     * throws NumberFormatException for a non-numeric id.
     */
    private long getMemberId(MemberBean selectedBean) {
        if (!TextUtils.isEmpty(selectedBean.getId()) && !"0".equalsIgnoreCase(selectedBean.getId())) {
            return Long.parseLong(selectedBean.getId());
        }
        return selectedBean.getUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The follow-up screen finished with success, so pass RESULT_OK on to this screen's caller
        // and close.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        // A member was created in MemberInfoActivity and comes back in the "memberBean" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberBean");
            SelectableItem newItem = new SelectableItem(memberBean);
            // Inserting at size - 1 places the new tile just before the add tile, which buildItems
            // appends last. The new tile starts unselected.
            memberItems.add(memberItems.size() - 1, newItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setPageId() {

    }

    /**
     * Renders SelectableItem tiles with item_member_bp; convert casts each raw adapter item to
     * SelectableItem.
     */
    private class MemberAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, ((SelectableItem) item));

        }

        public MemberAdapter(@Nullable List<SelectableItem> data) {
            super(R.layout.item_member_bp, data);
        }

        protected void bindItem(BaseViewHolder holder, final SelectableItem item) {
            // Type 1 is a member tile with avatar, name, and a check mark when selected; any other
            // type is the add tile.
            if (item.getType() == 1) {
                ImageUtils.displayWithPlaceholder2(item.getMember().getHeadImgurl(), (ImageView) holder.getView(R.id.iv_icon), R.mipmap.icon_member);
                holder.setText(R.id.tv_name, item.getMember().getName());
                holder.getView(R.id.iv_select).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            selectedItems.remove(item);
                            updateEnsureButton();
                            // Refreshes the whole grid rather than one item, because crossing the
                            // two-member limit changes the dimming of every other tile.
                            notifyDataSetChanged();
                        } else if (canSelectMore()) {
                            item.setSelected(true);
                            selectedItems.add(item);
                            updateEnsureButton();
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                holder.setImageResource(R.id.iv_icon, R.mipmap.ic_family_add);
                holder.getView(R.id.iv_select).setVisibility(View.GONE);
                holder.setText(R.id.tv_name, R.string.bp_member_add);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The created member comes back as request 100 in onActivityResult.
                        startActivityForResult(MemberInfoActivity.newIntent(mContext), 100);
                    }
                });
            }
            // Once two members are selected, every unselected tile, the add tile included, is
            // dimmed to 30% and disabled. Selected tiles stay usable so they can be deselected.
            boolean showAble = canSelectMore() || item.isSelected();
            if (showAble) {
                holder.itemView.setAlpha(1.0f);
                holder.itemView.setEnabled(true);
            } else {
                holder.itemView.setAlpha(0.3f);
                holder.itemView.setEnabled(false);
            }
        }
    }

    /**
     * One grid tile. Type 1 wraps a member; type 2, built by the no-arg constructor, is the add
     * tile and has no member.
     */
    private class SelectableItem {
        private int type = 1;
        private boolean selected;
        private MemberBean member;

        public SelectableItem() {
            type = 2;
        }

        public SelectableItem(MemberBean member) {
            this.member = member;
        }

        public int getType() {
            return type;
        }

        public MemberBean getMember() {
            return member;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Rebuilds selectedItems from scratch and returns the tile list: the login user if one is
     * logged in, each loaded member, then the add tile. A tile is preselected when its userId
     * matches an entry in selectedMembers. Ends by refreshing the confirm button for the new
     * selection.
     */
    private List<SelectableItem> buildItems(List<MemberBean> members, List<MemberBean> selectedMembers) {
        selectedItems = new ArrayList<>();
        List<SelectableItem> items = new ArrayList<>();

        User calroviaUser = CalroviaApplication.getLoginUser2();
        if (calroviaUser != null) {
            MemberBean loginMember = new MemberBean().user2Member(calroviaUser);
            SelectableItem loginItem = new SelectableItem(loginMember);
            items.add(loginItem);
            if (selectedMembers != null && selectedMembers.size() > 0) {
                for (MemberBean mb : selectedMembers) {
                    if (mb.getUserId() == loginMember.getUserId()) {
                        loginItem.setSelected(true);
                        selectedItems.add(loginItem);
                    }
                }
            }
        }
        if (members != null && !members.isEmpty()) {
            for (MemberBean memberBean : members) {
                // Copies the name into the nickname; BPSingleUserActivity shows getNickname in its
                // title for a member who is not the login user.
                memberBean.setNickname(memberBean.getName());
                SelectableItem item = new SelectableItem(memberBean);
                item.setSelected(false);
                if (selectedMembers != null && selectedMembers.size() > 0) {
                    for (MemberBean mb : selectedMembers) {
                        if (mb.getUserId() == memberBean.getUserId()) {
                            item.setSelected(true);
                            selectedItems.add(item);
                        }
                    }
                }
                items.add(item);
            }
        }
        // Must stay last, because onActivityResult inserts new members at size - 1.
        items.add(new SelectableItem());
        updateEnsureButton();
        return items;
    }
}
