/*
 * Shows a dialog asking the user to confirm a firmware upgrade for a named device, in one of two
 * modes chosen by the type argument. newInstance packs the type, firmware info and device name
 * into arguments. onCreate reads them back, and onCreateDialog builds the view from them. The
 * update mode shows the new software version, while any other type shows the retry wording with a
 * centered title and a relabelled confirm button. The firmware description is split into one row
 * per item, and confirm calls the optional listener before dismissing.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

import gz.calrovia.weidong.R;

public class HintUpgradeDialog extends DialogFragment implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Plain mutable statics. Only TYPE_UPDATE is ever compared, so any other value, not just
     * TYPE_RETRY, gets the retry layout.
     */
    public static int TYPE_UPDATE = 1;
    public static int TYPE_RETRY = 2;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_DATA = "extra_data";
    private static final String EXTRA_DEVICE = "extra_device";
    private int type;
    private FirmwareInfo firmwareInfo;
    private String deviceName;
    private OnConfirmListener mConfirmListener;

    private TextView mSrfTitleTv;
    private TextView mSrSubfTitleTv;
    private LinearLayout updateInfoContainerLL;

    private TextView mSrfCancelTv;
    private TextView mSrfConfirmTv;

    /**
     * The firmware info and device name must be non-null, because initial formats the name and
     * reads the version and description from the info.
     */
    public static HintUpgradeDialog newInstance(int type, @NonNull FirmwareInfo mFirmwareInfo, @NonNull String deviceName) {
        HintUpgradeDialog dialog = new HintUpgradeDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putParcelable(EXTRA_DATA, mFirmwareInfo);
        args.putString(EXTRA_DEVICE, deviceName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to TYPE_UPDATE when no type was stored. getArguments() itself is expected to
        // be set by newInstance.
        type = getArguments().getInt(EXTRA_TYPE, TYPE_UPDATE);
        firmwareInfo = getArguments().getParcelable(EXTRA_DATA);
        deviceName = getArguments().getString(EXTRA_DEVICE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_update, null);
        // The window animation is set on the dialog's window attributes before the content view is
        // attached.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        initial(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initial(View view) {
        mSrfTitleTv = (TextView) view.findViewById(R.id.dhu_title_tv);
        mSrSubfTitleTv = (TextView) view.findViewById(R.id.dhu_subTitle_tv);

        mSrfCancelTv = (TextView) view.findViewById(R.id.dhu_cancel_tv);
        mSrfCancelTv.setOnClickListener(this);
        mSrfConfirmTv = (TextView) view.findViewById(R.id.dhu_confirm_tv);
        mSrfConfirmTv.setOnClickListener(this);
        updateInfoContainerLL = (LinearLayout) view.findViewById(R.id.dhu_updateContainer_ll);
        // The retry branch also relabels the confirm button, so the same click handling serves
        // both modes.
        if (type == TYPE_UPDATE) {
            mSrfTitleTv.setText(String.format(getString(R.string.hint_update_device_format), deviceName));
            mSrSubfTitleTv.setText(String.format(getString(R.string.hint_update_lastversion), firmwareInfo.getSoftwareVersion()));
        } else {
            mSrfTitleTv.setText(String.format(getString(R.string.hint_update_retry_format), deviceName));
            mSrSubfTitleTv.setText(R.string.hint_update_continue);
            mSrfTitleTv.setGravity(Gravity.CENTER);
            mSrfConfirmTv.setText(R.string.hint_continue_update);
        }
        // The description must be non-null, since showUpdateInfo calls split on it directly.
        showUpdateInfo(firmwareInfo.getDescribe());

    }

    private void showUpdateInfo(String describe) {
        // Splits on the ASCII semicolon or the fullwidth semicolon U+FF1B, e.g. "Fix A;Fix B；Fix
        // C" gives three rows. String.split drops trailing empty strings, so the else branch is
        // reached only when the text consists solely of separators. An empty description still
        // yields one blank row.
        String[] updateInfoArr = describe.split("[;\uFF1B]");
        if (updateInfoArr.length > 0) {
            for (int i = 0; i < updateInfoArr.length; i++) {
                TextView tvItem = new TextView(getContext());
                tvItem.setTextColor(getResources().getColor(R.color.text_normal_color));
                tvItem.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.shape_circle_gray), null, null, null);
                // Padding and margins are raw pixels, and setTextSize(14) is in scaled pixels.
                tvItem.setCompoundDrawablePadding(10);
                tvItem.setText(updateInfoArr[i]);
                tvItem.setTextSize(14);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 0);
                tvItem.setLayoutParams(layoutParams);
                updateInfoContainerLL.addView(tvItem);
            }
        } else {
            Log.d(TAG, "showUpdateInfo: size=0");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhu_cancel_tv) {
            dismiss();
        } else if (v.getId() == R.id.dhu_confirm_tv) {
            // Confirm calls the listener only if one was set, and dismisses either way. Cancel
            // dismisses without calling it.
            if (mConfirmListener != null)
                mConfirmListener.onConfirm();
            dismiss();
        }
    }

    /**
     * The listener is kept only in this field, not in the arguments.
     */
    public void setOnConfirmListener(OnConfirmListener onListener) {
        this.mConfirmListener = onListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
