/*
 * Runs one BLE device session: it connects, steps through a setup workflow, then sends get, post
 * and push commands and routes each reply back to the caller's RequestCallback. Setup disables and
 * then re-enables the A620 to A622 notifications, reads the device-information characteristics,
 * and posts the time-zone and bond status as oid 5. Notifications on the three A6 notify
 * characteristics go to the get, post and push parsers, and their listeners pass verified packets
 * to mWorkerHandler. Pending requests sit in mRequestCallbackMap under an "address:oid:sid" key,
 * and a request whose sid channel is busy waits in mWaitQueue. Each success or failure removes its
 * callback and sends the next waiting request.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.DelayedRequest;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protobuf.bean.LSHANCS;
import com.calrovia.ble.protobuf.bean.LSHLogin;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.LSA6Command;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.frame.ResponseType;
import com.calrovia.ble.protocol.parser.LSGetProtocolParser;
import com.calrovia.ble.protocol.parser.LSPostProtocolParser;
import com.calrovia.ble.protocol.parser.LSPushProtocolParser;
import com.calrovia.ble.protocol.parser.OnLsGetParseListener;
import com.calrovia.ble.protocol.parser.OnLsPostParseListener;
import com.calrovia.ble.protocol.parser.OnLsPushParseListener;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.BaseDeviceWorker;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorkerListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.PhoneCall;
import com.calrovia.ble.tools.lsa6.Lsa6pushHelper;
import com.calrovia.ble.tools.lsa6.TimeZoneUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A6设备协议处理类
 * @see BaseDeviceWorker
 */
@SuppressLint({"DefaultLocale", "InlinedApi"})
public class LSA6SyncWorker extends BaseDeviceWorker
{

	private static final String TAG = "LSA6SyncWorker";
	//A6get接收处理
	private LSGetProtocolParser mDataGetHander;
	//A6post接收处理
	private LSPostProtocolParser mDataPostHander;
	//A6push接收处理
    private LSPushProtocolParser mDataPushHander;
    //同步时请求回调集合
    private ConcurrentHashMap<String, RequestCallback> mRequestCallbackMap = new ConcurrentHashMap<String, RequestCallback>();
	//超出范围请求等待队列
	private Queue<DelayedRequest> mWaitQueue=new LinkedList<DelayedRequest>();
	//post响应超时时间
	private static final long PUSH_TIMEOUT = 10 * 1000;
	private static final String SEND = "sendcommand";
	// There is a single shared timeout instance, so only one oid 76 or 79 post can wait for its
	// push reply at a time. Scheduling another one overwrites the stored oid and sid and restarts
	// the 10 s timer.
	private PostDelayRunable mPostDelayRunable = new PostDelayRunable();
	public static final int UPDATE_FINISH = 0;
	public static final int UPDATING = 1;
	public static final int UPDATE_FAIL = 2;
	public static final int UPDATE_CANCEL = 3;
	private int mUpdateStatus = UPDATE_FINISH;

	// Handles get-channel events. The ack bytes are written back on the request write
	// characteristic before any error is examined.
	private OnLsGetParseListener onGetPraseListener = new OnLsGetParseListener(){
		@Override
		public void onRquestneedSendAck(String sn, byte oid, byte sid, byte[] datas, int errorcode) {
			get(datas, oid, sid);

			// A nonzero code fails the pending request. Its callback is found only if sn equals
			// the address the request was registered under.
			if(errorcode != 0){
				callbackRequestFail(sn, oid, sid, errorcode);
				clearBluetoothGattEventQueue();//清除蓝牙事件队列
			}
		}

		@Override
		public void onMeasuredData(String sn,DeviceDataPackage dataPackage,byte oid, byte sid) {
			// The packet reaches the caller only if sendCallbackMsg finds it verified.
			sendCallbackMsg(dataPackage);
		}
	};

	// Handles post-channel events. Progress and errors are looked up under mDeviceAddress, and the
	// final success is looked up under the parser's sn.
	private  OnLsPostParseListener onPostPraseListener =new OnLsPostParseListener(){

		@Override
		public void onBlobResponseAck(String sn,byte oid, byte sid,int Ack, LSA6Command.Blob blob) {
			// The blob reply is written back through post, and then Ack is reported as progress.
			// Progress leaves the callback registered.
			post(blob,oid,sid);

			callbackRequestProgress(mDeviceAddress, oid, sid, Ack, 0);
		}

		@Override
		public void onBlobResponseError(byte oid, byte sid,byte errorcode) { //回调发送post失败
			// The error code and its description are logged before the request is failed. The
			// failure removes the callback and advances the wait queue.
			PLogUtil.e("post发送失败 ，错误码："+errorcode + LSA6Command.getErrorDesc(errorcode));
			clearBluetoothGattEventQueue();
			callbackRequestFail(mDeviceAddress, oid, sid, errorcode);
		}

		@Override
		public void onBlobResponseSuccess(String sn,byte[] datas,byte oid, byte sid,int errorcode) {
			PLogUtil.e("post已经发送完毕");

			// This builds a result package with no payload. dataType 2 is nonzero, so
			// callbackDataPackage treats it as a request result and not as a device push.
			DeviceDataPackage ddp = new DeviceDataPackage();
			ddp.setPacketCommand(oid + "");
			ddp.setOid(oid);
			ddp.setSid(sid);
			ddp.setDataType(2);
			ddp.setVerified(true);
			// For oid 76 and 79 the write finishing is not success: the device answers later with
			// a push. If that push does not arrive within PUSH_TIMEOUT (10000 ms), the runnable
			// fails the request with error 1. Removing the runnable first keeps a single timer
			// pending.
			if(oid == 76 || oid == 79){
				//等待设备push响应，超时则回调失败
				PLogUtil.v("postdelayrunable send==>" +  mPostDelayRunable);
				mWorkerHandler.removeCallbacks(mPostDelayRunable);
				mPostDelayRunable.setReponse(oid, sid, 1,sn);
				mWorkerHandler.postDelayed(mPostDelayRunable, PUSH_TIMEOUT);
			}else{
				// Every other oid succeeds as soon as the post is fully acknowledged.
				sendCallbackMsg(ddp);
			}
		}
	};
	
