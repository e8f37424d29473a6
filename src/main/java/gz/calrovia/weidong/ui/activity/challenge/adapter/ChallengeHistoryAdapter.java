/*
 * Lists a challenge's history in a RecyclerView: an optional summary item first, then one item per
 * record. getItem maps each adapter position onto the summary or the records list, and
 * getItemCount adds one when a summary is set. bindViewHolder shows either the summary's image and
 * name or, for a record, the icon and name of the rule matched by rule id in the rules list. Taps
 * on an item's image go to the listener given to setOnItemClickListener, together with the
 * holder's current layout position.
 */
package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.base.utils.UiUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.ChallengeManager;
import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.List;

public class ChallengeHistoryAdapter extends RecyclerView.Adapter {
    private Context context;

    private OnItemClickListener itemClickListener;

    private List<ChallengeRule> challengeRules;
    private List<ChallengeRecord> records;
    /**
     * When non-null, this takes position 0 and shifts every record down by one position.
     */
    private ChallengeSummary challenge;

    public ChallengeHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setChallengeRules(List<ChallengeRule> challengeRules) {
        this.challengeRules = challengeRules;
    }

    public void setRecords(List<ChallengeRecord> records) {
        this.records = records;
    }

    public void setChallenge(ChallengeSummary challenge) {
        this.challenge = challenge;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HistoryViewHolder) holder, position);
    }

    public HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_history_item, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    public void bindViewHolder(final HistoryViewHolder holder, int position) {

        // The listener is attached only if one was set before binding; setting it later affects
        // only rows bound after that.
        if (itemClickListener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // matches the holder's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.image, pos);
                }
            });
        }

        Object object = getItem(position);
        // This branch is only reached at position 0 with a summary set; image and name come from
        // the challenge field.
        if (object instanceof ChallengeSummary) {
            String url = TextFormatUtils.appendImageSize(challenge.getImgUrl(), UiUtils.dp2px(context, 75.0F), UiUtils.dp2px(context, 80.0F));
            ImageUtils.displayCustomRounded(url, holder.image, 0, 0, UiUtils.dp2px(context, 3.0F));
            holder.title.setText(challenge.getName());
        } else {
            ChallengeRecord record = (ChallengeRecord) object;
            // If no rule matches the record's id, the holder's image and title are not rebound.
            ChallengeRule rule = ChallengeManager.getChallengeRule(challengeRules, record.getChallengeRuleId());
            if (rule != null) {
                String imgUrl = null;
                // A success value of 2 picks the failed icon; 1 and every other value pick the
                // not-finished icon.
                if (record.getSuccess() == 1) {
                    imgUrl = rule.getIconNotFinish();
                } else if (record.getSuccess() == 2) {
                    imgUrl = rule.getIconFailed();
                } else {
                    imgUrl = rule.getIconNotFinish();
                }
                // Requests 75 by 80 dp, converted to pixels, and draws it with 3 dp corners and no
                // placeholder resource.
                String url = TextFormatUtils.appendImageSize(imgUrl, UiUtils.dp2px(context, 75.0F), UiUtils.dp2px(context, 80.0F));
                ImageUtils.displayCustomRounded(url, holder.image, 0, 0, UiUtils.dp2px(context, 3.0F));
                holder.title.setText("" + rule.getName());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 records plus a summary give 5 items.
        if (challenge == null) {
            return records.size();
        } else {
            return records.size() + 1;
        }
    }

    public Object getItem(int position) {
        Object object = null;
        if (challenge == null) {
            object = records.get(position);
        } else {
            // With a summary set, position 3 maps to records[2].
            if (position == 0) {
                object = challenge;
            } else {
                object = records.get(position - 1);
            }
        }
        return object;
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.challeng_image);
            title = (TextView) itemView.findViewById(R.id.challenge_title);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
