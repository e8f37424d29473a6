/*
 * Shows four sync switches (WeChat, Taobao, QQ, Alipay) and turns each flip by the user into a
 * bind, unbind or sync request. Turning any switch on first requires a connected active device.
 * Switch positions come from refreshBindingStates, which reads the cached server binding or,
 * before the first server reply, values kept in preferences. onResume asks UserManager for fresh
 * bindings, and onSuccess stores and redraws them. QQ login results arrive as handler messages,
 * and QQ tokens live in static fields and preferences. The Alipay managers report back through
 * this activity's auth and update callbacks, and each of those callbacks closes the dialogs.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.ThirdPartyBindingCallback;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.alipay.callback.AlipayActionCallback;
import gz.calrovia.weidong.logic.alipay.callback.AlipayAuthCallback;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.logic.user.manager.BindingQQCallback;
import gz.calrovia.weidong.logic.user.manager.UpdateQQTimeCallback;
import gz.calrovia.weidong.logic.wechat.callback.CancelSyncCallback;
import gz.calrovia.weidong.logic.wechat.callback.StartSyncCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.WeChatBindUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.Calendar;

/**
 * Implements the binding-query callback (onSuccess/onFailed), the Alipay action and auth callbacks
 * and the QQ time-update callback, so each manager it passes itself to reports back to the methods
 * below.
 */
public class ThirdPartSyncActivity extends BaseActivity implements ThirdPartyBindingCallback, AlipayActionCallback, AlipayAuthCallback,UpdateQQTimeCallback {

    private LinearLayout qqSportLayout;
    private SlipButton wechatSwitch;
    private SlipButton taobaoSwitch;
    private SlipButton qqSwitch;
    private SlipButton alipaySwitch;

