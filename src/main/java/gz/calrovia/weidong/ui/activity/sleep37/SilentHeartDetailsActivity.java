/*
 * Shows a swipeable pager of resting heart rate records, with a date tab strip above it, and
 * preselects the record whose day matches the "time" extra. onCreate binds the views and builds
 * the pager once while the list is still empty. It then asks RestingHeartManager for the records.
 * When they arrive, they are appended, the matching index is found, and the pager and tab strip
 * are rebuilt. Both the fragment adapter and the tab adapter read the same records list, so their
 * page counts agree. Drags on the tab strip are passed on to the ViewPager.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.logic.heartrate.manager.restingheart.RestingHeartCallback;
import gz.calrovia.weidong.logic.heartrate.manager.restingheart.RestingHeartManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.MorningPulseTipsActivity;
import gz.calrovia.weidong.ui.fragment.heartrate.RestingHeartFragment;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LocaleUtils;
import com.calrovia.common.DateCompareUtils;
import com.calrovia.common.TimeFormatter;
import com.calrovia.jumpaction.utils.IntentArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * desc   : 静息心率
 */

public class SilentHeartDetailsActivity extends BaseActivity {

    private SilentHeartPagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Shared by both adapters and only appended to in the shown code, so page positions and tab
     * positions refer to the same record.
     */
    private ArrayList<RestingHeartRecord> records = new ArrayList<>();
    /**
     * Read from the "time" extra with "" as the default. An empty value matches no record, so
     * selectedIndex stays 0.
     */
    private String time;
    /**
     * Starts at 0, so the first record is shown when no record matches time.
     */
    private int selectedIndex;
    /**
     * Is true from the first forwarded move of a gesture until its ACTION_UP or ACTION_CANCEL, so only one
     * synthetic down is sent per drag.
     */
    boolean dragStarted = false;

    /**
     * The time value is later compared, ignoring case, with each record's getYmdTime, so it must
     * use that same format to preselect a page.
     */
    public static Intent createIntent(Context context, String time) {
        Intent intent = new Intent(context, SilentHeartDetailsActivity.class);
        intent.putExtra("time",time);
        return intent;

    }
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.morning_pulse);
        setTitleLineVisibility(View.GONE);
        setHeader_RightImage(R.mipmap.icon_notdetected_40);
        // The tint is applied only when the header's right image view exists; otherwise the icon
        // keeps its own colours.
        if (iv_right != null){
            iv_right.setColorFilter(ContextCompat.getColor(mContext,R.color.text_normal_title));
        }
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tips screen is opened with argument 0 from the activity context.
                Intent intent = MorningPulseTipsActivity.createIntent(mContext,0);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_slient_heart_details37);
        // Must run before setupPager, which uses viewPager and magicIndicator and would throw if
        // they were still null.
        bindViews();
        // This first build runs with an empty list, giving zero pages and zero tabs until
        // loadRecords rebuilds them.
        setupPager();
        // The result arrives through a callback. On onFail nothing happens, so the screen keeps
        // its empty pager.
        loadRecords();
    }

    private void loadRecords() {
        RestingHeartManager.getInstance().loadRestingHeartRateAnalysisList(new RestingHeartCallback() {
            @Override
            public void onResult(Date today, List<RestingHeartRecord> restingHeartRecords) {
                // The records are appended, so each onResult call adds to what earlier calls
                // loaded.
                records.addAll(restingHeartRecords);
                // The first record whose day equals time wins. For example, if time matches the
                // records at index 2 and 5, selectedIndex becomes 2. With no match it keeps its
                // previous value.
                for (int i = 0; i < records.size(); i++) {
                    if(records.get(i).getYmdTime().equalsIgnoreCase(time)){
                        selectedIndex = i;
                        break;
                    }
                }
                // A new adapter and navigator are built instead of notifying the old ones, and
                // then the pager jumps to selectedIndex.
                setupPager();
            }

            @Override
            public void onFail(int errorno, String errorText) {
            }
        });
    }

    /**
     * Returns the live list, so callers see records added later and their changes reach both
     * adapters.
     */
    public ArrayList<RestingHeartRecord> getRecords() {
        return records;
    }

    private void bindViews(){
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        magicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator);
        time = IntentArgs.getString("time", getIntent(), "");
        // Links the indicator to the pager's page changes once. Later setupPager calls only swap
        // the navigator inside the same indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupPager(){
        pagerAdapter = new SilentHeartPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex);
        setupIndicator();
    }

    /**
     * A time in the current calendar year is formatted with DateUtils.formatDate. Any other year
     * uses the locale date pattern from LocaleUtils, so older dates carry a fuller format.
     */
    public static String formatTime(long time){
        Date d=new Date(System.currentTimeMillis());
        Date curTime=new Date(time);
        if (DateCompareUtils.isSameYear(d,curTime)) {
            return DateUtils.formatDate(new Date(time));
        }
        return TimeFormatter.format(time, LocaleUtils.getDatePattern());
    }

    private void setupIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        magicIndicator.setNavigator(commonNavigator);
        // Half the screen width of padding on each side lets the first and last titles scroll to
        // the centre of the strip.
        int padding = UIUtil.getScreenWidth(this) / 2;
        commonNavigator.setRightPadding(padding);
        commonNavigator.setLeftPadding(padding);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns the same count as the fragment adapter, so each tab index maps to a page
                // index.
                return records == null ? 0 : records.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context,35);
                simplePagerTitleView.setText(formatTime(records.get(position).getTime()));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext,R.color.b6_20));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF4A90E2"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a title moves the pager to that title's page, and the bound
                        // indicator then follows.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                linePagerIndicator.setColors(Color.parseColor("#FF4A90E2"));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.a(viewPager.getCurrentItem());
        // Forwards drags on the navigator to the pager, starting with a synthetic down event
        commonNavigator.setScrollTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A ViewPager begins dragging only after a down event. The first move of a gesture
                // is therefore relabelled as a down and delivered. Then its action is set back to
                // move, so the same event object is delivered again below as the first move.
                if (!dragStarted && event.getAction() == MotionEvent.ACTION_MOVE) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    viewPager.onTouchEvent(event);
                    event.setAction(MotionEvent.ACTION_MOVE);
                    dragStarted = true;
                }
                // Clearing the flag on up or cancel makes the next gesture start with its own
                // synthetic down.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    dragStarted = false;
                }
                return viewPager.onTouchEvent(event);
            }
        });
    }

    /**
     * Builds one page fragment per record. As a FragmentStatePagerAdapter, it destroys off-screen
     * fragments and keeps their saved state.
     */
    class SilentHeartPagerAdapter extends FragmentStatePagerAdapter {

        private RestingHeartFragment currentFragment;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the fragment of the page currently shown. The cast throws ClassCastException
            // if getItem ever returns another fragment type.
            currentFragment = (RestingHeartFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public SilentHeartPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is created from the page index alone, and that index is the same as the
            // record's position in records.
            return RecordFragmentFactory.create(position);
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles of their own, because the date labels come from the tab
            // navigator.
            return "";
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException raised while the pending fragment transaction is committed is
            // printed and not rethrown, so the activity keeps running.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointException) {
                nullPointException.printStackTrace();
            }
        }
    }
}
