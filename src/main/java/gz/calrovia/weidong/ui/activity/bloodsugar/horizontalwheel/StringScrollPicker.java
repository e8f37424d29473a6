/*
 * Draws each text of the ScrollPickerView in its cell with a StaticLayout. The layout wraps to the
 * cell's width and keeps spans and line breaks. Size and colour depend on whether the cell is
 * within half an item of the centre.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.horizontalwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.util.List;

/**
 * ScrollPickerView of texts (spans and line breaks kept): the selected one large and dark, the
 * others smaller and grey.
 */
public class StringScrollPicker extends ScrollPickerView<CharSequence> {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to turn the 18 and 14 sizes from dp into pixels.
     */
    private final float density;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void drawItem(Canvas canvas, List<CharSequence> data, int position, float relative, float left, float itemWidth) {
        // A cell counts as selected while it lies less than half an item from the centre. During a
        // drag, the emphasis therefore moves as each item passes the middle.
        boolean selected = Math.abs(relative) < 0.5f;
        paint.setTextSize((selected ? 18 : 14) * density);
        paint.setColor(selected ? 0xff414141 : Color.GRAY);
        // A new layout is built for every cell on every frame. The width is kept to at least 1px
        // because StaticLayout needs a positive width.
        StaticLayout layout = new StaticLayout(data.get(position), paint, Math.max(1, (int) itemWidth),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int save = canvas.save();
        // Centres the wrapped text vertically in the view, whatever number of lines it takes.
        canvas.translate(left, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        // Restoring to the saved count undoes the translate, so the next cell is placed from the
        // canvas origin again.
        canvas.restoreToCount(save);
    }
}
