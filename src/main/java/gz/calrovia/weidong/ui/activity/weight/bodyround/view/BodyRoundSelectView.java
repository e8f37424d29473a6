/*
 * Draws a horizontal ruler picker: the current value and its unit on top, and below them a row of
 * ticks spaced 0.1 apart and centered on that value, with labels under the major ticks. Taps,
 * drags and flings go through a GestureDetector and a Scroller into applyScrollOffset. It turns
 * the pixel distance since touch-down into whole steps added to the value captured at touch-down,
 * plus a leftover pixel shift. After each value change updateLines rebuilds tick types and values
 * around curShowValue. onDraw paints them with lineInterval, which drawScale derives from the view
 * width. Listeners hear about selection changes as they happen and about the value when a touch or
 * fling ends.
 */
package gz.calrovia.weidong.ui.activity.weight.bodyround.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.UnitUtil;

import java.math.BigDecimal;

public class BodyRoundSelectView extends View {

    public interface SelectListener{
        public void onSelectChanged(View view,boolean selected);
        public void onValueChanged(View view,float newValue);
    }

    /**
     * 垂直上下的边距
     */
    private float topMargin = dpToPx(3);
    /**
     * 大图距离尺子上边距 距离标签方向的间距
     */
    private float rulerTopGap =  dpToPx(5);
    /**
     * 大字距离小字上边距 距离尺子方向的间距
     */
    private float labelTopGap =  dpToPx(5);


    /**
     *  尺子绘制的起始位置
     */
    private float rulerTop = 0;

    /**
     *  尺子滚动的偏移量 控制尺子滚动当前偏移量
     */
    private float scrollOffset = 0;

    private int viewWidth;
    private int viewHeight;

    /**
     * 文本内容间距
     */
    private float textGap = dpToPx(2);
    private String unitText = "cm";
    private float minValue = 75;
    private float maxValue = 85;
    private float defaultValue = 80;
    /**
     * Value under the center tick; the setters and applyScrollOffset clamp it to [minValue,
     * maxValue].
     */
    private float curShowValue = defaultValue;
    /**
     * Value at touch-down; drag and fling distances are always added to this base, so repeated
     * scroll callbacks do not pile up.
     */
    private float lastValue = curShowValue;
    private int primaryColor = 0xff414141;
    private int secondaryColor = 0xffb6b6b6;
    /**
     * These sizes go through dpToSp, which applies them as sp.
     */
    private int valueTextSize = 18;
    private int unitTextSize = 12;
    private int labelTextSize = 12;
    private int tickTextSize = 9;
    /**
     * Both heights come from font metrics in computeMetrics and feed onMeasure and the vertical
     * layout.
     */
    private float scaleTextHeight = 0;
    private float valueTextHeight = 0;

    /**
     * 背景颜色
     */
    private int backgroundColor = 0xffffffff;
    /**
     * 长刻度尺长度
     */
    private int longTickLength =  dpToPx(22);
    /**
     * 短刻度尺长度
     */
    private int shortTickLength = dpToPx(15);
    /**
     * 刻度尺区域高度
     */
    private int scaleAreaHeight =  dpToPx(28);
    /**
     * 线条宽度
     */
    private float lineWidth = dpToPx(1);

    private float centerLineWidth = dpToPx(2);


    /**
     *  每一根线条之间的间隔
     */
    private float lineInterval = 0;

    /**
     * visibleRange / valueStep truncated to int; centerIndex is half of it rounded down, the tick
     * that shows curShowValue.
     */
    private int lineCount;
    private float[] lineValues;
    private int centerIndex;//中间值的索引


    private int gradientBaseColor = 0xff979797;
    private int centerIndicatorColor = 0xff39bdc0;

    /**
     * Alpha at the outermost ticks and the highest alpha reached next to the center band in
     * updateColors.
     */
    private int minAlpha = 26;
    private int maxAlpha = 256;

