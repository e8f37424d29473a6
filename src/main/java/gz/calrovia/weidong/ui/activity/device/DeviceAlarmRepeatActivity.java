/*
 * Lets the user pick the weekdays an alarm repeats on. The pattern is a seven-character string of
 * '0' and '1' that arrives in the intent and goes back as the activity result. loadRepeat reads
 * the string and applyRepeat sets the enabled flag from it. toggleDay flips a single day and
 * onClick switches repetition on or off as a whole; both end in refreshViews, which redraws the
 * ticks and text colours. onBackPressed, which the header's back button also calls, returns the
 * string, or all zeros when repetition is off.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 闹钟重复执行界面
 */
public class DeviceAlarmRepeatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while repetition is on. While it is false the day rows are greyed out and the result is
     * all zeros, whatever repeatStr holds.
     */
    private boolean repeatEnabled;
    /**
     * Seven digit characters, one per day row in the order of rlCheckBoxs. It keeps the last day
     * pattern while repetition is switched off, so switching back on restores that pattern.
     */
    private String repeatStr;

    /**
     * The extra key must match the one loadRepeat reads and onBackPressed writes.
     */
    public static Intent createIntent(Context context, String repeatStr) {
        return new Intent(context, DeviceAlarmRepeatActivity.class).putExtra("repeatStr", repeatStr);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_repet);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClickListener) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setPageId() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_alarm_repeat);
        bindViews();
        loadRepeat();
    }

    private View rlNotRepeat;
    /**
     * Index i of the row, tick and text arrays refers to the same day, and to character i of
     * repeatStr.
     */
    private View[] rlCheckBoxs = new View[7];
    private void bindViews() {
        rlNotRepeat = findViewById(R.id.rl_notrepeat);
        rlNotRepeat.setOnClickListener(this);
        rlCheckBoxs[0] = findViewById(R.id.rl_0);
        rlCheckBoxs[1] = findViewById(R.id.rl_1);
        rlCheckBoxs[2] = findViewById(R.id.rl_2);
        rlCheckBoxs[3] = findViewById(R.id.rl_3);
        rlCheckBoxs[4] = findViewById(R.id.rl_4);
        rlCheckBoxs[5] = findViewById(R.id.rl_5);
        rlCheckBoxs[6] = findViewById(R.id.rl_6);
        for (int i = 0; i < rlCheckBoxs.length; i++) {
            // Copied into a final local so each listener keeps its own row index.
            final int index = i;
            rlCheckBoxs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDay(index);
                }
            });
        }

        ivNotRepeat = (ImageView) findViewById(R.id.iv_notrepeat);
        ivCheckBoxs[0] = (ImageView) findViewById(R.id.iv_0);
        ivCheckBoxs[1] = (ImageView) findViewById(R.id.iv_1);
        ivCheckBoxs[2] = (ImageView) findViewById(R.id.iv_2);
        ivCheckBoxs[3] = (ImageView) findViewById(R.id.iv_3);
        ivCheckBoxs[4] = (ImageView) findViewById(R.id.iv_4);
        ivCheckBoxs[5] = (ImageView) findViewById(R.id.iv_5);
        ivCheckBoxs[6] = (ImageView) findViewById(R.id.iv_6);

        tvDayCheckBoxs[0] = (TextView) findViewById(R.id.tv_0);
        tvDayCheckBoxs[1] = (TextView) findViewById(R.id.tv_1);
        tvDayCheckBoxs[2] = (TextView) findViewById(R.id.tv_2);
        tvDayCheckBoxs[3] = (TextView) findViewById(R.id.tv_3);
        tvDayCheckBoxs[4] = (TextView) findViewById(R.id.tv_4);
        tvDayCheckBoxs[5] = (TextView) findViewById(R.id.tv_5);
        tvDayCheckBoxs[6] = (TextView) findViewById(R.id.tv_6);
    }

    private void loadRepeat() {
        Intent intent = getIntent();
        repeatStr = intent.getStringExtra("repeatStr");
        applyRepeat(repeatStr);
    }

    private void applyRepeat(String repeatStr) {
        // An empty or missing string leaves repeatEnabled false and skips refreshViews, so the
        // views stay as inflated. An all-zero string also skips refreshViews.
        if (!TextUtils.isEmpty(repeatStr)) {
            if (repeatStr.equals("0000000")) {
                repeatEnabled = false;
            } else {
                repeatEnabled = true;
                refreshViews();
            }
        }
    }

    private ImageView ivNotRepeat;
    private ImageView[] ivCheckBoxs = new ImageView[7];
    private TextView[] tvDayCheckBoxs = new TextView[7];

    private void refreshViews() {
        if(repeatEnabled) {
            ivNotRepeat.setVisibility(View.GONE);
            for(TextView tv:tvDayCheckBoxs) {
                tv.setTextColor(0xFF414141);
            }
            for (int i = 0; i < repeatStr.length(); i++) {
                // Subtracting 48, the code of '0', turns the character into its digit, so '1'
                // gives 1 and any other character hides the tick.
                int c = repeatStr.charAt(i) - 48;
                if(c == 1) {
                    ivCheckBoxs[i].setVisibility(View.VISIBLE);
                } else {
                    ivCheckBoxs[i].setVisibility(View.GONE);
                }
            }
        } else {
            ivNotRepeat.setVisibility(View.VISIBLE);
            for(ImageView iv:ivCheckBoxs) {
                iv.setVisibility(View.GONE);
            }
            for(TextView tv:tvDayCheckBoxs) {
                tv.setTextColor(0xFFB6B6B6);
            }
        }
    }

    /**
     * Lets the first day tap switch repetition on even when it starts disabled. Once the user has
     * tapped anything, day taps are ignored while repetition is off.
     */
    private boolean untouched = true;

    private void toggleDay(int i) {
        if(repeatEnabled || untouched) {
            untouched = false;
            repeatEnabled = true;
            int tmp;
            String result = "";
            // Rebuilds the string one character at a time and flips only position i, e.g.
            // "1000001" with i = 1 becomes "1100001".
            for (int j = 0; j < repeatStr.length(); j++) {
                tmp = repeatStr.charAt(j) - 48;
                if (j == i) {
                    tmp = (tmp == 1) ? 0 : 1;
                }
                if (tmp == 1) {
                    ivCheckBoxs[j].setVisibility(View.VISIBLE);
                } else {
                    ivCheckBoxs[j].setVisibility(View.GONE);
                }
                result = result + tmp;
            }
            repeatStr = result;
            refreshViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Disabled repetition is reported as "0000000" even though repeatStr still holds the last
        // pattern.
        setResult(RESULT_OK, new Intent().putExtra("repeatStr", repeatEnabled ? repeatStr : "0000000"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_notrepeat:
                untouched = false;
                // Only flips the flag and leaves repeatStr as it is, so turning repetition back on
                // shows the earlier ticks again.
                repeatEnabled = !repeatEnabled;
                refreshViews();
                break;
            default:
                break;
        }
    }
}
