/*
 * Shows a dialog with a wheel of whole numbers from minValue to maxValue inclusive, each followed
 * by an optional suffix. setConfig or setConfigWithSuffix must be called before the dialog is
 * created, because createDialog reaches setupWheel, which reads those fields. OK passes the chosen
 * item's text, with the suffix removed, to the listener as a String and dismisses. Cancel only
 * dismisses.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.wheel.DateWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView titleView;
    private RecycleWheelView wheelView;
    String unit, title;
    int minValue, maxValue, selectedValue;
    private OnValuePickedListener valuePickedListener;
    DateWheelAdapter<String> wheelAdapter;
    /**
     * Defaults to empty. setConfig leaves it unchanged, so only setConfigWithSuffix alters it.
     */
    private String suffix = "";

    public static WheelPickerDialogFragment newInstance() {
        WheelPickerDialogFragment frag = new WheelPickerDialogFragment();
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return createDialog();
    }

    /**
     * The views are bound and the wheel is filled before setContentView, using the wheel_style
     * theme and dialogWindowAnim window animation.
     */
    private Dialog createDialog() {
        Dialog mCalendarDiscountDialog = new Dialog(getActivity(), R.style.wheel_style);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.show_wheel_frag, null);
        mCalendarDiscountDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        bindViews(view);
        mCalendarDiscountDialog.setContentView(view);
        return mCalendarDiscountDialog;
    }


    private void bindViews(View view) {
        titleView = view.findViewById(R.id.sw_title_tv);
        wheelView = view.findViewById(R.id.sw_data_wv);
        // A position of -1 is ignored. Otherwise the adapter is told the selected index as the
        // wheel moves.
        wheelView.setOnSelectListener(new RecycleWheelView.OnSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position != -1) {
                    wheelAdapter.setSelectedIndex(position);
                }
            }
        });
        wheelView.setLableTextColor(getResources().getColor(R.color.main_blue));
        wheelView.setVisibleItem(3);
        view.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        setupWheel();

    }

    private void setupWheel() {
        titleView.setText(title);

        wheelAdapter = new DateWheelAdapter<>(getContext());
        wheelAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> items = new ArrayList<>();
        // The range is inclusive. With min 1, max 3 and suffix "h", the items are "1h", "2h" and
        // "3h". If min is greater than max, the list is empty.
        for (int i = minValue; i <= maxValue; i++) {
            items.add(i + suffix);
        }
        wheelView.setLabel(unit);
        wheelView.setLableTextColor(getContext().getResources().getColor(R.color.text_gray_color));
        wheelAdapter.setItems(items);
        wheelView.setAdapter(wheelAdapter);
        // The initial item is selected once, after the first layout, and the listener then removes
        // itself. If selectedValue is outside the range, indexOf gives -1 and that value is passed
        // to setSelectedItem.
        wheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                wheelView.setSelectedItem(items.indexOf(selectedValue + suffix));
                wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setConfig(String title, String unit, int minValue, int maxValue, int selectedValue) {
        this.title = title;
        this.unit = unit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.selectedValue = selectedValue;
    }

    public void setConfigWithSuffix(String title, String unit, int minValue, int maxValue, String suffix, int selectedValue) {
        this.title = title;
        this.unit = unit;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.selectedValue = selectedValue;
        this.suffix = suffix;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sw_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.sw_ok_tv) {
            if (valuePickedListener != null) {
                // Only the part before the first occurrence of the suffix is kept. For example,
                // "45min" with suffix "min" becomes "45".
                String input = wheelAdapter.getItem(wheelView.getSelectPosition());
                if (!TextUtils.isEmpty(suffix)) {
                    int index = input.indexOf(suffix);
                    if (index != -1) {
                        input = input.substring(0, index);
                    }
                }
                valuePickedListener.onValuePicked(input);
            }
            // The dialog closes after OK whether or not a listener is set.
            dismiss();
        }
    }

    public void setOnValuePickedListener(OnValuePickedListener valuePickedListener) {
        this.valuePickedListener = valuePickedListener;
    }

    public interface OnValuePickedListener {
        void onValuePicked(String value);
    }
}
