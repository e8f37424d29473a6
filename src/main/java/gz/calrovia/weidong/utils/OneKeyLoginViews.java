/*
 * Builds the two one-key login screens as b objects through the b.a() builder: one for binding a
 * phone number and one for logging in. Each method creates its own TextViews and positions them
 * with RelativeLayout rules and dp margins. It then passes them to the builder along with
 * resources and numbers, and routes clicks to the caller's OnAuthClickListener with a type code.
 * The binding screen has a description text at the bottom. The login screen has an inflated row of
 * WeChat and QQ entries there instead.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.e.h;
import com.chuanglan.shanyan_sdk.f.b;

import gz.calrovia.weidong.R;

/**
 * 一键登录弹窗
 */
public class OneKeyLoginViews {

    /**
     * Clicks on the top-right text are forwarded as type 3. The local-number and description views
     * are added with a null h listener, so their clicks reach no callback set up here.
     */
    public static b buildBindDialog(Context context, OnAuthClickListener listener){
        //切换到其他方式
        TextView bindOtherView = new TextView(context);
        bindOtherView.setText(ResourceUtils.getString7(R.string.login_bind_other));
        bindOtherView.setTextColor(context.getResources().getColor(R.color.black));
        // The single-argument setTextSize uses sp, so this is 15sp, next to the 25sp set
        // explicitly on the local view.
        bindOtherView.setTextSize(15);
        RelativeLayout.LayoutParams otherViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the view 10 dp from the top and 15 dp from the right edge, pinned to the parent's
        // right side.
        otherViewParams.setMargins(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 15), 0);
        otherViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bindOtherView.setLayoutParams(otherViewParams);

        //本机号码
        TextView localView = new TextView(context);
        localView.setText(ResourceUtils.getString7(R.string.login_bind_local));
        localView.setTextColor(0xff1c1c1c);
        localView.getPaint().setFakeBoldText(true);
        localView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        RelativeLayout.LayoutParams localViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the view 25 dp from the left and 30 dp from the top, pinned to the left side,
        // opposite the top-right text.
        localViewParams.setMargins(DensityUtils.dpToPx(context, 25), DensityUtils.dpToPx(context, 30), 0, 0);
        localViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        localView.setLayoutParams(localViewParams);

        TextView descView = new TextView(context);
        descView.setText(ResourceUtils.getString7(R.string.mobile_bind_desc));
        descView.setTextColor(ResourceUtils.getColor5(R.color.tv_9f));
        descView.setTextSize(12);
        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sets 40 dp on each side and 70 dp above the bottom edge, with the view centred
        // horizontally and aligned to the parent's bottom.
        descLayoutParams.setMargins(DensityUtils.dpToPx(context, 40), 0,  DensityUtils.dpToPx(context,40), DensityUtils.dpToPx(context, 70));
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descView.setLayoutParams(descLayoutParams);
        // The numeric and drawable arguments go positionally to single-letter builder methods, so
        // their order and types must match the builder's signatures. The custom views are added
        // after them in this order: top-right text, local-number text, description.
        return new b.a()
                .a("")
                .b(ResourceUtils.getString7(R.string.login_onkey_register))
                .b(ResourceUtils.getDrawable2(R.mipmap.ls_onekey_logo))
                .a(ResourceUtils.getDrawable2(R.mipmap.ic_backarrow_black))
                .c(5)
                .d(5)
                .a(20)
                .b(20)
                .e(85)
                .f(166)
                .c(ResourceUtils.getDrawable2(R.drawable.btn_common_login))
                .a(bindOtherView,  false, true, new h() {
                    @Override
                    public void onClick(Context context, View view) {
                        listener.onClick2(view, 3);
                    }
                })
                .a(localView, false, false,null)
                .a(descView, false, false,null)
                .a();
    }

    public static b buildLoginDialog(Context context, OnAuthClickListener listener) {
        TextView loginOtherView = new TextView(context);
        loginOtherView.setText(ResourceUtils.getString7(R.string.login_login_other));
        loginOtherView.setTextColor(context.getResources().getColor(R.color.black));
        loginOtherView.setTextSize(15);
        RelativeLayout.LayoutParams otherViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherViewParams.setMargins(0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 15), 0);
        otherViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loginOtherView.setLayoutParams(otherViewParams);

        TextView localView = new TextView(context);
        localView.setText(ResourceUtils.getString7(R.string.login_login_local));
        localView.setTextColor(0xff1c1c1c);
        localView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        localView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams localViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        localViewParams.setMargins(DensityUtils.dpToPx(context, 25), DensityUtils.dpToPx(context, 30), 0, 0);
        localViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        localView.setLayoutParams(localViewParams);

        // With a null parent, attributes on the layout's root are not applied as layout params.
        // That is why the MATCH_PARENT width and the margins are set in code below.
        LinearLayout loginTypesView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_internal_auth, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The side margins of 40 and the bottom margin are all converted from dp.
        layoutParams.setMargins(DensityUtils.dpToPx(context, 40), 0, DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 70));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginTypesView.setLayoutParams(layoutParams);

        // Both ids must exist in layout_internal_auth. A missing one gives null, and
        // setOnClickListener then throws.
        TextView wechatView = loginTypesView.findViewById(R.id.tv_wechat_auth);
        TextView qqView = loginTypesView.findViewById(R.id.tv_qq_auth);
        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WeChat clicks map to type 1 and QQ clicks to type 2, leaving 3 for the top-right
                // text, so onClick2 can tell all three apart.
                listener.onClick2(view, 1);
            }
        });
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick2(view, 2);
            }
        });
        // Unlike the binding builder, this chain adds the inflated login-types row where the
        // description view would go, and it calls a(false) before a().
        return new b.a()
                .a("")
                .b(ResourceUtils.getString7(R.string.login_login_onkey))
                .a(ResourceUtils.getDrawable2(R.mipmap.ic_backarrow_black))
                .c(5)
                .d(5)
                .a(20)
                .b(20)
                .b(ResourceUtils.getDrawable2(R.mipmap.ls_onekey_logo))
                .e(85)
                .f(166)
                .c(ResourceUtils.getDrawable2(R.drawable.btn_common_login))
                .a(loginOtherView,  false, true, new h() {
                    @Override
                    public void onClick(Context context, View view) {
                        listener.onClick2(view, 3);
                    }
                })
                .a(localView, false, false,null)
                .a(loginTypesView, false, false, null)
                .a(false)
                .a();

    }

    public interface OnAuthClickListener {
        /**
         * @param type 1:微信 2:QQ 3:其他方式
         */
        void onClick2(View view, int type);
    }
}