    /**
     * Static, so shared by every instance. onCreate and the QQ login handler overwrite it from
     * preferences before it is read. The default equals the handler's 90-day fallback: 90 * 24 *
     * 60 * 60 = 7,776,000 seconds.
     */
    private static String expiresIn = "7776000"; //过期时间
    /**
     * Static like openId and bindExpireTime, and the handler passes it to bindingQQ as a class
     * field. It holds the value stored under the QQ open-id key, because onCreate and the handler
     * read the keys crosswise.
     */
    private static String accessToken = null;
    /**
     * Holds the value stored under the QQ access-token key, per the crosswise reads.
     */
    private static String openId = null;
    /**
     * Expiry instant in epoch milliseconds, computed when QQ login succeeds. It is also written to
     * preferences and to CalroviaApplication.lastActiveTime.
     */
    private static long bindExpireTime;
    /**
     * Local QQ bound flag. Together with binding.qqBinding it decides whether turning the QQ
     * switch on starts a new login.
     */
    private boolean qqBound = false;
    private AppConfigProperties appConfig;
    User loginUser;
    /**
     * Last known third-party binding. It is null until refreshBindingStates builds it from
     * preferences at the end of initViews, and each server result in onSuccess replaces it. The
     * WeChat and QQ switch handlers dereference it and rely on that first build.
     */
    ThirdPartyBinding binding;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, always after onCreate has assigned qqSportLayout in
        // initViews.
        refreshQqSportVisibility();
        // 监听第三方绑定状态改变
        UserManager.getInstance().check3rdBindings(this);
    }

    /**
     * The QQ sport row is visible only when the app config enables QQ sport and the QQ app is
     * installed; if either is false, the row is hidden. The config is fetched again on each call.
     */
    private void refreshQqSportVisibility() {
        appConfig = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        boolean isQQ = appConfig.isQQsport();
        if (isQQ)
        {
            if (QQUtil.getInstance().isQQInstalled()) {
                qqSportLayout.setVisibility(View.VISIBLE);
            } else {
                qqSportLayout.setVisibility(View.GONE);
            }
        }else
        {
            qqSportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initHeader() {
        setStatusBarDarkIcon(true);
        setHeader_Title(R.string.title_activity_third_part_sync);
        setHeader_RightText(R.string.lean_more);
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WebViewActivity.createIntent(ThirdPartSyncActivity.this, WebUrls.knowMoreUrl, false));
            }
        });
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_third_part_sync);
        // Kept for the WeChat follow prompt, which passes it to WeChatBindUtils.
        loginUser = UserManager.getInstance().getLoginUser();
        // Must run after setCenterView so the switches can be found. It also gives them their
        // first positions from stored state.
        initViews();

        // Resets QQUtil's static QQ login fields to null each time this page is created.
        QQUtil.qqAccessToken = null;
        QQUtil.qqExpiresIn = null;
        QQUtil.qqOpenId = null;
        QQUtil.qqFrom = null;

        // Read crosswise on purpose: bindingQQ takes the open id first, as CheckMobileQQActivity
        // sends it.
        openId = PreferenceUtil.getString2(mContext, LSConstant.getQqAccessTokenKey());
        expiresIn = PreferenceUtil.getString2(mContext, LSConstant.getQqExpiresInKey());
        accessToken = PreferenceUtil.getString2(mContext, LSConstant.getQqOpenIdKey());
        // QQ counts as bound here only when all three stored strings are non-empty. A successful
        // bind on this page also sets qqBound to true.
        qqBound = (!TextUtils.isEmpty(openId)) && (!TextUtils.isEmpty(expiresIn)) && (!TextUtils.isEmpty(accessToken)) ? true : false;

    }

    /**
     * Looks up the four switches and attaches a listener to each; every listener receives the new
     * checked state. Ends with refreshBindingStates so each switch starts from stored state.
     */
    private void initViews() {

        qqSportLayout = (LinearLayout) findViewById(R.id.fm_qqRank);
        wechatSwitch = (SlipButton) findViewById(R.id.sb_wechat_binding);
        taobaoSwitch = (SlipButton) findViewById(R.id.sb_taobao_binding);
        qqSwitch = (SlipButton) findViewById(R.id.sb_qq_binding);
        alipaySwitch=(SlipButton) findViewById(R.id.sb_alisp_binding);

        wechatSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (checkState) // 关闭 -> 开启
                {
                    // Turning on requires a connected active device. Without one, the warning
                    // dialog is shown and the switch is set back off; the other three switches
                    // follow the same pattern.
                    boolean isConnected = isDeviceConnected();
                    if (!isConnected) {
                        showSyncUnavailableDialog();
                        wechatSwitch.setCheck(false);
                    } else {
                        // Sync starts only when the binding says the account follows the sport
                        // service. Otherwise the user is asked to follow it first.
                        if (binding.isCalroViaSportFollowing()) {
                            DialogHelper.getInstance().showLoading(mContext);
                            LogicServices.getInstance().getSyncDataToWechatManager().startSyncDataToWechat(new StartSyncCallback() {
                                @Override
                                public void onSuccess() {
                                    DialogHelper.getInstance().dismissCurrentDialog();
                                    // Re-querying bindings makes onSuccess redraw the switches
                                    // from the server's state instead of keeping the user's flip
                                    // as is.
                                    UserManager.getInstance().check3rdBindings(ThirdPartSyncActivity.this);
                                }

                                @Override
                                public void onFail(int i, String msg) {
                                    DialogHelper.getInstance().dismissCurrentDialog();
                                    ToastUtils.showGlobalTipsToast(msg);
                                    // The switch goes back off because sync did not start.
                                    wechatSwitch.setCheck(false);
                                }
                            });
                        } else {
                            DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                                    .setTitle(getString(R.string.tip))
                                    .setMessage(getString(R.string.follow_wechat))
                                    .setCancelText(getString(R.string.cancel))
                                    .setConfirmText(getString(R.string.to_follow))
                                    .setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialogHelper.getInstance().resetDialogs();
                                            // Hands over to the WeChat binding flow with the login
                                            // user and the stored WeChat open id. The switch keeps
                                            // its on position until refreshBindingStates runs
                                            // again.
                                            WeChatBindUtils.bindAndEnterWeChat(mContext, loginUser, AccountPrefs.getWxOpenId(mContext));
                                        }
                                    }).setCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialogHelper.getInstance().resetDialogs();
                                            wechatSwitch.setCheck(false);
                                        }
                                    }).build());

                        }
                    }
                } else {
                    // Turning off asks for confirmation first; cancelling puts the switch back on.
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.stop_share))
                            .setMessage(getString(R.string.stop_share_content))
                            .setConfirmText(getString(R.string.stop_share))
                            .setCancelText(getString(R.string.think_again))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogHelper.getInstance().resetDialogs();

                                    DialogHelper.getInstance().showLoading(mContext);
                                    // On success, bindings are re-queried so the switches are
                                    // redrawn. On failure, the switch is set back on because the
                                    // cancel request did not succeed.
                                    LogicServices.getInstance().getSyncDataToWechatManager().cancelSyncDataToWechat(new CancelSyncCallback() {
                                        @Override
                                        public void onSuccess() {
                                            UserManager.getInstance().check3rdBindings(ThirdPartSyncActivity.this);
                                            DialogHelper.getInstance().resetDialogs();
                                        }

                                        @Override
                                        public void onFail(int i, String msg) {
                                            DialogHelper.getInstance().resetDialogs();
                                            ToastUtils.showGlobalTipsToast(msg);
                                            wechatSwitch.setCheck(true);
                                        }
                                    });

                                }
                            }).setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    wechatSwitch.setCheck(true);
                                    DialogHelper.getInstance().resetDialogs();
                                }
                            }).build());
                }
            }
        });


        taobaoSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {

                //启动同步支付宝...
                DialogHelper.getInstance().showLoading(mContext);
                if (checkState) {
                    boolean isConnected = isDeviceConnected();
                    if (!isConnected) {
                        showSyncUnavailableDialog();
                        taobaoSwitch.setCheck(false);
                    } else {
                        // If Alipay is not bound yet, the auth flow runs, and onAuthSuccess
                        // or onAuthFailed resets the dialogs. If it is already bound, the
                        // loading dialog is closed and the switches are redrawn from stored state.
                        if(!AccountPrefs.isAlipayBound()) {
                            // Passes this activity as both the action callback and the auth
                            // callback.
                            LogicServices.getInstance().getAlipayManager().sendAlipayAuth(ThirdPartSyncActivity.this, ThirdPartSyncActivity.this);
                        }
                        else
                        {
                            DialogHelper.getInstance().resetDialogs();
                            // Redraws all four switches. The Taobao switch reads
                            // AccountPrefs.isAlipayBound() directly, so here it stays on.
                            refreshBindingStates();
                        }
                    }

                } else {
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.stop_share))
                            .setMessage(getString(R.string.stop_share_content))
                            .setConfirmText(getString(R.string.stop_share))
                            .setCancelText(getString(R.string.think_again))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The result comes back through onUpdateSuccess or
                                    // onUpdateFailed. Both of them reset the dialogs.
                                    LogicServices.getInstance().getAlipayManager().updateAlipayStatus(false, ThirdPartSyncActivity.this);
                                }
                            }).setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    taobaoSwitch.setCheck(true);
                                    DialogHelper.getInstance().resetDialogs();
                                }
                            }).build());
                }
            }
        });

        qqSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (checkState) {
                    boolean isConnected = isDeviceConnected();
                    if (!isConnected) {
                        showSyncUnavailableDialog();
                        qqSwitch.setCheck(false);
                    } else {
                        // Login is skipped only when both the local flag and the server binding
                        // say bound. For example, if qqBound is true but binding.qqBinding is
                        // false, a new QQ login still starts.
                        if (qqBound && binding.qqBinding) {
                            return;
                        }
                        // The login result comes back to handler: what 0 means success and -1
                        // means failure.
                        QQUtil.getInstance().login(ThirdPartSyncActivity.this, handler);
                        DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.qq_login_loading_text), false);
                    }
                } else {
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.stop_share))
                            .setMessage(getString(R.string.stop_share_content))
                            .setConfirmText(getString(R.string.stop_share))
                            .setCancelText(getString(R.string.think_again))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogHelper.getInstance().resetDialogs();
                                    DialogHelper.getInstance().showLoading(mContext);
                                    // Unbinds using the stored token fields and
                                    // CalroviaApplication.lastActiveTime. As in onCreate, the
                                    // first argument holds the value read from the open-id key.
                                    LogicServices.getInstance().getUserManager().bindingQQ(accessToken, openId, CalroviaApplication.getLoginUserIdString(), "unbind", CalroviaApplication.lastActiveTime, new BindingQQCallback() {
                                        @Override
                                        public void onQQBound(String state) {
                                            // Clears every stored QQ string and the binding time,
                                            // so the next onCreate computes qqBound as false.
                                            qqBound = false;
                                            PreferenceUtil.putString(mContext, LSConstant.getQqAccessTokenKey(), "");
                                            PreferenceUtil.putString(mContext, LSConstant.getQqExpiresInKey(), "");
                                            PreferenceUtil.putString(mContext, LSConstant.getQqOpenIdKey(), "");
                                            PreferenceUtil.putString(mContext, LSConstant.getQqNameKey(), "");
                                            PreferenceUtil.putLong(mContext, LSConstant.getQqBindingTimeKey(), 0);
                                            CalroviaApplication.lastActiveTime = 0;
                                            DialogHelper.getInstance().dismissCurrentDialog();
                                        }

                                        @Override
                                        public void onQQBindError(String message, int errorCode) {
                                            ToastUtils.showGlobalTipsToast(message);
                                            DialogHelper.getInstance().dismissCurrentDialog();
                                            // Unbind failed, so the switch goes back on.
                                            qqSwitch.setCheck(true);
                                        }
                                    });
                                }
                            }).setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    qqSwitch.setCheck(true);
                                    DialogHelper.getInstance().dismissCurrentDialog();
                                }
                            }).build());
                }
            }
        });

        alipaySwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (checkState) // 关闭 -> 开启
                {
                    boolean isConnected = isDeviceConnected();
                    if (!isConnected) {
                        showSyncUnavailableDialog();
                        alipaySwitch.setCheck(false);
                    } else {
                        // Passes this activity as both callbacks. onAuthSuccess, onAuthFailed,
                        // onUpdateSuccess and onUpdateFailed each end by resetting the dialogs.
                        LogicServices.getInstance().getAlipayManager().bindAlispAuth(ThirdPartSyncActivity.this, ThirdPartSyncActivity.this);
                    }
                } else { // 开启 -> 关闭
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.stop_share))
                            .setMessage(getString(R.string.stop_share_content))
                            .setConfirmText(getString(R.string.stop_share))
                            .setCancelText(getString(R.string.think_again))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog is not reset here, unlike on the cancel path; the
                                    // closing reset is left to the Alipay callback methods below.
                                    LogicServices.getInstance().getAlipayManager().unbindAlisp(ThirdPartSyncActivity.this);
                                }
                            }).setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alipaySwitch.setCheck(true);
                                    DialogHelper.getInstance().resetDialogs();
                                }
                            }).build());
                }
            }
        });
        // Gives the switches their stored positions and makes binding non-null before the user can
        // flip anything.
        refreshBindingStates();
    }

    /**
     * Returns true only when the login user has an active device whose connect state is
     * CONNECTED_SUCCESS. No active device, any other state, or any exception from the device
     * manager gives false.
     */
    public boolean isDeviceConnected() {
        try {
            Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
            if (device == null) return false;
            DeviceConnectState state = BleDeviceManager.getInstance().getConnectState(device.getId());
            return state == DeviceConnectState.CONNECTED_SUCCESS ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both buttons only close the dialog; each caller sets its own switch back off.
     */
    public void showSyncUnavailableDialog() {
        DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(this)
                .setMessage(getString(R.string.unable_sync_data_text))
                .setTitle(getString(R.string.tip))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                }).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                }).build());
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the activity, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {            //登录成功 更新UI 显示
                DialogHelper.getInstance().dismissCurrentDialog();
                // The same crosswise reads as in onCreate, repeated after login.
                openId = PreferenceUtil.getString2(mContext, LSConstant.getQqAccessTokenKey());
                expiresIn = PreferenceUtil.getString2(mContext, LSConstant.getQqExpiresInKey());
                accessToken = PreferenceUtil.getString2(mContext, LSConstant.getQqOpenIdKey());

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Expiry is now plus expiresIn seconds; an empty value falls back to 90 days,
                // which is 7,776,000 seconds. For example, expiresIn "3600" at 10:00 gives 11:00.
                // A non-empty value must parse as an int.
                if (TextUtils.isEmpty(expiresIn)) {
                    calendar.add(Calendar.SECOND, 90 * 24 * 60 * 60);
                } else {
                    calendar.add(Calendar.SECOND, Integer.parseInt(expiresIn));
                }
                // Stored in preferences and in CalroviaApplication.lastActiveTime before the bind
                // call, so a later unbind sends this same time.
                bindExpireTime = calendar.getTimeInMillis();
                PreferenceUtil.putLong(mContext, LSConstant.getQqBindingTimeKey(), bindExpireTime);
                CalroviaApplication.lastActiveTime = bindExpireTime;
                // Captured as final so the error branch of the callback can use the login
                // message's payload.
                final Object loginObj = msg.obj;
                LogicServices.getInstance().getUserManager().bindingQQ(ThirdPartSyncActivity.accessToken, ThirdPartSyncActivity.openId, CalroviaApplication.getLoginUserIdString(), "bind", ThirdPartSyncActivity.bindExpireTime, new BindingQQCallback() {
                    @Override
                    public void onQQBound(String state) {
                        // The flag is set before updateQqTime because that method does nothing
                        // while qqBound is false.
                        qqBound = true;
                        updateQqTime();
                        // The binding refresh lets onSuccess redraw the QQ switch and persist the
                        // QQ binding state.
                        UserManager.getInstance().check3rdBindings(ThirdPartSyncActivity.this);
                    }

                    @Override
                    public void onQQBindError(String message, int errorCode) {
                        qqSwitch.setCheck(false);
                        // Error code 3 only shows the server's message. Any other code also logs
                        // out of QQ and shows the login payload, or a network-failure text when
                        // the payload is null.
                        if(errorCode == 3)
                        {
                            ToastUtils.showGlobalTipsToast(message);
                        }else
                        {
                            QQUtil.getInstance().logout(mContext);
                            ToastUtils.showGlobalTipsToast(loginObj == null ? mContext.getString(R.string.network_link_failed) : loginObj.toString());
                        }
                    }
                });
            } else if (msg.what == -1) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // Login failed: the switch goes back off and the text of msg.obj is shown, so this
                // message needs a non-null obj.
                qqSwitch.setCheck(false);
                ToastUtils.showGlobalTipsToast(msg.obj.toString());
            }
        }
    };

    /**
     * Before the first server reply, binding is built from preferences: the WeChat flag is stored
     * under the current user id as its key, and the QQ state under the QQ binding-state key. The
     * Taobao and Alipay switches read AccountPrefs directly, not binding, so they follow stored
     * state even after a server result.
     */
    private void refreshBindingStates() {
        if (binding == null) {
            binding = new ThirdPartyBinding();
            binding.setWechatServiceNoBinding(PreferenceUtil.getBooleanOrDefault(this, String.valueOf(AccountPrefs.getCurrentUserId()), false));
            binding.setAlispBinding(AccountPrefs.isAlipayBound());
            binding.setQqBinding(PreferenceUtil.getBooleanOrDefault(this, LSConstant.getQqBindingStateKey(), false));
            binding.setAlispBinding(AccountPrefs.isAlispBound());
        }
        setSwitchChecked(wechatSwitch, binding.isWechatServiceNoBinding());
        setSwitchChecked(taobaoSwitch, AccountPrefs.isAlipayBound());
        setSwitchChecked(qqSwitch, binding.isQqBinding());
        setSwitchChecked(alipaySwitch, AccountPrefs.isAlispBound());
    }

    /**
     * findViewById returns null for an id that is not in the layout, so a missing switch is
     * skipped.
     */
    private void setSwitchChecked(SlipButton button, boolean checked) {
        if (button == null) {
            return;
        }
        button.setCheck(checked);
    }

    /**
     * 更新QQ绑定时间
     */
    private void updateQqTime() {
        // Runs only when qqBound is true. qqBound is set in onCreate from the stored values and
        // after a successful bind.
        if (qqBound) {
            LogicServices.getInstance().getUserManager().updateQQtime(CalroviaApplication.getLoginUserIdString(), accessToken, this);
        }
    }

    @Override
    public void onSuccess(ThirdPartyBinding data) {
        // Replaces the cached binding and redraws the switches. Then it writes the WeChat and QQ
        // flags to preferences so that refreshBindingStates and WXGuideActivity can read them
        // before the next server reply.
        this.binding = data;
        refreshBindingStates();
        PreferenceUtil.putBoolean(this, String.valueOf(AccountPrefs.getCurrentUserId()), data.isWechatServiceNoBinding());
        PreferenceUtil.putBoolean(this, LSConstant.getQqBindingStateKey(), data.isQqBinding());
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onAuthSuccess() {
        // Re-queries bindings so the switches are redrawn after authorization, then closes the
        // dialogs.
        UserManager.getInstance().check3rdBindings(this);
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showGlobalTipsToast(errorMessage);
        }
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onUpdateSuccess(boolean needAuth) {
        // Re-queries bindings so onSuccess redraws the switches, then closes the dialogs.
        UserManager.getInstance().check3rdBindings(this);
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onUpdateFailed(int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showGlobalTipsToast(errorMessage);
        }
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onQQTimeUpdated(long newTime) {
        // Only a positive time is stored; zero or a negative value keeps the previously stored
        // one.
        if (newTime > 0) {
            PreferenceUtil.putLong(mContext, LSConstant.getQqAsyncUpdateTimeKey(), newTime);
        }
    }

    @Override
    public void onQQTimeUpdateError(String message, int errorCode) {
        // Only error code 3 is shown to the user; other failures show nothing.
        if (errorCode == 3) {
            ToastUtils.showGlobalTipsToast(message);
        }
    }
}
