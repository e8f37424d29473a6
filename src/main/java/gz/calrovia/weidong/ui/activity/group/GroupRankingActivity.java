/*
 * Hosts a three-tab group ranking screen whose tabs each show a RankFragment, and hands the last
 * reported page info back to the caller on exit. onCreate binds views, sizes a status-bar spacer,
 * reads the group id and opens tab 1. Taps on the tab labels go through selectTab, which creates
 * each fragment lazily, reloads it and switches to it, then calls updateTabState to mark the label
 * and record currentTab. onRankPageLoaded keeps the latest GroupRankPageInfo, which the back
 * button puts in the result intent.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupRankPageInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.activity.group.join.RankFragment;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;

import java.lang.reflect.Field;

public class GroupRankingActivity extends BaseFragmentActivity implements View.OnClickListener,RankFragment.OnRankPageListener{

    private TextView titleView;

    private TextView dayRankView;
    private TextView monthRankView;
    private TextView weekRankView;

    private GroupRankPageInfo pageInfo;

    /**
     * Fragments cached by tab number minus one: index 0 is tab 1 (day), 1 is tab 2 (week), 2 is
     * tab 3 (month). Each slot stays null until its tab is first opened.
     */
    private RankFragment[] tabFragments = new RankFragment[3];
    /**
     * Tab number last applied by updateTabState. It starts at 0, which matches no tab, so the
     * first selectTab(1) is not skipped.
     */
    private int currentTab;

    private long groupId;

    private RelativeLayout layoutHeader,layoutSecond;
    private RelativeLayout barLayout;
    @Override
    protected void setupViews() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * loadInitialData reads GROUP_ID back with a default of 0. The user id goes under
     * LSConstant.idKey.
     */
    public static Intent newIntent(Context packageContext, long groupId, long userId) {
        Intent intent = new Intent(packageContext, GroupRankingActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra(LSConstant.idKey, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_ranking);
        // initViews must come first because setupStatusBar and the layout listener both use
        // barLayout, and selectTab needs the tab labels.
        initViews();
        setupStatusBar();

        loadInitialData();
        // Runs once, on the first layout pass, because the listener removes itself. It makes the
        // bar and both header layouts opaque and white, which replaces the black_title_state color
        // that setupStatusBar may have set on barLayout.
        barLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                barLayout.setAlpha(1);
                barLayout.setBackgroundColor(getResources().getColor(R.color.white));
                layoutHeader.setAlpha(1);
                layoutHeader.setBackgroundColor(getResources().getColor(R.color.white));
                layoutSecond.setAlpha(1);
                layoutSecond.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
    }

    @Override
    protected int getContainerId() {
        return R.id.layout_ranking;
    }

    /**
     * Selecting the current tab again returns before any reload, so tapping Week twice reloads
     * only once. A value outside 1 to 3 switches nothing but still reaches updateTabState, which
     * clears every label.
     */
    private void selectTab(int nTab) {
        if (currentTab == nTab) {
            return;
        }
        switch (nTab) {
            case 1:
                dayRankView.setSelected(true);
                if (tabFragments[0] == null) {
                    tabFragments[0] = RankFragment.newInstance(1,groupId,this);
                    tabFragments[0].setOnRankPageListener(this);
                }
                tabFragments[0].reload();
                switchFragment(tabFragments[0]);
                break;
            case 2:
                if (tabFragments[1] == null) {
                    tabFragments[1] = RankFragment.newInstance(2,groupId,this);
                }
                tabFragments[1].reload();
                switchFragment(tabFragments[1]);
                break;
            case 3:
                if (tabFragments[2] == null) {
                    tabFragments[2] = RankFragment.newInstance(3,groupId,this);
                }
                tabFragments[2].reload();
                switchFragment(tabFragments[2]);
                break;
            default:
                break;
        }

        updateTabState(nTab);
    }

    /**
     * Clears all three labels before selecting one, so exactly one stays selected: 1 is day, 2 is
     * week and 3 is month. Recording currentTab here is what lets selectTab detect a repeat.
     */
    private void updateTabState(int nTab) {

        dayRankView.setSelected(false);
        monthRankView.setSelected(false);
        weekRankView.setSelected(false);

        switch (nTab) {
            case 1:
                dayRankView.setSelected(true);
                break;
            case 2:
                weekRankView.setSelected(true);
                break;
            case 3:
                monthRankView.setSelected(true);
                break;
        }

        currentTab = nTab;
    }

    private void initViews() {

        dayRankView = (TextView) findViewById(R.id.tv_day_rank);
        weekRankView = (TextView) findViewById(R.id.tv_week_rank);
        monthRankView = (TextView) findViewById(R.id.tv_month_rank);
        titleView = (TextView) findViewById(R.id.tv_title);
        layoutHeader = (RelativeLayout) findViewById(R.id.layout_header);
        barLayout = (RelativeLayout)findViewById(R.id.rl_bar);
        layoutSecond = (RelativeLayout)findViewById(R.id.layout_second);

        dayRankView.setOnClickListener(this);
        weekRankView.setOnClickListener(this);
        monthRankView.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);

        titleView.setTextColor(this.getResources().getColor(R.color.com_title_text_left_color));

    }

    private void loadInitialData() {

        // A missing extra gives group id 0, and that value is still passed to every RankFragment.
        groupId = getIntent().getLongExtra("GROUP_ID", 0);

        selectTab(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
            // Back button: page info reported by a fragment is wrapped in a Bundle under
            // groupRankPageInfo and returned with RESULT_OK in the launching intent, under the key
            // bundle. If nothing was reported, finish runs without setting a result.
            if (pageInfo != null) {
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupRankPageInfo", pageInfo);
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
            break;
        case R.id.tv_day_rank:
            selectTab(1);
            addEventReport("day_rate_click");
            break;
        case R.id.tv_week_rank:
            addEventReport("week_rate_click");
            selectTab(2);
            break;
        case R.id.tv_month_rank:
            addEventReport("month_rate_my");
            selectTab(3);
            break;

        default:
            break;
    }
}

    @Override
    public void onRankPageLoaded(GroupRankPageInfo info) {
        this.pageInfo = info;
    }

    /**
     * 沉浸式状态栏设置
     */
    private void setupStatusBar() {
        // From API 19 the spacer bar is shown and sized to the status bar. If the StatusBarUtils
        // device check returns false, the bar only gets the black_title_state color. Otherwise the
        // status bar is made translucent, dark mode is turned on and the bar is white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            barLayout.setVisibility(View.VISIBLE);
            if (!StatusBarUtils.isNotLeEcoDevice()) {
                barLayout.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                StatusBarUtils.setDarkMode(this, true);
                barLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            //获取到状态栏的高度
            int statusHeight = getStatusBarHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barLayout.getLayoutParams();
            // If the height lookup fails it returns 0, and the bar collapses to zero height.
            lp.height = statusHeight;
            barLayout.setLayoutParams(lp);
        }
    }

    //通过系统资源反射获取状态栏的高度
    private int getStatusBarHeight() {
        try {
            // Finds the platform's internal status_bar_height dimension id through reflection,
            // then converts it to pixels with getDimensionPixelSize. Any failure is printed and
            // yields 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