    private int[] lineTypes;//线的类型 1表示主线 2表示辅助线 3表示范围外的线
    private int[] lineColors;//线的颜色

    /**
     * Ticks within this many indexes of centerIndex are drawn in the full base color.
     */
    private int centerHalfWidth = 2;
    /**
     *  可视范围前后范围
     */
    private float visibleRange=1.9f;
    /**
     * 移动步进值
     */
    private float valueStep=0.1f;


    private Paint valuePaint = null;
    private Paint unitPaint = null;
    private Paint linePaint = null;
    private Paint labelPaint = null;
    private Paint tickLabelPaint = null;

    private Scroller scroller = null;
    private GestureDetector gestureDetector;

    /**
     * x at touch-down; computeScroll measures fling distance from it, so a fling keeps the drag's
     * baseline.
     */
    private float downX = 0;
    /**
     * Set when a touch-down stopped a running fling, so the tap that follows is not taken as a
     * pick.
     */
    private boolean wasFlinging = false;

    private float scrollSensitivity = 3;

    /**
     * False until a touch or setShowValue; it chooses the text colors and whether the center
     * indicator is drawn.
     */
    private boolean selected=false;

    private SelectListener selectListener;



    public BodyRoundSelectView(Context context) {
        super(context);
        init(null, 0,0);
    }

