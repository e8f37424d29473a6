/*
 * Builds a plain Dialog pinned to the bottom of the screen at full width, holding a vertical white
 * LinearLayout of text rows. Each added choice is kept as a name, color and listener triple;
 * setSheetItems turns each triple into a centered TextView whose tap calls its listener and then
 * dismisses the dialog. setCancelable, setCanceledOnTouchOutside, setSheetItems and show all use
 * the dialog or layout made in build, so calling them before build throws a NullPointerException.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing choices (shock time, reminder interval). build() first, then addSheetItem
 * for each choice and setSheetItems to lay them out; a tap reports the index in adding order.
 */
public class DeviceAlarmShockSheetDialog {

    /**
     * Gray is the only color; its hex string is parsed when the rows are made.
     */
    public enum SheetItemColor {
        Gray("#8F8F8F");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnShockItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    /**
     * Each entry is {name, color, listener} in that order; setSheetItems casts by these positions.
     */
    private final List<Object[]> items = new ArrayList<Object[]>();

    public DeviceAlarmShockSheetDialog(Context context) {
        this.context = context;
    }

    public DeviceAlarmShockSheetDialog build() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, or Dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // Bottom gravity and full width make the dialog read as a sheet; its height follows the
        // rows.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public DeviceAlarmShockSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DeviceAlarmShockSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DeviceAlarmShockSheetDialog addSheetItem(String name, SheetItemColor color, OnShockItemClickListener listener) {
        // Items only accumulate; one added after setSheetItems shows only once setSheetItems runs
        // again.
        items.add(new Object[]{name, color, listener});
        return this;
    }

    public void setSheetItems() {
        // Clearing first lets setSheetItems run again without doubling the rows.
        content.removeAllViews();
        // 14 dp in pixels for each side; at density 2 that is 28 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 14);
        for (int i = 0; i < items.size(); i++) {
            // Final copy of the loop index for the click listener; the third item added reports 2.
            final int which = i;
            final Object[] item = items.get(i);
            TextView textView = new TextView(context);
            textView.setText((String) item[0]);
            textView.setTextColor(Color.parseColor(((SheetItemColor) item[1]).color));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnShockItemClickListener) item[2]).onClick(which);
                    // Dismissed after the listener runs, so the listener still sees the dialog
                    // open.
                    dialog.dismiss();
                }
            });
            content.addView(textView);
        }
    }

    public void show() {
        dialog.show();
    }
}
