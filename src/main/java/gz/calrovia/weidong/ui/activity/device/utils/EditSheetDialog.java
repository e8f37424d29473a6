/*
 * Builds and shows a centred text-entry sheet whose field is limited to 12 bytes, and passes
 * non-empty text to a submit listener. build creates the dialog and the field, so it must be
 * called before setCancelable, setCanceledOnTouchOutside, setText or show. Confirm and cancel both
 * dismiss the dialog.
 */
package gz.calrovia.weidong.ui.activity.device.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.common.MaxByteLengthEditText;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ToastUtils;

public class EditSheetDialog {

    private Context context;
    private Dialog dialog;
    private View alertView;
    private Display display;

    private MaxByteLengthEditText editText;
    private TextSubmitListener listener;
    /**
     * Byte limit applied to the field in build. No setter changes it, so it is 12 for every
     * instance.
     */
    private int maxByteLength = 12;
    private String text;

    public EditSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Makes the panel 85% of the display width and places the window from the top-left with
     * offsets that centre it across and put it a quarter of the way down.
     */
    public EditSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.device_alertsheet, null);
        view.setMinimumWidth(display.getWidth());
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alertView = view.findViewById(R.id.alertLV);
        view.findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only dismisses. Empty text shows a toast instead
                // of calling the listener, and the dialog is dismissed in both cases.
                if(listener!=null){
                    String text = editText.getText().toString();
                    if(!TextUtils.isEmpty(text)){
                        listener.onClick(text);
                    }else{
                        ToastUtils.showGroupTipsSafely(context,context.getString(R.string.device_empty));
                    }
                }
                dialog.dismiss();
            }
        });
        editText = (MaxByteLengthEditText) view.findViewById(R.id.alarmAlertTag);
        editText.setMaxByteLength(maxByteLength);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // When the field gains focus, the window is asked to keep the soft keyboard
                    // visible.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        alertView.setLayoutParams(new FrameLayout.LayoutParams((int)(display.getWidth()*0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Half of the remaining 15% of the width gives equal side margins. For a 1080px display:
        // 162 >> 1 = 81, and 81 + 918 + 81 = 1080.
        lp.x = (int)((display.getWidth())*0.15) >> 1; // Horizontal offset
        // A quarter of the screen height, e.g. 1920 >> 2 = 480px from the top.
        lp.y = DisplayUtils.getScreenHeight(context) >> 2; // Vertical offset
        dialogWindow.setAttributes(lp);
        return this;
    }

    public EditSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public EditSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Fills the field and focuses it, which triggers the keyboard request in the focus listener.
     */
    public void setText(String text) {
        this.text = text;
        editText.setText(this.text);
        // Moves the cursor only when the field holds at least as many characters as the given
        // text, so the selection index never passes the end of the content.
        if (this.text != null && this.text.length() <= editText.length()) {
            try {
                // Places the cursor after the last character so typing appends; an exception is
                // ignored.
                Selection.setSelection(editText.getText(), this.text.length());
            } catch (Exception e) {

            }
        }
        editText.requestFocus();
    }

    public EditSheetDialog setOnTextSubmitListener(TextSubmitListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Receives the submitted text, which is never empty.
     */
    public interface TextSubmitListener{
        void onClick(String text);
    }
}
