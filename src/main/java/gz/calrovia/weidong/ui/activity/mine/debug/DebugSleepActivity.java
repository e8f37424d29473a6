/*
 * Debug screen for analysing raw sleep data. It shows an input field, a result text, a copy
 * button, an action button and a version label, and routes their clicks through one onClick
 * switch. After the header is set up, onCreate inflates the layout and binds the views. A tap on
 * the copy button puts the analysisResult string on the system clipboard, and a tap on the action
 * button calls onActionClick.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

public class DebugSleepActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputEdit;
    private TextView resultView;
    private TextView copyButton;
    private TextView actionButton;
    private TextView versionView;

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.drawable.btn_back);
        setHeaderBackground(R.color.main_blue);
        setHeader_Title("睡眠原始数据分析");
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void setPageId() {

    }

    /**
     * setContentView must run before initViews, since findViewById returns null until the layout
     * is inflated and the setOnClickListener calls would then throw.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_sleep);
        initViews();
    }

    private void initViews() {
        inputEdit = (EditText) this.findViewById(R.id.edit_text);
        resultView = (TextView) this.findViewById(R.id.tv_sleep_result);
        copyButton = (TextView) this.findViewById(R.id.tv_copy_result);
        copyButton.setOnClickListener(this);

        versionView = (TextView) this.findViewById(R.id.tv_version);
        versionView.setOnClickListener(this);

        actionButton = (TextView) this.findViewById(R.id.tv_action);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;

            case R.id.tv_action:
                onActionClick();
                break;

            case R.id.tv_copy_result:
                copyResult();
                break;

            default:
                break;
        }
    }

    private void copyResult() {
        // TextUtils.isEmpty is true for both null and an empty string, so either case only shows a
        // toast and leaves the clipboard unchanged.
        if (TextUtils.isEmpty(analysisResult)) {
            ToastUtils.showToast(this, "无分析结果");
            return;
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String token = analysisResult;
        Log.i("KORVO", "DebugActivity onCopyToken token = " + token);
        // The clip carries the plain-text label "text", and the value is logged under the KORVO
        // tag just before.
        cmb.setPrimaryClip(ClipData.newPlainText("text", token));
        ToastUtils.showTip("已经复制到粘贴板！");
    }

    private String analysisResult;
    private void onActionClick() {

    }
}
