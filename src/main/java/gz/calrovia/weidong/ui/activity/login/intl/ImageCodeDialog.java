/*
 * Shows a fixed-size, centered dialog built from the dialog_verify layout for entering an image
 * code, with a white rounded background. The input field turns bold and larger once it holds any
 * text and returns to normal when emptied. Callers drive the status area through showLoading,
 * showSuccess, showTips and hideLoading, which swap a rotating indicator image and a tips line in
 * the bound content view. Each of these does nothing while contentView is null, and dismissDelayed
 * closes the dialog either at once or through a message posted on that view.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.g.f;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.weight.BaseDialog;
import gz.calrovia.weidong.ui.activity.weight.RotateImageView;
import gz.calrovia.weidong.utils.SimpleTextWatcher;
import gz.calrovia.weidong.widget.RoundCornerDrawable;

public class ImageCodeDialog extends BaseDialog {

    public ImageCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onDialogCreated(Dialog dialog) {
        // Width 285 and height 145 are each passed through f.a and cast to int before sizing the
        // window, which is then centered.
        this.applyWindowLayout((int) f.a(285), (int) f.a(145), Gravity.CENTER);
    }

    @Override
    public void onContentBound(final View contentView) {
        // Both corner radius arguments get the same f.a(8) value, so every corner is rounded
        // equally.
        setBackgroundCompat(contentView, new RoundCornerDrawable(Color.parseColor("#FFFFFF")).setCornerRadius((int) f.a(8), (int) f.a(8)));
        final TextView et_imgaecode = (TextView) contentView.findViewById(R.id.et_image_code);
        // The visible-password variation keeps the typed characters readable while the keyboard
        // treats the field as a password.
        et_imgaecode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_imgaecode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null or empty Editable restores the normal style, and any text at all switches
                // to bold.
                updateInputStyle(et_imgaecode, s != null && s.length() > 0);
            }
        });
    }

    /**
     * Typing "a" gives bold text at size 20; deleting it gives normal text at size 16. setTextSize
     * with a bare number uses scaled pixels.
     */
    public void updateInputStyle(TextView v, boolean bold) {
        v.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        v.setTextSize(bold ? 20 : 16);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_verify;
    }


    @Override
    public void setBackgroundCompat(View v, Drawable br) {
        // View.setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(br);
        } else {
            v.setBackgroundDrawable(br);
        }
    }

    public void showLoading() {
        if (contentView != null) {
            RotateImageView ivCode = (RotateImageView) contentView.findViewById(R.id.iv_image_code_indicator);
            ivCode.setVisibility(View.VISIBLE);
            ivCode.setAnimImageResource(R.drawable.load_progress_icon);
        }
    }

    /**
     * The tips line becomes INVISIBLE and keeps its space in the layout, while the indicator
     * becomes GONE and stops its animation first.
     */
    public void hideLoading() {
        if (contentView != null) {
            contentView.findViewById(R.id.tv_tips).setVisibility(View.INVISIBLE);
            RotateImageView ivCode = (RotateImageView) contentView.findViewById(R.id.iv_image_code_indicator);
            ivCode.stopAnimation();
            ivCode.setVisibility(View.GONE);
        }
    }

    public void showSuccess() {
        if (contentView != null) {
            RotateImageView ivCode = (RotateImageView) contentView.findViewById(R.id.iv_image_code_indicator);
            ivCode.setVisibility(View.VISIBLE);
            ivCode.setNoneAnimImageResource(R.mipmap.yanzhengma_succeed);
        }
    }

    public void showTips(String tips) {

        if (contentView != null) {
            // Loading is hidden first because hideLoading also hides the tips line; the lines
            // below then make it visible with the new text.
            hideLoading();
            TextView tv_tips = (TextView) contentView.findViewById(R.id.tv_tips);
            tv_tips.setText(tips);
            tv_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With delay 1500 the dismiss runs about 1.5 seconds later on the content view's thread. With
     * zero or a negative delay it runs at once, and with a positive delay but no content view
     * nothing is scheduled.
     */
    public void dismissDelayed(int delay) {
        if (delay > 0) {
            if (contentView != null) {
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, delay);
            }
        } else {
            this.dismiss();
        }
    }
}
