/*
 * Shows a dialog that edits one personal-info field, picked by an integer type code that a static
 * factory puts under "extra_type" in the arguments. onCreate reads that code, and createDialog
 * inflates a shared frame (title, cancel and OK) and then adds one field view into the container.
 * Each add method sets the title, seeds its view from "extra2_select" or from the birthDate field,
 * and gives OK a handler. That handler passes the view's value to the OnConfirmListener and then
 * dismisses the dialog. The listener is read only when OK is tapped, so it can be set any time
 * before that.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.BirthdaySelectView;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.NameLayout;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.RuleLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class PersonalInfoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Every factory stores the type code that createDialog switches on, and "extra2_select" holds
     * the initial value. Its class differs by type (a User here, an Integer or Double in the
     * others), so each add method must read it back as the same class.
     */
    public static PersonalInfoDialog newNameInstance(User user) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 1);
        args.putParcelable("extra2_select", user);
        dialog.setArguments(args);
        return dialog;
    }

    public static PersonalInfoDialog newHeightInstance(int height) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 3);
        args.putSerializable("extra2_select", height);
        dialog.setArguments(args);
        return dialog;
    }

    public static PersonalInfoDialog newIntRuleInstance(int height) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 6);
        args.putSerializable("extra2_select", height);
        dialog.setArguments(args);
        return dialog;
    }

    public static PersonalInfoDialog newWeightInstance(double weight) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 5);
        args.putSerializable("extra2_select", weight);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The birthday variant puts no initial value in the arguments; the date goes straight into the
     * birthDate field, which addBirthdayView hands to BirthdaySelectView.
     */
    public static PersonalInfoDialog newBirthdayInstance(Date date) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 4);
        dialog.birthDate = date;
        dialog.setArguments(args);
        return dialog;
    }

    public static PersonalInfoDialog newGenderInstance(int gender) {
        PersonalInfoDialog dialog = new PersonalInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", 2);
        args.putSerializable("extra2_select", gender);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check and unboxed to int, so the fragment must be
        // built through one of the factories; a missing "extra_type" fails here with a
        // NullPointerException.
        dialogType = (int) getArguments().getSerializable("extra_type");
        extraTypeName = (String) getArguments().getSerializable("extra2_type");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        Dialog mDialog = new Dialog(getActivity(), R.style.wheel_style);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_info, null);
        titleView = (TextView) rootView.findViewById(R.id.sw_title_tv);
        // Cancel goes through this fragment's onClick, while OK gets its handler from the add
        // method chosen below, since each type reads a different view.
        rootView.findViewById(R.id.sw_cancel_tv).setOnClickListener(this);
        okView = (TextView) rootView.findViewById(R.id.sw_ok_tv);

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        // A type code outside 1 to 6 adds nothing to the container, sets no title and leaves OK
        // without a handler.
        switch (dialogType) {
            case 3:
                addHeightRuleView(container);
                break;
            case 5:
                addWeightView(container);
                break;
            case 4:
                addBirthdayView(container);
                break;
            case 2:
                addGenderView(container);
                break;
            case 1:
                addNameView(container);
                break;
            case 6:
                addIntRuleView(container);
                break;
        }

        mDialog.setContentView(rootView);
        return mDialog;
    }

    private void addGenderView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.register_gender));
        View genderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gender, null);
        genderView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(genderView);
        RadioButton rbMale = (RadioButton) genderView.findViewById(R.id.rb_male);
        RadioButton rbFemale = (RadioButton) genderView.findViewById(R.id.rb_female);
        // Gender codes: 1 checks male, 2 checks female, and any other value leaves both unchecked.
        int gender = (int) getArguments().getSerializable("extra2_select");
        if (gender == 1) {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        } else if (gender == 2) {
            rbFemale.setChecked(true);
            rbMale.setChecked(false);
        } else {
            rbFemale.setChecked(false);
            rbMale.setChecked(false);
        }
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                // Maps the buttons back to the same codes: male alone gives 1, female gives 2 (it
                // is tested second, so it wins), and neither gives 0. The int is boxed to Integer
                // for onConfirm.
                int sex = rbMale.isChecked() ? 1 : 0;
                sex = rbFemale.isChecked() ? 2 : sex;
                confirmListener.onConfirm(sex);
            }
            // The dialog closes on OK even when no listener is set, and the choice is then
            // dropped.
            dismiss();
        });
    }

    private void addNameView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.user_rename_hint));
        NameLayout nameLayout = new NameLayout(getContext());
        // The name variant's argument is a Parcelable User, so it is read with getParcelable
        // rather than getSerializable like the others.
        nameLayout.setUser((User) getArguments().getParcelable("extra2_select"));
        nameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(nameLayout);
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(nameLayout.getName());
            }
            dismiss();
        });
    }

    private void addIntRuleView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.register_height));
        RuleLayout ruleLayout = new RuleLayout(getContext());
        // Shows the same height title as addHeightRuleView but passes 2 instead of 0 as the first
        // setUnitAndRange argument. The stored value must be an Integer for the cast to succeed.
        ruleLayout.setUnitAndRange(2, (int) getArguments().getSerializable("extra2_select"));
        ruleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(ruleLayout);
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(ruleLayout.getCurrentValue());
            }
            dismiss();
        });
    }

    private void addHeightRuleView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.register_height));
        RuleLayout ruleLayout = new RuleLayout(getContext());
        ruleLayout.setUnitAndRange(0, (int) getArguments().getSerializable("extra2_select"));
        ruleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(ruleLayout);
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(ruleLayout.getCurrentValue());
            }
            dismiss();
        });
    }

    private void addWeightView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.register_weight));
        RuleLayout ruleLayout = new RuleLayout(getContext());
        // newWeightInstance stores a Double, so this cast unboxes a Double; any other boxed type
        // here throws ClassCastException.
        ruleLayout.setUnitAndRange(1, (double) getArguments().getSerializable("extra2_select"));
        ruleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(ruleLayout);
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(ruleLayout.getCurrentValue());
            }
            dismiss();
        });
    }

    private void addBirthdayView(LinearLayout container) {
        titleView.setText(getResources().getString(R.string.register_year));
        // Seeded from the birthDate field set by newBirthdayInstance rather than from the
        // arguments.
        BirthdaySelectView birthdaySelectView = new BirthdaySelectView(getContext(), birthDate);
        birthdaySelectView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.addView(birthdaySelectView);
        okView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(birthdaySelectView.getSelectDate());
            }
            dismiss();
        });
    }

    /**
     * Every OK handler reads confirmListener at click time, so setting it after the dialog is
     * shown still takes effect.
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sw_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.sw_ok_tv) {
            dismiss();
        }
    }

    // =============================数据区==========================
    private TextView titleView;
    private TextView okView;
    private int dialogType; // dialog显示类型
    private String extraTypeName;
    private OnConfirmListener confirmListener;
    private Date birthDate;


    /**
     * Receives one untyped result per OK tap. Its runtime class follows the dialog type: an
     * Integer 0, 1 or 2 for gender, otherwise whatever the field view's getter returns. Callers
     * cast according to the factory they used.
     */
    public interface OnConfirmListener {
        void onConfirm(Object result);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }

    @Override
    public void onDestroy() {
        // Drops the view and listener references when the fragment is destroyed, so it no longer
        // holds the host's listener.
        titleView = null;
        okView = null;
        confirmListener = null;
        super.onDestroy();
    }

}
