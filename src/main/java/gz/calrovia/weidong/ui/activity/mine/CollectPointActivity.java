/*
 * Points home screen that hides the standard header and draws its own over a scroll view. It shows
 * the point total and links to point history, the challenge and groups. The header background
 * starts transparent and grows opaque as the page scrolls, using the running total in
 * scrollOffset. Points are read from preferences first. Only when the cached value is not positive
 * is the collection point manager asked, and its result is saved back and shown. This refresh runs
 * on every resume.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.collection.manager.CollectionPointListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.challenge.ChallengeMainActivity;
import gz.calrovia.weidong.ui.fragment.main.ActivityGroups;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * 采集点首页，积分查询，群组，挑战赛历史积分详情
 */
@Deprecated
public class CollectPointActivity extends BaseActivity implements View.OnClickListener {

    private TextView pointText;
    View headerLayout;
    private ObservableScrollView scrollView;

    @Override
    protected void initHeader() {
        // The screen's own header comes from its layout instead.
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_collect_point_new);
        // Must run before the status bar adjustment, because headerLayout and pointText are
        // assigned there.
        initViews();

        // From KitKat on, the header extends under the status bar. Its height grows by the status
        // bar height, and top padding of the same size keeps its content below the bar. Example: a
        // 48px header under a 24px bar becomes 72px with 24px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
            layoutParams.height = DisplayUtils.getStatusBarHeight((Context) this) + layoutParams.height;
            headerLayout.setLayoutParams(layoutParams);
            headerLayout.setPadding(0, DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
            LinearLayout.LayoutParams pointTextParams = (LinearLayout.LayoutParams) pointText.getLayoutParams();
            pointTextParams.topMargin = DisplayUtils.getStatusBarHeight((Context) this);
            headerLayout.setLayoutParams(layoutParams);
        }

        findViewById(R.id.layout_left_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        headerLayout = findViewById(R.id.point_layout_header);
        // A new ColorDrawable is created here, so the alpha changes below affect only this header.
        // Alpha 0 makes it invisible while the page is at the top.
        headerLayout.setBackground(new ColorDrawable(getResources().getColor(R.color.main_blue)));
        headerLayout.getBackground().setAlpha(0);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        pointText = (TextView) findViewById(R.id.point_text);
        // Starts with the cached points, or 0 when nothing is cached; refreshPoints on resume may
        // replace it.
        pointText.setText(String.valueOf(PreferenceUtils.getPoint(0)));
        findViewById(R.id.points_history).setOnClickListener(this);
        findViewById(R.id.go_challenge).setOnClickListener(this);
        findViewById(R.id.go_group).setOnClickListener(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Adds up the vertical deltas rather than reading y directly. Example: steps of
                // 100 then 200 give 300, which is capped at alpha 255. A total of 100 gives alpha
                // 100, about 39% opaque.
                scrollOffset += (y - oldy);
                if (scrollOffset > 255) {
                    headerLayout.getBackground().setAlpha(255);
                } else {
                    headerLayout.getBackground().setAlpha(scrollOffset);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPoints();
    }

    /**
     * A cached positive count is shown directly; 0 or less triggers a request. A failed request is
     * only logged, and the previous text stays.
     */
    public void refreshPoints() {
        Log.e(TAG, "getCollectionPoint() called with: ");
        int point = PreferenceUtils.getPoint(0);
        if (point > 0) {
            pointText.setText(String.valueOf(point));
        } else {
            LogicServices.getInstance().getCollectionPointManager().getPoint(new CollectionPointListener() {
                @Override
                public void onGetPointSuccess(int point) {
                    // Saved so that later refreshes take the cached branch when the value is
                    // positive.
                    PreferenceUtils.savePoint(point);
                    Log.e(TAG, "onGetPointSuccess() called with: point = [" + point + "]");
                    pointText.setText(String.valueOf(point));
                }

                @Override
                public void onGetPointFailFailed(String msg, int errCode) {
                    Log.e(TAG, "onGetPointFailFailed() called with: errMsg = [" + msg + "], errCode = [" + errCode + "]");
                }
            });
        }
    }

    @Override
    protected void setPageId() {

    }

    /**
     * 查看积分历史
     *
     * @param view
     */
    public void onClickMyCollectionHistory(View view) {
        startActivity(new Intent(this, CollectionHistoryActivity.class));
    }

    /**
     * Running sum of scroll deltas, 0 when the activity is created; the scroll listener turns it
     * into the header alpha.
     */
    private int scrollOffset;

    @Override
    public void onClick(View view) {
        // Each click reports its own event key before navigating; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.points_history:// 查看挑战赛历史积分
                addEventReport("myview_pointdetails_click");
                onClickMyCollectionHistory(view);
                break;
            case R.id.go_challenge:// 进入挑战赛
                addEventReport("myview_challenge_click");
                startActivity(new Intent(mContext, ChallengeMainActivity.class));
                break;
            case R.id.go_group:// 进入群组
                addEventReport("myview_share_click");
                startActivity(new Intent(mContext, ActivityGroups.class));
                break;
        }
    }
}
