/*
 * Shows and changes the link between the logged-in user and a QQ account used to sync sport data.
 * Binding starts with a QQ login whose result reaches bindHandler, which computes an expiry,
 * stores it and asks the server to bind; success goes on to loginResultHandler, which redraws the
 * screen and requests an authorization-time update that comes back through onQQTimeUpdated. On a
 * normal open, loadBindingState sets bound from stored preferences and then asks the server, whose
 * answer in onBindTencentSuccess replaces that value. The bound flag gates every server call,
 * picks what both buttons do and picks which of two layouts refreshBindState draws. The
 * credentials are static fields, so they outlive a single activity instance.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.BindTencentCallback;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.SyncQQDataCallback;
import gz.calrovia.weidong.logic.user.manager.UpdateQQTimeCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * QQ运动同步
 */
public class QQAsyncActivity extends BaseActivity implements View.OnClickListener,
        BindTencentCallback, UpdateQQTimeCallback, BindingQQCallback, SyncQQDataCallback {
    /**
     * qq同步过期时间(s)
     */
    private static String qqExpireSeconds = "7776000";
    /**
     * Filled from preferences or the server with the keys used crosswise: the value under the
     * access-token key goes here, and qqAccessToken reads the open-id key. This matches the writes
     * in onBindTencentSuccess, so reads and writes must change together.
     */
    private static String qqOpenId;
    private static String qqAccessToken;
    /**
     * Binding expiry as epoch milliseconds; it is copied into
     * CalroviaApplication.qqBindingEndTime, where a value <= 0 means unbound.
     */
    private static long bindEndTime;
    /**
     * Cached QQ display name; when empty, drawing the bound layout triggers fetchNickname, and the
     * value is inserted into the stop-sync dialog text.
     */
    private static String qqNickname;
    private Context context;
    private Handler loginResultHandler;
    private Handler nicknameHandler;
    private Handler bindHandler;
    private TextView noSyncView;
    private TextView usernameView;
    private TextView descView;

    private ImageView headerImage;
    private TextView updateTimeView;
    private QQUtil qqHelper;
    /**
     * Taken from the FIRST_BIND intent extra; at creation it selects showFirstBindState instead of
     * loadBindingState.
     */
    private boolean firstBind = false;
    /**
     * Gates fetchNickname, updateQqTime and syncQqData, decides what both buttons do, and selects
     * the layout in refreshBindState.
     */
    private boolean bound = false;
    private TextView gotoButton;
    private RelativeLayout controlLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout hintLayout;
    private LinearLayout gotoLayout;
    private View bgView;
    private LinearLayout topLayout;

    @Override
    protected void initHeader() {
        setStatusBarDarkIcon(true);
        setHeader_Title(R.string.title_qq_async);
        setHeader_RightText(R.string.know_qq_more_text);
        // The right header text opens an explanatory web page and records an analytics event.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewActivity.createIntent(context, getString(R.string.lean_qq_more), "http://mp.weixin.qq.com/s/TyVARNcxJMuyefOVu25ydg"));
                addEventReport("qqrank_more_click");
            }
        });
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_qq_async);
        context = this;
        qqHelper = QQUtil.getInstance();

        firstBind = getIntent().getBooleanExtra("FIRST_BIND", false);

        // The static token fields in QQUtil are cleared on every creation, so earlier values there
        // are dropped before this screen loads its own from preferences or the server.
        QQUtil.qqAccessToken = null;
        QQUtil.qqOpenId = null;
        QQUtil.qqExpiresIn = null;
        QQUtil.qqFrom = null;

        // Handlers are built before the views, and both exist before the state methods below run,
        // since those touch views and can post to the handlers.
        initHandlers();
        initViews();

        if (firstBind) {
            showFirstBindState();
        } else {
            loadBindingState();
        }
    }

    private void initViews() {
        headerImage = (ImageView) findViewById(R.id.riv_header);
        usernameView = (TextView) findViewById(R.id.tv_qq_username);
        descView = (TextView) findViewById(R.id.tv_qq_desc);
        updateTimeView = (TextView) findViewById(R.id.tv_updatetime);
        gotoButton = (TextView) findViewById(R.id.btn_goto_qqasync);
        noSyncView = findViewById(R.id.tvNoSync);
        topLayout = findViewById(R.id.ll_qq_top);
        contentLayout = findViewById(R.id.rl_content);
        controlLayout = findViewById(R.id.rl_control);
        userInfoLayout = (LinearLayout) findViewById(R.id.llUserInfo);
        hintLayout = (LinearLayout) findViewById(R.id.llHint);
        gotoLayout = (LinearLayout) findViewById(R.id.llGotoQQsync);
        bottomLayout = (RelativeLayout) findViewById(R.id.ll_qq_bottom);
        noSyncView.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        bgView = findViewById(R.id.view_bg);

    }

    private void initHandlers() {
        // Receives the QQ login result: what 0 means the login finished, and -1 carries an error
        // text in obj.
        bindHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0) {
                    DialogHelper.getInstance().dismissCurrentDialog();

                    // Credentials are read back from preferences with the same crosswise key
                    // pairing as loadBindingState.
                    qqOpenId = PreferenceUtil.getString2(context, LSConstant.getQqAccessTokenKey());
                    qqExpireSeconds = PreferenceUtil.getString2(context,  LSConstant.getQqExpiresInKey());
                    qqAccessToken = PreferenceUtil.getString2(context, LSConstant.getQqOpenIdKey());

                    Calendar timeCalendar = Calendar.getInstance();
                    timeCalendar.setTimeInMillis(System.currentTimeMillis());
                    // An empty stored expiry falls back to 7776000 seconds; any other stored value
                    // must be a numeric string, because Integer.parseInt throws otherwise.
                    // Example: stored "7776000" at time T gives an end time of T plus 90 days.
                    if (TextUtils.isEmpty(qqExpireSeconds))
                        timeCalendar.add(Calendar.SECOND, 7776000);
                    else
                        timeCalendar.add(Calendar.SECOND, Integer.parseInt(qqExpireSeconds));

                    bindEndTime = timeCalendar.getTimeInMillis();
                    // The end time is kept in preferences and in CalroviaApplication, and
                    // loadBindingState() treats a value <= 0 as unbound.
                    PreferenceUtil.putLong(context, LSConstant.getQqBindingTimeKey(),bindEndTime);
                    CalroviaApplication.qqBindingEndTime = bindEndTime;

                    // Asks the server to bind with the computed end time; on success, control
                    // passes to loginResultHandler with what 0.
                    LogicServices.getInstance().getUserManager().bindingQQ(qqAccessToken, qqOpenId, CalroviaApplication.getLoginUserIdString(),
                            "bind", bindEndTime, new BindingQQCallback() {
                                @Override
                                public void onQQBound(String response) {
                                    loginResultHandler.obtainMessage(0).sendToTarget();
                                }

                                @Override
                                public void onQQBindError(String msg, int errCode) {
                                    // Error code 3 only shows the server text and keeps the QQ
                                    // session. Any other code logs out of QQ and forwards the text
                                    // as a failure with what -1.
                                    if (errCode == 3) {
                                        ToastUtils.showGlobalTipsToast(msg);
                                    } else {
                                        QQUtil.getInstance().logout(context);
                                        loginResultHandler.obtainMessage(-1, msg).sendToTarget();
                                    }
                                }
                            });
                } else if (msg.what == -1) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                    ToastUtils.showGlobalTipsToast(msg.obj.toString());
                }
            }
        };

        // Last step of binding; it always dismisses the loading dialog first. What 0 loads the
        // stored nickname, recomputes bound from the QQ session and redraws. Any other value shows
        // obj, or a network-failure text when obj is null.
        loginResultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogHelper.getInstance().dismissCurrentDialog();
                if (msg.what == 0) {
                    ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.login_success));
                    qqNickname = PreferenceUtil.getString2(context, LSConstant.getQqNameKey());
                    usernameView.setText(qqNickname);
                    bound = qqHelper.isSessionValid();
                    refreshBindState();

                    // Runs after bound has been recomputed, so no time update is sent if the QQ
                    // session turned out invalid.
                    updateQqTime();
                } else {
                    if (msg.obj == null)
                        msg.obj = ApplicationHolder.getApplication().getApplicationContext().getString(R.string.network_link_failed);
                    ToastUtils.showGlobalTipsToast(msg.obj.toString());
                }
            }
        };

        // Expects the QQ user info as a JSONObject under what 0 and ignores other values. It shows
        // and stores the nickname, saves the current time as the last update time, then requests
        // the server-side update.
        nicknameHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    JSONObject object = (JSONObject) msg.obj;
                    qqNickname = object.optString("nickname");
                    usernameView.setText(qqNickname);
                    PreferenceUtil.putString(context, LSConstant.getQqNameKey(),qqNickname);

                    // 更新QQ授权时间
                    PreferenceUtil.putLong(context, LSConstant.getQqAsyncUpdateTimeKey(),System.currentTimeMillis());
                    updateQqTime();
                }
            }
        };
    }

    /**
     * Bound only when open id, expiry and token are all non-empty and the stored end time is
     * positive; a missing end time defaults to 0, so a never-bound user stays unbound. The screen
     * is drawn from this local value first, then getBindTencentData asks the server, whose answer
     * arrives in onBindTencentSuccess.
     */
    private void loadBindingState() {
        qqOpenId = PreferenceUtil.getString2(context, LSConstant.getQqAccessTokenKey());
        qqExpireSeconds = PreferenceUtil.getString2(context, LSConstant.getQqExpiresInKey());
        qqAccessToken = PreferenceUtil.getString2(context, LSConstant.getQqOpenIdKey());

        CalroviaApplication.qqBindingEndTime = PreferenceUtil.getLongOrDefault(context,LSConstant.getQqBindingTimeKey(), 0L);

        if (TextUtils.isEmpty(qqOpenId)
                || TextUtils.isEmpty(qqExpireSeconds)
                || TextUtils.isEmpty(qqAccessToken)
                || CalroviaApplication.qqBindingEndTime <= 0)
            bound = false;
        else
            bound = true;

        refreshBindState();
        LogicServices.getInstance().getUserManager().getBindTencentData(CalroviaApplication.getLoginUserId2(),this);
    }

    /**
     * fetchNickname, updateQqTime and syncQqData all do nothing while bound is false.
     */
    private void fetchNickname() {
        if (bound)
            qqHelper.getUserInfo2(this, nicknameHandler);
    }

    private void updateQqTime() {
        if (bound)
            LogicServices.getInstance().getUserManager().updateQQtime(CalroviaApplication.getLoginUserIdString(), qqAccessToken, this);
    }

    /**
     * Sends the current time in milliseconds with the sync request; the result arrives in
     * onQQDataSynced or onQQDataSyncError.
     */
    private void syncQqData() {
        if (bound)
            LogicServices.getInstance().getUserManager().syncQQdata(CalroviaApplication.getLoginUserIdString(),
                    qqAccessToken, "0", System.currentTimeMillis(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the nickname each time the screen returns, since it feeds the stop-sync dialog
        // text.
        qqNickname = PreferenceUtil.getString2(context, LSConstant.getQqNameKey());
    }


    @Override
    public void onClick(View v) {
        // When bound, this opens QQ and requests a data sync at the same time. Otherwise it starts
        // a QQ login whose result goes to bindHandler and shows a loading dialog that the handlers
        // dismiss.
        if (v.getId() == R.id.btn_goto_qqasync) {
            if (bound) {
                addEventReport("qqhealth_click");
                // 打开QQ运动
                openQqApp(context);
                syncQqData();
            } else {
                qqHelper.login(this, bindHandler);
                DialogHelper.getInstance().showLoadingWithText(context, getString(R.string.qq_login_loading_text), false);
                addEventReport("qqrank_tie_click");
            }
        } else if (v.getId() == R.id.tvNoSync) {
            // The same view stops sync when bound and starts binding when not.
            if (bound) {
                addEventReport("qqrank_stop_synchro_click");
                DialogHelper.getInstance().showLegacyTwoButtonDialog(context,
                        getString(R.string.dialog_no_sync_title_text),
                        String.format(getString(R.string.dialog_no_sync_content_text), qqNickname),
                        getString(R.string.dialog_qq_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                addEventReport("qqrank_stop_confirmsynchro_click");
                                // 解除绑定
                                LogicServices.getInstance().getUserManager().bindingQQ(qqAccessToken, qqOpenId, CalroviaApplication.getLoginUserIdString(),
                                        "unbind", CalroviaApplication.qqBindingEndTime, new BindingQQCallback() {
                                            @Override
                                            public void onQQBound(String response) {
                                                // Blanks the three credential strings and the
                                                // nickname and zeroes the end time, which is exactly
                                                // the state loadBindingState reads as unbound on the
                                                // next open.
                                                bound = false;
                                                PreferenceUtil.putString(context,LSConstant.getQqAccessTokenKey(), "");
                                                PreferenceUtil.putString(context,LSConstant.getQqExpiresInKey(), "");
                                                PreferenceUtil.putString(context,LSConstant.getQqOpenIdKey(), "");
                                                PreferenceUtil.putString(context,LSConstant.getQqNameKey(), "");

                                                PreferenceUtil.putLong(context,LSConstant.getQqBindingTimeKey(), 0L);

                                                // 更新绑定结束时间
                                                CalroviaApplication.qqBindingEndTime = 0L;
                                                refreshBindState();
                                                DialogHelper.getInstance().dismissCurrentDialog();
                                            }

                                            @Override
                                            public void onQQBindError(String msg, int errCode) {
                                                // On failure, the stored binding is left unchanged.
                                                ToastUtils.showGlobalTipsToast(msg);
                                                DialogHelper.getInstance().dismissCurrentDialog();
                                            }
                                        });
                            }
                        }, getString(R.string.dialog_qq_no), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismissCurrentDialog();
                            }
                        }, false);
            } else { // 绑定QQ操作

                // Binding from this view reports both the start-sync and bind events and uses the
                // plain loading dialog.
                addEventReport("qqrank_start_synchro_click");
                addEventReport("qqrank_tie_click");
                qqHelper.login(this, bindHandler);
                DialogHelper.getInstance().showLoading(context);
            }
        }
    }

    /**
     * Layout used when the screen opens with FIRST_BIND. Unlike refreshBindState, it also toggles
     * bgView and leaves the user-info, hint and bottom areas as they are.
     */
    private void showFirstBindState() {
        if (bound) {
            bgView.setVisibility(View.INVISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            headerImage.setVisibility(View.GONE);
            headerImage.setImageResource(R.mipmap.img_yibangding);
            descView.setVisibility(View.VISIBLE);
            descView.setText(R.string.binding_desc_qq_text);
            gotoButton.setText(R.string.hint_goto_qq);
            if (TextUtils.isEmpty(qqNickname))
                fetchNickname();
            gotoLayout.setBackgroundResource(R.color.white);
        } else {
            bgView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImageResource(R.mipmap.img_weibanding);
            descView.setVisibility(View.VISIBLE);
            descView.setText(R.string.unbinding_desc_qq_text);
            gotoButton.setVisibility(View.VISIBLE);
            gotoButton.setText(R.string.hint_goto_binding);
            gotoLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Redraws every bound-dependent view from bound alone, so it is safe to call after any change
     * to that flag. Bound shows user info, the go-to-QQ button and a grey stop-sync label. Unbound
     * hides user info and the button, shows the hint, and turns the label into a blue start-sync
     * action.
     */
    private void refreshBindState() {
        if (bound) {
            noSyncView.setBackgroundResource(R.drawable.selector_qq_unbinding);
            noSyncView.setText(getString(R.string.no_sync_qq_text));
            noSyncView.setTextColor(getResources().getColor(R.color.grayB6));
            bottomLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.INVISIBLE);
            headerImage.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(R.string.binding_desc_qq_text);
            headerImage.setImageResource(R.mipmap.img_yibangding);
            controlLayout.setVisibility(View.VISIBLE);
            gotoButton.setVisibility(View.VISIBLE);
            gotoButton.setText(R.string.hint_goto_qq);
            gotoLayout.setBackgroundResource(R.color.white);
            // A missing nickname is fetched from QQ, and nicknameHandler fills the text in later.
            if (TextUtils.isEmpty(qqNickname))
                fetchNickname();
            else
                usernameView.setText(qqNickname);
        } else {
            noSyncView.setBackgroundResource(R.drawable.selector_qq_binding);
            noSyncView.setText(getString(R.string.sync_qq_text));
            noSyncView.setTextColor(getResources().getColor(R.color.main_blue));
            descView.setVisibility(View.VISIBLE);
            descView.setText("");
            userInfoLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            gotoButton.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImageResource(R.mipmap.img_weibanding);
            gotoLayout.setBackgroundResource(R.color.common_bg_gray);
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 跳转到QQ
     */
    private void openQqApp(Context context) {
        // Does nothing without a context or when QQ is not installed.
        if (context == null)
            return;
        if (QQUtil.getInstance().isQQInstalled()) {
            try {
                // The web page address is Base64-encoded into the url_prefix parameter of a mqqapi
                // forward link, which is then handed to the system as an ACTION_VIEW intent.
                String url = "http://yundong.qq.com/sport/home?_wv=2172899&asyncMode=1&adtag=yundong.outside.lssport";
                final byte[] buffer = url.getBytes(StandardCharsets.UTF_8);
                final String prefix = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
                url = "mqqapi://forward/url?scr_type=web&version=1&url_prefix=" + prefix;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("openid",qqAccessToken);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showRateLimitedToast(context, getStringById(R.string.share_qq_not_installed));
            }
        }
    }

    /**
     * 绑定QQ之后服务器返回的结果
     */
    @Override
    public void onBindTencentSuccess(String accessToken, String openId) {
        // Both arguments must be non-null; if either is empty, the user is marked unbound and
        // preferences are left alone. Otherwise the values are stored crosswise as in
        // loadBindingState, the expiry is fixed at 7776000 seconds, and the end time is recomputed
        // from now. The layout is redrawn in both cases.
        if(accessToken.length() > 0 && openId.length() > 0){
            bound = true;

            qqAccessToken = accessToken;
            qqOpenId = openId;

            PreferenceUtil.putString(context, LSConstant.getQqAccessTokenKey(), qqOpenId);
            PreferenceUtil.putString(context, LSConstant.getQqExpiresInKey(), String.valueOf(7776000));
            PreferenceUtil.putString(context, LSConstant.getQqOpenIdKey(), qqAccessToken);

            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(System.currentTimeMillis());
            timeCalendar.add(Calendar.SECOND, 7776000);

            bindEndTime = timeCalendar.getTimeInMillis();
            PreferenceUtil.putLong(context, LSConstant.getQqBindingTimeKey(), bindEndTime);

            // 更新绑定结束时间
            CalroviaApplication.qqBindingEndTime = bindEndTime;

            qqHelper.loadToken(this);

            updateQqTime();
            Log.i("TIM", "===QQAsyncActivity  onGetTencentSucceed  openId ==="+qqAccessToken);
            Log.i("TIM", "===QQAsyncActivity  onGetTencentSucceed  endBindingTime ==="+CalroviaApplication.qqBindingEndTime);
        }else {
            bound = false;
        }

        refreshBindState();
    }

    @Override
    public void onBindTencentError(String msg, int errorCode) {
    }

    /**
     * 更新QQ授权时间的回调
     */
    @Override
    public void onQQTimeUpdated(long lastUpdateTime) {
        // A positive server time is shown and saved. Zero or negative falls back to the last saved
        // time, so the label still shows a value when the update returned none.
        String lastSyncTime;
        if (lastUpdateTime > 0) {
            lastSyncTime = DateUtils2.formatDateTime(lastUpdateTime);
            PreferenceUtil.putLong(context, LSConstant.getQqAsyncUpdateTimeKey(), lastUpdateTime);
        } else {
            lastUpdateTime = PreferenceUtil.getLong2(context, LSConstant.getQqAsyncUpdateTimeKey());
            lastSyncTime = DateUtils2.formatDateTime(lastUpdateTime);
        }
        updateTimeView.setText(String.format(getString(R.string.last_sync_time),lastSyncTime));
    }

    /**
     * QQ数据同步完成
     */
    @Override
    public void onQQDataSynced(long timestamp) {
        // Non-positive timestamps are ignored: no toast and no saved time.
        if (timestamp > 0) {
            ToastUtils.showGlobalTipsToast(getString(R.string.synchronous_success));
            PreferenceUtil.putLong(context, LSConstant.getQqAsyncUpdateTimeKey(), timestamp);
            updateTimeView.setText(String.format(getString(R.string.last_sync_time), DateUtils2.formatDateTime(timestamp)));
        }
    }

    /**
     * QQ数据同步失败
     */
    @Override
    public void onQQDataSyncError(String msg, int errorCode) {

        // Code 5000001 drops the QQ session, recomputes bound from it, redraws and shows a tip
        // dialog. Code 3 shows the server text, and any other code shows a generic failure.
        if(errorCode == 5000001){
            qqHelper.logout(context);
            bound = qqHelper.isSessionValid();
            refreshBindState();
            DialogHelper.getInstance().showLegacyDialog(context, getString(R.string.tip),
                    getResources().getString(R.string.qq_sync_error_tips),
                    getResources().getString(R.string.dialog_qq_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismissCurrentDialog();
                        }
                    }, false);
        } else {
            if (errorCode == 3) {
                ToastUtils.showGlobalTipsToast(msg);
            }else{
                ToastUtils.showGlobalTipsToast(getResources().getString(R.string.qq_sync_fail));
            }
        }
    }

    /**
     * 更新QQ授权失败
     */
    @Override
    public void onQQTimeUpdateError(String msg, int errorCode) {
        // Only code 3 has an effect: it shows the server text and redisplays the last saved sync
        // time. Other codes change nothing.
        if (errorCode == 3) {
            ToastUtils.showGlobalTipsToast(msg);
            long lastUpdateTime = PreferenceUtil.getLong2(context, LSConstant.getQqAsyncUpdateTimeKey());
            String lastSyncTime = DateUtils2.formatDateTime(lastUpdateTime);
            updateTimeView.setText(String.format(getString(R.string.last_sync_time),lastSyncTime));
        }
    }

    /*
    * 绑定QQ失败返回提示
    * */
    @Override
    public void onQQBindError(String msg, int errCode) {
        // Only code 3 shows the message; other codes are ignored here.
        if (errCode == 3) {
            ToastUtils.showGlobalTipsToast(msg);
        }
    }

    @Override
    public void onQQBound(String response) {
    }
}