	// Handles push-channel events. Acks go out on the push write characteristic through push.
	private OnLsPushParseListener onPushPraseListener =new OnLsPushParseListener(){

		@Override
		public void onRquestneedSendAck(String sn, byte oid, byte sid, byte[] datas) {
			push(datas, oid, sid);
		}

		@Override
		public void onMeasuredData(String sn, byte oid, byte sid, DeviceDataPackage dataPackage) {
			sendCallbackMsg(dataPackage);
		}

        @Override
        public void onPushData(String sn, byte oid, byte sid, DeviceDataPackage dataPackage) {
            try {
                // The push content is decoded as an LSHControlPoint protobuf. A parse failure is
                // caught at the end and only printed.
                LSHANCS.LSHControlPoint cp = LSHANCS.LSHControlPoint.parseFrom(dataPackage.getContentData());
                PLogUtil.i(cp.toString());
                // For command 0, the notification detail for the given UID is posted as an oid 72
                // blob reusing the device's sid, and a null detail sends nothing. For command 2
                // with category 1, param 0 ends the phone call and any other value answers it. All
                // other commands are ignored.
                switch (cp.getCommandIDValue()){
                    case 0:
                        byte[] push_date = Lsa6pushHelper.getCommandDetail(cp.getNotificationUID());
                        if(push_date != null){
                            LSA6Command.Blob blob = LSA6Command.createBlob(push_date, (byte) 72);
                            post(blob, (byte) 72, sid);
                        }

                        break;
                    case 2:
                        if(cp.getCateGoryIDValue() == 1){//电话
                            int callstatu = cp.getParam();
                            if(callstatu == 0){ //挂断电话
                                PhoneCall.stopCall(appContext);
                            }else { //响应电话
                                PhoneCall.receiveCall(appContext);
                            }

                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
	/**
	 * Instantiates a new lS A6 sync worker.
	 *
	 * @param bluetoothDeviceAddress
	 *            the bluetooth device address
	 * @param deviceInfo
	 *            the device info
	 * @param mContext
	 *            the m context
	 */
	public LSA6SyncWorker(String bluetoothDeviceAddress, LsDeviceInfo deviceInfo, Context mContext) {
		// Setup also resets reconnectCount and the base class's current protocol message state.
		super(bluetoothDeviceAddress);
		super.initialize(bluetoothDeviceAddress, deviceInfo, mContext);
		// reset reconnect counter
		reconnectCount = 0;
		currentProtocolMessageQueue = null;
		currentProtocolMessage = null;
	}

	@Override
	public void onPushMessageNotify(BasePushMessage pushMessage) {
		// A null message or a message with no type is dropped without any failure callback.
		if (pushMessage == null || pushMessage.getPushType() == null) {
			return;
		}
		PacketProfile packetType = pushMessage.getPushType();
		this.printLogMessage(this.getPrintLogInfo("on push command notify with obj >>" + pushMessage.toString(), 3));
		// When connected, call-reminder pushes are skipped silently, with no write and no failure.
		// When not connected, the push centre receives onWriteFailure with code 7.
		if (DeviceConnectState.CONNECTED_SUCCESS == this.mDeviceConnectState) {
			if (PacketProfile.PUSH_CALLS_TO_REMIND_TO_PEDOMETER != packetType) {
				writePushMessage(pushMessage);
			}
		} else {
			this.getPushCentreCallback().onWriteFailure(mDeviceAddress, pushMessage.getPushType(), 7);
		}
	}

	private void writePushMessage(BasePushMessage msg) {
		// A null command from the helper sends nothing and reports nothing. Otherwise the bytes go
		// out as an oid 70 post on a freshly generated post sid.
		byte[] msgBytes = Lsa6pushHelper.getCommand(msg);
		if(msgBytes != null){
			LSA6Command.Blob blob = LSA6Command.createBlob(msgBytes, (byte) 70);
			post(blob, (byte) 70, LSA6Command.generPostSid());
		}


	}


	@Override
	protected void parseHandlerMessage(Message msg) {
		if (msg == null)
			return;

		// arg1 5 means failure: what carries the oid and arg2 the sid, and the request fails with
		// error 11. The arg1 1 check is separate and delivers the DeviceDataPackage produced by
		// sendCallbackMsg.
		if (msg.arg1 == 5) {
			callbackRequestFail(mDeviceAddress, (byte) msg.what, (byte) msg.arg2, 11);
		}
		if(msg.arg1 == 1){
			if (msg.obj != null){
				callbackDataPackage((DeviceDataPackage)msg.obj);
			}
						
		}
	}
	
	// Runs on the worker handler. If no process listener is set, every package is dropped here,
	// including request results.
	private void callbackDataPackage(DeviceDataPackage dataPackage) {
		if(dataPackage == null){
			printLogMessage(this.getGeneralLogInfo(mDeviceAddress, "failed to call back data package,is null...", ActionEvent.Warning_Message, null, true));
			return;
		}
		if(this.getDeviceProcessListener() != null){
			// Any nonzero dataType counts as a request result, for example 2 from
			// onBlobResponseSuccess. Type 0 is device-initiated data.
			if(dataPackage.getDataType() != 0){  //请求结果
				callbackRequestSuccess(mDeviceAddress, dataPackage.getOid(),dataPackage.getSid(),dataPackage,mDeviceInfo);
			}else{  //push消息回调
				byte oid =dataPackage.getOid();
				// A push with oid 76 or 79 completes the post that is waiting for it, so the
				// timeout is cancelled. The sid comes from a registered callback with the same oid
				// instead of from the package. If no callback matches, sid becomes 0 and the
				// lookup normally finds no callback.
				if( oid == 76
						|| oid == 79){
						//移除超时请求
						PLogUtil.v("postdelayrunable remove==>" +  mPostDelayRunable);
						mWorkerHandler.removeCallbacks(mPostDelayRunable);
						byte sid = (byte) getSidByPush(oid);
					  	PLogUtil.e("push响应：sid=="+ sid + " ;oid="+dataPackage.getOid());
						callbackRequestSuccess(mDeviceAddress, dataPackage.getOid(), sid, dataPackage,mDeviceInfo);
				}else{
					// All other pushes go to the listener as measurement data, with no request
					// bookkeeping.
					this.getDeviceProcessListener().onLsa6DeviceMeasureDataNotify(mDeviceInfo, dataPackage, null);
				}
			}
		}
	}

	// Scans callbacks in the map's iteration order, which ConcurrentHashMap does not define. If
	// several match, whichever comes first wins, and 0 is returned when none matches.
	private int getSidByPush(int oid) {
		for (String key : mRequestCallbackMap.keySet()) {
			RequestCallback req = mRequestCallbackMap.get(key);
			if(req.isSameOid(oid)){
				return req.getSid();
			}
		}
		return 0;
	}

	@Override
	protected void postDeviceReconnectMessage() {
		// With Bluetooth off, the attempt is only logged and reconnectCount stays unchanged.
		// Otherwise the attempt is counted and the sync centre restarts data sync.
		if(!SystemBluetoothlayer.getInstance().isBluetoothEnabled()){
			printLogMessage(this.getSupperLogInfo(mDeviceAddress, "failed to reconnect device,bluetooth status error..", ActionEvent.Reconnect_Message, null, false));
			return;
		}
		
		reconnectCount++;
		DeviceSyncCentre.getInstance().startupDataSync();

	}

	@Override
	protected void postWriteCharacteristicTimeout(BluetoothGattMessage obj) {

		// A timed-out write fails the request that owns the packet with error 1, using the
		// packet's own oid and sid.
		if(obj == null || obj.getDataPacket() == null){
			return;
		}
		byte oid = (byte) obj.getDataPacket().getOid();
		byte sid = (byte) obj.getDataPacket().getSid();

		callbackRequestFail(mDeviceAddress, oid, sid, 1);

	}

	// Read, enable and disable characteristic timeouts, and connection timeouts, produce no
	// callback in this worker.
	@Override
	protected void postReadCharacteristicTimeout(BluetoothGattMessage obj) {
		
	}

	@Override
	protected void postEnableCharacteristicTimeout(BluetoothGattMessage obj) {
		
	}

	@Override
	protected void postDisableCharacteristicTimeout(BluetoothGattMessage obj) {
		
	}

	@Override
	protected void postConnectionTimeoutMessage() {
		
	}

	@Override
	public void connectDevice(String bluetoothDeviceAddress, Queue<ProtocolMessage> advertisementData, BusinessCentreStatus workStatus) {
		DeviceConnectState connectState = null;
		// A connect is accepted only while the worker is FREE. A bad address or a null
		// advertisement queue is rejected as well, and in both cases the only result is a log
		// entry.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String errorMsg = "failed to send connect device request,status error=" + mWorkingStatus;
			PLogUtil.e("LSA6SyncWorker", errorMsg);
			printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMsg, ActionEvent.Warning_Message, connectState, false));
			return;
		}

		if (!BluetoothAdapter.checkBluetoothAddress(bluetoothDeviceAddress) || advertisementData == null) {
			String errorMsg = "failed to send connect device request with address=" + bluetoothDeviceAddress;
			PLogUtil.e("LSA6SyncWorker", errorMsg);
			printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMsg, ActionEvent.Warning_Message, connectState, false));
			return;
		}
		// CONNECTING is stored but not reported, because updateDeviceConnectState notifies only
		// terminal states.
		this.updateDeviceConnectState(DeviceConnectState.CONNECTING);
		// The old parsers' ack timers are cancelled before those parsers are replaced, since
		// afterwards they can no longer be reached.
		removeLsa6parserTimeout();
		mDataGetHander = new LSGetProtocolParser(this, bluetoothDeviceAddress,onGetPraseListener);
		mDataPostHander =new LSPostProtocolParser(this, bluetoothDeviceAddress,onPostPraseListener);
		mDataPushHander =new LSPushProtocolParser(this, bluetoothDeviceAddress,onPushPraseListener);
		super.connectWithAddress(bluetoothDeviceAddress, advertisementData, this.mProtocolHandlerListener, workStatus);
	}
	
