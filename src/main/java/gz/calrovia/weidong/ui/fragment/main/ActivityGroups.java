/*
 * Hosts a single GroupsFragment in the R.id.main_layout container. onCreate sets the
 * activity_groups layout and makes the status bar translucent on KitKat and later. It then turns
 * on dark status-bar mode and hands a new GroupsFragment to switchFragment, with getContainerId
 * naming the container.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.os.Build;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;

public class ActivityGroups extends BaseFragmentActivity {

    private GroupsFragment groupsFragment;

    @Override
    protected void initPageName() {
        pageId = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
        }
        StatusBarUtils.setDarkMode(this, true);

        groupsFragment = new GroupsFragment();
        switchFragment(groupsFragment);
    }

    @Override
    protected int getContainerId() {
        return R.id.main_layout;
    }
}
