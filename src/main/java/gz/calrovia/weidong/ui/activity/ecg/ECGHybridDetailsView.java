/*
 * LinearLayout-style LSWebView that puts the ECG short chart layout at the top and makes its whole
 * view tree wrap content height. Every constructor chains to the three-argument one. That
 * constructor sets vertical orientation, inflates layout_ecg_details_chart, keeps its chart in
 * chartView, inserts it as child 0 and then applies setHeightWrap to itself.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * 心电hybrid页面详情里面的图表
 */

public class ECGHybridDetailsView extends LSWebView {

    ECGShortChartView chartView;

    public ECGHybridDetailsView(Context context) {
        this(context, null);
    }

    public ECGHybridDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECGHybridDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The layout is inflated without attaching so that addView can insert it at index 0, ahead
        // of existing children, with explicit match-parent/wrap-content params.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_ecg_details_chart, this, false);
        chartView = (ECGShortChartView) v.findViewById(R.id.chartView);
        this.addView(v, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setHeightWrap(this);
    }


    /**
     * Walks the tree depth-first and sets every existing layout params height to WRAP_CONTENT. A
     * view with no params yet, as this view may be during construction, is skipped, but its
     * children are still visited.
     */
    private void setHeightWrap(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setHeightWrap(viewGroup.getChildAt(i));
            }
        }
    }
}
