/*
 * Lets the member choose a daily step goal and a weight goal on two tune wheels. It also shows
 * suggestions and the time, distance and calories that follow from the step goal. Goals come from
 * the local member record, from defaults on first fill-in, or from the server, whose reply is
 * clamped and shown through applyGoalResponse and refreshGoalViews. Saving is a chain of server
 * calls driven by onResponse: profile update, then goal update, then either a local save and sync,
 * or a member-info fetch. That fetch's reply stores the member and, when an intent member exists,
 * blurs the avatar and opens MainActivity. The goal text views hold the current goals and are
 * parsed back at each step, so they must contain plain numbers.
 */
package gz.calrovia.pedometer.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.util.BitmapCache;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.util.image.BitmapBlurUtils;
import gz.calrovia.pedometer.net.MemberParser;
import gz.calrovia.pedometer.net.RecordStore;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.MemberBase;
import gz.calrovia.pedometer.model.PedometerRecord;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.pedometer.ui.view.TuneWheel;
import gz.calrovia.weidong.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.analytics.agent.AnalyticsAgent;

public class TargetSettingActivity extends BaseActivity implements RequestManager.ResponseListener
{
    TextView stepGoalView;
    TextView weightGoalView;
    TextView timeView;
    TextView distanceView;
    TextView caloriesView;
    /**
     * Body weight in kg used for distance and calories; while it is 0 the range checks fail and
     * those views are left untouched.
     */
    double weight;
    private TextView stepSuggestionView;
    private TextView weightSuggestionView;
    private TuneWheel stepWheel;
    private TuneWheel weightWheel;
    String memberId;
    /**
     * Profile passed in the intent on first fill-in; when present it overrides the stored weight
     * and height.
     */
    MemberBase memberBase;
    private DataManager database;
    /**
     * Height in cm; the weight suggestion needs 100 to 240.
     */
    private int height;
    private Member member;
    /**
     * First value of today's recent stats; a step goal above 7000 but not above this gets the
     * challenge suggestion.
     */
    private int recentSteps;

    private double cmToMeters(int height)
    {
        return height / 100.0;
    }

    /**
     * Rounds to a whole or half kilogram by the two decimals: .00 to .49 drops them, .50 to .59
     * gives .5, and .60 to .99 rounds up. For example, 67.37 gives 67, 67.55 gives 67.5 and 67.61
     * gives 68.
     */
    private String roundWeight(double kg)
    {
        // Locale.ROOT forces a dot separator, so the split on the dot below yields the integer
        // part and the two-digit decimal part.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        String kgString = decimalFormat.format(kg);
        String[] string = kgString.split("\\.");
        int decimal = Integer.valueOf(string[1]);

        if (decimal >= 0 && decimal <= 49)
        {
            kgString = string[0];
        }
        else if (decimal >= 50 && decimal <= 59)
        {
            kgString = string[0] + ".5";
        }
        else if (decimal >= 60 && decimal <= 99)
        {
            int i = Integer.valueOf(string[0]);
            kgString = i + 1 + "";
        }

        return kgString;
    }

    /**
     * Distance in km is steps × 0.4 × height in meters, truncated to whole meters, with trailing
     * zeros trimmed. For example, 7000 steps at 170 cm gives about 4760 m, shown as "4.76"; 10000
     * steps at 175 cm gives 7000 m, so "7.00" becomes "7".
     */
    private String formatDistance(int steps, double weight)
    {
        int step = (int) (steps * 0.4 * cmToMeters(height));
        double distanceKiloMeter = step / 1000.0;
        DecimalFormat df = new DecimalFormat("#####0.00");// 格式化小数
        String distance = df.format(distanceKiloMeter);
        if (distance.endsWith(".00"))
        {
            distance = distance.substring(0, distance.length() - 3);
        }
        // Only one trailing zero can remain here, e.g. "4.50" becomes "4.5".
        if (distance.contains("."))
        {
            if (distance.endsWith("0"))
            {
                distance = distance.substring(0, distance.length() - 1);
            }
        }

        return distance;
    }

