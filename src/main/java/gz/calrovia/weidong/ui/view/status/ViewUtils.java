/*
 * Measures a view's natural height outside a layout pass by calling its onMeasure through
 * reflection, and tints a drawable through DrawableCompat.
 */
package gz.calrovia.weidong.ui.view.status;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import java.lang.reflect.Method;

public class ViewUtils {

    public static int measureViewHeight(View view) {
        try {
            // getDeclaredMethod only finds onMeasure declared on the view's own runtime class; if
            // that class inherits it, or the parent is missing or not a View, the exception is
            // caught and 0 is returned.
            Method method = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            method.setAccessible(true);
            // Width is capped at the parent's measured width and height is unconstrained, so the
            // result is the content's natural height.
            method.invoke(view, View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            return 0;
        }
        return view.getMeasuredHeight();
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // mutate first so the tint does not spread to other drawables sharing the same constant
        // state.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }
}
