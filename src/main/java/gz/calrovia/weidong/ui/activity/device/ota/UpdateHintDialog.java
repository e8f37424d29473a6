/*
 * Shows a dialog fragment that asks whether to update a device's firmware and reports the user's
 * choice through UpdateHintListener. newInstance packs the type, firmware info and device id into
 * the arguments, and onCreate reads them back. onCreateDialog then builds the view and fills the
 * title, subtitle and release-note rows according to the type. Cancel and confirm clicks each
 * close the dialog and call the matching listener method when a listener is set.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;

import gz.calrovia.weidong.R;

/**
 * @title 设备更新提示
 */
public class UpdateHintDialog extends DialogFragment implements View.OnClickListener {

    public static int TYPE_NORMAL = 1;
    public static int TYPE_RETRY = 2;

    /**
     * Callers must build the fragment through this method, because onCreate reads all three values
     * back from these arguments under the same keys.
     */
    public static UpdateHintDialog newInstance(int type, @NonNull FirmwareInfo firmwareInfo, @NonNull String deviceId) {
        UpdateHintDialog dialog = new UpdateHintDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        bundle.putParcelable("extra_data", firmwareInfo);
        bundle.putString("extra_device", deviceId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout updateContainer;
    private TextView cancelView;
    private TextView confirmView;

    private FirmwareInfo firmwareInfo;
    private String deviceId;
    private int type;

    private String tag = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type falls back to TYPE_NORMAL.
        type = getArguments().getInt("extra_type", TYPE_NORMAL);
        firmwareInfo = getArguments().getParcelable("extra_data");
        deviceId = getArguments().getString("extra_device");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleWithWhite);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hint_update, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogWindowAnim;
        bindViews(view);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Looks up the views, routes both buttons to onClick, then fills the texts by type. Any type
     * value other than TYPE_NORMAL, not only TYPE_RETRY, gets the retry texts.
     */
    private void bindViews(View layout) {
        titleView = (TextView) layout.findViewById(R.id.dhu_title_tv);
        subTitleView = (TextView) layout.findViewById(R.id.dhu_subTitle_tv);
        cancelView = (TextView) layout.findViewById(R.id.dhu_cancel_tv);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) layout.findViewById(R.id.dhu_confirm_tv);
        confirmView.setOnClickListener(this);
        updateContainer = (LinearLayout) layout.findViewById(R.id.dhu_updateContainer_ll);
        // Only the normal layout reads firmwareInfo. The retry layout names the device in its
        // title, uses fixed strings otherwise and relabels the confirm button.
        if (type == TYPE_NORMAL) {
            titleView.setText(String.format(getString(R.string.hint_update_device_format), deviceId));
            subTitleView.setText(String.format(getString(R.string.hint_update_lastversion), firmwareInfo.getSoftwareVersion()));
            showUpdateInfo(firmwareInfo.getDescribe());
        } else {
            titleView.setText(String.format(getString(R.string.hint_update_retry_format), deviceId));
            subTitleView.setText(R.string.hint_update_continue);
            titleView.setGravity(Gravity.CENTER);
            confirmView.setText(R.string.hint_continue_update);

        }

    }


    /**
     * Adds one TextView row for each segment of content split on the full-width semicolon.
     * String.split drops trailing empty segments, so "a；b；" gives two rows, "a" and "b". Empty
     * content still gives one empty row, because "".split returns [""]. Only content made of
     * separators alone, such as "；；", gives zero segments and reaches the log branch.
     */
    private void showUpdateInfo(String content) {
        //固件更新信息按照中文分号("；")来划分
        String regex = "；";
        String[] updateInfos = content.split(regex);
        if (updateInfos.length > 0) {
            for (int i = 0; i < updateInfos.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.text_normal_color));
                textView.setCompoundDrawablePadding(10);
                textView.setText(updateInfos[i]);
                textView.setTextSize(14);
                // Each row fills the container width with a 10-pixel top gap. The margins and
                // drawable padding are raw pixels, while setTextSize(14) is in sp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(params);
                updateContainer.addView(textView);
            }
        } else {
            Log.d(tag, "showUpdateInfo: size=0");
        }
    }

    /**
     * Cancel closes the dialog first and then notifies, while confirm notifies first and then
     * closes it. With no listener set, both buttons only close the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhu_cancel_tv) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.dhu_confirm_tv) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Kept only in this field and not in the arguments, so a fragment that the system recreates
     * has no listener until setListener is called again.
     */
    private UpdateHintListener listener;

    public void setListener(UpdateHintListener listener) {
        this.listener = listener;
    }

    public interface UpdateHintListener {
        void onCancel();

        void onConfirm();
    }


}
