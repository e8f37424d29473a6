/*
 * Holds the child views of a ranking row and, on construction, sets their starting visibility: the
 * me marker, like count and rank text are hidden and the ranking text is shown. It is
 * package-private, apart from the ViewHolder nested in GroupSearchAdapter.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.AutoFitTextView;

class ViewHolder {
    ImageView me;
    AutoFitTextView ranking;
    ImageView user_img;
    TextView user_name;

    TextView user_rank;

    TextView step_count;
    TextView like_count;

    /**
     * Expects a view that contains all seven ids; a missing id makes the cast yield null and the
     * setVisibility call fail.
     */
    public ViewHolder(View view) {

        me = (ImageView) view.findViewById(R.id.me);
        ranking = (AutoFitTextView) view.findViewById(R.id.ranking);
        user_img = (ImageView) view.findViewById(R.id.user_img);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_rank = (TextView) view.findViewById(R.id.user_rank);

        step_count = (TextView) view.findViewById(R.id.step_count);
        like_count = (TextView) view.findViewById(R.id.like_count);

        me.setVisibility(View.GONE);
        like_count.setVisibility(View.GONE);
        user_rank.setVisibility(View.GONE);
        ranking.setVisibility(View.VISIBLE);

    }

}
