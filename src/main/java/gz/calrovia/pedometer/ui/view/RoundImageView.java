/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with a diameter equal to
 * the shorter side. Any style value other than styleCircle draws the image unclipped.
 */
package gz.calrovia.pedometer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a circle (portraits). */
public class RoundImageView extends ImageView {

	/** Round style: the whole image in a circle (the default). */
	public final int styleCircle = 1;

	private final Path clip = new Path();
	private int roundStyle = styleCircle;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundStatic(int style) {
		roundStyle = style;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundStyle != styleCircle) {
			super.onDraw(canvas);
			return;
		}
		// The path is rebuilt on every draw so the circle follows the view's current size.
		clip.reset();
		// The radius is half the shorter side: a 200 by 120 view gives a circle of radius 60
		// centred at (100, 60).
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore bracket the clip, so drawing after this view's is not clipped.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
