/*
 * Feeds a RecyclerView with a list of countries, inflating one row layout per item and showing
 * each country's text with the current search keyword highlighted. onCreateViewHolder and
 * onBindViewHolder delegate to createCountryHolder and bindHolder, which work with the nested
 * holder type. The keyword and click listener are plain fields read at bind time, so a change
 * shows only in rows bound after it. getPositionForLetter scans the list for the first entry whose
 * letters start with a given character, giving an index to jump to for a letter.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.SpanUtils;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {
    private List<CountryBean> countries;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    private String mSublistStr;


    /**
     * The cast holds because onCreateViewHolder only ever produces CountryViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        bindHolder((CountryAdapter.CountryViewHolder) paramViewHolder, paramInt);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createCountryHolder(paramViewGroup, paramInt);
    }


    public CountryAdapter(Context context, List<CountryBean> countries) {
        this.inflater = LayoutInflater.from(context);
        this.countries = countries;
        this.mContext = context;
    }


    public CountryAdapter.CountryViewHolder createCountryHolder(ViewGroup paramViewGroup, int paramInt) {
        // The parent is passed so the row's XML layout params apply, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View localObject = this.inflater.inflate(R.layout.item_select_country, paramViewGroup, false);
        CountryAdapter.CountryViewHolder localCountryViewHolder = new CountryAdapter.CountryViewHolder(localObject);
        // The TextView is looked up once here and cached on the holder, so binding does not search
        // the view tree again.
        localCountryViewHolder.nameView = ((TextView) localObject.findViewById(R.id.tvName));
        return localCountryViewHolder;
    }

    public void setKeyword(String str) {
        mSublistStr = str;
    }

    public void bindHolder(final CountryAdapter.CountryViewHolder holder, final int position) {
        // A listener is attached only if one was set before this row was bound; the position is
        // captured at bind time and reported as is.
        if (this.mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    CountryAdapter.this.mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // The row text is the country's toString(), with every match of the keyword coloured with
        // the given hex colour by SpanUtils.
        holder.nameView.setText(SpanUtils.highlightMatches(this.countries.get(position).toString(), mSublistStr, "#1EABE1"));
    }

    public int getItemCount() {
        return this.countries.size();
    }

    public void setOnItemClickListener(CountryAdapter.OnItemClickListener paramOnItemClickListener) {
        this.mOnItemClickListener = paramOnItemClickListener;
    }

    /**
     * Compares the upper-cased first character of each entry's letters with paramInt as a char
     * code; for example 'C' (67) matches an entry whose letters are "china", since "CHINA" starts
     * with 'C'. Returns the first match, or -1 when none matches or the list is empty.
     */
    public int getPositionForLetter(int paramInt) {
        for (int i = 0; ; i++) {
            if (i >= getItemCount()) {
                return -1;
            }
            if (this.countries.get(i).getLetters().toUpperCase().charAt(0) == paramInt) {
                return i;
            }
        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CountryViewHolder(View paramView) {
            super(paramView);
        }
    }

    public static interface OnItemClickListener {
        public abstract void onItemClick(View paramView, int paramInt);
    }
}
