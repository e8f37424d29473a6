/*
 * Sizes and spaces banner pages from two static dp settings shared by every banner. setItemWidth
 * narrows each new page by twice the padding plus spacing. applyItemPadding pads every page
 * equally and adds outer margins only to the first and last adapter positions.
 */
package gz.calrovia.weidong.ui.view.convenientbanner.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.ui.view.convenientbanner.utils.DensityUtil;

public class BannerItemHelper {

    public static int horizontalPadding = 0;

    public static int itemSpacing;

    //设置ItemView的宽度
    public void setItemWidth(ViewGroup parent, View itemView) {

        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // For example, padding 0 and spacing 10 make each page 20 dp narrower than the parent,
        // converted to pixels.
        lp.width = parent.getWidth() - DensityUtil.dpToPx(itemView.getContext(), (horizontalPadding + itemSpacing) * 2);

        itemView.setLayoutParams(lp);
    }

    public void applyItemPadding(View itemView, int position, int itemCount) {

        int padding = DensityUtil.dpToPx(itemView.getContext(), horizontalPadding);

        itemView.setPadding(padding, 0, padding, 0);

        // Middle positions get zero margins, which also clears margins left on a recycled view
        // that was once first or last.
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // 首尾两项额外留出间距
        if (position == 0) {
            left = DensityUtil.dpToPx(itemView.getContext(), itemSpacing) + padding;
        }

        if (position == itemCount - 1) {
            right = padding + DensityUtil.dpToPx(itemView.getContext(), itemSpacing);
        }

        applyMargins(itemView, left, top, right, bottom);
    }

    //设置Margin参数
    private void applyMargins(View view, int left, int top, int right, int bottom) {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // setLayoutParams requests a new layout, so it is skipped when the margins already match.
        if (lp.leftMargin != left ||
                lp.topMargin != top ||
                lp.rightMargin != right ||
                lp.bottomMargin != bottom) {

            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }
}
