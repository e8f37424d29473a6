/*
 * Builds a bottom sheet with two wheels, hours "00"–"23" and minutes "00"–"59", and on confirm
 * sends the chosen time as "HH:MM" to a listener. build creates the views, adapters and dialog, so
 * it must run before the select, set and show calls. Each wheel's select listener keeps its
 * adapter's selected index in step with the wheel. Cancel and confirm both dismiss the dialog.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.wheel.DateWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;

import java.util.ArrayList;
import java.util.List;

public class HourMinuteWheelDialog {

    /**
     * Hour labels. build appends 24 zero-padded entries, and setHours can replace the list.
     */
    private List<String> hours = new ArrayList<>();
    private DateWheelAdapter<String> hourAdapter;
    private RecycleWheelView hourWheel;

    /**
     * Minute labels. The list index equals the minute value, which selectMinute relies on.
     */
    private List<String> minutes = new ArrayList<>();
    private DateWheelAdapter<String> minuteAdapter;
    private RecycleWheelView minuteWheel;

    private TextView titleText;
    private TextView cancelText, confirmText;
    private TimeSelectListener listener;
    private Context context;
    private Display display;
    private Dialog dialog;

    public HourMinuteWheelDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Init components
     */
    public HourMinuteWheelDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recycle_wheel_two, null);
        // Set width of dialog
        view.setMinimumWidth(display.getWidth());
        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmText = (TextView) view.findViewById(R.id.confirm_text);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result joins the two selected labels, e.g. hour 9 and minute 5 give "09:05".
                // With no listener set, confirm only dismisses.
                if (listener != null){
                    listener.onClick(hourAdapter.getItem(hourWheel.getSelectPosition())+":"+minuteAdapter.getItem(minuteWheel.getSelectPosition()));
                }
                dialog.dismiss();
            }
        });

        hourWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view1);
        hourWheel.setOnSelectListener(new RecycleWheelView.OnWheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                hourAdapter.setSelectedIndex(index);
            }
        });
        minuteWheel = (RecycleWheelView) view.findViewById(R.id.recycle_wheel_view2);
        minuteWheel.setOnSelectListener(new RecycleWheelView.OnWheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                minuteAdapter.setSelectedIndex(index);
            }
        });
        // Two-digit padding keeps every label the same width and matches the format selectHour
        // searches for.
        for(int i = 0;i<24;i++){
            hours.add(String.format("%02d",i));
        }
        hourAdapter = new DateWheelAdapter<>(context);
        hourAdapter.setItems(hours);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setLabel(context.getString(R.string.device_hour_str));
        hourWheel.setLabelTextSize(18);
        hourAdapter.notifyDataSetChanged();
        for(int i = 0;i<60;i++){
            minutes.add(String.format("%02d",i));
        }
        minuteAdapter = new DateWheelAdapter<>(context);
        minuteAdapter.setItems(minutes);
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setLabel(context.getString(R.string.device_min));
        minuteWheel.setLabelTextSize(18);
        minuteAdapter.notifyDataSetChanged();
        titleText = (TextView) view.findViewById(R.id.title_text);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // Set the dialog at the bottom of the screen
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets with left-bottom gravity put the sheet flush against the bottom-left
        // corner.
        lp.x = 0; // Horizontal offset
        lp.y = 0; // Vertical offset
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Set position of wheel view's center item.
     */
    public void selectHour(int hour){
        if(hours == null) return;
        // Values outside 0–23 are ignored, leaving the current selection.
        if(hour < 0 || hour > 23) return;
        int index=0 ;
        int size = hours.size();
        for(int i = 0;i<size;i++){
            String item = hours.get(i);
            String hourString = String.format("%02d", hour);
            if(hourString.equals(item)){
                index = i;
                break;
            }
        }
        hourWheel.setSelectedItem(index);
    }

    /**
     * Set position of wheel view's center item.
     */
    public void selectMinute(int minute){
        if(minute < 0 || minute > 59) return;
        minuteWheel.setSelectedItem(minute);
    }

    /**
     * Replaces the hour labels with a fresh adapter. The wheel label and label size set in build
     * are left as they were. Confirm then returns the caller's strings.
     */
    public void setHours(List<String> list) {
        this.hours = list;
        hourAdapter = new DateWheelAdapter<>(context);
        hourAdapter.setItems(hours);
        hourWheel.setAdapter(hourAdapter);
    }

    public HourMinuteWheelDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public HourMinuteWheelDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public HourMinuteWheelDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public HourMinuteWheelDialog setOnTimeSelectListener(TimeSelectListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Receives the "HH:MM" text built from the two selected labels.
     */
    public interface TimeSelectListener{
        void onClick(String time);
    }
}
