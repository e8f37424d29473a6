package gz.calrovia.weidong.ui.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Translucent mask laid over the share picture while the share panel is open.
 */
public class ShareMaskView extends View {

    public ShareMaskView(Context context) {
        this(context, null);
    }

    public ShareMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
    }
}
