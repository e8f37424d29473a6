package gz.calrovia.weidong.ui.activity.challenge.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the challenge screen's header pager (business challenges, then the user's challenges);
 * a tap on a page goes to the item click listener with the page's position.
 */
public class ChallengePagerAdapter extends PagerAdapter {

    private final Context context;
    private List<View> views;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ChallengePagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = new ArrayList<View>(views);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on every load, so the pager asks for them again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
