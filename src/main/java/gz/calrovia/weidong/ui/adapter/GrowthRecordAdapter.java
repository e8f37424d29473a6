/*
 * Shows growth records in a RecyclerView as a timeline, with an optional header view at position
 * 0. getItemViewType gives 0 for the header and 1 for records, and createRecordHolder wraps the
 * header or inflates a record row. bindRecord skips the header and maps the adapter position back
 * to a record index through getDataPosition. The records list is the caller's own reference, so
 * its changes appear after the matching notify call.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.List;

public class GrowthRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private View headerView;
    private List<UserGrowthRecord> records;
    private LayoutInflater inflater;

    public GrowthRecordAdapter(Context context, List<UserGrowthRecord> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(this.context);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reporting an insertion at 0 tells the RecyclerView that every record row moved down by
        // one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a record, type 1.
        if (headerView == null) {
            return 1;
        }
        if (position == 0 ) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position. With a header, layout position 3 maps to record index
        // 2; without one it is index 3.
        int itemPosition = holder.getLayoutPosition();
        if (headerView != null) {
            return itemPosition - 1;
        } else {
            return itemPosition;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((GrowthRecordHolder) holder, position);

    }

    @Override
    public int getItemCount() {
        // For example, 5 records with a header give 6 rows, and the last row is position 5.
        return headerView == null ? records.size() : records.size() + 1;
    }

    public void bindRecord(GrowthRecordHolder holder, int position) {
        // The header holder has no bound fields, so binding stops here.
        if (getItemViewType(position) == 0) {
            return;
        }
        UserGrowthRecord userGrowthRecord = records.get(getDataPosition(holder));
        // Types above 0 get the level icon, -1 gets the start icon, and -2 or -3 get the bonus
        // icon. Type 0 and values below -3 clear the icon, so a reused view shows none.
        if (userGrowthRecord.getType() > 0) {
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_level));
        } else if (userGrowthRecord.getType() == -1) {
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_start));
        } else if (userGrowthRecord.getType() == -2 || userGrowthRecord.getType() == -3) {
            holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_bonus));
        } else {
            holder.typeIcon.setImageDrawable(null);
        }
        holder.dateView.setText(DateUtils.formatTimestamp(userGrowthRecord.getCreated(), TimeUtils.getYearMonthDayLocalText()));
        holder.titleView.setText(userGrowthRecord.getContent());
        // A null or empty URL hides the picture, so a recycled row does not keep the space of an
        // earlier image.
        if (userGrowthRecord.getUrl() != null && !StringUtil.isEmpty(userGrowthRecord.getUrl())) {
            holder.picView.setVisibility(View.VISIBLE);
            ImageUtils.displayCached(userGrowthRecord.getUrl(), holder.picView);
        } else {
            holder.picView.setVisibility(View.GONE);
        }
        // The last row, counted including the header, hides both timeline lines so the line ends
        // at the final record.
        if (position == getItemCount() - 1) {
            holder.leftLine.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public GrowthRecordHolder createRecordHolder(ViewGroup parent, int viewType) {
        // The header view itself becomes the holder's view. viewType 0 without a header falls
        // through to a normal record row.
        if (headerView != null && viewType == 0)
            return new GrowthRecordHolder(headerView);

        View view = inflater.inflate(R.layout.item_growth_record, parent, false);
        return new GrowthRecordHolder(view);
    }

    class GrowthRecordHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView titleView;
        ImageView picView;
        ImageView typeIcon;
        View leftLine;
        View lineView;

        public GrowthRecordHolder(View itemView) {
            super(itemView);
            // Header holders leave every field null, which is why bindRecord returns before
            // touching them.
            if (itemView == headerView) {
                return;
            }
            dateView = (TextView) itemView.findViewById(R.id.tv_growth_date);
            titleView = (TextView) itemView.findViewById(R.id.tv_growth_title);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);
            picView = (ImageView) itemView.findViewById(R.id.iv_growth_pic);
            leftLine = itemView.findViewById(R.id.view_left);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
