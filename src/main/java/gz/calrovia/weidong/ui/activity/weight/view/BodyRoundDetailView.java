/*
 * A full-screen overlay listing one day's girth records. setData fills in the date, title and
 * arrow, and rebuilds one inflated row per DetailItem. attachTo adds the overlay to a group of the
 * screen, and a tap anywhere on it removes it from that group, because the constructor registers
 * that click handler.
 */
package gz.calrovia.weidong.ui.activity.weight.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import gz.calrovia.weidong.R;

/**
 * The girth history's day detail: the day, the day's average as title and one row per girth
 * record of that day (time, value, icon), laid over the screen; a tap on it closes it.
 */
public class BodyRoundDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds one row's time text, value text and icon resource; only setData reads them.
     */
    public static class DetailItem {
        final String time;
        final String value;
        final int icon;

        public DetailItem(String time, String value, int icon) {
            this.time = time;
            this.value = value;
            this.icon = icon;
        }
    }

    public BodyRoundDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_body_round_detail, this, true);
        setOnClickListener(this);
    }

    public void setData(List<DetailItem> items, String date, String title, int arrowIcon) {
        ((TextView) findViewById(R.id.tv_detail_date)).setText(date);
        ((TextView) findViewById(R.id.tv_detail_title)).setText(title);
        ((ImageView) findViewById(R.id.iv_detail_arrow)).setImageResource(arrowIcon);
        LinearLayout rows = (LinearLayout) findViewById(R.id.ll_detail_items);
        // Cleared first, so a second setData replaces the rows instead of adding to them.
        rows.removeAllViews();
        for (DetailItem item : items) {
            // Inflated without attaching, so the row takes its layout params from the rows
            // container; it is then added explicitly.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_body_round_detail, rows, false);
            ((TextView) row.findViewById(R.id.tv_detail_time)).setText(item.time);
            ((TextView) row.findViewById(R.id.tv_detail_value)).setText(item.value);
            ((ImageView) row.findViewById(R.id.iv_detail_icon)).setImageResource(item.icon);
            rows.addView(row);
        }
    }

    /** Shows this view over the given screen content (its parent group). */
    public void attachTo(View content) {
        // A group is used as the host itself, and any other view hands over its parent. The
        // overlay must not already have a parent, because addView refuses a child that has one.
        ViewGroup parent = content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) content.getParent();
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
