/*
 * Binds the sport record card. It shows two headline numbers, a tip about records waiting to sync,
 * and three start buttons. Clicks are forwarded as childType 0 for the record area and 1 for the
 * tip. The start buttons use childType 2 with subIndex 0, 1 and 2 for walking, run and riding.
 * When the holder is created, it may also show a one-time guide overlay pointing at the record
 * area.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.ui.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.view.GuideView;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class HealthLifeSportRecordViewHolder extends HealthLifeAdapter.SportViewHolder<SportDataItem> {
    private TextView sportTimeText;
    private TextView calorieText;
    private FrameLayout noUploadTipsLayout;
    private TextView tipsText;
    private FrameLayout walkingButton;
    private FrameLayout runButton;
    private FrameLayout ridingButton;
    private Context context;
    private FrameLayout recordLayout;
    /**
     * Kept in a field so the overlay's dismiss callback can hide it.
     */
    private GuideView guideView;

    public HealthLifeSportRecordViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_record, parent, false));
        context = parent.getContext();
        this.sportTimeText = getView(R.id.tv_sport_time);
        sportTimeText
                .setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
        this.calorieText = getView(R.id.tv_sport_calorie);
        calorieText
                .setTypeface(CalroviaApplication.getDinAlternateBoldTypeface());
        this.noUploadTipsLayout = getView(R.id.no_upload_sport_record_tips);

        this.tipsText = getView(R.id.tv_sport_record_tips);
        this.walkingButton = getView(R.id.start_walking);
        this.runButton = getView(R.id.start_run);
        this.ridingButton = getView(R.id.start_riding);
        this.recordLayout = getView(R.id.sport_record_layout);
        // Runs once per holder creation, not on each bind.
        showGuideIfNeeded();
    }

    private void showGuideIfNeeded() {
        if (PreferenceUtils.isShowHealthLifeGuide()) {
            // The overlay targets recordLayout and sits below it. It uses a rounded rectangle with
            // a 12dp radius, 12dp padding, a 30dp vertical offset and the shadow colour.
            guideView = GuideView.GuideViewBuilder.newInstance(context)
                    .setTargetView(recordLayout).setCustomGuideView(LayoutInflater.from(context).inflate(R.layout.layout_health_life_guide_view, null))
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setRadius(DisplayUtils.dp2px(12.0F))
                    .setBgColor(context.getResources().getColor(R.color.shadow))
                    .setPadding(DisplayUtils.dp2px(12.0F))
                    .setOffset(0, DisplayUtils.dp2px(30.0F))
                    .setOnGuideDismissListener(new GuideView.OnGuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Hides the overlay when it reports that it has been dismissed.
                            if (guideView != null) {
                                guideView.hide();
                            }
                        }
                    }).build();
            guideView
                    .show();

            // The flag is stored as soon as the guide is shown. Later holders skip it even if the
            // user never dismisses it.
            PreferenceUtils.setHealthLifeGuideShown();
        }
    }

    @Override
    public void bindData(SportDataItem item, int position, int viewTypeIndex) {
        super.bindData(item, position, viewTypeIndex);
        // A null item leaves the texts unchanged, but the click listeners below are still bound.
        if (item != null) {
            // The time field shows the item's intensity. The calorie field shows its distance,
            // formatted by formatDecimalOnePlace.
            sportTimeText.setText(String.valueOf(item.getIntensity()));
            calorieText.setText(StringUtil.formatDecimalOnePlace(item.getDistance()));
            // getDuration serves as the count of records waiting to sync; any value above 0 shows
            // the tip.
            if (item.getDuration() > 0) {
                noUploadTipsLayout.setVisibility(View.VISIBLE);

            } else {
                noUploadTipsLayout.setVisibility(View.GONE);
            }
            // The text is set whether or not the tip is visible. A count of 2 gives "有 2
            // 条待同步的运动记录".
            tipsText.setText("有 " + item.getDuration() + " 条待同步的运动记录");
        }
        // All five listeners are rebound on each bind, so they capture this bind's position.
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(v, 0, position, 0);
                }
            }
        });
        noUploadTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(v, 1, position, 0);
                }
            }
        });
        walkingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(v, 2, position, 0);
                }
            }
        });
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    // The subIndex tells the start buttons apart: 1 is the run button, with
                    // walking at 0 and riding at 2.
                    getClickListener().onItemChildClick(v, 2, position, 1);
                }
            }
        });
        ridingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null) {
                    getClickListener().onItemChildClick(v, 2, position, 2);
                }
            }
        });
    }
}
