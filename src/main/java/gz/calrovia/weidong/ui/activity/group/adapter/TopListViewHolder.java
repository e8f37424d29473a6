/*
 * Holds a leaderboard row's views, looked up once per inflated row. The constructor sets the
 * starting visibility: the me marker, like count and rank text are hidden and the AutoFitTextView
 * ranking is shown. Binding code that needs any hidden view must make it visible again.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.AutoFitTextView;

class TopListViewHolder {
	ImageView meImage;
	ImageView userImage;
	TextView nameText;
	TextView rankText;
	TextView stepText;
	TextView likeText;
	AutoFitTextView autoFitText;

	public TopListViewHolder(View itemView) {
		meImage = (ImageView) itemView.findViewById(R.id.me);
		userImage = (ImageView) itemView.findViewById(R.id.user_img);
		nameText = (TextView) itemView.findViewById(R.id.user_name);
		rankText = (TextView) itemView.findViewById(R.id.user_rank);
		stepText = (TextView) itemView.findViewById(R.id.step_count);
		likeText = (TextView) itemView.findViewById(R.id.like_count);
		autoFitText = (AutoFitTextView) itemView.findViewById(R.id.ranking);
		// These visibilities are applied once at creation, not on each bind.
		meImage.setVisibility(View.GONE);
		likeText.setVisibility(View.GONE);
		rankText.setVisibility(View.GONE);
		autoFitText.setVisibility(View.VISIBLE);
	}
}
