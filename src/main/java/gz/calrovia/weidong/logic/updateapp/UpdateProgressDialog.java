/*
 * Progress dialog for the APK download: a ring bar with its maximum fixed at 100 and a text label,
 * both set through showPercent. AppUpdateManager calls showPercent with the clamped download
 * percentage.
 */
package gz.calrovia.weidong.logic.updateapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.home.datablock.widget.RingProgressBar;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;

public class UpdateProgressDialog extends SizedDialog {

    private RingProgressBar progressView;
    private TextView progressText;

    public UpdateProgressDialog(@NonNull Context context) {
        super(context, R.layout.dialog_update_progress);
        initViews();
    }

    private void initViews() {
        progressView = (RingProgressBar) findViewById(R.id.progressView);
        progressView.setMaxProgress(100);
        progressText = (TextView) findViewById(R.id.tvProgress);
    }

    /**
     * Sets the ring and the label together; 42 shows as 42 followed by the unit_percent string.
     */
    public void showPercent(int percent) {
        progressView.setProgress(percent);
        progressText.setText(percent + getContext().getResources().getString(R.string.unit_percent));
    }
}
