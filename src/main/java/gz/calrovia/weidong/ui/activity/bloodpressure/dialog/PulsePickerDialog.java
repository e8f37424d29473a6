/*
 * Lets the user pick a pulse from 40 to 200 on a one-column wheel inside a dialog fragment. A
 * caller creates it with newInstance, may preset a value with setSelected and attach a listener
 * with setOnPulseSelectedListener, and then shows it. onCreateDialog builds the window, initViews
 * wires the wheel and buttons, and setupWheel fills the values and picks the start position on
 * first layout. OK passes the chosen string to the listener and closes; Cancel only closes.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.wheel.DateWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;

import java.util.ArrayList;
import java.util.List;

public class PulsePickerDialog extends DialogFragment implements View.OnClickListener {

    private RecycleWheelView wheelView;
    private TextView titleView;
    /**
     * Created in setupWheel; the select listener and onClick both use it, so both rely on the
     * dialog having been built first.
     */
    DateWheelAdapter<String> wheelAdapter;

    /**
     * Null means no preset, and the wheel then starts at 100.
     */
    private String selectedValue = null;
    private OnPulseSelectedListener listener;
    public static PulsePickerDialog newInstance() {
        PulsePickerDialog instance = new PulsePickerDialog();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        return createDialog();
    }

    private Dialog createDialog() {
        // The window animation is set before the content is attached, and initViews runs on the
        // inflated layout before it becomes the dialog's content.
        Dialog dialog = new Dialog(getActivity(), R.style.wheel_style);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.show_wheel_frag,null);

        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        initViews(layout);
        dialog.setContentView(layout);

        return dialog;
    }

    private void initViews(View root) {
        titleView = (TextView) root.findViewById(R.id.sw_title_tv);
        wheelView = (RecycleWheelView) root.findViewById(R.id.sw_data_wv);
        wheelView.setOnSelectListener(new RecycleWheelView.OnWheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                // An index of -1 is ignored, so the adapter keeps its last highlighted index.
                if (index != -1)
                    wheelAdapter.setSelectedIndex(index);
            }
        });
        // setupWheel runs afterwards and sets the label color again, so this blue is replaced.
        wheelView.setLableTextColor(getResources().getColor(R.color.main_blue));

        wheelView.setVisibleItem(3);
        root.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        root.findViewById(R.id.sw_ok_tv).setOnClickListener(this);
        setupWheel();
    }

    /**
     * Read only on the wheel's first layout, so it takes effect only if set before that layout
     * pass.
     */
    public void setSelected(String pulseValue) {
        selectedValue = pulseValue;
    }

    private void setupWheel() {
        titleView.setText(getString(R.string.blood_pressure_pulse));
        wheelAdapter = new DateWheelAdapter<String>(getContext());
        wheelAdapter.setTextColor(getResources().getColor(R.color.text_weak_color));
        final List<String> pulses = new ArrayList<String>();
        // Builds 161 entries where index equals value minus 40, so "72" sits at index 12.
        for (int i = 40; i <= 200; ++i) {
            pulses.add(String.valueOf(i));
        }
        wheelView.setLabel(getResources().getString(R.string.pulse_unit));
        wheelView.setLableTextColor(getContext().getResources().getColor(R.color.text_gray_color));
        wheelAdapter.setItems(pulses);
        wheelView.setAdapter(wheelAdapter);
        wheelView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Index 60 is the value 100, used when nothing was preset. The listener removes
                // itself so later layouts do not reset the user's choice.
                if (selectedValue == null) {
                    wheelView.setSelectedItem(60);
                } else {
                    wheelView.setSelectedItem(pulses.indexOf(selectedValue));
                }
                wheelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sw_cancel_tv) {
            dismiss();
        } else if (view.getId() == R.id.sw_ok_tv) {
            if (listener != null) {
                // Passes the string at the wheel's current position, e.g. "85" for position 45;
                // with no listener the dialog just closes.
                listener.onPulseSelected(wheelAdapter.getItem(wheelView.getSelectPosition()));
            }
            dismiss();
        }
    }

    public void setOnPulseSelectedListener(OnPulseSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPulseSelectedListener {
        void onPulseSelected(String value);
    }
}
