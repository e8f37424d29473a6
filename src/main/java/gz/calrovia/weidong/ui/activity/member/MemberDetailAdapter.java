/*
 * RecyclerView adapter that binds each MainDataBean of the list it holds to one card inflated from
 * item_member_detail_data. onBindViewHolder decides the card kind from the bean's type: only
 * DATA_BLOODPRESSURE counts as blood pressure, and every other type is shown and opened as blood
 * sugar. Callers that change the list must notify the adapter to refresh.
 */
package gz.calrovia.weidong.ui.activity.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.member.manager.MemberBean;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureItemsActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.BloodSugarItemsActivity;
import gz.calrovia.weidong.ui.activity.main.bean.MainDataBean;

import java.util.List;

/**
 * The member's data cards (blood sugar, blood pressure): latest value, when it was measured and the
 * unread message count. A tap opens the card's records for the current member (type 1), the one
 * MemberDetailActivity set (the member passed here).
 */
public class MemberDetailAdapter extends RecyclerView.Adapter<MemberDetailAdapter.CardHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; adapter positions index it directly.
     */
    private final List<MainDataBean> dataList;

    public MemberDetailAdapter(Context context, MemberBean member, List<MainDataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_member_detail_data, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final MainDataBean data = dataList.get(position);
        // Any type other than DATA_BLOODPRESSURE falls through to the blood sugar title and page.
        boolean bloodPressure = data.getType() == MainDataBean.DATA_BLOODPRESSURE;
        holder.titleText.setText(bloodPressure ? R.string.member_data_bloodpressure : R.string.member_data_bloodsugar);
        holder.valueText.setText(data.getDataValue());
        holder.timeText.setText(data.getUpdateTime());
        // A count of zero or below hides the badge. Its text is updated either way.
        holder.msgText.setVisibility(data.getMsgNum() > 0 ? View.VISIBLE : View.GONE);
        holder.msgText.setText(String.valueOf(data.getMsgNum()));
        // The listener is set again on every bind, so a recycled holder opens the page for the
        // bean it now shows, captured as the final data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getType() == MainDataBean.DATA_BLOODPRESSURE) {
                    // Both records pages receive the argument 1.
                    context.startActivity(BloodPressureItemsActivity.newIntent(context, 1));
                } else {
                    context.startActivity(BloodSugarItemsActivity.createIntent(context, 1));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the four text views once per inflated card, so binds don't search the layout again.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView valueText;
        final TextView timeText;
        final TextView msgText;

        CardHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_member_data_title);
            valueText = (TextView) itemView.findViewById(R.id.tv_member_data_value);
            timeText = (TextView) itemView.findViewById(R.id.tv_member_data_time);
            msgText = (TextView) itemView.findViewById(R.id.tv_member_data_msg);
        }
    }
}
