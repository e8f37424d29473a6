/*
 * Exercises the group managers from a bare activity. On creation it registers itself as
 * comment-count and group-info observer on the second group manager, then sends a join request
 * through the third manager with fixed arguments. On destruction it removes both observers. It
 * implements many callback interfaces so it can be handed to the managers as `this`. Only two
 * handlers act: the `onSuccess` that receives a `GroupInfo` list starts a cover edit, and
 * `onResult` starts a comment list load. Every other callback body is empty.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.calrovia.component.groupmanager.manager.callback.CommentCountObserver;
import com.calrovia.component.groupmanager.manager.callback.GroupInfoObserver;
import com.calrovia.component.groupmanager.manager.iface.GroupCallback;
import com.calrovia.component.groupmanager.manager.iface.CalroviaGroupThreeIface;
import com.calrovia.component.groupmanager.manager.iface.CalroviaGroupTwoIface;

import gz.calrovia.weidong.logic.LogicServices;

import java.util.ArrayList;
import java.util.List;

public class TestGroupManagerActivity extends Activity implements
        CalroviaGroupTwoIface.GetGroupListCallback,
        CalroviaGroupTwoIface.GetEnterpriseGroupListCallback,
        CalroviaGroupTwoIface.GroupCoverCallback,
        CalroviaGroupThreeIface.UpdateGroupNameCallback,
        CalroviaGroupThreeIface.UpdateGroupIntroCallback,
        CalroviaGroupThreeIface.UpdateGroupCallback,
        CalroviaGroupThreeIface.CreateCommentCallback,
        CalroviaGroupThreeIface.UpdateCommentCallback,
        CalroviaGroupThreeIface.UpdateGoodsAttributeCallback,
        CalroviaGroupThreeIface.OperateGroupMemberCallback,
        CalroviaGroupThreeIface.CalroviaGroupCallback,
        CalroviaGroupThreeIface.GroupCommentCallback,
        CalroviaGroupThreeIface.GroupMemberCallback,
        CalroviaGroupThreeIface.GroupInfoChangeListener,
        CalroviaGroupThreeIface.GroupTopChangeListener,
        CalroviaGroupThreeIface.GroupCommentCountChangeListener,
        GroupCallback,
        CommentCountObserver,
        GroupInfoObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each registration makes the manager hold this activity. `onDestroy` removes the same two
        // observers, so any observer added here needs a matching removal there, or the manager
        // keeps calling a destroyed activity.
        LogicServices.getInstance().getGroupManagerTwo().addCommentCountObserver(this);
        LogicServices.getInstance().getGroupManagerTwo().addGroupInfoObserver(this);
        // Runs on every `onCreate`, including re-creation after a configuration change, so the
        // join request is sent again each time.
        joinGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors the two registrations in `onCreate`, observer for observer.
        LogicServices.getInstance().getGroupManagerTwo().removeCommentCountObserver(this);
        LogicServices.getInstance().getGroupManagerTwo().removeGroupInfoObserver(this);
    }

    /**
     * Sends one join request with the fixed id 123 and a fixed reason string. It passes this
     * activity as the callback object, so the manager replies through whichever implemented
     * interface it uses.
     */
    void joinGroup() {
        long incentiveId = 123L;
        String reason = "nickname";
        LogicServices.getInstance().getGroupManagerThree().joinEnterpriseGroup(incentiveId, reason, this);
    }

    @Override
    public void onSuccess(List<GroupInfo> list) {
        // The list is ignored, even when empty. Each call issues the same cover edit with ids 1
        // and 1 and a fixed URL, again with this activity as callback.
        LogicServices.getInstance().getGroupManagerTwo().editGroupCover(1L, 1L, "http://www.qq.com", this);
    }

    @Override
    public void onResult(boolean success, String errorMsg, long cmd, String url, String path) {
        // All arguments are ignored, so the comment list is loaded even when `success` is false.
        LogicServices.getInstance().getGroupManagerTwo().loadGroupCommentList();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onNameUpdated(long groupId, String groupName) {

    }

    @Override
    public void onNameAndIntroUpdated(long groupId, String groupName, String groupIntro) {

    }

    @Override
    public void onMembersUpdated(long groupId, List<String> memberIds) {

    }

    @Override
    public void onGroupInfoUpdated(GroupInfo groupInfo) {

    }

    /**
     * Like the other empty `onErrorN` and `onSuccessN` methods below, this body does nothing, so
     * results and failures reported through it have no effect on the screen.
     */
    @Override
    public void onError(String code, int errorCode) {

    }

    @Override
    public void onSuccess2(ArrayList<TopListInfo> topListInfos) {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onGroupQuit(long groupId, String message) {

    }

    @Override
    public void onError2(String code, int errorCode) {

    }

    @Override
    public void onSuccess(ArrayList<TopListThumbInfo> topListThumbInfos) {

    }

    @Override
    public void onSuccess3() {

    }

    @Override
    public void onGroupDeleted(long groupId, String message) {

    }

    @Override
    public void onError3(String code, int errorCode) {

    }

    @Override
    public void onSuccess10(ArrayList<GroupInfo> groups) {
        //group list
    }

    @Override
    public void onSuccess4() {

    }

    @Override
    public void onError4(String code, int errorCode) {

    }

    @Override
    public void onSuccess5() {

    }

    @Override
    public void onError5(String code, int errorCode) {

    }

    @Override
    public void onSuccess6() {

    }

    @Override
    public void onError6(String code, int errorCode) {

    }

    @Override
    public void onSuccess7() {

    }

    @Override
    public void onError7(String code, int errorCode) {

    }

    @Override
    public void onSuccess8() {

    }

    @Override
    public void onError8(String code, int errorCode) {

    }

    @Override
    public void onSuccess9() {

    }

    @Override
    public void onError9(String code, int errorCode) {

    }

    @Override
    public void onSuccess11() {

    }

    @Override
    public void onError11(String code, int errorCode) {

    }

    @Override
    public void onSuccess12() {

    }

    @Override
    public void onError12(String code, int errorCode) {

    }

    @Override
    public void onSuccess13() {

    }

    @Override
    public void onError13(String code, int errorCode) {

    }

    @Override
    public void onSuccess18() {

    }

    @Override
    public void onError18(String code, int errorCode) {

    }

    @Override
    public void onError14(String code, int errorCode) {

    }

    @Override
    public void onError15(String code, int errorCode) {

    }

    @Override
    public void onError17(String code, int errorCode) {

    }

    @Override
    public void onError16(String code, int errorCode) {

    }
}
