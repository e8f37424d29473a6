/*
 * Sends device-management requests to the server and routes each reply to a typed callback. Each
 * public request method builds a protocol request, and some of them write its URL and body to the
 * bind-device log. The method then hands the request and the callback to the inherited
 * sendRequest. The base class later calls processSuccessResponse or processFailResponse, which
 * pick a handler from the runtime class of the request carried on the response, cast the response
 * and the callback to match, and invoke the callback. Success handling runs inside a task given to
 * executeWriteDbTask, while failure handling runs inline. The static post method stands apart: it
 * sends raw JSON through a lazily built Volley queue.
 */
package com.calrovia.component.devicemanager.net;

import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceSetting;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.log.FileLogUtils;
import com.calrovia.component.devicemanager.net.callback.NetRequestCallback;
import com.calrovia.component.devicemanager.protocol.Apply3rdDeviceIdRequest;
import com.calrovia.component.devicemanager.protocol.Apply3rdDeviceIdResponse;
import com.calrovia.component.devicemanager.protocol.ApplyDeviceIdRequest;
import com.calrovia.component.devicemanager.protocol.ApplyDeviceIdResponse;
import com.calrovia.component.devicemanager.protocol.BindByDeviceIdRequest;
import com.calrovia.component.devicemanager.protocol.BindByDeviceIdResponse;
import com.calrovia.component.devicemanager.protocol.BindDeviceRequest;
import com.calrovia.component.devicemanager.protocol.BindDeviceResponse;
import com.calrovia.component.devicemanager.protocol.GetDeviceByQrcodeRequest;
import com.calrovia.component.devicemanager.protocol.GetDeviceByQrcodeResponse;
import com.calrovia.component.devicemanager.protocol.GetDeviceBySnRequest;
import com.calrovia.component.devicemanager.protocol.GetDeviceBySnResponse;
import com.calrovia.component.devicemanager.protocol.GetLastFirmwareRequest;
import com.calrovia.component.devicemanager.protocol.GetLastFirmwareResponse;
import com.calrovia.component.devicemanager.protocol.GetMatchingWifiInfoRequest;
import com.calrovia.component.devicemanager.protocol.GetMatchingWifiInfoResponse;
import com.calrovia.component.devicemanager.protocol.GetUsedDevicesRequest;
import com.calrovia.component.devicemanager.protocol.GetUsedDevicesResponse;
import com.calrovia.component.devicemanager.protocol.MatchingWifiRequest;
import com.calrovia.component.devicemanager.protocol.MatchingWifiResponse;
import com.calrovia.component.devicemanager.protocol.SetActiveDeviceRequest;
import com.calrovia.component.devicemanager.protocol.SetActiveDeviceResponse;
import com.calrovia.component.devicemanager.protocol.SetUnitRequest;
import com.calrovia.component.devicemanager.protocol.SetUnitResponse;
import com.calrovia.component.devicemanager.protocol.SyncDeviceLastTimeRequest;
import com.calrovia.component.devicemanager.protocol.SyncDeviceLastTimeResponse;
import com.calrovia.component.devicemanager.protocol.SyncDownloadRequest;
import com.calrovia.component.devicemanager.protocol.SyncDownloadResponse;
import com.calrovia.component.devicemanager.protocol.SyncUploadRequest;
import com.calrovia.component.devicemanager.protocol.SyncUploadResponse;
import com.calrovia.component.devicemanager.protocol.UnBindDeviceRequest;
import com.calrovia.component.devicemanager.protocol.UnBindDeviceResponse;
import com.calrovia.component.devicemanager.third.bean.DeviceRegistrationInfo;
import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DeviceNetManager extends BaseAppLogicManager {
    /**
     * Shared instance, created on the first getInstance call and never reset in this class.
     */
    private static DeviceNetManager gInstance;

    /**
     * Returns the one shared manager and builds it on first use, so later calls get the same
     * object.
     */
    public static DeviceNetManager getInstance() {
        if (gInstance == null) {
            gInstance = new DeviceNetManager();
        }
        return gInstance;
    }

    /**
     * 上传数据到服务器
     *
     * @param devices
     * @param deviceSettings
     */
    public void syncUpload(List<Device> devices, List<DeviceSetting> deviceSettings, SyncUploadCallback callback) {
        // The request keeps both lists. On success, processSuccessSyncUploadResponse reads them
        // back from this request object, not from the reply, and passes them to onUploadSuccess.
        SyncUploadRequest request = new SyncUploadRequest(devices, deviceSettings);
        // Both dispatchers below cast the callback according to the request class, so this request
        // class must only ever travel with a SyncUploadCallback. A new request type needs its own
        // method plus a branch in each dispatcher.
        sendRequest(request, callback);
    }

    // 设备配对
    public void pairDevice(String deviceId, long userId, PairDeviceCallback callback) {
        // Pairing goes through BindByDeviceIdRequest, and its reply is routed to
        // PairDeviceCallback.onPairSuccess. This is separate from bindDevice, which uses
        // BindDeviceRequest and BindDeviceCallback.
        BindByDeviceIdRequest request = new BindByDeviceIdRequest(deviceId, userId);
        // The entry reuses the bindDevice header that bindDevice also writes, so in the log the
        // two are told apart only by the extra json and id lines this one adds.
        FileLogUtils.writeBindDeviceLog("--------------- bindDevice -------------\n"
                + "request url >>" + request.getUrl() + "\r\n"
                + "request json >>" + request.getmDataDict() + "\r\n"
                + "deviceId >>" + deviceId + "," + "userId >>" + userId + "\r\n"
        );
        sendRequest(request, callback);
    }

    /**
     * 向服务器索取设备ID
     *
     * @param deviceInfo
     * @param callback
     */
    public void questDeviceId(LsDeviceInfo deviceInfo, DeviceIdCallback callback) {
        // A successful reply yields both a device id and a MAC, and both go to onDeviceIdSuccess.
        ApplyDeviceIdRequest request = new ApplyDeviceIdRequest(deviceInfo);
        // The device info is appended after the body, so the log shows what the request was built
        // from next to what it will send.
        FileLogUtils.writeBindDeviceLog("--------------- questDeviceId -------------\n"
                + "request url >>" + request.getUrl() + "\r\n"
                + "request json >>" + request.getmDataDict() + " " + deviceInfo + "\r\n"
        );
        sendRequest(request, callback);
    }

    public void apply3rdDeviceId(DeviceRegistrationInfo deviceInfo, DeviceIdCallback callback) {
        // Shares DeviceIdCallback with questDeviceId. The dispatchers tell the two apart only by
        // request class, and both end in onDeviceIdSuccess with the reply's id and MAC.
        Apply3rdDeviceIdRequest request = new Apply3rdDeviceIdRequest(deviceInfo);
        FileLogUtils.writeBindDeviceLog("--------------- apply third DeviceId -------------\n"
                + "request url >>" + request.getUrl() + "\r\n"
                + "request json >>" + request.getmDataDict() + " " + deviceInfo + "\r\n"
        );
        sendRequest(request, callback);
    }

    /**
     * 通过二维码获取设备信息
     *
     * @param code
     * @param callback
     */
    public void getDeviceByCode(String code, DeviceQueryCallback callback) {
        // Both this method and getDeviceBySn end in DeviceQueryCallback.onDeviceSuccess with the
        // device parsed from the reply, or in onError with its message and code.
        GetDeviceByQrcodeRequest request = new GetDeviceByQrcodeRequest(code);
        // A blank line and a header start the entry. The next call writes the code and the URL
        // through the two-argument form of writeBindDeviceLog.
        FileLogUtils.writeBindDeviceLog("\r\n--------------- getDeviceByCode -------------");
        FileLogUtils.writeBindDeviceLog("qrcode >>" + code + "\r\n",
                "request url >>" + request.getUrl() + "\r\n");
        sendRequest(request, callback);
    }

    /**
     * 通过Sn获取设备信息
     *
     * @param sn
     * @param callback
     */
    public void getDeviceBySn(String sn, DeviceQueryCallback callback) {
        // Same flow as getDeviceByCode, with the serial number as the lookup key.
        GetDeviceBySnRequest request = new GetDeviceBySnRequest(sn);
        FileLogUtils.writeBindDeviceLog("\r\n--------------- getDeviceBySn -------------");
        FileLogUtils.writeBindDeviceLog("sn >>" + sn + "\r\n",
                "request url >>" + request.getUrl() + "\r\n");
        sendRequest(request, callback);
    }

    /**
     * 绑定设备
     *
     * @param userId
     * @param deviceId
     * @param callback
     */
    public void bindDevice(long userId, String deviceId, BindDeviceCallback callback) {
        // Unlike pairDevice, this logs only the URL, not the body or the ids.
        BindDeviceRequest request = new BindDeviceRequest(userId, deviceId);
        FileLogUtils.writeBindDeviceLog("--------------- bindDevice -------------\n"
                + "request url >>" + request.getUrl() + "\r\n"
        );
        sendRequest(request, callback);
    }

    /**
     * 解绑设备
     *
     * @param userId
     * @param chipId
     * @param callback
     */
    public void unbindDevice(long userId, String chipId, UnbindCallback callback) {
        // The request takes chipId before userId, the reverse of this method's parameters. On
        // success, onUnbindSuccess receives the ActiveDeviceRespond parsed from the reply.
        UnBindDeviceRequest request = new UnBindDeviceRequest(chipId, userId);
        sendRequest(request, callback);

    }

    /**
     * 设置APP端激活的设备
     *
     * @param chipId
     * @param userId
     * @param callback
     */
    public void setActiveDevice(String chipId, long userId, ActiveDeviceCallback callback) {
        // On success, the reply's active-device list is saved to the database and BleDeviceManager
        // is told before onActiveDeviceSuccess runs; see processSuccessSetActiveDeviceResponse.
        SetActiveDeviceRequest request = new SetActiveDeviceRequest(chipId, userId);
        sendRequest(request, callback);
    }

    /**
     * 获取最后绑定或者操作设备的时间
     *
     * @param chipId
     * @param userId
     * @param callback
     */
    public void syncDeviceLastTime(long userId, String chipId, LastTimeCallback callback) {
        // The parameters are swapped for the request, with chipId first. A failure reaches
        // LastTimeCallback.onError with the code before the message, unlike the other callbacks.
        SyncDeviceLastTimeRequest request = new SyncDeviceLastTimeRequest(chipId, userId);
        sendRequest(request, callback);
    }

    /**
     * 连接wifi
     *
     * @param ssid
     * @param password
     * @param callback
     */
    public void matchingWifi(String ssid, String password, MatchingWifiCallback callback) {
        // The SSID and password go only into the request; nothing is written to the bind log here.
        MatchingWifiRequest request = new MatchingWifiRequest(ssid, password);
        sendRequest(request, callback);
    }

    /**
     * 获取wifi信息
     *
     * @param chipId
     * @param callback
     */
    public void getMatchingWifiInfo(String chipId, MatchingWifiInfoCallback callback) {
        // Success hands the Wi-Fi info parsed from the reply to onMatchingWifiInfoSuccess.
        GetMatchingWifiInfoRequest request = new GetMatchingWifiInfoRequest(chipId);
        sendRequest(request, callback);
    }

    /**
     * 检测固件升级
     *
     * @param device
     * @param callback
     */
    public void checkNewFirmware(Device device, FirmwareCallback callback) {
        // The request is built from the whole Device entity. On success, this is the only request
        // type whose handler is guarded by a try/catch in processSuccessResponse.
        GetLastFirmwareRequest request = new GetLastFirmwareRequest(device);
        sendRequest(request, callback);
    }

    /**
     * 从服务器下载数据
     *
     * @param userId
     * @param callback
     */
    public void syncDownload(long userId, SyncDownloadCallback callback) {
        // Success passes the reply's SyncFromServerData to onSyncDownloadSuccess; this class
        // writes none of it to the database.
        SyncDownloadRequest request = new SyncDownloadRequest(userId);
        sendRequest(request, callback);
    }

    /**
     * 获取历史设备
     *
     * @param userId
     * @param callback
     */
    public void getHistoryDevices(long userId, HistoryDevicesCallback callback) {
        // Success delivers the reply's device list to onHistorySuccess.
        GetUsedDevicesRequest request = new GetUsedDevicesRequest(userId);
        sendRequest(request, callback);
    }

    /**
     * 设置体重单位
     *
     * @param chipId
     * @param unit
     * @param callback
     */
    public void setWeightUnit(String chipId, int unit, UnitCallback callback) {
        // The request takes unit first and chipId second. Success calls onUnitSuccess with no
        // arguments, so nothing from the reply is passed on.
        SetUnitRequest request = new SetUnitRequest(unit, chipId);
        sendRequest(request, callback);
    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final LogicCallback callback, String responseCallbackKey, Intent sourceIntent) {
        // super runs first, before the null checks, so it sees even a reply that carries no
        // request.
        super.processSuccessResponse(response, callback, responseCallbackKey, sourceIntent);
        // Without a request there is no class to dispatch on, so no typed callback fires.
        if (response == null || response.getmRequest() == null)
            return;
        // The handlers run inside the task given to executeWriteDbTask, not in this method. The
        // callbacks, and the database write in the set-active-device handler, therefore happen
        // wherever that task is run.
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {

                // The branches are tested in order with instanceof, so the first matching class
                // wins, and a request of any class not listed here gets no callback. Each cast
                // assumes the request was sent by the matching method above with its callback
                // type.
                if (response.getmRequest() instanceof SyncUploadRequest) {
                    processSuccessSyncUploadResponse((SyncUploadResponse) response, (SyncUploadCallback) callback);
                } else if (response.getmRequest() instanceof BindByDeviceIdRequest) {
                    processSuccessBindByDeviceIdResponse((BindByDeviceIdResponse) response, (PairDeviceCallback) callback);
                } else if (response.getmRequest() instanceof ApplyDeviceIdRequest) {
                    processSuccessApplyDeviceIdResponse((ApplyDeviceIdResponse) response, (DeviceIdCallback) callback);
                } else if (response.getmRequest() instanceof Apply3rdDeviceIdRequest) {
                    processSuccessApply3rdDeviceIdResponse((Apply3rdDeviceIdResponse) response, (DeviceIdCallback) callback);
                } else if (response.getmRequest() instanceof GetDeviceByQrcodeRequest) {
                    processSuccessGetDeviceByQrcodeResponse((GetDeviceByQrcodeResponse) response, (DeviceQueryCallback) callback);
                } else if (response.getmRequest() instanceof GetDeviceBySnRequest) {
                    processSuccessGetDeviceBySnResponse((GetDeviceBySnResponse) response, (DeviceQueryCallback) callback);
                } else if (response.getmRequest() instanceof BindDeviceRequest) {
                    processSuccessBindDeviceResponse((BindDeviceResponse) response, (BindDeviceCallback) callback);
                } else if (response.getmRequest() instanceof UnBindDeviceRequest) {
                    processSuccessUnBindDeviceResponse((UnBindDeviceResponse) response, (UnbindCallback) callback);
                } else if (response.getmRequest() instanceof GetLastFirmwareRequest) {
                    // Only this branch is wrapped. An exception from the firmware handler or its
                    // callback is logged through BleDeviceManager as text and goes no further,
                    // while the other branches let exceptions escape the task.
                    try {
                        processSuccessGetLastFirmwareResponse((GetLastFirmwareResponse) response, (FirmwareCallback) callback);
                    } catch (Exception e) {
                        BleDeviceManager.getInstance().logDeviceManager(e.toString());
                    }

                } else if (response.getmRequest() instanceof SyncDownloadRequest) {
                    processSuccessSyncDownloadResponse((SyncDownloadResponse) response, (SyncDownloadCallback) callback);
                } else if (response.getmRequest() instanceof GetUsedDevicesRequest) {
                    processSuccessGetUsedDevicesResponse((GetUsedDevicesResponse) response, (HistoryDevicesCallback) callback);
                } else if (response.getmRequest() instanceof SetUnitRequest) {
                    processSuccessSetUnitResponse((SetUnitResponse) response, (UnitCallback) callback);
                } else if (response.getmRequest() instanceof SetActiveDeviceRequest) {
                    processSuccessSetActiveDeviceResponse((SetActiveDeviceResponse) response, (ActiveDeviceCallback) callback);
                } else if (response.getmRequest() instanceof MatchingWifiRequest) {
                    processSuccessMatchingWifiResponse((MatchingWifiResponse) response, (MatchingWifiCallback) callback);
                } else if (response.getmRequest() instanceof GetMatchingWifiInfoRequest) {
                    processSuccessGetMatchingWifiInfoResponse((GetMatchingWifiInfoResponse) response, (MatchingWifiInfoCallback) callback);
                } else if (response.getmRequest() instanceof SyncDeviceLastTimeRequest) {
                    processSuccessSyncDeviceLastTimeRequestResponse((SyncDeviceLastTimeResponse) response, (LastTimeCallback) callback);
                }
            }
        });
    }

    // 错误回调
    @Override
    protected void processFailResponse(final ProtocolResponse response, final LogicCallback callback, String responseCallbackKey, Intent sourceIntent) {
        // Unlike the success path, a null reply returns here before super is called.
        if (response == null)
            return;
        super.processFailResponse(response, callback, responseCallbackKey, sourceIntent);
        // super has already run by this point, but with no request there is nothing to dispatch
        // on.
        if (response.getmRequest() == null)
            return;
        // Failure dispatch runs inline, not through executeWriteDbTask, in the same branch order
        // as the success path. Each handler forwards the reply's error message and code.
        if (response.getmRequest() instanceof SyncUploadRequest) {
            processFailedSyncUploadResponse(response, (SyncUploadCallback) callback);
        } else if (response.getmRequest() instanceof BindByDeviceIdRequest) {
            processFailedBindByDeviceIdResponse(response, (PairDeviceCallback) callback);
        } else if (response.getmRequest() instanceof ApplyDeviceIdRequest) {
            processFailedApplyDeviceIdResponse(response, (DeviceIdCallback) callback);
        } else if (response.getmRequest() instanceof Apply3rdDeviceIdRequest) {
            processFailedApply3rdDeviceIdResponse(response, (DeviceIdCallback) callback);
        } else if (response.getmRequest() instanceof GetDeviceByQrcodeRequest) {
            processFailedGetDeviceByQrcodeResponse(response, (DeviceQueryCallback) callback);
        } else if (response.getmRequest() instanceof GetDeviceBySnRequest) {
            processFailedGetDeviceBySnResponse(response, (DeviceQueryCallback) callback);
        } else if (response.getmRequest() instanceof BindDeviceRequest) {
            processFailedBindDeviceResponse(response, (BindDeviceCallback) callback);
        } else if (response.getmRequest() instanceof UnBindDeviceRequest) {
            processFailedUnBindDeviceResponse(response, (UnbindCallback) callback);
        } else if (response.getmRequest() instanceof GetLastFirmwareRequest) {
            processFailedGetLastFirmwareResponse(response, (FirmwareCallback) callback);
        } else if (response.getmRequest() instanceof SyncDownloadRequest) {
            processFailedSyncDownloadResponse(response, (SyncDownloadCallback) callback);
        } else if (response.getmRequest() instanceof GetUsedDevicesRequest) {
            processFailedGetUsedDevicesResponse(response, (HistoryDevicesCallback) callback);
        } else if (response.getmRequest() instanceof SetUnitRequest) {
            processFailedSetUnitResponse(response, (UnitCallback) callback);
        } else if (response.getmRequest() instanceof SetActiveDeviceRequest) {
            processFailedSetActiveDeviceResponse(response, (ActiveDeviceCallback) callback);
        } else if (response.getmRequest() instanceof MatchingWifiRequest) {
            processFailedMatchingWifiResponse(response, (MatchingWifiCallback) callback);
        } else if (response.getmRequest() instanceof GetMatchingWifiInfoRequest) {
            processFailedGetMatchingWifiInfoResponse(response, (MatchingWifiInfoCallback) callback);
        } else if (response.getmRequest() instanceof SyncDeviceLastTimeRequest) {
            processFailedSyncDeviceLastTimeResponse(response, (LastTimeCallback) callback);
        }
    }

    private void processSuccessSyncUploadResponse(SyncUploadResponse response, SyncUploadCallback callback) {
        // The lists are read from the sent request, so the callback receives what was uploaded
        // whatever the reply contains.
        SyncUploadRequest request = (SyncUploadRequest) response.getmRequest();
        callback.onUploadSuccess(request.getDevices(), request.getDeviceSettings());
    }

    private void processFailedSyncUploadResponse(ProtocolResponse response, SyncUploadCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessBindByDeviceIdResponse(BindByDeviceIdResponse response, PairDeviceCallback callback) {
        // Hands the reply's bind data to onPairSuccess; nothing is stored here.
        callback.onPairSuccess(response.getBindRespondData());
    }

    private void processFailedBindByDeviceIdResponse(ProtocolResponse response, PairDeviceCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessApplyDeviceIdResponse(ApplyDeviceIdResponse response, DeviceIdCallback callback) {
        // Handled the same way as the third-party variant below: the id and MAC come straight from
        // the reply.
        callback.onDeviceIdSuccess(response.getDeviceId(), response.getMac());
    }

    private void processSuccessApply3rdDeviceIdResponse(Apply3rdDeviceIdResponse response, DeviceIdCallback callback) {
        callback.onDeviceIdSuccess(response.getDeviceId(), response.getMac());
    }

    private void processFailedApplyDeviceIdResponse(ProtocolResponse response, DeviceIdCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processFailedApply3rdDeviceIdResponse(ProtocolResponse response, DeviceIdCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessGetDeviceByQrcodeResponse(GetDeviceByQrcodeResponse response, DeviceQueryCallback callback) {
        callback.onDeviceSuccess(response.getDevice());
    }

    private void processFailedGetDeviceByQrcodeResponse(ProtocolResponse response, DeviceQueryCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessGetDeviceBySnResponse(GetDeviceBySnResponse response, DeviceQueryCallback callback) {
        callback.onDeviceSuccess(response.getDevice());
    }

    private void processSuccessSetActiveDeviceResponse(SetActiveDeviceResponse response, ActiveDeviceCallback callback) {
        // Order matters here. The list is stored first, then BleDeviceManager is notified with the
        // tag setActiveDevice, and only then does the caller's callback run, so both run after
        // saveActiveDeviceInfos has returned.
        DeviceDbHelper.saveActiveDeviceInfos(response.getActiveDeviceRespond().getList());
        BleDeviceManager.getInstance().onActiveDeviceChanged("setActiveDevice");
        callback.onActiveDeviceSuccess(response.getActiveDeviceRespond());
    }

    private void processSuccessMatchingWifiResponse(MatchingWifiResponse response, MatchingWifiCallback callback) {
        callback.onMatchingWifiSuccess(response.getMatchingWifi());
    }

    private void processSuccessGetMatchingWifiInfoResponse(GetMatchingWifiInfoResponse response, MatchingWifiInfoCallback callback) {
        callback.onMatchingWifiInfoSuccess(response.getMatchingWifiInfo());
    }

    private void processSuccessSyncDeviceLastTimeRequestResponse(SyncDeviceLastTimeResponse response, LastTimeCallback callback) {
        callback.onLastTimeSuccess(response.getActiveDeviceInfo());
    }

    private void processFailedGetDeviceBySnResponse(ProtocolResponse response, DeviceQueryCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessBindDeviceResponse(BindDeviceResponse response, BindDeviceCallback callback) {
        callback.onBindSuccess(response.getBindRespondData());
    }

    private void processFailedBindDeviceResponse(ProtocolResponse response, BindDeviceCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessUnBindDeviceResponse(UnBindDeviceResponse response, UnbindCallback callback) {
        // Unbinding also answers with an ActiveDeviceRespond, but unlike setActiveDevice, nothing
        // is saved to the database or sent to BleDeviceManager here.
        callback.onUnbindSuccess(response.getActiveDeviceRespond());
    }

    private void processFailedUnBindDeviceResponse(ProtocolResponse response, UnbindCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessGetLastFirmwareResponse(GetLastFirmwareResponse response, FirmwareCallback callback) {
        // This runs inside the try in processSuccessResponse, so an exception thrown by
        // onFirmwareSuccess is logged rather than propagated.
        callback.onFirmwareSuccess(response.getFirmwareInfo());
    }

    private void processFailedGetLastFirmwareResponse(ProtocolResponse response, FirmwareCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessSyncDownloadResponse(SyncDownloadResponse response, SyncDownloadCallback callback) {
        callback.onSyncDownloadSuccess(response.getSyncFromServerData());
    }

    private void processFailedSyncDownloadResponse(ProtocolResponse response, SyncDownloadCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessGetUsedDevicesResponse(GetUsedDevicesResponse response, HistoryDevicesCallback callback) {
        callback.onHistorySuccess(response.getDeviceList());
    }

    private void processFailedGetUsedDevicesResponse(ProtocolResponse response, HistoryDevicesCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processSuccessSetUnitResponse(SetUnitResponse response, UnitCallback callback) {
        // The reply is not read; the callback only learns that the call succeeded.
        callback.onUnitSuccess();
    }

    private void processFailedSetUnitResponse(ProtocolResponse response, UnitCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processFailedSetActiveDeviceResponse(ProtocolResponse response, ActiveDeviceCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processFailedMatchingWifiResponse(ProtocolResponse response, MatchingWifiCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processFailedGetMatchingWifiInfoResponse(ProtocolResponse response, MatchingWifiInfoCallback callback) {
        callback.onError(response.getErrorMsg(), response.getErrorCode());
    }

    private void processFailedSyncDeviceLastTimeResponse(ProtocolResponse response, LastTimeCallback callback) {
        // LastTimeCallback.onError takes the code first, so the arguments are passed in that order
        // here.
        callback.onError(response.getErrorCode(), response.getErrorMsg());
    }

    /**
     * Volley queue used only by post. It is created from the application context on the first post
     * and kept for later posts.
     */
    private static RequestQueue requestQueue;

    /**
     * Posts a JSON body (an empty one for null) to url. The reply body goes to callback as text;
     * a failure goes as {"code":404,"msg":...}, the shape of a server reply.
     */
    public static void post(String url, String json, final NetRequestCallback callback) {
        JSONObject data;
        try {
            // A null or empty string sends {} as the body.
            data = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            // Malformed JSON prints the stack trace and returns before anything is queued, so the
            // callback is never called in that case.
            e.printStackTrace();
            return;
        }
        // The class lock means the queue is built once even when several threads post at the same
        // time.
        synchronized (DeviceNetManager.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ApplicationHolder.getApplication());
            }
        }
        // JsonObjectRequest posts the object as the body and expects a JSON object back. Its two
        // listeners below turn either outcome into a string for the callback.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, url, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null callback is allowed: the request still goes out and the reply is dropped.
                if (callback != null) {
                    // On success, the whole reply object is passed on as its JSON text.
                    callback.onResult(response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                    // Every failure, whatever its cause, is reported with code 404.
                    result.put("code", 404);
                    // String.valueOf turns a null error message into the text null, so a failure
                    // with no message yields code 404 and msg "null".
                    result.put("msg", String.valueOf(error.getMessage()));
                    // The result is serialized with fastjson, so success and failure both reach
                    // onResult as a JSON string that a caller can parse the same way.
                    callback.onResult(result.toJSONString());
                }
            }
        }));
    }
}
