/*
 * Keeps the chart's selection and scroll position in step with touches when the chart reports
 * isKeepAspect(). Each tap handled by b looks up a highlight at the touch point and stores it in
 * field s, but only when it differs from s and its entry is flagged highlighted. On ACTION_UP, or
 * on ACTION_SCROLL, the chart is shifted horizontally so the entry behind s sits at half of the
 * view-port handler's o() value. Field s carries the selection between these calls.
 */
package gz.calrovia.weidong.ui.chart.base;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.d.b.b;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.c;

public class AppChartTouchListener extends com.github.mikephil.charting.listener.a {

	//数值调适参数
	boolean debug =false ;
	public AppChartTouchListener(AppBaseChart<? extends c<? extends b<? extends Entry>>> chart, Matrix touchMatrix,
								 float dragTriggerDistance) {
		super(chart, touchMatrix, dragTriggerDistance);
	}


	@Override
	protected void b(MotionEvent e) {
		super.b(e);

		// After the default tap handling, a highlight replaces s only if its entry already reports
		// isHighlighted(), so taps on unflagged entries leave the current selection alone.
		if(((AppBaseChart)u).isKeepAspect()){
			d h = u.a(e.getX(), e.getY());
			if (h != null) {
				if (!h.a(s)) {
					Entry entry = ((c<?>)u.getData()).a(h);
					if(entry.isHighlighted()){
						s = h;
						u.a(h, true);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result  = super.onTouch(v, event);
		int action = event.getAction();
		// When s is still empty on release, it is filled from the release point before centering,
		// so a first touch can still center on the entry under the finger.
		if(event.getAction() == MotionEvent.ACTION_UP){
			//此处是滑动和点击的区分
			if(((AppBaseChart)u).isKeepAspect()){
				if(s == null){
					s = u.a(event.getX(), event.getY());
					u.a(s, true);
				}
				if(s != null){
					Log.e("chartlog","onTouch: ACTION_UP");
					centerOnHighlight(s);
				}
			}
		}else if(event.getAction() == MotionEvent.ACTION_SCROLL){
			Log.e("chartlog","onTouch: ACTION_SCROLL");
			centerOnHighlight(s);
		}
		if(debug){
			Log.e("chartlog ","event:"+event.getAction());
		}
		return  result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result  = super.onFling(e1, e2, velocityX, velocityY);
		if(s != null){
			d h = s;
		}
		return result;
	}


	@Override
	public void d() {
		super.d();
		if(debug){
			d h = s;
		}
	}


	/**
	 * Computes a horizontal translation as o()/2 minus the entry's x position, then posts it onto
	 * the matrix returned by b(); for example o()=1000 and position 300 give a shift of 200. A
	 * position of exactly 0 is skipped.
	 */
	protected void centerOnHighlight(d highlight){
		if(highlight == null){ return; }
		Entry entry = ((c)u.getData()).a(highlight);
		float rect  = ((AppBaseChart)u).getEntryXPosition(entry);
		//当前的坐标点, 居中显示
		if(rect!=0){
			float offset =  u.getViewPortHandler().o()/2-rect;
			b().postTranslate(offset, 0f);
			Log.e("chartlog","onTouch: postTranslate");
		}
	}


}
