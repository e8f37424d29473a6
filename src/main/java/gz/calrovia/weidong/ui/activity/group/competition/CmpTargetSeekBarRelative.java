/*
 * Lays out a progress bar with a current-value label that slides along it. onFinishInflate looks
 * up the children by id, so it relies on being inflated from XML that contains them. setPercent
 * stores the clamped fraction and sets the bar's progress. onMeasure narrows the bar by the
 * label's width, and onLayout moves the bar right by half the label's width. It then puts the
 * label's left edge at bar width times percent, so the label's center tracks the bar's current
 * point.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class CmpTargetSeekBarRelative extends RelativeLayout{

    private TextView currentText;
    private ProgressBar progressBar;
    private LinearLayout startLayout;
    private LinearLayout endLayout;

    public CmpTargetSeekBarRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmpTargetSeekBarRelative(Context context) {
        super(context);
    }

    public CmpTargetSeekBarRelative(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    /**
     * The children exist only after inflation; when the view is built in code without them, the
     * view fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 创建加载view...

        initViews();
    }

    private void initViews(){
        currentText=(TextView)this.findViewById(R.id.current_tv);
        progressBar=(ProgressBar)this.findViewById(R.id.progressBar_detail);
        startLayout=(LinearLayout)this.findViewById(R.id.start_ll);
        endLayout=(LinearLayout)this.findViewById(R.id.end_ll);
    }

    /**
     * Fraction read by onLayout to place the label; setPercent caps it at 1.
     */
    private double percent;
    public void setCurrentText (CharSequence character){

        currentText.setText(character);
    }

    /**
     * percent is a fraction: 0.5 gives progress 50, and 1.0 or more is clamped to 100. The stored
     * value is clamped to 1 as well and drives the label position in onLayout.
     */
    public void setPercent(double percent){
        this.percent=Math.min(percent,1);
        int value=(int)(percent*100);
        if (value>=100){
            value=100;
        }
        // Only progress is set here; the label moves on the next layout pass, when onLayout reads
        // percent.
        progressBar.setProgress(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // 测量自己的视图
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Bar width is the view's width minus the label's width, for example 300 - 40 = 260. The
        // bar keeps the height it got in the first measure.
        int  currentWidth=currentText.getMeasuredWidth();
        // 测量progressbar
        int width=MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() -currentWidth, MeasureSpec.EXACTLY);
        int height=MeasureSpec.makeMeasureSpec(progressBar.getMeasuredHeight(),MeasureSpec.EXACTLY);
        progressBar.measure(width,height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 布局子控钩
        int preLeft=currentText.getMeasuredWidth()/2;
        int preRight=preLeft+progressBar.getMeasuredWidth();
        progressBar.layout(preLeft,progressBar.getTop(),preRight,progressBar.getBottom());
        // 布局当前text
        int textTop=currentText.getTop();
        int textBottom=currentText.getBottom();
        // The label's left edge is bar width times percent, for example 260 * 0.5 = 130. A percent
        // above 1 is clamped in setPercent, so the label stays on the bar.
        int textLeft=(int)(progressBar.getMeasuredWidth()*percent);
        int textRight=textLeft+currentText.getMeasuredWidth();
        currentText.layout(textLeft,textTop,textRight,textBottom);
    }
}
