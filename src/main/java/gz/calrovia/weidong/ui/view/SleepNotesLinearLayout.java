/*
 * Fills the view with a diagonal linear gradient running from startColor at the top-left to
 * endColor at the bottom-right corner of the screen. The rectangle and the gradient use the
 * display size read in the constructor rather than the view's own size. The paint and the shader
 * are created on the first draw and reused for every later one.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class SleepNotesLinearLayout extends View {

    private Paint paint;
    private LinearGradient gradient;
    private int screenHeight;
    private int screenWidth;

    private int startColor = 0xFFFF8080;
    private int endColor = 0xFF8080FF;

    public SleepNotesLinearLayout(Context context){
        super(context);
        initScreenSize(context);
    }

    public SleepNotesLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    private void initScreenSize(Context context){
        // Reads the whole display's size once, so it is not updated if the view is resized or the
        // screen rotates after construction.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null){
            paint = new Paint();
        }
        if (gradient == null){
            // Built only once, from the screen size captured at construction.
            gradient = new LinearGradient(0,0,screenWidth,screenHeight,startColor,endColor, Shader.TileMode.MIRROR);
        }
        paint.setShader(gradient);
        canvas.drawRect(0,0,screenWidth,screenHeight,paint);
    }
}
