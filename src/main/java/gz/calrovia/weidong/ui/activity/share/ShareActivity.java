/*
 * Builds a vertical card of white text lines from intent extras and lets the header's right button
 * share it as a picture. onCreate adds an optional date line, then lines for the module chosen by
 * the module extra: 2 for weight, 4 for heart rate, anything else for steps. share() draws the
 * laid-out card into a bitmap and saves it through the share manager. Only when saving returns a
 * non-empty result does it pass the bitmap to ShareHelper; a failed save shows a toast instead.
 */
package gz.calrovia.weidong.ui.activity.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.share.helper.ShareHelper;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * Shares a day's figures of the older module pages as a picture: steps (no "module"), weight
 * ("module" 2) or heart rate ("module" 4), with the extras those pages put in.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Filled in onCreate and drawn in share(), so sharing depends on onCreate having run and on
     * the card having been laid out.
     */
    private LinearLayout card;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.share);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeader_RightText(R.string.share);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.parseColor("#08C0DF"));
        card.setPadding(40, 40, 40, 40);
        String date = getIntent().getStringExtra("measurementDate");
        if (!TextUtils.isEmpty(date)) {
            addLine(date);
        }
        // A missing module extra reads as 1 and falls to the default steps branch.
        switch (getIntent().getIntExtra("module", 1)) {
            case 2:
                double newest = getIntent().getDoubleExtra("weight_newest", 0);
                double second = getIntent().getDoubleExtra("weight_secondNew", 0);
                addLine(getString(R.string.share_weight_newest, newest));
                // The comparison line appears only with a positive previous weight, e.g. 70.5
                // newest and 71.0 previous gives a change of -0.5; the isLastWeek flag picks the
                // wording.
                if (second > 0) {
                    addLine(getString(getIntent().getBooleanExtra("weight_isLastWeek", false)
                            ? R.string.share_weight_vs_last_week : R.string.share_weight_vs_last, newest - second));
                }
                break;
            case 4:
                addLine(getString(R.string.share_heart_max, getIntent().getIntExtra("heart_maxHeartRate", 0)));
                addLine(getString(R.string.share_heart_zones, getIntent().getIntExtra("heart_exetimelf", 0),
                        getIntent().getIntExtra("heart_exetimecpm", 0), getIntent().getIntExtra("heart_exetimesup", 0)));
                break;
            default:
                addLine(getString(R.string.share_step_steps, getIntent().getIntExtra("step_step", 0)));
                addLine(getString(R.string.share_step_distance_calories, getIntent().getFloatExtra("step_distance", 0),
                        getIntent().getFloatExtra("step_calories", 0)));
                break;
        }
        setCenterView(card);
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setTextColor(Color.WHITE);
        line.setTextSize(20);
        line.setText(text);
        card.addView(line);
    }

    /** The card drawn as a picture and handed to the share panel. */
    private void share() {
        // Before layout the card has zero size and Bitmap.createBitmap rejects a zero width or
        // height, so an early tap does nothing.
        if (card.getWidth() == 0 || card.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // An empty or null result from saving means failure, shown as a rate-limited toast, and
        // nothing is shared.
        if (TextUtils.isEmpty(LogicServices.getInstance().getShareManager().saveViewBitmap(bitmap))) {
            ToastUtils.showRateLimitedToast(this, getString(R.string.share_failed));
            return;
        }
        // The current time gives each share its own name.
        ShareHelper.getInstance().shareImage("share" + System.currentTimeMillis(), true, bitmap, null);
    }
}
