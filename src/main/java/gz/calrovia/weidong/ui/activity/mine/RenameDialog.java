/*
 * A dialog fragment for editing a name. newInstance stores the starting name in the arguments
 * bundle, and onCreate reads it back into mName. onCreateDialog then builds the window, pre-fills
 * the edit field and asks for the soft keyboard. On confirm the text is checked with
 * InputValidator: a passing name goes to the listener given to setOnConfirmListener and the dialog
 * closes, while a failing one keeps the dialog open with a hint toast. Cancel only dismisses.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.ToastUtil;
import gz.calrovia.weidong.utils.InputValidator;

public class RenameDialog extends DialogFragment implements View.OnClickListener {

    private String TAG = this.getClass().getSimpleName();
    private static final String EXTRA_TYPE = "extra_type";

    private TextView swTitleTv;
    private TextView srfCancelTv;
    private TextView srfConfirmTv;
    private ClearEditText clearEditText;
    private String mName;
    private boolean isNameValid = true;

    private OnConfirmListener mConfirmListener;


    /**
     * Use this instead of the constructor. The name travels in the arguments Bundle, which the
     * framework restores when it recreates the fragment, so mName can be rebuilt in onCreate.
     */
    public static RenameDialog newInstance(String name) {
        RenameDialog recordReportDialog = new RenameDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE, name);
        recordReportDialog.setArguments(args);
        return recordReportDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        mName = getArguments().getString(EXTRA_TYPE);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_rename_frag, null);
        // Sets the window's open and close animation through its layout attributes before the
        // content view is attached.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        initial(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initial(View view) {

        swTitleTv = (TextView) view.findViewById(R.id.sw_title_tv);

        srfCancelTv = (TextView) view.findViewById(R.id.srf_cancel_tv);
        srfCancelTv.setOnClickListener(this);
        srfConfirmTv = (TextView) view.findViewById(R.id.srf_confirm_tv);
        srfConfirmTv.setOnClickListener(this);

        clearEditText = (ClearEditText) view.findViewById(R.id.srf_name_cet);
        clearEditText.setText(mName);
        // Puts the caret after the pre-filled text. If mName is null the field is empty and the
        // caret sits at 0.
        clearEditText.setSelection(clearEditText.getText().length());
        clearEditText.requestFocus();

        clearEditText.addTextChangedListener(nameWatcher);

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to open for the name field so the user can type at once.
        inputManager.showSoftInput(clearEditText, 0);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.srf_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.srf_confirm_tv) {
            // Only a name that passes InputValidator reaches the listener and closes the dialog;
            // otherwise the dialog stays open and shows a hint toast.
            if (InputValidator.isValidNickname(clearEditText.getText().toString())) {
                // The listener is optional. With none set, a valid name still closes the dialog
                // but is not delivered anywhere.
                if (mConfirmListener!=null){
                    mConfirmListener.onConfirm(clearEditText.getText().toString());
                }
                dismiss();
            } else {
                ToastUtil.showShortToast(getContext(),R.string.hint_input_user_name);
            }
        }
    }

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A plain field, so a fragment recreated by the system starts with no listener until this is
     * called again.
     */
    public void setOnConfirmListener(OnConfirmListener onListener) {
        this.mConfirmListener = onListener;
    }

    /**
     * Receives the validated text exactly as typed.
     */
    public interface OnConfirmListener {
        void onConfirm(String name);
    }


    /**
     * Prints 9 and then 09: Integer.valueOf parses "09" back to 9, dropping the zero padding that
     * String.format added.
     */
    public static void main(String[] args) {
        System.out.print(Integer.valueOf(String.format("%02d", 9)));
        System.out.print(String.format("%02d", 9));
    }
}
