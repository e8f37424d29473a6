/*
 * Adds a lettered band above each row that starts a new initial-letter group in a country
 * RecyclerView. getItemOffsets and onDraw both ask startsSection, which compares a row's first
 * letter with the row before it, so the gap reserved and the band painted match. Adapter positions
 * index the given list directly, so the adapter must show that same list in the same order.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Section headers of the country list: above the first country of each initial letter, a band
 * with that letter. Reads the list it is given, so it follows the filtered rows.
 */
public class CountryItemDecoration extends RecyclerView.ItemDecoration {

    private final List<CountryBean> countries;
    private final int headerHeight;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountryItemDecoration(Context context, List<CountryBean> countries) {
        this.countries = countries;
        float density = context.getResources().getDisplayMetrics().density;
        // Band height in pixels is 30 dp, e.g. 90 px at density 3. onDraw also uses half of it as
        // the letter's left inset.
        headerHeight = (int) (30 * density);
        bandPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#969696"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private String letterAt(int position) {
        // Out-of-range positions, including the -1 a RecyclerView reports for a view that is no
        // longer bound, give null and so no header.
        if (position < 0 || position >= countries.size()) return null;
        String letters = countries.get(position).getLetters();
        return TextUtils.isEmpty(letters) ? null : letters.substring(0, 1).toUpperCase();
    }

    private boolean startsSection(int position) {
        String letter = letterAt(position);
        // E.g. with letters for Albania, Algeria, Belgium, positions 0 and 2 start sections and 1
        // does not. A row with empty letters never does.
        return letter != null && (position == 0 || !letter.equals(letterAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsSection(position) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) continue;
            int bottom = child.getTop();
            // The band fills the top offset reserved in getItemOffsets and ends at the child's top
            // edge.
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bandPaint);
            // The baseline subtracts the mean of ascent (negative) and descent, so the letter is
            // centred vertically in the band.
            c.drawText(letterAt(position), parent.getPaddingLeft() + headerHeight / 2f, bottom - headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
