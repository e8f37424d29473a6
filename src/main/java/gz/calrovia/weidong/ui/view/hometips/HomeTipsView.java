/*
 * Builds a flipping strip of home tip cards in a ViewFlipper from the HomeTipsInfo list in
 * HomeTipsData. bindTips drops the old cards and inflates one card per tip, styled by
 * homeTipsType. It wires the text and detail clicks when the tip supports jumps, and the close
 * icon when the tip is closable. The flipper then flips only while more than one card exists.
 * Clicks go to handleTipAction, which reports an event and branches on the type. Closing reports
 * an event, confirms type-1 tips, removes the card and notifies HomeTipsManager once no cards are
 * left.
 */
package gz.calrovia.weidong.ui.view.hometips;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;
import gz.calrovia.weidong.logic.home.callback.HomeStatusCallback;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeTipsData;
import gz.calrovia.weidong.ui.fragment.main.manager.HomeTipsManager;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.PermissionUtils;

public class HomeTipsView extends ViewFlipper {

    private Context context;

    public HomeTipsView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public HomeTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bindTips(BaseViewHolder holder, HomeTipsData homeTipsData, int position) {

        // A null or empty list returns before removeAllViews, so the cards from the previous bind
        // stay and keep their flipping state.
        if(homeTipsData == null || homeTipsData.list == null || homeTipsData.list.size() <= 0){
            return;
        }
        removeAllViews();
        for(HomeTipsInfo info:homeTipsData.list){

            // Inflated without a parent, so the item root's layout_ attributes are not applied and
            // addView gives the card the flipper's default params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_tips,null);
            LinearLayout ll_home_tips_item = (LinearLayout) view.findViewById(R.id.ll_home_tips_item);
            TextView home_tips_content = (TextView) view.findViewById(R.id.home_tips_content);
            TextView to_view_detail = (TextView) view.findViewById(R.id.to_view_detail);
            // setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on right after.
            to_view_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            to_view_detail.getPaint().setAntiAlias(true);
            // Every tip must carry a non-null popBody, because it is read here for every type.
            home_tips_content.setText(info.popBody.content);

            // Type 1 gets the operating style and its icon loaded from popBody.icon; every other
            // type gets the system style, and its icon view is left as inflated.
            if(info.homeTipsType == 1){
                ll_home_tips_item.setBackground(context.getResources().getDrawable(R.drawable.item_home_tips_bg));
                home_tips_content.setTextColor(context.getResources().getColor(R.color.home_tips_text_color));
                to_view_detail.setTextColor(context.getResources().getColor(R.color.home_tips_text_color));
                ImageView home_tips_icon = (ImageView) view.findViewById(R.id.home_tips_icon);
                ImageUtils.displayImage2(info.popBody.icon,home_tips_icon);
            }else {
                ll_home_tips_item.setBackground(context.getResources().getDrawable(R.drawable.item_system_home_tips_bg));
                home_tips_content.setTextColor(context.getResources().getColor(R.color.system_home_tips_text_color));
                to_view_detail.setTextColor(context.getResources().getColor(R.color.system_home_tips_text_color));
            }
            // Without jumpSupport no click listener is set and the detail link is hidden, so
            // tapping the card does nothing.
            if(info.popBody.jumpSupport){
                home_tips_content.setOnClickListener(v -> onTextClick(info,v));
                to_view_detail.setVisibility(VISIBLE);
                to_view_detail.setOnClickListener(v -> onDetailClick(info,v));
            }else {
                to_view_detail.setVisibility(GONE);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.home_tips_close);
            // A tip that isn't closable gets no listener, and the close icon's visibility is not
            // changed here.
            if(info.closable){
                imageView.setOnClickListener(v -> onCloseClick(info,view,v));
            }
            addView(view);
        }
        // With only one card, flipping is stopped so that tip stays still.
        if(getChildCount() > 1){
            startFlipping();
        }else {
            stopFlipping();
        }
    }

    private void onTextClick(HomeTipsInfo info,View v){
        handleTipAction(info);
    }

    private void onDetailClick(HomeTipsInfo info,View v){
        handleTipAction(info);
    }

    private void onCloseClick(HomeTipsInfo info,View parentView,View v){
        closeTip(info,parentView);
    }
    /**
     * 处理Tip动作
     */
    private void handleTipAction(HomeTipsInfo info){
        // Every non-null tip is reported as a click before dispatch; types other than 1, 3 and 4
        // stop after the report.
        if(info == null){
            return;
        }
        EventReportUtils.reportEvent("home_operatingpush_click");
        switch (info.homeTipsType){
            case 3://GPS开关未打开
                // A missing fine-location permission brings up the permission dialog. When
                // permission is granted, the GPS-off dialog appears only if location services are
                // disabled.
                if(!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionTip(context.getString(R.string.permissions_location_content));
                } else {
                    if(CommonUtils.isLocationEnabled(context) == false){
                        TrackMainActivity.showGpsOffDialog(context);
                    }
                }
                break;
            case 1://运营Tips
                if(info.popBody.jumpSupport){
                    // The jump URL is parsed, with an empty second argument, only when jumps are
                    // supported and the URL is non-empty.
                    if(!TextUtils.isEmpty(info.popBody.jumpUrl)){
                        LogicServices.getInstance().getJumpActionManager().parseSplashUri(context,"",info.popBody.jumpUrl);
                    }
                }
                break;
            case 4:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("lswearable://addDeviceAction"));
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 关闭Tip
     */
    private void closeTip(HomeTipsInfo info,View parentView){
        if(info == null || parentView == null){
            return;
        }
        EventReportUtils.reportEvent("home_operatingpush_close_click");
        // Only type-1 tips are confirmed through the logic-layer tips manager, and its loading
        // callback is ignored.
        if(info.homeTipsType == 1){
            LogicServices.getInstance().getHomeTipsManager().confirmHomeTips(new HomeStatusCallback() {
                @Override
                public void onStatusChanged(boolean loading) {

                }
            }, info.popId);
        }
        // Example: with two cards, closing one leaves one, so flipping stops; closing that one
        // empties the flipper, and HomeTipsManager.closeTips receives the tip just closed.
        removeView(parentView);
        if(getChildCount() <= 1){
            stopFlipping();
        }
        if(getChildCount() <= 0){
            HomeTipsManager.getInstance().closeTips(info);
        }
    }

    private void showPermissionTip(String hint) {
        if(context == null) return;
        // The listener passed in resets DialogHelper's dialogs when it is clicked.
        DialogHelper.getInstance().showPermissionDialog(hint, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
            }
        });
    }
}