    private void hideLoading()
    {
        DialogManager.getInstance().dismissLoading();
    }

    /**
     * Clamps the goals to the wheel ranges (1000 to 50000 steps, 30 to 150 kg), writes them to the
     * text views and wheels, and picks a step suggestion. The weight suggestion and the derived
     * time, distance and calories are written only when height or weight is in range; otherwise
     * those views keep their old text.
     */
    private void refreshGoalViews(int stepGoal, int height, double weightGoal, double weight)
    {
        if (weightGoal < 30)
            weightGoal = 30;
        if (weightGoal > 150)
            weightGoal = 150;
        if (stepGoal < 1000)
            stepGoal = 1000;
        if (stepGoal >= 50000)
            stepGoal = 50000;
        String stepGoalString = String.valueOf(stepGoal);
        String weightGoalString = String.valueOf(weightGoal);
        // String.valueOf turns 65.0 into "65.0"; cutting the suffix shows "65", which
        // Double.valueOf still parses later.
        if (weightGoalString.endsWith(".0"))
            weightGoalString = weightGoalString.substring(0, weightGoalString.length() - 2);
        stepGoalView.setText(stepGoalString);
        // The step wheel gets the goal in thousands, e.g. 7000 becomes 7.0, between 1 and 50.
        double stepGoalPointOne = (Integer.parseInt(stepGoalString)) / 1000.0;
        stepWheel.setValues(1, stepGoalPointOne, 50, 2, 1000);
        stepWheel.setTextLeft(40);
        weightGoalView.setText(weightGoalString);
        weightWheel.setValues(30, weightGoal, 150, 10, 1);
        String stepSuggestion = "";
        // Goals up to 7000 get the 7000-step advice; goals above 7000 but within recentSteps get
        // the 10000-step challenge; higher goals get the encouragement line.
        if (stepGoal <= 7000)
            stepSuggestion = "根据您的情况，建议每天运动目标为7000步";
        else if (stepGoal > 7000 && stepGoal <= recentSteps)
            stepSuggestion = "根据您最近的运动状况，建议把目标上升到10000步更有挑战喔！";
        else
            stepSuggestion = "离目标还有点距离哦，努力奔跑吧！";

        stepSuggestionView.setText(stepSuggestion);

        if (height >= 100 && height <= 240)
        {
            double heightMeter = cmToMeters(height);
            // The suggested weight is the weight at a BMI of 22: for 1.70 m, 2.89 × 22 ≈ 63.58,
            // which roundWeight turns into "63.5".
            double x = heightMeter * heightMeter * 22;
            String suggestedWeight = MessageFormat.format("体重目标建议为{0}kg，这样身材更标准喔", roundWeight(x));
            weightSuggestionView.setText(suggestedWeight);

        }

        if (weight >= 30 && weight <= 150)
        {
            String distance = formatDistance(stepGoal, weight);
            int calories = calcCalories(stepGoal, weight);

            // Time shown is the step goal divided by 100 and truncated.
            String time = formatSteps(stepGoal);

            timeView.setText(time);
            distanceView.setText(distance);
            caloriesView.setText(calories + "");
        }

    }

    private void showLoading(String message)
    {
        DialogManager.getInstance().showLoading(this, message);
    }

