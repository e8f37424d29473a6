/*
 * Builds a launcher list of the app's own activities for UI testing. It reads the activities
 * declared for this package, keeps those that load as Activity subclasses and whose class name
 * appears in candidateActivities, and shows their names in a ListView. onCreate binds the list
 * first, then loadActivities fills two parallel lists, intents and activityNames, in the same
 * order and sets the adapter. The adapter draws row i from activityNames, and a tap on row i
 * starts intents.get(i), so both lists must grow together. Each launch intent carries the user's
 * active device as extras when one exists.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.ota.adapter.BaseItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DebugUIActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    /**
     * Active device of the logged-in user, read once in loadActivities; when null, the launch
     * intents carry no device extras.
     */
    private Device device;
    /**
     * One launch intent per matched activity, indexed by list row; entry i pairs with
     * activityNames entry i.
     */
    List<Intent> intents = new ArrayList<Intent>();
    /**
     * Fully qualified class names shown as row labels, in the same order as intents.
     */
    List<String> activityNames = new ArrayList<String>();
    /**
     * Allow-list of activities to offer. Order here does not set row order: rows follow the order
     * the package manager reports, and an entry with no matching declared, loadable Activity class
     * is simply absent from the list.
     */
    String[] candidateActivities = new String[] {
            "gz.calrovia.weidong.ui.activity.device.DeviceHeartModeActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceNightModeActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceScreenContentActivity",
            "gz.calrovia.weidong.ui.activity.sleep.SleepStatisticsActivity",
            "gz.calrovia.weidong.ui.activity.sleep.SleepUpdateTimeActivity",
            "gz.calrovia.weidong.ui.activity.weight.WeightConflictActivity",
            "gz.calrovia.weidong.ui.activity.weight.WeightHistoryActivityNew",
            "gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity",
            "gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity",
            "gz.calrovia.weidong.ui.activity.step.StepEquivalentMainActivity",
            "gz.calrovia.weidong.ui.activity.step.StepItemActivity",
            "gz.calrovia.weidong.ui.activity.step.StepHistoryActivity",
            "gz.calrovia.weidong.ui.activity.mine.StepSourceActivity",
            "gz.calrovia.weidong.ui.activity.device.ota.DeviceCheckActivity",
            "gz.calrovia.weidong.ui.activity.share.ShareActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupCreateActivity",
            "gz.calrovia.weidong.ui.activity.group.GrouppSearchActivity",
            "gz.calrovia.weidong.ui.activity.group.EGroupCompetitionListActivity",
            "gz.calrovia.weidong.ui.activity.group.competition.CmpDetailActivity",
            "gz.calrovia.weidong.ui.activity.group.competition.CmpModleDscActivity",
            "gz.calrovia.weidong.ui.activity.group.competition.CmpRecodeActivity",
            "gz.calrovia.weidong.ui.activity.group.competition.SelectCompetitionActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupJoinActivity",
            "gz.calrovia.weidong.ui.activity.group.enterprise.EnterpriseGroupWebViewActivity",
            "gz.calrovia.weidong.ui.activity.group.EnterpriseGroupActivity",
            "gz.calrovia.weidong.ui.activity.group.EnterpriseGroupInfoActivity",
            "gz.calrovia.weidong.ui.activity.group.EnterpriseGroupQRcodeActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupZoneActivity",
            "gz.calrovia.weidong.ui.activity.group.MyGroupingActivity",
            "gz.calrovia.weidong.ui.activity.group.SeleteGroupActivity",
            "gz.calrovia.weidong.ui.activity.group.MatchDetailActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupPublishCommentsActivity",

            "gz.calrovia.weidong.ui.activity.group.GroupNoticeActivity",
            "gz.calrovia.weidong.ui.activity.group.PersonalGroupInfoActivity",
            "gz.calrovia.weidong.ui.activity.group.PersonalGroupRankActivity",
            "gz.calrovia.weidong.ui.activity.group.PersonalGroupQRcodeActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupMemberActivity",
            "gz.calrovia.weidong.ui.activity.group.SelectGroupOwnerActivity",
            "gz.calrovia.weidong.ui.activity.sportitem.SportItemNoDataActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceInputSnActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceCallActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceNotificationActivity",
            "gz.calrovia.weidong.ui.activity.aerobicplan.ProgramHeartActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupMessageActivity",
            "gz.calrovia.weidong.ui.activity.device.DeviceWifiStateTypeActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupSelectCoverActivity",
            "gz.calrovia.weidong.ui.activity.device.ota.StartUpdateActivity",
            "gz.calrovia.weidong.ui.activity.group.competition.CmpGroupActivity",
            "gz.calrovia.weidong.ui.activity.location.SelectPOIActivity",
            "gz.calrovia.weidong.ui.activity.group.GroupInCityActivty",
            "gz.calrovia.weidong.ui.activity.group.GroupRankingActivity",
            "gz.calrovia.weidong.ui.fragment.main.MainShareActivity",
            "gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity",
            "gz.calrovia.weidong.ui.activity.challenge.ChallengeDetailActivity",
            "gz.calrovia.weidong.ui.activity.challenge.ChallengeHistoryActivity",
            "gz.calrovia.weidong.ui.fragment.main.ActivityGroups",
            "gz.calrovia.weidong.ui.activity.weight.WeightEditMoodActivity",
            "gz.calrovia.weidong.ui.activity.mine.DevChangedActivity",
            "gz.calrovia.weidong.ui.activity.heartrate.HeartRateSilentMainActivity",
            "gz.calrovia.weidong.ui.activity.heartrate.HeartRestingTipsActivity",
            "gz.calrovia.weidong.ui.activity.mine.GrowthPlanActivity",
            "gz.calrovia.weidong.ui.activity.mine.GrowthPlanNewActivity",

    };

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeaderBackground(R.color.main_blue);
        setHeader_Title("UI调试");
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void setPageId() {

    }

    /**
     * initViews must come before loadActivities, which sets the adapter and click listener on
     * listView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_uitest);
        initViews();

        loadActivities();

    }

    /**
     * Each class from findActivities is compared against every candidate. A match builds an Intent
     * for that class and records its name, so the list shows the intersection of declared
     * activities and the allow-list.
     */
    private void loadActivities() {
        // An empty exclude list removes nothing, so every Activity class declared for this package
        // is checked.
        List<Class> activities = findActivities(this, getPackageName(), new ArrayList());
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        for(Class clazz : activities) {
            for (int i = 0; i < candidateActivities.length; ++i) {
                // The test is contains, not equals. It also matches when the class name is only a
                // substring of a candidate, such as a class named ...mine.GrowthPlan against the
                // ...mine.GrowthPlanActivity entry.
                if (candidateActivities[i].contains(clazz.getName())) {
                    Intent intent = new Intent(DebugUIActivity.this, clazz);
                    if (device != null) {
                        // Both the id and the Device object are attached, so a target reading
                        // either key sees the same device.
                        intent.putExtra("deviceId", device.getId());
                        intent.putExtra("extra_device", device);
                    }
                    intents.add(intent);
                    activityNames.add(clazz.getName());
                    // break stops at the first match, so a class contained in several entries
                    // still yields one row.
                    break;
                }
            }
        }

        ActivityListAdapter adapter = new ActivityListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes intents directly. It stays in range because the adapter count
                // is activityNames.size(), which grows in step with intents.
                startActivity(intents.get(position));
            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Returns the classes of the activities declared for targetPkgName that load in this process
     * and extend Activity, minus those in exclude. It asks PackageManager with GET_ACTIVITIES,
     * then loads each entry by name. Any Exception from the lookup, such as an unknown package
     * name, is caught and printed, and the list built so far is returned, so callers get an empty
     * or partial list, never null.
     */
    public final static List<Class> findActivities(Context ctx, String targetPkgName, List<Class> exclude) {
        List<Class> activities = new ArrayList<Class>();
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(targetPkgName, PackageManager.GET_ACTIVITIES);
            // activities is null when the package declares none; the method then returns an empty
            // list.
            if (info.activities != null) {
                Log.d("DebugUIActivity", "Found " + info.activities.length + " activity in the AndrodiManifest.xml");
                for (ActivityInfo activityInfo : info.activities) {
                    try {
                        // Class.forName loads and initializes the class. A ClassNotFoundException
                        // skips just that entry, while any other Exception reaches the outer catch
                        // and ends the scan.
                        Class<?> _class = Class.forName(activityInfo.name);
                        // isAssignableFrom keeps Activity itself and its subclasses and drops
                        // declared names that resolve to other types.
                        if (Activity.class.isAssignableFrom(_class)) {
                            activities.add(_class);
                            Log.d("DebugUIActivity", ""+activityInfo.name);
                        }
                    } catch (ClassNotFoundException e) {
                        Log.d("DebugUIActivity", "Class Not Found:" + activityInfo.name);

                    }
                }
                Log.d("DebugUIActivity", "Filter out, left " + activities.size() + " activity,"+ Arrays.toString(activities.toArray()));
                // A null exclude skips removal; removeAll compares Class objects with equals.
                if (exclude != null) {
                    activities.removeAll(exclude);
                    Log.d("DebugUIActivity", "Exclude " + exclude.size() + " activity,"+Arrays.toString(exclude.toArray()));
                }
                Log.d("DebugUIActivity", "Return " + activities.size() + " activity,"+Arrays.toString(activities.toArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activities;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter over activityNames; getItem and getItemId both return the row position instead of
     * row data.
     */
    public class ActivityListAdapter extends BaseItemAdapter {


        public ActivityListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return activityNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its view lookups cached in a ViewHolder tag only when
            // there is no recycled view. Recycled rows reuse the cached holder, so findViewById
            // runs once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_aerobicplan_report_child, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.redDotView = convertView.findViewById(R.id.ivRedDot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the name text changes per position, so a recycled row shows the new class name.
            holder.nameView.setText(activityNames.get(position));
            return convertView;
        }

        private class ViewHolder {
            public TextView nameView;
            public TextView dateView;
            public View redDotView;
        }
    }


}
