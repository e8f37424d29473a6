/*
 * Binds the aerobic plan row. It shows either an empty state or the current week's stage and
 * effective time. A click on the empty layout is reported with childType 0, and a click on the
 * filled layout with childType 1.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class HealthLifeAerobicPlanViewHolder extends HealthLifeAdapter.SportViewHolder<StageItem> {
    private LinearLayout noRecordLayout;
    private LinearLayout haveRecordLayout;
    private TextView stageText;
    private TextView timeText;

    public HealthLifeAerobicPlanViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_aerobic_plan, parent, false));
        this.noRecordLayout = getView(R.id.no_record);
        this.haveRecordLayout = getView(R.id.have_record);
        this.stageText = getView(R.id.tv_stage);
        this.timeText = getView(R.id.tv_time);
    }

    @Override
    public void bindData(StageItem item, int position, int viewTypeIndex) {
        super.bindData(item, position, viewTypeIndex);
        StageItem.StageInfo stageInfo = item.getStageInfo();
        // A null stage means no plan record, so only the empty layout is shown.
        if (stageInfo == null) {
            noRecordLayout.setVisibility(View.VISIBLE);
            haveRecordLayout.setVisibility(View.GONE);
        } else {
            noRecordLayout.setVisibility(View.GONE);
            haveRecordLayout.setVisibility(View.VISIBLE);
            // Stage 3 named "A" shows "第3周 A", and an effective time of 90 shows "90/150 分钟".
            stageText.setText("第" + stageInfo.getStage() + "周 " + stageInfo.getStageName());
            timeText.setText(stageInfo.getEffectiveTime() + "/150 分钟");
        }
        // Listeners are replaced on every bind, so they report the position from the latest bind
        // rather than from the recycled holder's earlier row.
        noRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null)
                    getClickListener().onItemChildClick(v, 0, position, 0);
            }
        });
        haveRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener() != null)
                    getClickListener().onItemChildClick(v, 1, position, 0);
            }
        });
    }
}
