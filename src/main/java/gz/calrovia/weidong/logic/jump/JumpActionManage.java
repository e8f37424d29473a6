/*
 * Routes navigation requests from link strings and push payloads to screens of the app. Link entry
 * points parse the URI by scheme. Web links first pass a mall-entry check that can send the user
 * to the first tab of the main screen instead. lswearable links become JumpAction jumps or
 * mini-program launches, and other links in parseLsUri become implicit Intents. Push messages
 * enter parseJpushJump, which maps the title through sCastMap, builds parameters with castData and
 * injectionData, and picks an action id with viewTypeToActionId. When getBottomActivity returns
 * null, a jump to main tab 0 is issued before the target, or chained ahead of it.
 */
package gz.calrovia.weidong.logic.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.lsclass.LSClassWebActivity;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.utils.AppInstallUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.MiniProgramUtils;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActionManage extends BaseAppLogicManager {
    public static String TAG = JumpActionManage.class.getName();
    public static String lswearable = "lswearable";
    /**
     * Maps push titles to JumpAction view types. Four titles map to the same "tabSelect" view
     * type, and castData supplies which tab each one means.
     */
    private HashMap<String, String> sCastMap = new HashMap<String,String>();
    /**
     * Overrides the action id for a view type. A view type without an entry keeps its own name as
     * the id.
     */
    private HashMap<String,String> viewTypeActionId = new HashMap<String, String>();
    private final String JUMP = "jump";
    private final String JUMP_WX_MINI_PROGRAM = "jumpwxminiprogram";
    public JumpActionManage() {
        sCastMap.put("weight", "showWeightListView");
        sCastMap.put("weight-maching", "showUnknownWeight");
        sCastMap.put("unbind", "tabSelect");
        sCastMap.put("challenge_detailPage", "showChallengeDetail");
        sCastMap.put("homePage", "tabSelect");
        sCastMap.put("group_main", "tabSelect");
        sCastMap.put("mine_main", "tabSelect");
        sCastMap.put("discovery_main", "tabSelect");
        sCastMap.put("track", "showGPSPathView");
        sCastMap.put("website", "showUrlContent");
        sCastMap.put("join_challenge_success_msg", "showChallengeDetail");


        viewTypeActionId.put("showEnterpriseMatchDetail", "showEnterpriseGroup");
    }

    /**
     * Callback that lets a caller add extras or flags to the Intent built in parseLsUri after the
     * URI and action_data are set.
     */
    public interface IntentCustomizer {
        void customize(Uri uri, Intent intent);
    }

    public void parseSplashUri(Context context, String title, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        JumpAction action;
        Uri _uri = Uri.parse(uri);
        String scheme = _uri.getScheme();
        // A URI with no scheme or host cannot be routed, so the raw string is shown in a toast and
        // nothing else happens.
        if (scheme == null || _uri.getHost() == null) {
            ToastUtils.show("错误的跳转：" + uri);
        } else if (scheme.toLowerCase().contains("http")) {

            // The interception is checked on the original string. If it matches, the home screen
            // was already opened and the URL is dropped.
            if (redirectYouzanToHome(context, uri)) {
                return;
            }
            // The empty view type with a "url" parameter hands the link to the JumpManager's
            // default handling. Here the parsed Uri object is passed, not the string.
            action = new JumpAction("", context);
            action.put("title", (Object) title);
            action.put("url", (Object) _uri);
            JumpActionManager.getInstance().jump(action);
        } else if (scheme.toLowerCase().contains("lswearable")) {
            parseLswearableScheme(context, _uri);
        }
    }

    public void parseLsUri(Context context, String uri) {
        parseLsUri(context, uri, null, null);
    }

    public void parseLsUri(Context context, String uri, IntentCustomizer customize) {
        parseLsUri(context, uri, null, customize);
    }

    public void parseLsUri(Context context, String uri, String data) {
        parseLsUri(context, uri, data, null);
    }

    /**
     * Builds an Intent that carries only the parsed URI as data, with no target class. Android
     * resolves it against the intent filters that match the URI. Any exception, including a failed
     * resolution in startActivity, is caught and only logged.
     */
    public void parseLsUri(Context context, String uri, String data, IntentCustomizer customize) {

        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            Uri _uri = Uri.parse(uri);
            // Hosts matching this constant go to toTaoBao and skip the rest of the Intent setup.
            if ("".equalsIgnoreCase(_uri.getHost())) {
                toTaoBao(context, _uri);
                return;
            }
            // push page
            Intent intent = new Intent();
            intent.setData(_uri);
            if (data != null) {
                intent.putExtra("action_data", data);
            }
            if (customize != null) {
                // The customizer runs before the host branch. The "web" branch below uses setFlags
                // and so replaces any flags it added, while the other branch keeps them by using
                // addFlags.
                customize.customize(_uri, intent);
            }

            // push page
            if ("web".equals(_uri.getHost())) {
                String title = _uri.getQueryParameter("title");
                String webUrl = _uri.getQueryParameter("url");
                // The interception is checked on the url query parameter, not the outer link. So a
                // "web" link that wraps a mall entry still ends on the home screen.
                if (redirectYouzanToHome(context, webUrl)) {
                    return;
                }
                // The "bar" extra below carries the value of the notitlebar parameter, which
                // defaults to false when it is absent.
                final boolean hasTitleBar = _uri.getBooleanQueryParameter("notitlebar", false);

                intent.setData(_uri);
                // Starting an activity from a non-Activity context such as the application needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("url", webUrl);
                intent.putExtra("title", title == null ? "" : title);
                intent.putExtra("bar", hasTitleBar);

                context.startActivity(intent);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

        } catch (Exception e) {
            Log.d(TAG, "push View Controller error");
        }
    }

    private void toTaoBao(Context context, Uri _uri) {
        // Opens the URI with ACTION_VIEW when AppInstallUtils reports the package as installed.
        // Otherwise it opens the download page instead. Start failures are swallowed.
        if (AppInstallUtils.isInstalled(context, "")) {//是否安装淘宝
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(_uri);
                context.startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            AppInstallUtils.openDownload(context, "");
        }

    }

    /**
     * 是否是有赞商城页面。
     */
    public static boolean isYouzan(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("koudaitong.com") || url.contains("youzan.com")) {
                return true;
            }
            if (url.equalsIgnoreCase("") ||
                    url.equalsIgnoreCase("https://shop14397153.m.youzan.com/v2/showcase/homepage?alias=4qksv3oe") ||
                    url.equalsIgnoreCase("https://h5.youzan.com/wsctrade/order/list?kdt_id=14204985&type=all") ||
                    url.equalsIgnoreCase("") ||
                    url.equalsIgnoreCase("https://shop14397153.youzan.com/v2/tag/nugk5t9z") ||
                    url.equalsIgnoreCase("")
                    ) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否命中商城入口拦截列表。
     * 命中后由 {@link #redirectYouzanToHome(Context, String)} 跳回 APP 首页。
     */
    public static boolean isYouzanMallEntry(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 精确匹配的入口地址
        if (url.equalsIgnoreCase("") ||
                url.equalsIgnoreCase("https://shop14397153.m.youzan.com/v2/showcase/homepage?alias=4qksv3oe") ||
                url.equalsIgnoreCase("https://h5.youzan.com/wsctrade/order/list?kdt_id=14204985&type=all") ||
                url.equalsIgnoreCase("") ||
                url.equalsIgnoreCase("https://shop14397153.youzan.com/v2/tag/nugk5t9z") ||
                url.equalsIgnoreCase("")
                ) {
            return true;
        }
        // Lowercasing makes the domain and path checks below case-insensitive, unlike the
        // substring check in isYouzan.
        String lower = url.toLowerCase();
        if (!lower.contains("youzan.com") && !lower.contains("koudaitong.com")) {
            return false;
        }
        // 按路径匹配（容错参数顺序变化）
        return lower.contains("/showcase/homepage")
                || lower.contains("/showcase/goods")
                || lower.contains("/wsctrade/order")
                || lower.contains("/v2/tag/")
                || lower.contains("/v2/goods/")
                || lower.contains("");
    }

    /**
     * 回到 APP 首页。
     */
    public static void openHome(Context context) {
        // Tries the jump framework first with tab index 0. If that throws, it falls back to an
        // explicit MainActivityNew intent with the same tab, and ignores a second failure.
        if (context == null) return;
        try {
            JumpAction action = new JumpAction("", context);
            action.put(MainActivityNew.TAB_INDEX, 0);
            JumpActionManager.getInstance().jump(action);
        } catch (Exception e) {
            try {
                Intent intent = MainActivityNew.createIntent(context, false);
                intent.putExtra(MainActivityNew.EXTRA_TAB_INDEX, 0);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 跳转拦截入口。命中商城入口时直接回 APP 首页并返回 true。
     */
    public static boolean redirectYouzanToHome(Context context, String url) {
        // Both the check and openHome must succeed together: a true return tells callers the
        // navigation already happened and they must stop.
        if (!isYouzanMallEntry(url)) {
            return false;
        }
        openHome(context);
        return true;
    }

    public void parseLswearableScheme(Context context, Uri _uri) {
        // The mini-program host is tested first because it also contains "jump" and would
        // otherwise fall into the generic jump branch. A missing or non-numeric miniProgramType
        // makes parseInt throw, which is caught, so no launch happens.
        if (_uri != null && _uri.getHost() != null && _uri.getHost().equalsIgnoreCase("jumpwxminiprogram")) {
            try {
                MiniProgramUtils.launchMiniProgram(_uri.getQueryParameter("userName"), _uri.getQueryParameter("path"), Integer.parseInt(_uri.getQueryParameter("miniProgramType")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (_uri != null && _uri.getHost() != null && _uri.getHost().contains(JUMP)) {

            String viewType = _uri.getQueryParameter("viewType");
            String data = _uri.getQueryParameter("data");
            JumpAction action;
            action = new JumpAction(viewType, context);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The data parameter is Base64 text of a JSON object. Bad Base64 throws
                    // IllegalArgumentException and bad JSON throws JSONException. Either leaves
                    // the action without params, but it still jumps.
                    byte[] enc = Base64.decode(data.getBytes(), Base64.DEFAULT);
                    data = new String(enc, Charset.forName("UTF-8"));
                    action.setParams(new JSONObject(data));
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // An empty viewType means nothing to jump to, so the built action is discarded.
            if (!TextUtils.isEmpty(viewType)) {
                JumpActionManager.getInstance().jump(action);
            }
        }
    }
    /***
     * 活动详细对应链接解析，避免外跳至第三方浏览器 或者 app画面
     * http开头：如果里面带有fittime，直接打开对应webUrl里面的url（LSClassWebActivity）
     * 									否则直接在app中打开，和打开其他链接机制一样
     * lswearable开头：跳转画面由queryParam配置
     *
     * 其他：直接在app中打开
     * */
    public void parseActivitiesDetailJump(Context context,String uri){
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Uri _uri = Uri.parse(uri);
        String scheme = _uri.getScheme();
        if (scheme == null) {
            return;
        } else if (scheme.toLowerCase().contains("http")) {

            // Only http(s) links go through the mall interception. lswearable and other schemes
            // skip it.
            if (redirectYouzanToHome(context, uri)) {
                return;
            }
            /**
             *带有fittime的网页直接打开LSClassWebActivity
             */
            if (uri.contains("fittime")){
                // Opens the link in LSClassWebActivity with an empty title, bypassing the generic
                // url jump.
                context.startActivity(LSClassWebActivity.createIntent(context,"",uri));
                return;
            }

            JumpAction action = new JumpAction("", context);
            action.put("url", (Object) uri);
            JumpActionManager.getInstance().jump(action);

        } else if (scheme.toLowerCase().contains(lswearable)){
            parseLswearableScheme(context, _uri);
        } else {
            JumpAction action = new JumpAction("", context);
            action.put("url", (Object) uri);
            JumpActionManager.getInstance().jump(action);
        }
    }
    public void parseJpushJump(Context context, String title, JSONObject jsonData,@Nullable Bundle bundle) throws JSONException {
        if ("open_current_activty".equals(title)) {
            try {
                Context top = CalroviaApplication.getInstance().getTopActivity();
                if (top == null) {
                    top = context;
                }
                // Launches LaunchActivity with the same action and category a launcher tap uses,
                // from the top activity when one exists. Any failure is ignored.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(context, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                top.startActivity(intent);
            } catch (Exception e) {

            }
            return;
        }

        if ("AppJumpView".equals(title) || "weight-maching".equalsIgnoreCase(title)) {
            Context top = CalroviaApplication.getInstance().getTopActivity();
            if (top == null) {
                top = context;
            }
            // With no bottom activity, a new-task jump to main tab 0 runs first, then the schema
            // link is parsed on top. JSONObject.get throws JSONException when appJumpSchema is
            // absent, and that exception leaves the method.
            if (CalroviaApplication.getInstance().getBottomActivity() == null) {
                JumpAction nrForm = new JumpAction("", top);
                nrForm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nrForm.put(MainActivityNew.TAB_INDEX, 0);
                JumpActionManager.getInstance().jump(nrForm);
            }

            parseLsUri(top, (String) jsonData.get("appJumpSchema") );
            return;
        }

        if (title.equals("join_challenge_success_msg")){
            LogicServices.getInstance().getChallengeManager().parseJpushChallengeSucceed(title,jsonData);
            return;
        }

        boolean call = false;
        String action = title;
        // Titles found in sCastMap are renamed to their view type and get data from castData.
        // Example: "group_main" becomes "tabSelect", and castData returns JSON with TAB_INDEX set
        // to 2.
        if (sCastMap.get(title) != null) {
            call = true;
            action = sCastMap.get(title);
        }

        String data = null;
        if (call) {
            data = castData(title, jsonData);
            if (TextUtils.isEmpty(data)) {
                // Mapped titles that castData gives nothing for, such as "weight", fall back to
                // the payload's "data" string like unmapped titles do.
                data = jsonData.optString("data");
            }
        } else {
            data = jsonData.optString("data");
        }

        JSONObject json = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                // Unparseable data still yields an empty object, so the jump proceeds without
                // parameters.
                json = new JSONObject();
            }
        }

        Context top = CalroviaApplication.getInstance().getTopActivity();
        if (top != null) {
            context = top;
        }
        JumpAction nrForm = new JumpAction(action, context);
        // Without a top activity the jump starts from the caller's context, which needs a new
        // task.
        if (top == null) {
            nrForm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Example: the title "showEnterpriseMatchDetail" is not in sCastMap, so it stays the view
        // type. injectionData adds jumpType 3, and viewTypeToActionId sets the action id to
        // "showEnterpriseGroup".
        JSONObject injectionData = injectionData(action, json);
        if(injectionData != null && injectionData.length() > 0)
            nrForm.setParams(injectionData);
        nrForm.setActionId(viewTypeToActionId(action));
        if (CalroviaApplication.getInstance().getBottomActivity() == null) {
            // Chains the target behind a main-screen jump at tab 0 through setNextAction, so only
            // one jump call is made.
            JumpAction baseForm = new JumpAction("", context);
            baseForm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            baseForm.put(MainActivityNew.TAB_INDEX, 0);
            baseForm.setNextAction(nrForm);

            JumpActionManager.getInstance().jump(baseForm);
        } else {
            JumpActionManager.getInstance().jump(nrForm);
        }
    }

    public String viewTypeToActionId(String action){
        String data = viewTypeActionId.get(action);
        if(data != null)
            return data;
        return action;
    }

    /**
     * Never returns null. A null input becomes a new empty object, which parseJpushJump then
     * leaves unset because its length is 0.
     */
    public JSONObject injectionData(String action,JSONObject json){
        if(json == null)
            json = new JSONObject();
        if(action.equals("showEnterpriseMatchDetail")){
            try {
                json.put("jumpType",3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Builds a string payload for mapped titles. A non-empty recordId takes precedence. Otherwise
     * the tab index for homePage (0), group_main (2) or mine_main (3) is serialized as JSON. Any
     * other title returns an empty string.
     */
    public String castData(String title, JSONObject obj) throws JSONException {
        String data = "";
        JSONObject dic = new JSONObject();
        if ("contest_jump_msg".equals(title)) {
            data = obj.optString("recordId");
        }

        if (title.equals("homePage")) {
            dic.put(MainActivityNew.TAB_INDEX, 0);
        }
        if (title.equals("group_main")) {
            dic.put(MainActivityNew.TAB_INDEX, 2);
        }
        if (title.equals("mine_main")) {
            dic.put(MainActivityNew.TAB_INDEX, 3);
        }

        if (TextUtils.isEmpty(data) && dic.length() > 0) {
            data = dic.toString();
        }
        return data;
    }
}
