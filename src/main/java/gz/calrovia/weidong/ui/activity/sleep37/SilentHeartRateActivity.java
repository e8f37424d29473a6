/*
 * Shows one day's resting heart rate. The screen has a large number with a coloured status badge,
 * a sectioned bar that places the value among five ranges, and a line chart with suggestion text
 * when there are at least two points. In the normal mode the value, date and status come from
 * intent extras, and the chart data for the period ending on that date is fetched from a server
 * endpoint. In the example mode a bundled JSON asset is read instead, and its entries are re-dated
 * so that they end today. bindViews and loadData rely on the fields that initHeader fills from the
 * intent.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep37.bean.SilentHeartRateBean;
import gz.calrovia.weidong.ui.view.LSSectionLayout;
import gz.calrovia.weidong.ui.view.chart.SilentHeartRateView;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.ToastUtils;
import com.calrovia.common.DateUtils;
import com.calrovia.utils.FileUtil;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import com.calrovia.common.ui.DensityUtils;

import java.util.Calendar;

public class SilentHeartRateActivity extends BaseActivity {

    TextView restingText;
    TextView statusLabel;
    TextView descText;
    TextView titleText;
    LSSectionLayout sectionLayout;
    SilentHeartRateView heartRateView;

    String dateStr;
    int heartRate;
    String statusText;
    int statusColor;
    boolean isExample;

    public static Intent createIntent(Context context,int heartRate,long date, String statusText,int statusColor) {
        return new Intent(context, SilentHeartRateActivity.class)
                .putExtra("heartRate", heartRate)
                .putExtra("statusText",statusText)
                .putExtra("statusColor",statusColor)
                .putExtra("date",date)
                .putExtra("isExample",false);
    }

    public static Intent createIntentForDate(Context context, long date){
        // Passes -1 as the heart rate. showHeartRate then shows the no-record text, and loadData
        // skips the fetch because -1 is not above 0.
        return createIntent(context, -1, date, null,Color.GREEN);
    }

    public static Intent createExampleIntent(Context context) {
        // Only the flag is set. The example branch reads all of its values from the asset, not
        // from extras.
        return new Intent(context, SilentHeartRateActivity.class)
                .putExtra("isExample", true);
    }

    @Override
    protected void initHeader() {
        isExample = getIntent().getBooleanExtra("isExample",false);
        if(isExample){
            setHeader_Title(getStringById(R.string.s_sleep_example));
        }else{
            // Without a "date" extra, the current time is used, so the screen describes today.
            long date = getIntent().getLongExtra("date",System.currentTimeMillis());
            heartRate = getIntent().getIntExtra("heartRate",-1);
            statusText = getIntent().getStringExtra("statusText");
            statusColor = getIntent().getIntExtra("statusColor",Color.GREEN);
            // Formatted as year, month and day digits, and sent as the endTime parameter of the
            // fetch.
            dateStr = DateUtils.format(date, "yyyyMMdd");
            // A date in the current year shows month and day with the localised unit words. A date
            // in any other year shows yyyy.MM.dd instead.
            if(DateUtils.format(System.currentTimeMillis(), "yyyy").equalsIgnoreCase(DateUtils.format(date, "yyyy")))
                setHeader_Title(DateUtils.format(date, "MM" + getStringById(R.string.wheel_month)
                        + "dd" + getStringById(R.string.wheel_day)));
            else
                setHeader_Title(DateUtils.format(date, "yyyy.MM.dd"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_silent_heart);
        bindViews();
        loadData();

    }

    private void bindViews() {
        restingText = (TextView) findViewById(R.id.tvResting);
        statusLabel = (TextView)findViewById(R.id.tvRestingStatus);
        sectionLayout = (LSSectionLayout)findViewById(R.id.sectionLayout);
        titleText = (TextView) findViewById(R.id.tv_silent_name);
        heartRateView = (SilentHeartRateView)findViewById(R.id.shrv_line);
        descText = (TextView) findViewById(R.id.tv_data_desc);
        // In normal mode the number and badge appear at once from the extras. In example mode they
        // wait until loadData has parsed the asset.
        if(!isExample){
            showHeartRate(heartRate,statusText,statusColor);
        }
    }

    private void loadData(){
        if(isExample){
            try {
                SilentHeartRateBean silentHeartRateBean = JSON.parseObject(FileUtil.readStringFromAssetsPath(mContext,"example/example_silent_data.json"), SilentHeartRateBean.class);
                if(silentHeartRateBean != null
                        && silentHeartRateBean.dtoList != null
                        && silentHeartRateBean.dtoList.size()>0){
                    int count = silentHeartRateBean.dtoList.size();
                    for (int i = 0; i< count;i++){
                        SilentHeartRateBean.DtoListBean dtoListBean = silentHeartRateBean.dtoList.get(i);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // Entry i is moved to i−6 days from now. With seven entries, index 0
                        // becomes six days ago and index 6 becomes today.
                        calendar.add(Calendar.DAY_OF_YEAR,i-6);
                        // The date digits, for example yyyyMMdd, are parsed into an int stamp for
                        // the chart entry.
                        dtoListBean.dateStamp = Integer.parseInt(DateUtils.format(calendar.getTimeInMillis(), "yyyyMMdd"));
                        // The last entry has the latest date, so it fills the large number. Its
                        // status text and colour come from SleepScoreUtils.
                        if(i == count-1){
                            String statusText = SleepScoreUtils.getLevelText(dtoListBean.silentHeartRate);
                            int statusColor = SleepScoreUtils.getLevelColor(dtoListBean.silentHeartRate);
                            showHeartRate(dtoListBean.silentHeartRate,statusText,statusColor);
                        }
                    }
                    showSilentHeartList(silentHeartRateBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure reading or parsing the asset closes the screen instead of showing
                // empty example data.
                finish();
            }
        }else{
            // The chart is fetched only for a positive rate. With the default -1, only the
            // no-record text is shown.
            if(heartRate > 0){
                fetchRemoteData();
            }
        }
    }


    private void fetchRemoteData() {
        AppSession appSession = AppSession.getInstance();
        // The loading indicator is dismissed in both callbacks, but only when the activity is
        // still alive.
        appSession.showLoading(mContext);
        SimpleHttpManager.getInstance().getData("/heartrate_service/slient/getLastSevenSlient", new ParamsBuilder()
                .put("endTime", dateStr).getParams(), SilentHeartRateBean.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int code, String message, BaseBean data) {
                // The callback can arrive after the screen has closed. In that case it returns
                // before touching any views.
                if (mContext == null || isDestroyed() || isFinishing())
                    return;
                AppSession.getInstance().dismissLoading();
                // Only a SilentHeartRateBean result is drawn. Any other result leaves the chart
                // hidden.
                if(data != null && data instanceof SilentHeartRateBean){
                    showSilentHeartList((SilentHeartRateBean)data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (mContext == null || isDestroyed() || isFinishing())
                    return;
                AppSession.getInstance().dismissLoading();
                ToastUtils.show(mContext, message);
            }
        });
    }

    private void showHeartRate(int heartRate,String statusText,int statusColor){

        // The six keys bound five ranges: 0–50, 50–70, 70–80, 80–95 and 95–180. These match the
        // five labels, the five colours and the count 5, and keyStr names the four inner bounds.
        // For example, a rate of 62 lies in the second range, between 50 and 70.
        double[] key = new double[]{0, 50, 70, 80, 95, 180};
        String[] keyStr = new String[]{"50", "70", "80", "95"};
        String[] valueStr = new String[]{getStringById(R.string.heart_level_array2_1),
                getStringById(R.string.heart_level_array2_2),
                getStringById(R.string.heart_level_array2_3),
                getStringById(R.string.heart_level_array2_4),
                getStringById(R.string.heart_level_array2_5)};
        int[] colors = new int[]{Color.parseColor("#B25DDB"), Color.parseColor("#93CE62"),Color.parseColor("#05BE96"), Color.parseColor("#F7A254"),Color.parseColor("#F2687C")};

        // Any exception thrown by the section layout is printed and ignored, so the text and badge
        // below are still updated.
        try {
            sectionLayout.setBottomStrs(valueStr);
            sectionLayout.setTopStrs(keyStr);
            sectionLayout.getSectionSeekbar().setReverse(false);
            sectionLayout.setSectionData(heartRate,key,colors,5);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (heartRate > 0){
            restingText.setTextSize(70);
            // The number is shown at size 70, followed by the hint text in a 20 dp span.
            SpannableBuilder sb = new SpannableBuilder(String.valueOf(heartRate));
            restingText.setText(sb.appendSpans(getString(R.string.maf_heart_hints),
                    new AbsoluteSizeSpan(DensityUtils.dp2px(20))));
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText(statusText);
            statusLabel.setTextColor(statusColor);
            // The cast requires the badge background to be a GradientDrawable. mutate() keeps the
            // stroke colour change from reaching other views that share the same drawable state.
            GradientDrawable background = (GradientDrawable) statusLabel.getBackground();
            background.mutate();
            background.setStroke(DensityUtils.dp2px(1), statusColor);
        }else{
            // A zero or negative rate shows the no-record text at a smaller size and hides the
            // badge.
            restingText.setText(R.string.no_record);
            restingText.setTextSize(20);
            statusLabel.setVisibility(View.GONE);
        }
    }

    private void showSilentHeartList(final SilentHeartRateBean data){
        // A line needs at least two points. With 0 or 1 entries, the title, chart and description
        // keep the visibility they have in the layout.
        if(heartRateView != null
                && data.dtoList != null
                && data.dtoList.size()>1){
            titleText.setVisibility(View.VISIBLE);
            heartRateView.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            heartRateView.setLineData(data.dtoList);
            descText.setText(data.suggestion);
        }
    }

}
