/*
 * Binds comments into rows showing avatar, nickname, relative time, like count with a liked or
 * unliked icon, and content text. Taps on the like count and on the content are passed to the
 * CommentActionListener with the row position, so the caller handles the action and any refresh.
 * The message-count header is shown only on the first row.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.CommentInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentInfo> comments;
	private Context context;
	CommentActionListener listener;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<CommentInfo> comments, CommentActionListener listener) {
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentViewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_zone_item, parent, false);
			commentViewHolder = new CommentViewHolder(convertView);
			convertView.setTag(commentViewHolder);
		} else {
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		}

		// The header shows only at position 0. It is hidden again on other positions because views
		// are recycled.
		if (position == 0) {
			commentViewHolder.messageCountText.setVisibility(View.VISIBLE);
		} else {
			commentViewHolder.messageCountText.setVisibility(View.GONE);
		}

		CommentInfo info = comments.get(position);

		ImageUtils.displayWithPlaceholder(TextFormatUtils.appendDefaultImageSize(info.getHeadimg()),
				commentViewHolder.userImage, R.drawable.btn_male);
		commentViewHolder.nameText.setText(info.getNickname());
		// getCreated is passed to Date(long), so it must be milliseconds since the epoch.
		commentViewHolder.timeText.setText(DateUtils.formatRelativeDate(new java.util.Date(info.getCreated())));
		// Appending "" makes a string. setText with a bare int would be read as a string resource
		// id.
		commentViewHolder.likeText.setText(info.getLiketimes() + "");

		Drawable top;
		if (info.islike()) {
			top = context.getResources().getDrawable(R.mipmap.like);
		} else {
			top = context.getResources().getDrawable(R.mipmap.unlike);
		}
		// setCompoundDrawables draws using the drawable's bounds, so without this the icon would
		// have zero size.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		commentViewHolder.likeText.setCompoundDrawables(top, null, null, null);

		commentViewHolder.contentText.setText(info.getContent());
		// Listeners are recreated on each bind so the position sent matches the row now shown.
		commentViewHolder.likeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onLikeClicked(position);
			}
		});

		commentViewHolder.contentText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onContentClicked(position);
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the screen owning the list. Each callback gets the position of the row that
	 * was tapped.
	 */
	public interface CommentActionListener {
		void onLikeClicked(int position);

		void onContentClicked(int position);

	}

	/**
	 * Looks up the row's views once per inflated row, so binding avoids repeated findViewById
	 * calls.
	 */
	class CommentViewHolder {
		TextView messageCountText;
		ImageView userImage;
		TextView nameText;
		TextView timeText;
		TextView likeText;
		TextView contentText;

		public CommentViewHolder(View view) {
			messageCountText = (TextView) view.findViewById(R.id.message_count);
			userImage = (ImageView) view.findViewById(R.id.user_img);
			nameText = (TextView) view.findViewById(R.id.user_name);
			timeText = (TextView) view.findViewById(R.id.time);
			likeText = (TextView) view.findViewById(R.id.like_count);
			contentText = (TextView) view.findViewById(R.id.content);
		}
	}
}
