/*
 * Shows the screen reached after Wi-Fi setup fails, with failure reasons, a retry path and a phone
 * contact. initViews builds the reason texts with an inline Wi-Fi icon in two ways: an image span
 * for one text, and an HTML img tag resolved through imageGetter for the other. onClick sends the
 * user back to DeviceWifiPwdActivity or dials the support number.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.aerobics.view.CenteredImageSpan;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.PhoneUtils;

/**
 * Wi-Fi设置失败页
 */
public class DeviceWifiFailActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneNumberText;

    private TextView loginWechatText;

    private TextView reasonOneText;
    /**
     * Resolves each img src in the HTML as a mipmap resource name in this app's package, so the
     * name must match an existing mipmap. The bounds must be set because a Drawable's bounds start
     * empty, and with empty bounds the image is not drawn.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            String packageName = getPackageName();
            int id = getResources().getIdentifier(source, "mipmap", packageName);
            Drawable drawable = getResources().getDrawable(id);
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_fail);

        initViews();
        initData();
    }

    private void initViews() {

        // The icon span is applied to tv_fail_reason1 only when isAppRunning() reports false.
        if (!CalroviaApplication.isAppRunning()) {
            TextView reasonOne = (TextView) findViewById(R.id.tv_fail_reason1);
            CenteredImageSpan imageSpan = new CenteredImageSpan(this, R.mipmap.icon_wifi_white);
            String s = getStringById(R.string.device_wifi_wrong_status) + getStringById(R.string.device_wrong_status2);
            // Puts an open parenthesis before every "blinks", and the span then replaces the
            // character just before the first one. For example, "LED blinks" becomes "LED
            // (blinks", indexOf gives 5, and the span covers [4,5), which is the inserted "(".
            s = s.replace("blinks", "(blinks");
            SpannableString ss = new SpannableString(s);
            int index = s.indexOf("blinks");
            // indexOf returns -1 when "blinks" is absent, so no span is set. It cannot be 0 once a
            // "(" has been inserted.
            if (index > 0) {
                ss.setSpan(imageSpan, index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            reasonOne.setText(ss);
        }

        findViewById(R.id.wifiTry).setOnClickListener(this);
        phoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on afterwards.
        phoneNumberText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneNumberText.getPaint().setAntiAlias(true);
        phoneNumberText.setOnClickListener(this);

        reasonOneText = (TextView) findViewById(R.id.reason_one_text);
        StringBuffer sb = new StringBuffer();
        // The img tag comes first so the icon leads the description. Html.fromHtml passes
        // "icon_wifi_white" to imageGetter.
        sb.append(buildImgTag("icon_wifi_white"));
        sb.append(getString(R.string.device_config_wifi_fail_desc));
        reasonOneText.setText(Html.fromHtml(sb.toString(), imageGetter, null));

        loginWechatText = (TextView) findViewById(R.id.login_wechat_text);

    }

    /**
     * Builds a self-closing img tag with the name inserted unescaped. For example,
     * "icon_wifi_white" gives <img src="icon_wifi_white" />.
     */
    private static String buildImgTag(String name) {
        return String.format("<img src=\"%s\" />", name);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_wifi_set_fail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This branch finishes the failure page after opening the password page. The wifiTry
            // branch leaves it on the back stack.
            case R.id.retry_text:
                startActivity(new Intent(this, DeviceWifiPwdActivity.class));
                finish();
                break;
            case R.id.phone_number_text:
                PhoneUtils.dialPhone(this, "400-000-0000");
                break;
            case R.id.wifiTry:
                startActivity(new Intent(this, DeviceWifiPwdActivity.class));
                break;
        }
    }

    private void initData() {
    }

    @Override
    protected void setPageId() {

    }
}