	/**
	 * 把解析完成的消息发回上层
	 * @param dataPackage
	 */
	private void sendCallbackMsg(DeviceDataPackage dataPackage){
		// Null or unverified packages are dropped. arg1 1 marks a data message for
		// parseHandlerMessage, and sending the message moves delivery onto the worker handler's
		// thread.
		if( dataPackage != null && dataPackage.isVerified()){
			PLogUtil.e("dataPackage.isVerified() ：透传到上层");
			Message obj = mWorkerHandler.obtainMessage();
			obj.arg1 = 1;
			obj.obj = dataPackage;
			mWorkerHandler.sendMessage(obj);
		}
	}
	/**
	 * 回调请求失败事件
	 * 
	 * @param sn
	 * @param oid
	 * @param sid
	 * @param error 错误码
	 * 
	 */
	private void callbackRequestFail(String sn ,byte oid, byte sid,int error){
		// The log shows sn, oid and sid concatenated without separators. The real key comes from
		// makeCallbackKey.
		PLogUtil.i(TAG,"fail ,responsekey="+sn+oid+sid);
		PLogUtil.i(TAG,"fail ,responseMap:\n"+getRequestString());
		// If no callback is registered, nothing happens, and the wait queue is not advanced
		// either.
		RequestCallback requestCallback = getRequestCallback(sn, oid, sid);
		if(requestCallback == null)
			return;
		try {
			requestCallback.onFail(error);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{

			// The finally block runs even if onFail throws. The request is always unregistered and
			// the next waiting command is always tried.
			mRequestCallbackMap.remove(makeCallbackKey(sn, oid, sid));
			sendDelayCommand();
		}
	}
	/**
	 *  回调nofity 进度事件
	 * @param sn
	 * @param oid
	 * @param sid
	 * @param progress 同步进度
	 * @param error
	 */
	private void callbackRequestProgress(String sn ,byte oid, byte sid, int progress, int error){
		// Progress may be reported many times, and the callback stays in the map until it succeeds
		// or fails.
		PLogUtil.i(TAG,"post"+sn+oid+sid+";progress ="+progress);
		RequestCallback requestCallback = getRequestCallback(sn, oid, sid);
		if(requestCallback == null)
			return;
		try {
			requestCallback.onProgress(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求成功事件
	 * @param sn
	 * @param oid
	 * @param sid
	 * @param dataPackage 包回调
	 * @param deviceInfo
	 */
	private void callbackRequestSuccess(String sn, byte oid, byte sid, DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo){
		PLogUtil.i(TAG,"success , responsekey="+sn+oid+sid);
		PLogUtil.i(TAG,"success , responseMap:\n"+getRequestString());
		// For oid 76 and 79 this runs on the push reply, with the sid taken from getSidByPush.
		RequestCallback requestCallable = getRequestCallback(sn, oid, sid);

		if(requestCallable == null)
			return ;

		try {  //对请求者的回调 不是对原始数据的回调
			requestCallable.onSuccess(dataPackage, deviceInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{  //移除请求
			// Removing the callback frees its sid channel, so sendDelayCommand can dispatch a
			// request that is waiting for that channel.
			mRequestCallbackMap.remove(makeCallbackKey(sn, oid, sid));
			sendDelayCommand();
		}
		
	}
	/**
	 * 根据oid类型查找请求
	 * @return a RequestCallback
	 * @param key
	 * @param oid
	 * @param sid
	 */
	public RequestCallback getRequestCallback(String key, byte oid, byte sid) {
		// An empty map returns null straight away, without building a key.
		if(mRequestCallbackMap.isEmpty())return null;
		RequestCallback requestCallback = mRequestCallbackMap.get(makeCallbackKey(key, oid, sid));
		return requestCallback;
	}
	/**
	 * 发送等待队列中的下一条指令
	 */
	private synchronized void sendDelayCommand(){
		// Sends at most one waiting request per completion. If that request's channel is still
		// busy, sendRequest puts it back at the tail of the queue.
		if(mWaitQueue.isEmpty())return;
		try{
			DelayedRequest msg = mWaitQueue.remove();
			if(msg == null)return;
			PLogUtil.i(TAG,"sendDelayCommand==>"+msg);
			// Any exception is swallowed. The request has already been removed from the queue, so
			// it is not retried.
			sendRequest(msg.getDeviceInfo(), msg.getCommad(), msg.getRequestCallback());
		}catch(Exception ex){
		}
	}
	
	
	/**
	 * 发送Post指令
	 * @param blob
	 * @param oid
	 * @param sid
	 */
	public synchronized void post(LSA6Command.Blob blob, byte oid, byte sid){
		
		// Each chunk is queued as its own write with the same oid and sid, and an empty list
		// writes nothing. Because post is synchronized, two concurrent posts do not interleave
		// their chunks in the queue.
		ArrayList<byte[]> blobList = blob.getBlobList();
		if(blobList.size()>0){
			for(byte[] ble: blobList){
				PLogUtil.i("post ready to write===>"+HexUtil.encodeHexStr(ble));
				writeCommandToDevice(ble,
						IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
						IDeviceServiceProfiles.LSDEVICE_POST_WRITE_DATA_UUID,
						oid,
						sid);
			}
		}
	}

    public void push(byte[] bytes, byte oid, byte sid){
        // The bytes are queued as a single write, with no chunking.
        writeCommandToDevice(bytes,
                IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
                IDeviceServiceProfiles.LSDEVICE_PUSH_WRITE_DATA_UUID,
                oid,
                sid);
    }
	/**
	 * 配置接收通道驱动
	 * @param workflow
	 */
	private void handleProtocolWorkingflow(ProtocolWorkflow workflow) {
		// Workflow steps chain through GATT callbacks. After a DISABLE_DONE, enableCharateric
		// runs. After an ENABLE_DONE or a device-info READ_DONE, the next workflow step is fetched
		// and handled. Any workflow without a case here does nothing, and the chain stops there.
		switch (workflow) {
			case SET_INDICATE_FOR_CHARACTERISTICS: {
				removeLsa6parserTimeout();
				// Notifications are disabled first. The DISABLE_DONE status callback then
				// re-enables them.
				this.clearBluetoothGattEventQueue();
				this.isSetNotifyDone = false;
				List<String> chUuids = new ArrayList<String>();
				chUuids.add("A620");
				chUuids.add("A621");
				chUuids.add("A622");
				super.disableCharacteristic(chUuids, this.mDeviceGattService.getEnableCharacteristics(), true);
				break;
			}
			case READ_DEVICE_INFO: { //读取设别信息读取结果回调
				List<String> chUuids = new ArrayList<String>();
				chUuids.add("2A24");
				chUuids.add("2A26");
				chUuids.add("2A27");
				this.readCharacteristic(chUuids);
				break;
			}
			case WRITE_UTC_TIME:{ //发送时间同步
				long mDate = System.currentTimeMillis()/ 1000;
				LSHLogin.LSHBondStatus lsBondStatus = TimeZoneUtils.getCurrentTimezoneTime();
				this.clearBluetoothGattEventQueue();
				// The time zone and bond status are posted as oid 5 on a new post sid. No
				// RequestCallback is registered for this post.
				post(LSA6Command.createBlob(lsBondStatus.toByteArray(),(byte) 5), (byte) 5,LSA6Command.generPostSid());
				// Connected is reported as soon as the write is queued, without waiting for the
				// device to acknowledge it.
				this.updateDeviceConnectState(DeviceConnectState.CONNECTED_SUCCESS);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 使能接收通道
	 */
	public void enableCharateric() {
		List<String> chUuids = new ArrayList<String>();
		chUuids.add("A620");
		chUuids.add("A621");
		chUuids.add("A622");
		super.enableCharacteristic(chUuids, this.mDeviceGattService.getEnableCharacteristics(), true);
	}

	/**
	 * 发送get指令
	 * @param datas
	 * @param oid
	 * @param sid
	 */
	@SuppressLint("InlinedApi")
	public void get(byte[] datas, byte oid, byte sid) {
		// Only logging differs between the three senders. get, post and push each write to a
		// different characteristic.
		PLogUtil.f(SEND,"get ready to write===>"+HexUtil.encodeHexStr(datas));

		writeCommandToDevice(datas,
				IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6,
				IDeviceServiceProfiles.LSDEVICE_REQUEST_WRITE_DATA_UUID,
				oid,sid);
	}

	/**
	 * 发送指令动作
	 * @param sendData
	 * @param serviceUUID
	 * @param characteristicUUID
	 * @param oid
	 * @param sid
	 */
	protected void writeCommandToDevice(byte[] sendData, UUID serviceUUID, UUID characteristicUUID, byte oid, byte sid){
		
		// The write is queued with its oid and sid and then the queue is kicked. Later entries,
		// such as further blob chunks, go out one at a time as each onCharacteristicWrite calls
		// handleNextBluetoothGattEvent.
		this.addResponsePacketWithBytes(
				sendData, 
				serviceUUID, 
				characteristicUUID, 
				1,
				oid, sid, 
				ResponseType.REQUEST_LSA6);
        // 发送第一包数据
 		this.handleNextBluetoothGattEvent();
	}

	/**
	 * 更新设备连接状态
	 * @param state
	 */
	private void updateDeviceConnectState(DeviceConnectState state) {
		// Only CONNECTED_SUCCESS, DISCONNECTED and CONNECTED_FAILED reach the listener. CONNECTING
		// is stored only.
		this.setDeviceConnectState(state);
		if (DeviceConnectState.CONNECTED_SUCCESS == state 
				|| DeviceConnectState.DISCONNECTED == state 
				|| DeviceConnectState.CONNECTED_FAILED == state) {
			
			System.err.println("callback device connect state >>" + state);
			if (this.getDeviceProcessListener() != null) {
				this.getDeviceProcessListener().onDeviceConnectStateChange(this.getDeviceBroadcastId(), state, this);
			}
		}
	}
	
	 /**
	  * 连接设备
	  */
	@Override
	public void connectBluetoothDevice(BluetoothDevice bd, Queue<ProtocolMessage> advertisementData, boolean isReconnect, BusinessCentreStatus connectionPriority) {
		DeviceConnectState connectState = null;
		// The same guards as connectDevice apply. This path also clears currentCmdVersion and
		// isSetNotifyDone so that setup starts fresh.
		if (BusinessCentreStatus.FREE != mWorkingStatus) {
			String errorMsg = "failed to send connect device request,status error=" + mWorkingStatus;
			this.printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMsg, ActionEvent.Warning_Message, connectState, false));
			return;
		}
		
		if (bd == null || bd.getAddress() == null || advertisementData == null) {
			String errorMsg = "failed to send connect device request with BluetoothDevice=" + bd;
			this.printLogMessage(this.getGeneralLogInfo(mDeviceInfo.getMacAddress(), errorMsg, ActionEvent.Warning_Message, connectState, false));
			return;	
		}
       
		super.currentCmdVersion = null;
		this.isSetNotifyDone = false;
		this.updateDeviceConnectState(DeviceConnectState.CONNECTING);
		removeLsa6parserTimeout();
		mDataGetHander = new LSGetProtocolParser(this, bd.getAddress(),onGetPraseListener);
		mDataPostHander =new LSPostProtocolParser(this, bd.getAddress(),onPostPraseListener);
		mDataPushHander =new LSPushProtocolParser(this, bd.getAddress(),onPushPraseListener);
		super.connectWithAddress(bd.getAddress(), advertisementData, this.mProtocolHandlerListener,connectionPriority);
	
	}
	
	

	
	private IBaseDeviceWorkerListener mProtocolHandlerListener = new IBaseDeviceWorkerListener() {

		@Override
		public void onConnectionRequestNotify(String deviceBroadcastID) {
			// The connection timeout starts when the base class reports that a connection request
			// was sent.
			initConnectionTimeout();
		}

		@Override
		public void onConnectionStateChange(String deviceBroadcastID, DeviceConnectState connectState) {
			PLogUtil.f("运动数据", "Thread:"+Thread.currentThread().getName()+" broadcastId:"+deviceBroadcastID+" DeviceConnectState:"+connectState);
			//设置设备连接状态
			updateDeviceConnectState(connectState);
			
			// On an unexpected disconnect, any pending reconnect is cancelled, the worker is set
			// back to FREE, and reconnectRunnable is scheduled for 5000 ms later. On a requested
			// disconnect, the pending requests are failed and the handler is cleared instead.
			if (DeviceConnectState.DISCONNECTED == connectState) {
				if (!isProactiveDisconnect()) {
					if(mWorkerHandlerThread != null) {
						cancelReconnectTask();
						mWorkingStatus = BusinessCentreStatus.FREE;
                        mWorkerHandler.postDelayed(reconnectRunnable, 5000L);
					}
				} else {
					cancelDeviceConnected(DisconnectStatus.REQUEST);
					clearWorkerHandler();
				}
			} 
		}

		@Override
		public void onServicesDiscover(LSDeviceGattService deviceGattService) {
			//发现服务后执行下一步工作流程
			ProtocolWorkflow workflow = getNextWorkingflow();
			handleProtocolWorkingflow(workflow);
		}

		@Override
		public void onCharacteristicRead(UUID serviceUUID, UUID charUUID, byte[] bytes) {
			// Only device-information reads are parsed. Each read then advances the GATT queue to
			// the next of the three queued reads.
			super.onCharacteristicRead(serviceUUID, charUUID, bytes);
			if (IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
				parseCharacteristicReadResults(serviceUUID, charUUID, bytes);
				// handle next event for queue
				handleNextBluetoothGattEvent();
			}
		}

		@Override
		public void onCharacteristicWrite(UUID serviceUUID, UUID charUUID, byte[] bytes, ResponseType responseType) {
			PLogUtil.i("onCharacteristicWrite:"+charUUID+"msgData = " + HexUtil.encodeHexStr(bytes)+"\n");

			// Every write completion sends the next queued GATT event. This is what lets a
			// multi-chunk post drain.
			handleNextBluetoothGattEvent();
		}

		@Override
		public void onCharacteristicChange(UUID serviceUUID, UUID charUUID, byte[] datas) {
			// Only A6-service notifications are handled, dispatched by characteristic to the
			// parser for that channel. The parsers exist only after a connect call has created
			// them.
			if (serviceUUID.equals(IDeviceServiceProfiles.LSDEVICE_SERVICE_UUID_A6)) {
				if (charUUID.equals(IDeviceServiceProfiles.LSDEVICE_REQUEST_NOTIFY_DATA_UUID)) {
							mDataGetHander.parsingDataPackage(charUUID, datas);

				} else if (charUUID.equals(IDeviceServiceProfiles.LSDEVICE_POST_NOTIFY_DATA_UUID)) {
				    		mDataPostHander.parsingDataPackage(charUUID, datas);

                } else if (charUUID.equals(IDeviceServiceProfiles.LSDEVICE_PUSH_NOTIFY_DATA_UUID)) {
                    mDataPushHander.parsingDataPackage(charUUID, datas);
                }
				
			}
		}

		@SuppressLint("InlinedApi")
		@Override
		public void onCharacteristicStatusChange(CharacteristicStatus State, boolean success, UUID serviceUUID, UUID characteristicUUID) {

			// ENABLE_DONE sets isSetNotifyDone before the next workflow step starts.
			if (CharacteristicStatus.ENABLE_DONE == State) {
				//开启接收通道后，配置driver
				isSetNotifyDone = true;
				ProtocolWorkflow workflow = getNextWorkingflow();
				handleProtocolWorkingflow(workflow);

			} else if (CharacteristicStatus.DISABLE_DONE == State) { //关闭接收通道后，开启接收通道

				enableCharateric();

			}else if(CharacteristicStatus.READ_DONE == State && ProtocolWorkflow.READ_DEVICE_INFO == currentWorkingflow){
				//硬件信息返回后，返回设备信息
				getDeviceProcessListener().onLsa6DeviceMeasureDataNotify(mDeviceInfo, null, null);
				ProtocolWorkflow workflow = getNextWorkingflow();
				handleProtocolWorkingflow(workflow);

			}
		}
	};
	
	/**
	 * 断开连接
	 */
	@Override
	public void disconnect(){
		// With REQUEST status, cancelDeviceConnected skips disconnectGatt and leaves the
		// connection teardown to requestCancelConnection.
		cancelDeviceConnected(DisconnectStatus.REQUEST);
		super.requestCancelConnection();
	}


	// Each parser may still be null before the first connect, which is why every one is checked.
	private void removeLsa6parserTimeout() {
		if(mDataGetHander != null){
			mDataGetHander.removeAckTimeoutEvent();
		}
		if(mDataPostHander != null){
			mDataPostHander.removeAckTimeoutEvent();
		}
		if(mDataPushHander != null){
			mDataPushHander.removeAckTimeoutEvent();
		}

	}

	/**
	 * 主动关闭连接
	 * @param status
	 */
	private void cancelDeviceConnected(DisconnectStatus status){
		// Handler runnables are cleared first, then unfinished writes are failed, then the caller
		// service is marked UNAVAILABLE. disconnectGatt runs only when the status is not REQUEST.
		super.clearAllHandlerRunnable();
		checkUnfinishedResponsePacket();
		if(getDeviceProcessListener() != null){
			this.getDeviceProcessListener().onDeviceCallServiceStateChange(mDeviceAddress, CallerServiceState.UNAVAILABLE);
		}
		if(DisconnectStatus.REQUEST != status){
			disconnectGatt(status);
		}
		
	}
	/**
	 * 检查设备连接是否存在未完成的事件
	 */
	private void checkUnfinishedResponsePacket(){
		// Every queued write that has a packet fails its request with error 24. A three-chunk post
		// fails once: the first chunk removes the callback, and the other two find nothing. count
		// is taken up front because remove shrinks the queue.
		try {
			Queue<BluetoothGattMessage> unfinishedPacketQueue=this.getBluetoothGattEventQueue();
			if(unfinishedPacketQueue!=null&&unfinishedPacketQueue.size()!=0){
				int count = unfinishedPacketQueue.size();
				for (int i = 0; i < count; i++) {
					 BluetoothGattMessage obj= unfinishedPacketQueue.remove();
					 if(obj!=null &&CharacteristicStatus.WRITE_CHARACTERISTIC==obj.getAction()){
						 ResponsePacket response=obj.getDataPacket();
						 if(response!=null){
								byte oid=(byte) response.getOid();
								byte sid=(byte) response.getSid();

								//未发送完成的数据 回调失败
								callbackRequestFail(mDeviceAddress, oid, sid, 24);
						 }
					 }
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// All state is reset whatever happened above. This clears callbacks, waiting requests,
			// push helper data, parser timers and the GATT queue.
			mRequestCallbackMap.clear();
			mWaitQueue.clear();
			Lsa6pushHelper.clear();
			removeLsa6parserTimeout();
			clearBluetoothGattEventQueue();
			
		}

	}


	/**
	 * 发送同步请求
	 * @param comand
	 */
	public void sendRequest(LsDeviceInfo device, ReqestComand comand, RequestCallback callable){
		// Child commands are all queued with the same callback, and only the first is dispatched
		// now. Each completion then sends the next child.
		if(comand.isMutliComand()){ //发布多指令
			for(ReqestComand cmd:comand.getChildCommands()){
				mWaitQueue.add(new DelayedRequest(device, cmd, callable));
			}
			sendDelayCommand();
			return;
		}

		byte sid = 0;
		// method 1 is a get. Every other method is a post, and method 3 makes an encrypted post.
		if(comand.method == 1){
			sid = LSA6Command.generGetSid();
		}else{
			sid = LSA6Command.generPostSid();
		}
		// For example, address "X", oid 5 and sid 12 give the key "X:5:12".
		String callbackkey = makeCallbackKey(device.getMacAddress(), comand.oid,sid);
		PLogUtil.i(TAG,"sendRequestkey="+callbackkey);
		PLogUtil.i(TAG,getRequestString());

		//检查通道是否可用
		if(!checkChanelReady(sid) ){
				mWaitQueue.add(new DelayedRequest(device, comand, callable));
				return;
		}
		// The channel is recorded and the callback registered before the write, so the reply path
		// and checkChanelReady can find them.
		callable.setChanel(comand.method, comand.oid, sid);
		mRequestCallbackMap.put(callbackkey, callable);

		if(comand.method == 1){
            get(LSA6Command.getStartACKArray(comand.getContent(), comand.oid, sid),comand.oid, sid);
            // The parser's ack timer starts after the first write has been queued.
            mDataGetHander.startAckTimeoutEvent(comand.oid, sid);
		}else{
			boolean isEncrypt = comand.method == 3;
			post(LSA6Command.createBlob( comand.getContent(),comand.oid, sid,isEncrypt),comand.oid, sid);
            mDataPostHander.startAckTimeoutEvent(comand.oid, sid);
		}


	}

	/**
	 * 检查通道是否可用
	 * @param reqChanel
	 * @return
	 */
	private boolean checkChanelReady(byte reqChanel){
		// The channel is free only if no registered callback reports the same channel through
		// isSameChannel.
		for (String key : mRequestCallbackMap.keySet()) {
			RequestCallback req = mRequestCallbackMap.get(key);
			if(req.isSameChannel(reqChanel)){
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查指令是否重复
	 * @param command
	 * @return
	 */
	private boolean isRepeatCmd(ReqestComand command){
		if(command!=null){
			for(String tkey:mRequestCallbackMap.keySet()){
				RequestCallback requestCallable= mRequestCallbackMap.get(tkey);
				if(requestCallable!=null&& requestCallable.isSameCommand(command)){
					return true;
				}
			}
		}
		return false;
	}
	// Builds a key-to-callback listing for the logs.
	private String getRequestString() {
		StringBuffer sb = new StringBuffer();
		for (String key : mRequestCallbackMap.keySet()) {
			sb.append(key+"==>"+mRequestCallbackMap.get(key)+"\n");
		}
		return sb.toString();
	}
	/**
	 * 生成请求回调的key
	 * 
	 * @param sn Serial number 
	 * @param oid  命令类型 
	 * @param sid  通道     
	 * @return
	 */
	private String makeCallbackKey(String sn, byte oid, byte sid){
		// Address, oid and sid in decimal joined by ':', for example "X" + 5 + 12 gives "X:5:12".
		// Bytes are signed, so oid -80 gives "X:-80:12". Every lookup builds the same string, so a
		// callback is found only when the sn passed to it equals the MAC address used in
		// sendRequest.
		return sn + ":" + oid + ":" + sid;
	}

	/**
	 * 清除回调数据，可连续使用该模块
	 */
	public void clearRequest(){
		// mWaitQueue, the parser ack timers and mPostDelayRunable are left untouched.
		mRequestCallbackMap.clear();
		clearBluetoothGattEventQueue();
	}

	// Fails a post with oid 76 or 79 if its push reply does not arrive in time. The fields hold
	// whatever the most recent setReponse stored.
	public class PostDelayRunable implements Runnable{
		private int errorcode;
		private byte oid;
		private byte sid;
		private String address;
		public void setReponse(byte oid,byte sid,int errorcode,String address){
			this.errorcode = errorcode;
			this.oid = oid;
			this.sid = sid;
			this.address = address;
		}
		
		@Override
		public void run() {
			// The stored address is the parser's sn from onBlobResponseSuccess, and errorcode is 1
			// there.
			callbackRequestFail(address, oid, sid,errorcode);
			
		}
	}
	
}
