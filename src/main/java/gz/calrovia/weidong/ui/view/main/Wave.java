/*
 * Fills two sine-shaped bands and animates them by advancing a shared phase once per frame, using
 * a Ticker runnable that reposts itself about every 16 ms while the window is not GONE. configure
 * picks the wavelength factor and the per-frame phase step from levels 1–3. The set*Color methods
 * followed by initPaints fix the fill colours. onSizeChanged sets the amplitude. Geometry (edges,
 * wavelength, angular speed) is computed once, on the first window focus gain after the view has a
 * width. Each frame updatePaths rebuilds both paths from these values, and onDraw fills them.
 */
package gz.calrovia.weidong.ui.view.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * 
 * 波浪效果如下
 * <p>
 * <pre>
 *   |~|_  
 *     ~~|~~
 *       |~
 * </pre>
 *<p>
 * 正弦波效果生成如下
 */
class Wave extends View {
	/***绘制步长*/
	private final float step = 20f;
	/**
	 * 逐帧刷新波形的任务
	 */
	private Ticker ticker;
	/**正弦波振幅*/
	private int amplitudePx;
	/***正弦波振幅级别1*/
	private final float amplitude1=1.5f;
	/***正弦波振幅级别2*/
	private final float amplitude2=1f;
	/***正弦波振幅级别3*/
	private final float amplitude3=0.5f;
	/**正弦波速度级别1*/
	private final float speed1=0.13f;
	/**正弦波速度级别2*/
	private final float speed2=0.09f;
	/**正弦波速度级别3*/
	private final float speed3=0.005f;
	/**控制正弦波角速度*/
	private double angularSpeed;
	private double angularSpeed2;
	/**第一个正弦波颜色*/
	private int firstColor;
	/**第二个正弦波颜色*/
	private int secondColor;
	/**第三个正弦波颜色*/
	@SuppressWarnings("unused")
	private int thirdColor;
	/**波长相对控件宽度的系数*/
	private float amplitudeScale;
	/**正弦波波长*/
	private float waveWidth;
	/**计算正弦波顶点的绘制起始点*/
	private int startX;
	/**计算正弦波顶点的绘制结束点*/
	private int endX;
	/**计算正弦波顶点的绘制基准点*/
	private int baseY;
	/**相位*/
	private float phase;
	/**每帧的相位增量*/
	private float phaseStep;
	/**绘制时的总宽度*/
	private float maxX;
	/***图形尺寸大小1：最大*/
	private int sizeLevel1=6;
	/***图形尺寸大小2：次大*/
	private int sizeLevel2=4;
	/***图形尺寸大小3：最小*/
	private int sizeLevel3=3;
	private final double TWOPI = 2 * Math.PI;
	/**
	 * Rebuilt every frame by updatePaths and filled in onDraw. Path 2 is drawn after path 1, so it
	 * covers path 1 where they overlap.
	 */
	private Path sinePath1 = new Path();
	private Path sinePath2= new Path(); 
	private Path tertiaryPath=new Path(); 
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Paint paint3 = new Paint();
	public Wave(Context context, AttributeSet attrs){
		this(context, attrs, R.attr.waveViewStyle);
	}
	/**
	 * Only sizeLevel1 and sizeLevel2 are converted from dp to px here; sizeLevel3 keeps its raw
	 * value.
	 */
	public Wave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sizeLevel1=DisplayUtils.dip2px(context, sizeLevel1);
		sizeLevel2=DisplayUtils.dip2px(context, sizeLevel2);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(sinePath1, paint1);
		canvas.drawPath(sinePath2, paint2);
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The amplitude is always the level-1 size (6 dp converted to px), so each curve spans 0
		// to twice that from the view's top.
		amplitudePx=sizeFor(1);
	}
	/**波浪第一颜色*/
	public void setFirstColor(int color){
		this.firstColor=color;
	}
	/**波浪第二颜色*/
	public void setSecondColor(int color){
		this.secondColor=color;
	}
	/**波浪第三颜色*/
	public void setThirdColor(int color){
		this.thirdColor=color;
	}
	/**
	 * 设置正弦波波长和速度
	 * @param amplitudeLevel 级别[1-3] 越大波长越小
	 * @param pxX 未使用
	 * @param speedLevel 级别[1-3] 设置正弦波的速度，级别越大，正弦波滚动速度越慢,1最快
	 */
	public void configure(int amplitudeLevel, int pxX,int speedLevel) {
		// Levels outside 1–3 give 0 for both values, and a phase step of 0 freezes the wave. The
		// phase step is read every frame, but amplitudeScale is used only by initGeometry, which
		// runs once, so the wavelength must be configured before the window first gains focus.
		amplitudeScale=amplitudeFor(amplitudeLevel);
		this.phaseStep=speedFor(speedLevel);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**初始化画笔*/
	public void initPaints(){
		// Colours are copied into the paints only here, so call this after the set*Color methods;
		// a later colour change needs another call.
		paint1.setColor(firstColor);
		paint1.setStyle(Paint.Style.FILL);
		paint1.setAntiAlias(true);
		
		paint2.setColor(secondColor);
		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
	}
	/**
	 * Levels outside 1–3 return 0.
	 */
	private int sizeFor(int level){
		int size=0;
		switch (level) {
		case 1:
			size=sizeLevel1;
			break;
		case 2:
			size=sizeLevel2;
			break;
		case 3:
			size=sizeLevel3;
			break;
		default:
			break;
		}
		return size;
	}
	/**刷新正弦曲线，利用正弦值比例缩放一个波长的距离得出对应的y坐标，起点和终点不用计算*/
	private void updatePaths() {
		// Each outline starts at the left base, follows y = A·sin(k·x+phase)+A (range 0..2A) from
		// x=0 in step-sized segments until x passes maxX, then drops to the right base, closing a
		// filled band below the curve.
		sinePath1.reset();
		sinePath2.reset();
		advancePhase();
		sinePath1.moveTo(startX, baseY);
		float x=0;
		while(x <= maxX) {
			sinePath1.lineTo(x, (float)(amplitudePx* Math.sin(angularSpeed * (double)x + (double)phase) + (double)amplitudePx));
			x += step;
		}
		sinePath1.lineTo(endX, baseY);
		sinePath2.moveTo(startX, baseY);
		x = 0;
		while(x <= maxX) {
			// Negating the whole argument gives −sin(k·x+phase), which mirrors the first curve
			// about y=A, so the two waves appear to move in opposite directions.
			sinePath2.lineTo(x, (float)(amplitudePx* Math.sin(-angularSpeed * (double)x - (double)phase) + (double)amplitudePx));
			x += step;
		}
		sinePath2.lineTo(endX,  baseY);	
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The old Ticker is removed before a new one is posted, so a visibility change does not
		// start a second loop. GONE only stops it; VISIBLE or INVISIBLE restarts it.
		if(View.GONE==visibility){
			removeCallbacks(ticker);
		}else{
			removeCallbacks(ticker);
			ticker=new Ticker();
			post(ticker);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// waveWidth stays 0 until initGeometry sees a non-zero width, so the geometry is retried
		// on each focus gain until the view is laid out, then never recomputed.
		if(hasWindowFocus&&waveWidth==0){
			initGeometry();
		}
	}
	private void initGeometry() {
		if(0!=this.getWidth()){
			// For example, width 1080 at level 1 (1.5) gives waveWidth 1620 and angular speed
			// 2π/1620 per px, so two thirds of a wavelength span the view.
			waveWidth=this.getWidth()*amplitudeScale;
			startX = this.getLeft();
			endX = this.getRight();
			// getLeft, getRight and getBottom are positions in the parent. baseY sits 2 px below
			// the bottom edge, and maxX is one step past the right edge so the curve reaches the
			// closing edge.
			baseY = this.getBottom() + 2;
			maxX =(float) endX + step;
			angularSpeed = TWOPI / (double)waveWidth;
			angularSpeed2 = TWOPI / (double)(this.getWidth()*amplitudeFor(3));
		}
	}

	private void advancePhase() 
	{
		// Wraps once the phase passes 2π to keep the float small without changing the sine. For
		// example, phase 6.30 with step 0.13 becomes about 0.147.
		if(phase > TWOPI){
			phase=(float)(phase + phaseStep - TWOPI);
		}else{
			phase += phaseStep;
		}
	}
	/**
	 * Returns the wavelength as a multiple of the view width; levels outside 1–3 give 0.
	 */
	private float amplitudeFor(int level){
		float scale=0;
		switch (level) {
		case 1:
			scale=amplitude1;
			break;
		case 2:
			scale=amplitude2;
			break;
		case 3:
			scale=amplitude3;
			break;
		default:
			break;
		}
		return scale;
	}
	/**
	 * Per-frame phase increments. At level 1, 0.13 rad per ~16 ms frame takes about 48 frames
	 * (~0.77 s) per cycle.
	 */
	private float speedFor(int level){
		float speed=0;
		switch (level) {
		case 1:
			speed=speed1;
			break;
		case 2:
			speed=speed2;
			break;
		case 3:
			speed=speed3;
			break;
		default:
			break;
		}
		return speed;
	}
	private class Ticker implements Runnable{
			@Override
			public void run() {
				synchronized (Wave.this) {
					// Paces frames by scheduling the next run 16 ms minus the time spent here. For
					// example, 5 ms of work gives an 11 ms delay; an overrun posts with 0 delay.
					long start = System.currentTimeMillis();
					updatePaths();
					invalidate();
					long gap = 16 - (System.currentTimeMillis() - start)+0;//动画延迟时间
					postDelayed(this, gap < 0 ? 0 : gap);
				}
			}
		}
	}
