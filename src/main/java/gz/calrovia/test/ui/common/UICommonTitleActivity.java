/*
 * Title-bar demo page that sets the header title, a right-side action text and that text's color.
 * onCreate calls initHeader itself after super.onCreate and sets no center view.
 */
package gz.calrovia.test.ui.common;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.calrovia.uilib.R;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 *  标题栏相关
 */
public class UICommonTitleActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("标题栏");
        setHeader_RightText("操作");
        // R here is the imported com.calrovia.uilib.R, so main_blue is read from that library's
        // resources through ContextCompat.
        setHeader_RightTextColor(ContextCompat.getColor(mContext, R.color.main_blue));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHeader();
    }
}