    public BodyRoundSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0,0);
    }

    public BodyRoundSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr,0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BodyRoundSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed: margins, text heights, gaps and the ruler area stacked, plus 1 for
        // the fraction lost by the int cast; the width follows the parent spec.
        int height=(int)(topMargin+valueTextHeight+rulerTopGap+scaleAreaHeight+labelTopGap+scaleTextHeight)+1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),height);
    }

    @Override
    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            float curScrollX = scroller.getCurrX();
            // Scroller x starts at the lift-off point, so downX minus it is the total distance
            // since touch-down, the same measure onScroll uses, and lastValue stays the base.
            float offsetScrollX =downX-curScrollX;
            Log.d("BodyRoundSelectItemView", "computeScroll() curScrollX: " + curScrollX+
                    " offsetScrollX: " + offsetScrollX);

            // The residual shift is dropped on the last frame, and finishTouch then reports the
            // final value.
            applyScrollOffset(offsetScrollX,scroller.isFinished());

            if (scroller.isFinished()) {
                finishTouch();
            }

        }
    }


    public void setRange(float minValue,float maxValue,float defaultShowValue){

        this.minValue = minValue;
        this.maxValue = maxValue;

        // setDefaultShowValue clamps the default to the new bounds and moves curShowValue there,
        // so a new range drops the current value but keeps the selected flag.
        setDefaultShowValue(defaultShowValue);

        updateLines();
        invalidate();

    }

    public void setDefaultShowValue(float defaultShowValue){

        this.defaultValue=defaultShowValue;

        if(this.defaultValue<minValue){
            this.defaultValue=minValue;
        }

        if(this.defaultValue>maxValue){
            this.defaultValue=maxValue;
        }

        curShowValue=this.defaultValue;

        updateLines();
        invalidate();

    }

    public void resetValue(){
        // The listener is told before the value returns to the default, so during the callback
        // getCurSelValue still gives the old value.
        selected=false;

        if(selectListener!=null){
            selectListener.onSelectChanged(this,selected);
        }
        curShowValue=defaultValue;

        updateLines();
        invalidate();
    }

    public boolean hasSelectedValue(){
        return selected;
    }

    public void setShowValue(float showValue){
        curShowValue=showValue;

        if(curShowValue<minValue){
            curShowValue=minValue;
        }

        if(curShowValue>maxValue){
            curShowValue=maxValue;
        }

        // Any set counts as a pick; onSelectChanged fires on each call even if already selected,
        // while onValueChanged is not fired here.
        selected=true;

        if(selectListener!=null){
            selectListener.onSelectChanged(this,selected);
        }


        updateLines();

        invalidate();

    }

    public void setSelectCallBack(SelectListener callBack){
        this.selectListener=callBack;
    }


    public float getCurSelValue(){
        return curShowValue;
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are cached only when the bounds change; drawing and xToValue read these cached
        // values.
        if (changed) {
            updateLayoutMetrics();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawValue(canvas);
        drawScale(canvas);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        boolean result = gestureDetector.onTouchEvent(event);
        // The detector runs first, so on ACTION_UP a tap is applied through onSingleTapUp before
        // finishTouch reports the value. UP also ends the touch that starts a fling, so
        // onValueChanged fires then and again when computeScroll sees the scroller finish.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            finishTouch();
            result = true;
        }
        return result;
    }

    private void init(@Nullable AttributeSet attrs, int defStyle,int defStyleRes){

        this.unitText= UnitUtil.getInstance().getUnit(0);

        // Paints must exist before computeMetrics, which reads their font metrics.
        initScroller();
        initPaints();
        computeMetrics();

        initGesture();
    }

    private void initScroller(){
        scroller = new Scroller(getContext(), new LinearInterpolator());
    }

    private void updateLayoutMetrics(){
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The tick area starts below the value text and its gap.
        rulerTop = topMargin + valueTextHeight + rulerTopGap;
    }

    private void computeMetrics(){
        lineCount = (int)(visibleRange/valueStep);
        centerIndex = lineCount/2;

        //标签文字高度
        Paint.FontMetrics fmLabel = labelPaint.getFontMetrics();
        scaleTextHeight = fmLabel.descent - fmLabel.ascent;

        //数字高度
        Paint.FontMetrics fmValue = valuePaint.getFontMetrics();
        valueTextHeight = fmValue.descent - fmValue.ascent;

        // Colors depend only on the index, so they are built once here, while types and values are
        // rebuilt on every value change.
        updateLines();

        updateColors();

    }

    private void initPaints(){
        // 大图 数字
        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setTextSize(dpToSp(valueTextSize));
        valuePaint.setColor(primaryColor);
        if(CalroviaApplication.getDinCondMediumTypeface()!=null){
            valuePaint.setTypeface(CalroviaApplication.getDinCondMediumTypeface());
        }

        //大图单位
        unitPaint = new Paint();
        unitPaint.setStyle(Paint.Style.STROKE);
        unitPaint.setTextSize(dpToSp(unitTextSize));
        unitPaint.setColor(primaryColor);

        //竖线
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        //竖线下方标签文字
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToSp(labelTextSize));
        labelPaint.setColor(secondaryColor);

        tickLabelPaint = new Paint();
        tickLabelPaint.setStyle(Paint.Style.STROKE);
        tickLabelPaint.setTextSize(dpToSp(tickTextSize));
        tickLabelPaint.setColor(secondaryColor);
    }

    private void drawBackground(Canvas canvas){
        canvas.drawColor(backgroundColor);
    }

    /**
     * 画大图数字以及单位
     * @param canvas
     */
    private void drawValue(Canvas canvas){

        String sValue =String.valueOf(curShowValue);
        // Drops a trailing ".0": 80.0 shows as "80", 80.5 stays as is.
        if(sValue.endsWith(".0")){
            sValue=sValue.substring(0,sValue.length()-".0".length());
        }
        float floatValueWidth = valuePaint.measureText(sValue);

        float floatUnitWidth = unitPaint.measureText(unitText);

        // Centers the group of value, gap and unit across the view.
        float startX=(this.viewWidth/2)-(floatValueWidth+floatUnitWidth+textGap)/2f;

        Paint.FontMetrics fm = valuePaint.getFontMetrics();

        float numHeight= fm.descent-fm.ascent;

        // The baseline works out to topMargin minus ascent, which puts the top of the digits at
        // topMargin.
        float startY = topMargin+numHeight-fm.descent;

        if(selected){
            valuePaint.setColor(primaryColor);
        }else{
            valuePaint.setColor(secondaryColor);
        }


        //第一次绘制数字 不需要偏移量直接从开始位置绘制
        canvas.drawText(sValue,startX,startY,valuePaint);

        //第二次绘制单位 需要第一次的宽度
        float unitStartX=startX+floatValueWidth+textGap;

        if(selected){
            unitPaint.setColor(primaryColor);
        }else{
            unitPaint.setColor(secondaryColor);
        }

        canvas.drawText(unitText,unitStartX,startY,unitPaint);
    }

    private void drawLabel(Canvas canvas, int currentLineType, float offsetX){

        // The second parameter is used as a tick index into lineValues.
        if (lineTypes == null || lineValues == null || currentLineType < 0 || currentLineType >= lineTypes.length) {
            return;
        }

        String sValue = String.valueOf(lineValues[currentLineType]);
        if(sValue.endsWith(".0")){
            sValue=sValue.substring(0,sValue.length()-".0".length());
        }

        //1、绘制标签

        float labelTop=rulerTop+labelTopGap+scaleAreaHeight;

        Paint.FontMetrics fm = labelPaint.getFontMetrics();

        float labelHeight = fm.descent - fm.ascent;

        // labelHeight equals scaleTextHeight, since both come from labelPaint, so the centering
        // term is zero and the text top sits at labelTop.
        float fLabelY = labelTop+labelHeight-fm.descent+(scaleTextHeight-labelHeight)/2f;

        // Centers the label on the tick's x.
        canvas.drawText(sValue, offsetX-(labelPaint.measureText(sValue)+textGap)/2f, fLabelY, labelPaint);

    }

    private void drawScale(Canvas canvas){

        // Nothing is drawn until updateColors and updateLines have filled arrays sized to
        // lineCount.
        if (lineColors == null || lineColors.length != lineCount || lineTypes == null || lineTypes.length != lineCount) {
            return;
        }

        // Spreads the ticks over the full width, the first at x 0 and the last at viewWidth minus
        // lineWidth. For example, width 1000, lineWidth 3 and 19 lines give spaceWidth
        // (1000-57)/18 ≈ 52.4. lineInterval is stored here and read by the scroll and fling math,
        // so they use the spacing of the last draw.
        float remainWidth=viewWidth-(lineCount*lineWidth);

        float spaceWidth=(remainWidth/(lineCount-1));

        lineInterval=lineWidth+spaceWidth;


        for(int i=0;i<lineCount;i++){
            // Ticks outside the range are not drawn; their lineValues entries are not refreshed
            // either.
            if(lineTypes[i]==3){
                continue;
            }
            float tmpOffsetX=spaceWidth*i+(lineWidth*i);
            // Ticks, and the labels drawn with them, slide left by the leftover drag pixels.
            float startX=tmpOffsetX-scrollOffset;
            float startY=rulerTop+scaleAreaHeight;

            float stopY=rulerTop+scaleAreaHeight-shortTickLength;
            if(lineTypes[i]==1){
                stopY=rulerTop+scaleAreaHeight-longTickLength;
                //绘制标签
                drawLabel(canvas,i,startX);
            }


            linePaint.setColor(lineColors[i]);
            linePaint.setStrokeWidth(lineWidth);
            canvas.drawLine(startX,stopY,startX,startY,linePaint);

            //画中线
                if(selected&&i==centerIndex){
                    // The indicator uses the unshifted position, so it stays fixed while the ticks
                    // slide under it.
                    float centerOffset=tmpOffsetX;
                    float centerStartY=rulerTop;
                    float centerStopY=centerStartY+scaleAreaHeight;
                    linePaint.setColor(centerIndicatorColor);
                    linePaint.setStrokeWidth(centerLineWidth);
                    canvas.drawLine(centerOffset,centerStartY,centerOffset,centerStopY,linePaint);
                }
        }
    }

    private void updateLines(){

        if(lineCount<=0){
            return;
        }
        if(lineTypes==null||lineTypes.length!=lineCount){
            lineTypes=new int[lineCount];
            lineValues=new float[lineCount];
        }

        // Places curShowValue at centerIndex: with value 80.0 and 19 lines the start is 79.1,
        // index 9 is 80.0 and the last tick is 80.9.
        float startValue=(curShowValue-(lineCount/2)*valueStep);

        for(int i=0;i<lineCount;i++){
            // Rounding removes the float drift of adding 0.1 steps, so the range checks and the
            // text test below see clean one-decimal values.
            float lineValue=roundToOneDecimal(startValue+(i*valueStep));
            if(lineValue<minValue||lineValue>maxValue){
                lineTypes[i]=3;
                continue;
            }
            // A one-decimal float prints ending in 0 for whole numbers ("80.0") and in 5 for
            // halves ("80.5"), so those become long, labelled ticks.
            if(String.valueOf(lineValue).endsWith("0")||String.valueOf(lineValue).endsWith("5")){
                lineTypes[i]=1;// 大刻度线
            }else{
                lineTypes[i]=2;//小刻度线
            }
            lineValues[i]=lineValue;
        }

    }

    private void updateColors(){
        if(lineCount<=0){
            return;
        }
        lineColors=new int[lineCount];

        int centerIndex= this.centerIndex;

        int red= Color.red(gradientBaseColor);
        int green= Color.green(gradientBaseColor);
        int blue= Color.blue(gradientBaseColor);

        int startCenter=centerIndex-centerHalfWidth;
        int endCenter=centerIndex+centerHalfWidth;
        // With centerIndex 9: startCenter 7, endCenter 11, alphaStep 230/7 = 32. Index 0 gets
        // alpha 26 and index 6 gets 218. Index 12 gets 224 and index 18 gets 32.
        int alphaStep=(int)((1f*(maxAlpha-minAlpha))/(float)startCenter);

        for(int i=0;i<lineCount;i++)
        {
            if(i<startCenter){
                int colorAlpha=minAlpha+(alphaStep*i);

                lineColors[i]= Color.argb(colorAlpha,red,green,blue);
            }else if(i>endCenter){
                int colorAlpha=maxAlpha-(alphaStep*(i-endCenter));
                lineColors[i]= Color.argb(colorAlpha,red,green,blue);
            }else{
                lineColors[i]=gradientBaseColor;
            }
        }

    }

    private int dpToPx(int dp){
        // Adding 0.5 before the cast rounds positive values to the nearest pixel.
        return (int)(dp*getContext().getResources().getDisplayMetrics().density+0.5);
    }

    private float roundToOneDecimal(float value){
        // A BigDecimal built from a float holds its exact binary value; HALF_UP at one decimal
        // turns 79.09999 into 79.1.
        BigDecimal bd=new BigDecimal(value);
        bd=bd.setScale(1,BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    private float dpToSp(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private void initGesture(){

        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (e == null) {
                    return false;
                }
                Log.w("BodyRoundSelectItemView", "onDown() x: " + e.getX());
                // A touch while a fling runs stops it at the current spot and remembers that it
                // did.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.forceFinished(true);
                    wasFlinging = true;
                } else {
                    wasFlinging = false;
                }

                // Sets the new base for drag and fling distances.
                lastValue = curShowValue;
                downX = e.getX();

                // The first touch selects the view; the listener is told only when the flag
                // changes.
                if(!selected){
                    selected=true;
                    if(selectListener!=null){
                        selectListener.onSelectChanged(BodyRoundSelectView.this,selected);
                    }

                }

                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                // nothing to do
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (e == null) {
                    return false;
                }
                Log.w("BodyRoundSelectItemView", "onSingleTapUp() x: " + e.getX());
                // A tap that stopped a fling is ignored.
                if (!wasFlinging) {
                    // fling后的单击事件不做处理
                    float tapX = e.getX();
                    float selectedValue = xToValue(tapX);
                    setShowValue(selectedValue);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || e2 == null) {
                    return false;
                }

                // e1 is the down event, so this is the total drag since touch-down: positive when
                // the finger moves left, which raises the value.
                float offsetX=e1.getX()-e2.getX();

                Log.w("BodyRoundSelectItemView", "onScroll() e1.X : " + e1.getX() + " e2.x : " + e2.getX());
                applyScrollOffset(offsetX,false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // nothing to do
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }

                Log.w("BodyRoundSelectItemView", "onFling() e1.x: " + e1.getX() + " e2.x : " + e2.getX() +
                        " velocityX : " + velocityX+" velocityY : "+velocityY);

                int startScrollX=(int)e2.getX();

                int minscrollX=startScrollX-(int)((curShowValue-(visibleRange*5))*lineInterval);
                int maxScrollX=startScrollX+(int)((curShowValue+(visibleRange*5))*lineInterval);

                // The fling runs from the lift-off x; computeScroll turns its position into
                // distance from downX.
                scroller.fling((int) e2.getX(), 0, (int) velocityX, 0, minscrollX, maxScrollX, 0, 0);

                return true;
            }
        };

        gestureDetector = new GestureDetector(getContext(), onGestureListener);

    }

    private void applyScrollOffset(float offsetX,boolean isTouchOver){

        // Whole intervals, truncated toward zero, become 0.1 steps and the remainder becomes the
        // pixel shift. With lineInterval 20, offsetX 47 gives 2 steps, lastValue plus 0.2 and
        // scrollOffset 7; offsetX -47 gives -2 steps and scrollOffset -7.
        float stepCount = (int) (offsetX / lineInterval);

        float  scrollData=valueStep*stepCount;

        scrollOffset = offsetX - lineInterval * stepCount;

        curShowValue=roundToOneDecimal(lastValue+scrollData);

        // At a bound the shift is dropped, so the ticks do not slide past the limit.
        if(curShowValue<minValue){
            curShowValue=minValue;
            scrollOffset=0;
        }
        if(curShowValue>maxValue){
            curShowValue=maxValue;
            scrollOffset=0;
        }

        if(isTouchOver){
            scrollOffset=0;
        }

        Log.d("BodyRoundSelectItemView", "calculateCurShowValue() offsetX: " + offsetX
                + " mLineInterSpace : " + lineInterval + " offsetValue : " + scrollData + " mCurShowValue : "
                + curShowValue+" isToucherOver: "+isTouchOver);

        updateLines();
        invalidate();
    }

    private float xToValue(float x){

        float remainWidth=viewWidth-(lineCount*lineWidth);

        float spaceWidth=(remainWidth/(lineCount-1));

        lineInterval=lineWidth+spaceWidth;

        // A tap past the last tick picks the last tick.
        int index=lineCount-1;
        for(int i=0;i<lineCount;i++){
            float xOffset=i*lineInterval;
            if(xOffset==x){
                index=i;
                break;
            }else if(xOffset>x){
                index=i-1;
                // 取距离点击位置最近的一根线
                if((xOffset-x)<=(x-(index*lineInterval))){
                    index=i;
                }

                break;
            }
        }
        // Each index away from the center is one step: index 12 with centerIndex 9 gives
        // curShowValue plus 0.3, clamped later by setShowValue.
        float showValue=curShowValue+((index-centerIndex)*valueStep);

        return roundToOneDecimal(showValue);
    }

    private void finishTouch(){
        // Clears the sub-step shift so the ticks snap back into line, then reports the value.
        scrollOffset = 0;
        invalidate();
        if (selectListener != null) {
            selectListener.onValueChanged(this, curShowValue);
        }
    }
}
