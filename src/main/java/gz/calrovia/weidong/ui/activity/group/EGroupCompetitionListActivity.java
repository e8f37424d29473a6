/*
 * Shows one group's contests on two ViewPager pages, ongoing and finished, each holding a
 * CompetitionListFragment. onCreate binds the views and sets up the tabs and pager, reads the ids
 * from the intent, and asks the group manager for the contest list, with this activity as
 * callback. The status field is shared state: showTab sets it when a page is selected, and
 * onSuccess reads it to pick which locally loaded list to hand to which fragment. Tapping a tab
 * only moves the pager; the page-change callback then updates the tab look and reloads the list.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.ContestInfo;
import com.calrovia.component.groupmanager.manager.api.callback.ContestListCallback;
import com.calrovia.component.groupmanager.manager.groupenum.ContestStaus;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ContestPagerAdapter;
import gz.calrovia.weidong.ui.activity.group.join.CompetitionListFragment;

import java.util.ArrayList;

public class EGroupCompetitionListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ContestListCallback {


    /**
     * Intent extra keys; a missing extra is read as 0.
     */
    public static String GROUP_ID_EXTRA = "groupId";
    public static String CHANNEL_ID_EXTRA = "channelid";
    public static String GROUP_INFO_ID_EXTRA = "groupinfoId";

    ViewPager pager;
    RadioButton goingRadio;

    RadioButton finishRadio;
    TextView goingLine1;
    TextView goingLine2;
    TextView finishLine1;
    TextView finishLine2;
    CompetitionListFragment goingFragment;
    CompetitionListFragment finishFragment;
    /**
     * Which list onSuccess refreshes; set to CONTEST_Ing in setupPager and updated on every page
     * selection.
     */
    ContestStaus status;
    public long groupId;
    public long channelId;
    public long groupInfoId;

    private ArrayList<Fragment> fragments;
    private PagerAdapter pagerAdapter;
    private ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Replaced by the list that loadContestList returns on each reload, not filled in place.
     */
    ArrayList<ContestInfo> contests = new ArrayList<>();

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_egroup_competition_list);
        // Order matters: bindViews creates the fragments that setupPager gives to the adapter, and
        // initTabs finds the tab views that showTab changes once pages start changing.
        bindViews();
        initTabs();
        setupPager();

        // The ids are read before requestContests, which sends groupId.
        groupId = getIntent().getLongExtra(GROUP_ID_EXTRA, 0);
        channelId = getIntent().getLongExtra(CHANNEL_ID_EXTRA, 0);
        groupInfoId = getIntent().getLongExtra(GROUP_INFO_ID_EXTRA, 0);
        requestContests();
    }

    @Override
    protected void setPageId() {

    }

    public void requestContests() {
        // Results arrive through onSuccess or onFail below.
        LogicServices.getInstance().getGroupManagerThree().requestContestList(groupId, this);
    }


    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.groupmain_head);
        setHeader_Title(getString(R.string.group_match));
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(backClickListener);

    }

    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.pagers);
        fragments = new ArrayList<>();
        goingFragment = new CompetitionListFragment();
        finishFragment = new CompetitionListFragment();
        fragments.add(goingFragment);
        fragments.add(finishFragment);
    }

    private void setupPager() {
        pagerAdapter = new ContestPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(0);
        // Set directly here, so onSuccess has a tab to refresh even if no page change has fired
        // yet.
        status = ContestStaus.CONTEST_Ing;
    }

    private void initTabs() {
        goingRadio = (RadioButton) findViewById(R.id.rb_going);
        finishRadio = (RadioButton) findViewById(R.id.rb_finish);
        goingLine1 = (TextView) findViewById(R.id.tv_gonging_line1);
        goingLine2 = (TextView) findViewById(R.id.tv_gonging_line2);
        finishLine1 = (TextView) findViewById(R.id.tv_finish_line1);
        finishLine2 = (TextView) findViewById(R.id.tv_finish_line2);
        radioButtons.add(goingRadio);
        radioButtons.add(finishRadio);
        // Tab index 0 is ongoing and 1 is finished, which matches the order of fragments added in
        // bindViews.
        radioButtons.get(0).setOnClickListener(new TabClickListener(0));
        radioButtons.get(1).setOnClickListener(new TabClickListener(1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int agr0) {
        Log.i("slide", "onPageSelected+agr0=" + agr0);
        showTab(agr0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(tabIndex);
        }
    }

    public void showTab(int position) {
        // For the selected tab, line2 is shown and line1 is hidden; the other tab gets the
        // reverse. Any position other than 0 or 1 changes nothing.
        if (position == 0) {
            goingRadio.setChecked(true);
            finishRadio.setChecked(false);
            goingLine1.setVisibility(View.GONE);
            goingLine2.setVisibility(View.VISIBLE);
            finishLine1.setVisibility(View.VISIBLE);
            finishLine2.setVisibility(View.GONE);
            // The old list is emptied and then replaced by a fresh load for the selected status.
            contests.clear();
            status = ContestStaus.CONTEST_Ing;
            contests = LogicServices.getInstance().getGroupManagerThree().loadContestList(ContestStaus.CONTEST_Ing);
            goingFragment.setContests(contests);
        } else if (position == 1) {
            goingRadio.setChecked(false);
            finishRadio.setChecked(true);
            goingLine1.setVisibility(View.VISIBLE);
            goingLine2.setVisibility(View.GONE);
            finishLine1.setVisibility(View.GONE);
            finishLine2.setVisibility(View.VISIBLE);
            contests.clear();
            status = ContestStaus.CONTEST_FINISH;
            contests = LogicServices.getInstance().getGroupManagerThree().loadContestList(ContestStaus.CONTEST_FINISH);
            finishFragment.setContests(contests);
        }
    }


    @Override
    public void onSuccess() {
        // Reloads from the group manager's local list for whichever tab status holds, so only the
        // visible page's fragment is refreshed.
        contests.clear();
        if (status == ContestStaus.CONTEST_Ing) {
            contests = LogicServices.getInstance().getGroupManagerThree().loadContestList(ContestStaus.CONTEST_Ing);
            goingFragment.setContests(contests);
        } else if (status == ContestStaus.CONTEST_FINISH) {
            contests = LogicServices.getInstance().getGroupManagerThree().loadContestList(ContestStaus.CONTEST_FINISH);
            finishFragment.setContests(contests);
        }
    }

    @Override
    public void onFail(String message, int errCode) {

    }
}