    /**
     * Reads the server goals, repairs out-of-range values, shows them, and writes them to the
     * local member only if one was loaded. A step goal above 50000 is capped, while one below 1000
     * falls back to 7000: 60000 becomes 50000 and 800 becomes 7000.
     */
    private void applyGoalResponse(JSONObject json)
    {
        try
        {
            int stepGoal = json.getInt("pedometerGoal");
            double weightGoal = json.getDouble("weightGoal");
            Log.i("TargetSettingActivity", "------memberGoal save database----");
            if (stepGoal < 1000 || stepGoal > 50000)
            {
                if (stepGoal > 50000)
                {
                    stepGoal = 50000;
                }
                else
                {
                    stepGoal = 7000;
                }

            }

            // An invalid weight goal is replaced by the BMI-22 suggestion; the intent's memberBase,
            // when present, also overwrites the weight and height fields.
            if (!(weightGoal >= 30 && weightGoal <= 150))
            {
                if (memberBase != null)
                {
                    weight = memberBase.getWeight();
                    height = memberBase.getHeight();
                }
                double x = cmToMeters(height);
                double y = x * x;
                double imc = weight / y;
                double xx = y * 22;
                weightGoal = Double.valueOf(roundWeight(xx));
            }

            // Height and weight here are the fields, possibly just replaced from memberBase, so
            // the views use the same body data as the weight fallback.
            refreshGoalViews(stepGoal, height, weightGoal, weight);

            //更新本地数据
            if (member != null)
            {
                member.setWeightGoal(weightGoal);
                member.setPedometerGoal(stepGoal);
                database.getMemberDao().updateMember(member);
            }

        }
        catch (JSONException e)
        {
            // A missing key throws before any view or database write, so a malformed reply changes
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * Calories are 0.0004 × kg × steps, truncated; 70 kg and 10000 steps give about 280.
     */
    final int calcCalories(int step, double weight)
    {
        return (int) (0.0004 * weight * (double) step);
    }

    /**
     * Integer division, e.g. 7050 steps gives "70".
     */
    private String formatSteps(int steps)
    {
        String stepsString;
        steps = steps / 100;
        stepsString = steps + "";
        return stepsString;
    }

    private void readIntentMember()
    {
        Intent mIntent = getIntent();
        if (mIntent != null)
        {
            // Absent when the screen is opened without a profile, which leaves memberBase null and
            // skips the default-goal and avatar paths.
            memberBase = (MemberBase) mIntent.getSerializableExtra("member");
            if (memberBase != null)
            {
                Log.i("TargetSettingActivity", "第一次填写资料");
            }

        }
    }

    /**
     * Merges the fetched profile into the member (a new one if none), stamps the goals currently
     * on screen, and saves it. On first fill-in it also caches the intent avatar under the
     * returned image url and hands it to BlurAvatarTask, whose completion leaves for MainActivity.
     * Without an intent member no blur runs and the screen stays open.
     */
    private void applyMemberInfo(JSONObject json)
    {
        if (member == null)
        {
            member = new Member();
        }
        MemberParser memberParser = new MemberParser();
        member = memberParser.parse(json, member);
        // Goals come from the text views, not from the reply, so they reflect whatever the wheels
        // last set.
        int stepGoal = Integer.valueOf(stepGoalView.getText().toString());
        double weightGoal = Double.valueOf(weightGoalView.getText().toString());

        member.setPedometerGoal(stepGoal);
        member.setWeightGoal(weightGoal);
        database.getMemberDao().saveMember(member);
        if (memberBase != null)
        {
            Bitmap bitmap = BitmapUtils.toBitmap(memberBase.getImg());
            try
            {
                String imgurl = json.getString("img");
                if (!TextUtils.isEmpty(imgurl))
                    BitmapCache.getInstance(TargetSettingActivity.this).put(imgurl, bitmap);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            new BlurAvatarTask().execute(new Bitmap[]{bitmap});
        }
    }

    /**
     * Picks where the goals come from. With no local member it asks the server. With profile state
     * 0 and an intent member it shows defaults of 7000 steps and the BMI-22 weight. Otherwise it
     * shows the stored goals and still asks the server, whose reply may overwrite them. An empty
     * member id, or state 0 without an intent member, shows nothing.
     */
    private void loadGoalData()
    {
        database = DataManager.getInstance(getApplication());
        memberId = CalroviaApplication.dataStore.getMemberId();
        // Index 0 of the recent stats becomes the step-suggestion threshold; it is read before any
        // refreshGoalViews call uses it.
        recentSteps = (int) database.getPedometerDao().getRecentStats(memberId, new Date())[0];
        // Registered before any request is sent so that the replies reach onResponse.
        RequestManager.getInstance().addListener(this);
        // 本地获取数据
        if (!TextUtils.isEmpty(memberId))
        {
            member = database.getMemberDao().getMember(memberId);
            if (member == null)
            {
                // 获取用户服务器目标
                RequestManager2.getInstance(getApplication()).requestMemberGoal(memberId);
                Log.i("TargetSettingActivity", "------getMemberGoal-----");

            }
            else
            {
                Log.i("TargetSettingActivity", "------getDataFromDataBaseOrDefalut------");
                if (CalroviaApplication.dataStore.getProfileState() == 0)
                {
                    if (memberBase != null)
                    {
                        // 默认目标
                        weight = memberBase.getWeight();
                        height = memberBase.getHeight();
                        double x = cmToMeters(height);
                        double y = x * x;
                        double imc = weight / y;
                        double xx = y * 22;
                        double weightGoal = Double.valueOf(roundWeight(xx));
                        int stepGoal = 7000;
                        refreshGoalViews(stepGoal, height, weightGoal, weight);
                    }
                }
                else
                {
                    double weightGoal = member.getWeightGoal();
                    int stepGoal = member.getPedometerGoal();

                    weight = member.getWeight();
                    height = member.getHeight();
                    refreshGoalViews(stepGoal, height, weightGoal, weight);
                    RequestManager2.getInstance(getApplication()).requestMemberGoal(memberId);
                }

            }
        }
    }

    private void bindViews()
    {
        stepGoalView = (TextView) findViewById(R.id.tv_step_goal);
        weightGoalView = (TextView) findViewById(R.id.tv_weight_goal);
        timeView = (TextView) findViewById(R.id.tv_time);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        weightSuggestionView = (TextView) findViewById(R.id.tv_weight_suggestion);
        stepSuggestionView = (TextView) findViewById(R.id.tv_step_suggestion);

        stepWheel = (TuneWheel) findViewById(R.id.tw_step_wheel);
        stepWheel.setValueChangeListener(new TargetStepWheelListener(this));

        weightWheel = (TuneWheel) findViewById(R.id.tw_weight_wheel);
        weightWheel.setValueChangeListener(new TargetWeightWheelListener(this));
    }

    /**
     * Runs once the server accepted the goals on a completed profile. It re-shows the clamped
     * goals and updates the local member. It writes the step goal to the pedometer table when at
     * least one device binding exists, and syncs the records returned for the member if there are
     * any.
     */
    private void saveGoal()
    {
        int stepGoal = Integer.valueOf(stepGoalView.getText().toString());
        double weightGoal = Double.valueOf(weightGoalView.getText().toString());
        refreshGoalViews(stepGoal, height, weightGoal, weight);
        //更新本地数据
        member.setWeightGoal(weightGoal);
        member.setPedometerGoal(stepGoal);
        database.getMemberDao().updateMember(member);

        List<DeviceBinding> deviceBindings04 = CalroviaApplication.getInstance().getDeviceBindings04();
        if (deviceBindings04 != null)
        {
            if (deviceBindings04.size() > 0)
            {
                DeviceBinding deviceBinding = CalroviaApplication.getInstance().getDeviceBindings04().get(0);
                database.getPedometerDao().updateStepGoal(memberId, stepGoal);//更新计步目标
            }

        }
        List<PedometerRecord> pedometerRecords = database.getPedometerDao().getRecords(memberId, 1);
        if (pedometerRecords.size() != 0)
        {
            RecordStore.getInstance(getApplicationContext()).syncRecords(pedometerRecords);

        }
    }

    /**
     * Dispatches each reply by url. The save chain runs member_info_update, then
     * member_goal_update, then get_member_info while the profile is incomplete; each step hides
     * the loading dialog on reply and shows it again before the next call. A code other than 200
     * shows resMsg as a toast and stops the chain.
     */
    @Override
    public void onResponse(String requestUrl, JSONObject json)
    {
        if (requestUrl.equals("personal/account_service/member_info_update"))
        {
            hideLoading();
            try
            {
                if (json.getInt("resCode") == 200)
                {
                    //保存
                    String stepGoal = stepGoalView.getText().toString();
                    String weightGoal = weightGoalView.getText().toString();

                    // The step view holds an integer string, and the weight view holds "65" or
                    // "65.5"; both parse here.
                    int stepGoalInt = Integer.valueOf(stepGoal);
                    double weightGoalInt = Double.valueOf(weightGoal);

                    showLoading("正在上传目标设置...");
                    RequestManager2.getInstance(getApplication()).updateMemberGoal(memberId, weightGoalInt, stepGoalInt);
                }
                else
                {
                    Toast.makeText(this, json.getString("resMsg"), Toast.LENGTH_SHORT).show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (requestUrl.equals("personal/account_service/get_member_goal_info"))
        {
            try
            {
                if (json.getInt("resCode") == 200)
                {
                    applyGoalResponse(json);

                }
                else
                {
                    Toast.makeText(this, json.getString("resMsg"), Toast.LENGTH_SHORT).show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        else if (requestUrl.equals("personal/account_service/member_goal_update"))
        {
            hideLoading();
            try
            {
                if (json.getInt("resCode") == 200)
                {

                    // Profile state 0 is the first fill-in: member info is fetched so
                    // applyMemberInfo can store it and move on. Otherwise the goals are only
                    // stored locally and synced.
                    if (CalroviaApplication.dataStore.getProfileState() == 0)
                    {
                        showLoading("正在更新个人资料...");
                        RequestManager2.getInstance(getApplication()).requestMemberInfo(memberId);
                    }
                    else
                    {
                        saveGoal();
                        Toast.makeText(this, " 保存成功！", Toast.LENGTH_SHORT).show();
                    }

                }
                else
                {
                    Toast.makeText(this, json.getString("resMsg"), Toast.LENGTH_SHORT).show();
                }

            }
            catch (JSONException e)
            {

                e.printStackTrace();
            }
        }
        else if (requestUrl.equals("personal/account_service/get_member_info"))
        {
            hideLoading();
            try
            {
                if (json.getInt("resCode") == 200)
                {
                    applyMemberInfo(json);

                }
                else
                {
                    Toast.makeText(this, json.getString("resMsg"), Toast.LENGTH_SHORT).show();
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (requestUrl.equals("network_disconnect"))
        {
            hideLoading();
        }
    }

    @Override
    protected void initHeader()
    {

        setHeaderLeftImage(R.drawable.back1);
        setHeaderTitle("目标设置");
        // On first fill-in the right button reads done, otherwise save; both run
        // TargetSaveListener.
        if (CalroviaApplication.dataStore.getProfileState() == 0)
        {
            setHeaderRightText("完成");
        }
        else
        {
            setHeaderRightText("保存");
        }
        setHeaderLeftClickListener(new TargetBackListener(this));
        setHeaderRightClickListener(new TargetSaveListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_target_setting);
        bindViews();

        // Must come before loadGoalData, which reads memberBase for the default goals, and after
        // bindViews, since loading may fill the views.
        readIntentMember();

        loadGoalData();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsAgent.onPageEnd("TargetSettingActivity");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsAgent.onPageStart("TargetSettingActivity");
    }

    /**
     * Blurs the avatar off the main thread, then caches it under the member id, closes the other
     * activities, opens MainActivity, marks the profile completed and finishes.
     */
    private class BlurAvatarTask extends AsyncTask
    {

        protected Bitmap blurAvatar(Bitmap... params)
        {
            Bitmap originalBitmap = params[0];
            float scale = 3;
            Bitmap bitmap = BitmapBlurUtils.blur(originalBitmap, scale);

            return bitmap;
        }

        protected void finishWithAvatar(Bitmap avatar)
        {
            super.onPostExecute(avatar);
            // A null blur result skips caching but still moves on to the main screen.
            if (avatar != null)
            {
                memberId = CalroviaApplication.dataStore.getMemberId();
                if (!TextUtils.isEmpty(memberId))
                {
                    BitmapCache.getInstance(TargetSettingActivity.this).put(memberId, avatar);
                }
            }
            Intent intent = new Intent(TargetSettingActivity.this, MainActivity.class);

            CalroviaApplication.getInstance().finishOtherActivities(TargetSettingActivity.class);
            TargetSettingActivity.this.startActivity(intent);
            CalroviaApplication.dataStore.setProfileCompleted();
            TargetSettingActivity.this.finish();

        }

        @Override
        protected Object doInBackground(Object... params)
        {
            // With the raw AsyncTask type, execute passes the Bitmap[] built in applyMemberInfo as
            // the params array itself, so this cast holds.
            return blurAvatar((Bitmap[]) params);
        }

        @Override
        protected void onPostExecute(Object o)
        {
            finishWithAvatar((Bitmap) o);

        }
    }


    /** The step wheel (in steps): the goal, time, distance and calories follow it. */
    private class TargetStepWheelListener implements TuneWheel.OnValueChangeListener
    {
        TargetStepWheelListener(TargetSettingActivity activity)
        {
        }

        @Override
        public void onValueChanged(double value)
        {
            int steps = (int) value;
            stepGoalView.setText(String.valueOf(steps));
            // The derived views update only when a 30 to 150 kg weight is known, matching
            // refreshGoalViews.
            if (weight >= 30 && weight <= 150)
            {
                timeView.setText(formatSteps(steps));
                distanceView.setText(formatDistance(steps, weight));
                caloriesView.setText(calcCalories(steps, weight) + "");
            }
        }
    }

    /** The weight wheel (in kg): the weight goal follows it ("65" for 65.0). */
    private class TargetWeightWheelListener implements TuneWheel.OnValueChangeListener
    {
        TargetWeightWheelListener(TargetSettingActivity activity)
        {
        }

        @Override
        public void onValueChanged(double value)
        {
            // Rounds to one decimal, e.g. 65.26 gives "65.3".
            String text = String.valueOf(Math.round(value * 10) / 10.0);
            if (text.endsWith(".0"))
                text = text.substring(0, text.length() - 2);
            weightGoalView.setText(text);
        }
    }

    /** Save: the member's profile first (the answer goes on to the goals), see onResponse. */
    private class TargetSaveListener implements android.view.View.OnClickListener
    {
        TargetSaveListener(TargetSettingActivity activity)
        {
        }

        @Override
        public void onClick(android.view.View v)
        {
            // With an intent member it sends the name, weight and height; otherwise it sends the
            // stored member's weight and height; with neither, only the id is sent.
            JSONObject request = new JSONObject();
            try
            {
                request.put("id", memberId);
                if (memberBase != null)
                {
                    request.put("name", memberBase.getName());
                    request.put("weight", memberBase.getWeight());
                    request.put("height", memberBase.getHeight());
                }
                else if (member != null)
                {
                    request.put("weight", member.getWeight());
                    request.put("height", member.getHeight());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            showLoading("正在保存...");
            // The reply arrives in onResponse as member_info_update and starts the goal upload.
            RequestManager2.getInstance(getApplication()).updateMemberInfo(request.toString());
        }
    }

    /** Back closes the screen. */
    private class TargetBackListener implements android.view.View.OnClickListener
    {
        TargetBackListener(TargetSettingActivity activity)
        {
        }

        @Override
        public void onClick(android.view.View v)
        {
            finish();
        }
    }
}
