package gz.calrovia.weidong.ui.view.pinnedheaderlistview;

import android.content.Context;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.main.XListViewHeader;

/**
 * Load-more footer of PinnedHeaderListView: the header's row and states, with the pull-up texts.
 */
public class PinnedListViewFooter extends XListViewHeader {

    public PinnedListViewFooter(Context context) {
        super(context, new int[]{R.string.xlistview_footer_hint_normal, R.string.xlistview_footer_hint_ready,
                R.string.xlistview_header_hint_loading});
    }
}
