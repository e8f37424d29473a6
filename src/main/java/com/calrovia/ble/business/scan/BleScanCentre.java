/*
 * Runs Bluetooth LE scanning as one shared instance that works in repeated rounds on its own
 * handler thread, filters each advertisement and turns accepted ones into LsDeviceInfo for a
 * business listener or a search callback. Public calls such as scanBleDevice and startScan post
 * message arg1=1 to ScanCentreHandler. That message starts the system scan and schedules
 * stopScanRunnable 15 s later, which stops the scan and posts reStartScanRunnable after 500 ms, so
 * rounds repeat until stopScan cancels them. System results come back through mScanResultsListener
 * as arg1=3 and go through checkingScanResults, the DataParseUtils parsers, checkingScanFilter,
 * formatScanResults and checkDeviceFitlers before any callback. Scan mode, target MAC list,
 * filters, counters and scanCentreStatus are shared between the caller threads and the handler
 * thread. initBusinessCentre must run first, because startScan and stopScan use the handler
 * without a null check.
 */
package com.calrovia.ble.business.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.DeviceFilterInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PhoneMessage;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.system.OnScanResultsListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.tools.CommonlyUtils;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.FixSystemBugUtils;
import com.calrovia.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** 
 * 类的描述 搜索蓝牙模块：指设备广播设备信息模块，具体包括启动扫描，停止扫描，根据过滤条件匹配扫描结果等.<br>
 * 结构的描述 1、启动扫描之前，务必调用setScanFilter()，确认需扫描哪些UUID服务<br>
 *           2、每轮扫描15秒后停止，并重新启动扫描<br>
 */
@SuppressLint("DefaultLocale")
public class BleScanCentre extends IDeviceScanBusiness
{
	/**单例实例**/
    private static BleScanCentre mScanCentre;
    /**定义一个独立的线程来处理扫描的结果**/
    private HandlerThread       scanCentreThread;
    /**蓝牙扫描结果的handler*/
    private ScanCentreHandler   scanCentreHandler;
    /**业务回调**/
    private IDeviceBusinessListener mScanCentreListener;
    /**搜索结果回调**/
    private SearchCallback      mSearchCallback;
    /**扫描状态**/
    private ManagerStatus        scanCentreStatus;
    /**标记蓝牙扫描是否在工作**/
    private boolean             isScaning;   
    /**蓝牙广播类型：如：配对类型....**/
    private BroadcastType       mBroadcastType;
    /**广播名称白名单列表**/
    private List<String>        mBroadcastNameFilters;
    /**想扫描的设备类型：如：体重秤.....**/
    private List<DeviceType>    mDeviceTypes;
    /**蓝牙扫描模式：如：一般扫描、用于扫描目标设备等**/
    private ScanMode            mScanMode;

    /**设置为true，则广播白名单起作用**/
    private boolean             enableSpecialConditions;
    /**UUID服务的过滤列表**/
    private List<String>        enableScanServicesUUID;
    /**循环扫描target mac地址数组***/
    private List<String>        targetMacAddressArray;
    
    /**
     * Sync-mode first-round marker: 0 before any sync round, set to 1 by the first sync round
     * start, and raised past 1 by resetFirstScanCount, so isFirstScanWithSyncDataMode is true only
     * while it is exactly 1.
     */
    private int                 firstScan;
    /**
     * Counts round starts made in SCAN_FOR_SYNC mode. Failure messages arg1=4 and arg1=5 only
     * escalate when this count is positive and even, for example on rounds 2, 4 and 6.
     */
    private int                 scanCount;
    /**
     * Colon-stripped addresses heard in the current round, with no duplicates. It is replaced with
     * an empty list at every round start and on stop. At round end, a non-empty list in sync mode
     * means devices were heard but the scan is treated as having missed the targets.
     */
    private List<String>        scanMacAddressArrays;
    
    /**
     * Upgrade scan timeout in milliseconds. A value of 0 means no timeout is armed, and
     * scanTimeoutRunnable ignores its own firing while this is 0.
     */
    private int                 mScanTimeout;
    /**
     * True from a round's start until removeScanHandlerRunnable runs. stopScanRunnable acts only
     * while it is true, so a timer that fires after cancellation does nothing.
     */
    private boolean             isRunnableWorking;
    
    /**
     * Device filters keyed by the upper-cased ScanMode name. addScanFilter and checkDeviceFitlers
     * must both build the key the same way for a lookup to hit.
     */
    private Map<String, List<DeviceFilterInfo>> deviceFitlerMap;
    
    /**默认想扫描的设备类型**/
    private static List<DeviceType> DEFAULT_DEVICE_TYPES = Collections.unmodifiableList(new ArrayList<DeviceType>()
    {
        // The anonymous ArrayList subclass is Serializable, so it declares its own serial id.
        private static final long serialVersionUID = -492448309941283030L;
        {
        	    // These seven types are added in an instance initializer, and the unmodifiable
        	    // wrapper keeps the default list from being changed through mDeviceTypes.
        	    add(DeviceType.FAT_SCALE);
        	    add(DeviceType.WEIGHT_SCALE);
        	    add(DeviceType.HEIGHT_RULER);
                add(DeviceType.PEDOMETER);
                add(DeviceType.KITCHEN_SCALE);
                add(DeviceType.SPHYGMOMANOMETER);
                add(DeviceType.BLOOD_GLUCOSE_METER);
        }
    });

    /**广播类型**/
    private static BroadcastType DEFAULT_BROADCAST_TYPE = BroadcastType.ALL;
    /**扫描模式**/
    private static ScanMode DEFAULT_SCAN_MODE = ScanMode.SCAN_FOR_NORMAL;
    
    /**扫描结果回调接口*/
    private OnScanResultsListener mScanResultsListener = new OnScanResultsListener()
    {
		// Called by the system scan layer on its own thread. Work is moved to ScanCentreHandler so
		// that parsing and state changes run on ScanCentreThread.
		@Override
		public void onScanResults(BleScanResults results)
		{
            // Results with a null name are dropped here and never reach the handler, although the
            // handler later overwrites the name from the BluetoothDevice.
            if (results != null && results.getName() != null)
            {
	            printLogMessage(getPrintLogInfo("onScanResults >> " + results.toString(), 1));

                Message message = scanCentreHandler.obtainMessage();
                // arg1=3 tells the handler to validate, record and parse this result.
                message.arg1 = 3;
                message.obj = results;
                scanCentreHandler.sendMessage(message);
            }
		}

		@Override
		public void onScanFailure()
		{
			// A scan start failure becomes arg1=4. The handler only reports it on even scanCount
			// values.
			if (scanCentreHandler != null)
			{
                Message message = scanCentreHandler.obtainMessage();
                message.arg1 = 4;
                scanCentreHandler.sendMessage(message);
			}
		};
	};
	
    /***
     *  重启扫描任务线程
     * */
    private Runnable  reStartScanRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Restarts only while Bluetooth is on. The delay comes from whoever posts this
            // runnable, which is 500 ms in stopScanRunnable.
            if (scanCentreHandler != null && SystemBluetoothlayer.getInstance().isBluetoothEnabled())
            {
                BleDebugLogger.printMessage(this, "restart scan after 10 seconds.... ", 2);
                Message message = scanCentreHandler.obtainMessage();
                // arg1=1 starts the next round, which reschedules this round-end cycle.
                message.arg1 = 1;
                scanCentreHandler.sendMessage(message);
            }
        }
    };
    

    /**
     * 停止扫描任务线程
     * */
    private Runnable stopScanRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // End of a 15 s round. It runs only if Bluetooth is on and the round was not cancelled
            // through removeScanHandlerRunnable.
            boolean bleStatus = SystemBluetoothlayer.getInstance().isBluetoothEnabled();
			if (bleStatus && isRunnableWorking)
            {
                if (scanCentreHandler != null)
                {
                    BleDebugLogger.printMessage(this, "restart scan after 10s .... ", 2);
                    SystemBluetoothlayer.getInstance().stopScanning("103");
                    // The restart is queued before the sync-mode checks, so the next round follows
                    // whether or not a failure is reported below.
                    scanCentreHandler.postDelayed(reStartScanRunnable, 500);
                    // In sync mode, reaching the end of a round is treated as not having found the
                    // targets. When a target is found the connection check at the next round start
                    // ends the loop instead.
                    if (ScanMode.SCAN_FOR_SYNC == mScanMode)
                    {
                    	// Other devices were heard in this round: the round's addresses are logged
                    	// and onScanFailure is raised through
                    	// handleScanEventWithoutTargetBroadcast.
                    	if (scanMacAddressArrays != null && scanMacAddressArrays.size() > 0)
                    	{
                    		String targetLog = "target mac=" + String.valueOf(targetMacAddressArray) + ";scan results count=" + scanMacAddressArrays.size() + " ; macs >>" + String.valueOf(scanMacAddressArrays);
                        	BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Scan_Results, true, targetLog, null);
                        	String messageLog = "no target device's broadcast callback scan response >> " + scanCount;
                            printLogMessage(getGeneralLogInfo(null, messageLog, ActionEvent.Scan_Message, null, true));
                    		handleScanEventWithoutTargetBroadcast();
                    	}else
                    	{
                        	// Nothing was heard at all: the refresh helper runs, then arg1=5 lets
                        	// the handler decide, using scanCount parity, whether to report a
                        	// failure.
                        	FixSystemBugUtils.refreshBleAppFromSystem();
                            Message message = scanCentreHandler.obtainMessage();
                            message.arg1 = 5;
                            scanCentreHandler.sendMessage(message);
                    	}
                    }
                }
            } else
            {
                // Reached when Bluetooth is off or the round was already cancelled, so no restart
                // is queued and the loop ends here.
                String errorLog = "no permission to handle stop runnable,ble status =" + bleStatus + "; isCancel=" + isRunnableWorking;
	             printLogMessage(getPrintLogInfo(errorLog, 3));
            }
        }
    };
    
    /**
     * 升级扫描超时的通知
     * */
    private Runnable scanTimeoutRunnable = new Runnable()
    {
		@Override
		public void run()
		{
			// Fires mScanTimeout ms after setScanTimeout armed it. A callback is raised only while
			// scanning, with a listener, in upgrade mode and with a timeout still set.
			boolean bleStatus = SystemBluetoothlayer.getInstance().isBluetoothEnabled();
			if (bleStatus && isScanWorking() && mScanCentreListener != null)
			{
				if(ScanMode.SCAN_FOR_UPGRADE == mScanMode && mScanTimeout > 0)
				{
					String messageLog = "no scan results about upgrade device broadcast....";
		            printLogMessage(getSupperLogInfo(null, messageLog, ActionEvent.Scan_Timeout, null, false));
		            // cancelScanTimeout and stopScan both reset mScanTimeout to 0, so a timeout
		            // cancelled before this runs produces no callback.
		            mScanCentreListener.onScanTimeout();
				}
			}else
			{
				// Logged when Bluetooth is off, scanning has stopped or no listener is set.
				String messageLog = "no permission to callback upgrading scan timeout";
				printLogMessage(getSupperLogInfo(null, messageLog, ActionEvent.Scan_Message, null, true));
			}
		}
	};

    /**是否已初始化**/
    private boolean isInitialize = false;
 
    /**
     * 构造函数 
     * */
    private BleScanCentre()
    {

    }

    /**
     * <p>
     * 获取扫描类的单例对象
     * <p>
     * 
     * @return BleScanCentre instance.
     * */
    public static synchronized BleScanCentre getInstance()
    {
        // Lazily created under the class lock, so concurrent first calls share one instance.
        if (mScanCentre == null)
        {
        	mScanCentre = new BleScanCentre();
        }
        return mScanCentre;
    }
    
    /**
     * <p>
     * 初始化所有的扫描参数、线程
     * <p>
     * 
     * @param context,the ref-context
     * @param manageListener,
     *            the ref-listener
     * */
    @Override
    @SuppressLint("NewApi")
	public synchronized void initBusinessCentre(Context context, IDeviceBusinessListener manageListener)
    {
    	// The base class is updated on every call, but the thread and parameter setup below runs
    	// only once until destoryInstance clears isInitialize.
    	super.initBusinessCentre(context, manageListener);
        if (isInitialize) {
        	return;
        }
        
        this.scanCentreStatus = ManagerStatus.FREE;
        // Each initialization creates and starts a new thread whose looper backs the handler. All
        // message and runnable work in this class runs there.
        scanCentreThread = new HandlerThread("ScanCentreThread");
        scanCentreThread.start();
        scanCentreHandler = new ScanCentreHandler(scanCentreThread.getLooper());
        setScanWorking(false);
        mScanTimeout = 0;
        isRunnableWorking = false;
        firstScan = 0;
        scanCount = 0;
        isInitialize = true;
        
        /** init scan parameters**/
        enableSpecialConditions = false;
        // With the whitelist off and no service UUIDs, the first scan accepts any service until
        // setScanFilter narrows it.
        mBroadcastNameFilters = null;
        mScanMode = DEFAULT_SCAN_MODE;
        mBroadcastType = DEFAULT_BROADCAST_TYPE;
        mDeviceTypes = DEFAULT_DEVICE_TYPES;
        /**默认启动全服务扫描**/
        enableScanServicesUUID = null;
        targetMacAddressArray = null;
        scanMacAddressArrays = new ArrayList<String>();
    }

    /**
     * <p>
     * 开始扫描设备;搜索到的设备gatt服务跟mServiceUuids配置的一致，则将搜索结果通过回调函数设置给调用者
     * <p>
     * 
     * @param broadType
     *            the broadcast type
     * @param deviceTypes
     *            the device types to scan
     * @param callback
     *            the callback, nothing is done if null
     * */
    @Override
	public synchronized void scanBleDevice(BroadcastType broadType, List<DeviceType> deviceTypes, final SearchCallback callback)
    {
        // A null callback is ignored silently and no scan starts.
        if (callback == null)
        {
            return;
        }
        // Only one search runs at a time. The status stays DEVICE_SEARCH until stopScanBleDevice
        // sets it back to FREE.
        if (scanCentreStatus != ManagerStatus.FREE)
        {
            String errorLog = "failed to scan ble device,status error >> " + scanCentreStatus;
            printLogMessage(getPrintLogInfo(errorLog, 1));
            return;
        }
        // The status is set before any callbacks, so a second call made from inside a callback is
        // rejected.
        this.scanCentreStatus = ManagerStatus.DEVICE_SEARCH;
        this.mSearchCallback = callback;

        /** 像系统返回已经连接过的蓝牙设备 **/
        List<BluetoothDevice> devices = SystemBluetoothlayer.getInstance().getConnectedBleDevices();
        // Already connected devices are reported right away. checkDeviceFitlers still uses the
        // previous mScanMode here, because startScan switches to normal mode only below.
        if (devices != null && devices.size() > 0)
        {
            for (BluetoothDevice bluetoothDevice : devices)
            {
                if (bluetoothDevice != null && bluetoothDevice.getAddress() != null)
                {
                	if (checkDeviceFitlers(bluetoothDevice.getName()))
                	{
                		callback.onSystemConnectedDevice(bluetoothDevice.getName(), bluetoothDevice.getAddress());

                	}
                }
            }
        }
        
        Set<BluetoothDevice> bluetoothDeviceSet = SystemBluetoothlayer.getInstance().getSystemBindedDevices();
        if (bluetoothDeviceSet != null && bluetoothDeviceSet.size() > 0)
        {
            for (BluetoothDevice bluetoothDevice : bluetoothDeviceSet)
            {
                if (bluetoothDevice != null)
                {
                	checkDeviceFitlers(bluetoothDevice.getName());
                }
            }
        }
        /**初始化扫描的过滤条件**/
        setScanFilter(broadType, deviceTypes);
        // The listener is null, so parsed results reach mSearchCallback through the DEVICE_SEARCH
        // branch of parsingBleScanResults.
        startScan(ScanMode.SCAN_FOR_NORMAL, null);
    }

    /**
     * <p>
     * 停止扫描
     * <p>
     * 
     */
    @Override
    public synchronized void stopScanBleDevice()
    {
    	// The callback is cleared before the status check, so queued results stop reaching it even
    	// if no search was running.
    	this.mSearchCallback = null;
        if (scanCentreStatus == ManagerStatus.FREE)
        {
            return;
        }
        this.scanCentreStatus = ManagerStatus.FREE;
        // Sets scanCentreStatus to FREE before stopping, so a new scanBleDevice call is accepted
        // right away.
        stopScan("8");
    }

    /**
     * <p>
     * 设置扫描蓝牙设备的过滤条件
     * <p>
     * 
     * @param brocastType
     *           the scan device broadcast type
     * @param deviceTypes
     *           the device types
     * */
    @Override
	public synchronized void setScanFilter(BroadcastType brocastType, List<DeviceType> deviceTypes)
    {
        // Both fields go back to their defaults on every call, so a null argument restores the
        // default instead of keeping an earlier setting.
        this.mBroadcastType = DEFAULT_BROADCAST_TYPE;
        if (brocastType != null) {
        	this.mBroadcastType = brocastType;
        }
        this.mDeviceTypes = DEFAULT_DEVICE_TYPES;
    	if (deviceTypes != null && deviceTypes.size() > 0) {
    		this.mDeviceTypes = deviceTypes;
    	} 
    	// A fresh list replaces any earlier one. If no requested type maps to UUIDs it stays
    	// empty, and checkingService then accepts every service.
    	enableScanServicesUUID = new ArrayList<String>();
    	/**根据设备类型配置实际扫描的UUID**/
    	addEnableScanServicesByDeviceType(mDeviceTypes);
    }

    /**
     * <p>
     * 设置广播名称白名单
     * <p>
     * 
     * @param broadcastNameFilters
     *            List of the broadcast
     *            filters
     * */
    @Override
    public synchronized void setBroadcastNameFilter(List<String> broadcastNameFilters)
    {
        // Null or empty lists are ignored. enableSpecialConditions is set false only in
        // initBusinessCentre, so once turned on the whitelist stays on until the instance is
        // destroyed and initialized again.
        if (broadcastNameFilters != null && broadcastNameFilters.size() > 0)
        {
            this.mBroadcastNameFilters = broadcastNameFilters;
            enableSpecialConditions = true;
        }
    }

    /**
     * <p>
     * 开始扫描设备
     * <p>
     * 
     * @param scanMode
     *            the scan mode, unchanged if null
     * @param listener
     *            the callback
     * */
    @Override
    public synchronized void startScan(ScanMode scanMode, IDeviceBusinessListener listener)
    {
    	// Scanning is flagged before the message is handled. The listener is replaced even when
    	// null, which sends results to the search callback path instead.
    	setScanWorking(true);
    	this.mScanCentreListener = listener;
        if (scanMode != null) {
        	this.mScanMode = scanMode;
        }
        // Needs initBusinessCentre to have created scanCentreHandler.
        Message message = scanCentreHandler.obtainMessage();
        message.arg1 = 1;
        scanCentreHandler.sendMessage(message);
    }

    /***
     * 停止扫描
     * */
    @Override
    public void stopScan(String cancel)
    {
    	// The timeout and the pending round timers are cleared and the system scan is stopped on
    	// every call. The arg1=2 cleanup message is posted only if scanning was flagged.
    	mScanTimeout = 0;
    	scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
    	removeScanHandlerRunnable();
        SystemBluetoothlayer.getInstance().stopScanning(cancel);
        if (!isScanWorking())
        {
            printLogMessage(getPrintLogInfo("no permission to stop scan,now" , 1));
            return;
        }
    	setScanWorking(false);
        Message message = scanCentreHandler.obtainMessage();
        message.arg1 = 2;
        scanCentreHandler.sendMessage(message);
    }

    @Override
	public synchronized void setScanTargetDevices(final Map<String, LsDeviceInfo> deviceMap)
    {
        // A null or empty map leaves the previous target list in place.
        if (deviceMap != null && deviceMap.size() > 0)
        {
            Set<String> sourceSet = deviceMap.keySet();
            // Keys are copied first, then any key that differs from the device's colon-stripped
            // MAC is replaced. For example, key "AABBCCDDEEFF" with MAC "aa:bb:cc:dd:ee:ff" is
            // kept, because the comparison ignores case.
            targetMacAddressArray = new ArrayList<String>(sourceSet);
            for (String macFromSet : sourceSet)
            {
            	LsDeviceInfo targetDevice = deviceMap.get(macFromSet);
            	if (targetDevice.getMacAddress() != null)
            	{
                    String newMac = targetDevice.getMacAddress().replace(":", "");
                    if (!macFromSet.equalsIgnoreCase(newMac)) {
                    	targetMacAddressArray.remove(macFromSet);
                    	targetMacAddressArray.add(newMac);
                    }
            	}
            }
        }
    }
    
    /**
     * 清空所有可能引起异常的回调消息**/
    @Override
	@SuppressLint("NewApi")
	public synchronized void clearScanResultsCaches()
    {
        // The list is emptied rather than set to null, so addScanTargetDevice does nothing
        // afterwards: it only appends to a non-empty list.
        if(targetMacAddressArray != null && targetMacAddressArray.size()> 0) {
        	targetMacAddressArray.clear();
        }
        
        if (scanCentreHandler != null)
        {
        	// Pending round timers are removed, but isRunnableWorking is left unchanged and no
        	// system stop is issued here.
        	scanCentreHandler.removeCallbacks(reStartScanRunnable);
        	scanCentreHandler.removeCallbacks(stopScanRunnable);
        }
    }

    /**
     * 检测蓝牙扫描状态
     * **/
    @Override
	public synchronized boolean checkBluetoothScanStatus()
    {
        // Hands the shared results listener to the system layer so that it can check or restore
        // the scan.
        return SystemBluetoothlayer.getInstance().checkBluetoothScanStatus(mScanResultsListener);
    }
	
	/**
     * 添加扫描的目标设备
     * **/
    @Override
    public synchronized void addScanTargetDevice(String macAddress)
    {
    	// The address is normalized with formatMapKey first and added only if absent. Nothing is
    	// added when no targets were set through setScanTargetDevices.
    	macAddress = CommonlyUtils.formatMapKey(macAddress);
        if (macAddress != null && targetMacAddressArray != null && targetMacAddressArray.size() > 0 && 
        		!targetMacAddressArray.contains(macAddress))
        {
        	targetMacAddressArray.add(macAddress);
        }
    }
    
    @Override
    public synchronized void resetFirstScanCount()
    {
    	// Starting from 0 the value becomes 2, and starting from 1 it also becomes 2. Either way
    	// isFirstScanWithSyncDataMode returns false after this call.
    	if (firstScan == 0)
    	{
    		firstScan = firstScan + 1;
    	}
    	firstScan = firstScan + 1;
    }

    /**是否首次扫描*/
    @Override
    public synchronized boolean isFirstScanWithSyncDataMode(){
    	// True only during sync mode, between the first sync round start and any
    	// resetFirstScanCount call.
    	return (ScanMode.SCAN_FOR_SYNC == mScanMode && firstScan == 1);
	}
    
    @Override
    public synchronized int getScanCountWithSyncDataMode()
    {
    	// Outside sync mode -1 is returned, so callers can tell that no count applies from a count
    	// of 0.
    	if (ScanMode.SCAN_FOR_SYNC == mScanMode)
    	{
    		return scanCount;
    	}
		return -1;
	}

    
    /**
     * 初始化升级过程中，是否的超时处理
     * **/
    @Override
    public synchronized void setScanTimeout(int timeout, BusinessCentreStatus businessCentreStatus)
    {
    	// Every call clears the stored timeout. It is armed only during UPGRADING, and any earlier
    	// pending timeout is removed first so at most one is queued.
    	mScanTimeout = 0;
    	if (BusinessCentreStatus.UPGRADING == businessCentreStatus && scanCentreHandler != null)
    	{
            String messageLog = "init upgrading scan timeout...";
            printLogMessage(getGeneralLogInfo(null, messageLog, ActionEvent.Scan_Message, null, true));
        	scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
        	this.mScanTimeout = timeout;
            // postDelayed takes milliseconds, so timeout is in ms. For example, 30000 fires
            // scanTimeoutRunnable about 30 s later.
            scanCentreHandler.postDelayed(scanTimeoutRunnable, mScanTimeout);
    	}
    }
    
    /**
     * 回调设备升级结果后，取消超时的处理
     * **/
    @Override
    public synchronized void cancelScanTimeout()
    {
    	// Setting this to 0 also blocks a runnable that is already running from raising the
    	// callback, because it checks mScanTimeout > 0.
    	mScanTimeout = 0;
        if (scanCentreHandler != null)
        {
        	scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
        }
    }
    
    /**
     * <p>
     * 销毁对象;如扫描线程
     * <p>
     * 
     */
    @Override
    @SuppressLint("NewApi")
	public synchronized void destoryInstance()
    {
        try
        {
        	// Clearing the flag lets the next initBusinessCentre build a new thread and handler.
        	isInitialize = false;
        	if (scanCentreThread != null)
        	{
        		// quitSafely lets messages already due be handled and then ends the looper.
        		// Delayed round timers on it are dropped.
        		scanCentreThread.quitSafely();
        		scanCentreThread = null;
			}
		} catch (Exception e)
        {
        	e.printStackTrace();
		}
    }
    
    /**
     * 添加指定扫描模式的设备过滤条件，过滤条件为null时移除该模式的过滤条件
     * */
    @Override
    public synchronized boolean addScanFilter(List<DeviceFilterInfo> fitlers, ScanMode scanMode)
    {
    	// The map is created on first use, so getDeviceFilterInfo returns null until this method
    	// has run once.
    	if (deviceFitlerMap == null) {
    		deviceFitlerMap = new HashMap<String, List<DeviceFilterInfo>>();
    	}
    	// The key is the upper-cased mode name, matching the lookup in checkDeviceFitlers and
    	// hasDeviceFitlers.
    	String mode = scanMode.toString().toUpperCase();
		// A null list removes this mode's filters. An empty list returns false and leaves existing
		// filters unchanged.
		if (fitlers == null)
		{
			deviceFitlerMap.remove(mode);
			return true;
		}
		
    	if (fitlers != null && fitlers.size() > 0)
    	{
    		deviceFitlerMap.remove(mode);
    		// Replaces the whole filter list for the mode rather than merging with it.
    		deviceFitlerMap.put(mode, fitlers);
    		String fitlerLog = "add device's filter{" + scanMode + ":" + CommonlyUtils.getDeviceFitlerInfo(deviceFitlerMap) + "}";
            printLogMessage(getGeneralLogInfo(null, fitlerLog, ActionEvent.Device_Filter, null, true));
    		return true;
    	}
    	return false;
    }
    
    /**
     * 返回过滤条件设备的信息
     * **/
    @Override
    public Map<String, List<DeviceFilterInfo>> getDeviceFilterInfo()
    {
    	// The live map is returned, not a copy.
    	return this.deviceFitlerMap;
    }
    /**
     *  判断蓝牙是否正在扫描 
     * */
    public synchronized boolean isScanWorking()
    {
        return isScaning;
    }

    /**
     * <p>
     * 设置扫描的工作状态
     * <p>
     * 
     * @param isScaning
     *            the scanning status
     * */
    private synchronized void setScanWorking(boolean isScaning)
    {
        this.isScaning = isScaning;
    }


    /**
     * <p>
     * 处理扫描搜索到的结果，过滤之后再设置回调<br>
     * 1、定义了设备类型，则按照用户指定的类型搜索<br>
     * 2、未定义指定搜索类型，则按用户指定的广播类型搜索
     * <p>
     * 
     * @param scanResults
     *            the scan device instance
     */
    private synchronized void parsingBleScanResults(BleScanResults scanResults)
    {
    	// Drops results without an address or scan record and, in sync mode, results that are not
    	// from a target.
    	if(!checkingScanResults(scanResults)) {
    		return ;
    	}
    	byte[] scanRecord = scanResults.getScanRecord();
        String address = scanResults.getAddress();
		List<UUID> mUuidList = DataParseUtils.parseGattServicesUUID(scanRecord);
		String mCompleteLocalName = null;
		try {
			// Name parsing errors are ignored and leave the name null. The protocol type is then
			// worked out from the UUIDs alone.
			mCompleteLocalName = DataParseUtils.parseCompleteLocalName(scanRecord);
		}catch (Exception e){}
        String protocolType = DataParseUtils.parseDeviceProtocolType(mCompleteLocalName, mUuidList);
        // The broadcast id depends on the protocol type, so the parsing order matters. The first
        // character of the id marks normal ('0') or pairing ('1') advertisements for the filters
        // below.
        String broadcastId = DataParseUtils.parseBroadcastName(scanRecord, protocolType, address);
        if (checkingScanFilter(mUuidList, broadcastId))
        {
        	LsDeviceInfo deviceInfo = formatScanResults(scanResults, protocolType, broadcastId,mUuidList);
        	// formatScanResults returns null only for null input, which checkingScanResults
        	// already rejected.
        	if (deviceInfo == null) {
			 return;
		   }
            deviceInfo.setDiscoveryTime(System.currentTimeMillis());
			// A5 protocol devices that the phone has bonded have their bond removed whenever they
			// are seen.
			if(deviceInfo.getProtocolType() != null && ProtocolType.A5.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
				final int state = scanResults.getDevice().getBondState();
				Logger.tag(logPath).enabled(enableLogPrint).infoJoined("parsingBleScanResults  bondState: " + state + (state==BluetoothDevice.BOND_BONDED?" bonded":" noBonded") );
				if(state==BluetoothDevice.BOND_BONDED) {
					SystemBluetoothlayer.getInstance().removeBondDevice(scanResults.getDevice().getAddress());
				}
			}
			// A6 protocol devices also carry registration status, company id and manufacture id
			// parsed from the scan record.
			if(deviceInfo.getProtocolType() != null && ProtocolType.A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
             deviceInfo.setRegisterStatus(DataParseUtils.parseRegisterStatus(scanRecord));
			     deviceInfo.setCompanyID(DataParseUtils.parseCompanyID(scanRecord));
			     deviceInfo.setManufactureId(DataParseUtils.parseManufactureId(scanRecord));
            }
            // A business listener takes priority over the search callback. Both paths need the
            // name to pass the current mode's device filters.
            if (mScanCentreListener != null && checkDeviceFitlers(deviceInfo.getDeviceName()))
            {
            	String broadcastData = deviceInfo.getBroadcastData();
        		BleReportCentre.getInstance()
        		.addActionEventLog(deviceInfo.getMacAddress(), ActionEvent.Scan_Results, true, broadcastData, null);
        		String printLog = "mScanCentreListener onDeviceScanResults:" + deviceInfo.toString();
    	        printLogMessage(getPrintLogInfo(printLog, 1));
            	mScanCentreListener.onDeviceScanResults(address, deviceInfo);
            } else if (mSearchCallback != null && scanCentreStatus == ManagerStatus.DEVICE_SEARCH)
            {
				// Only reached with no listener, or when the listener's filter check failed. In
				// the second case this same check fails again and nothing is delivered.
				if(checkDeviceFitlers(deviceInfo.getDeviceName()))
				{ 
					mSearchCallback.onSearchResults(deviceInfo);
				}
			} else
			{
                // Logged when neither path applies, for example with no listener and no active
                // search.
                String failureInfo = "failed to callback scan resutls:" + deviceInfo.getDeviceName() + ";filter:" + deviceFitlerMap;
		        printLogMessage(getPrintLogInfo(failureInfo, 1));
			}
        }
    }

    /**
     * 格式化扫描数据
     * */
	private synchronized LsDeviceInfo formatScanResults(BleScanResults scanResults, String protocolType, String broadcastId, List<UUID> mUuidList)
    {
        if (scanResults == null)
        {
            return null;
        }
        // MAC, RSSI and services are set outside the try block, so they survive a parsing
        // exception below. The object is returned with whatever fields were filled before any
        // error.
        LsDeviceInfo deviceInfo = new LsDeviceInfo();
        deviceInfo.setMacAddress(scanResults.getAddress());
        deviceInfo.setRssi(scanResults.getRssi());
        deviceInfo.setServiceUuid(CommonlyUtils.getDeviceServices(mUuidList));
		
		try
		{
	        /**以0开头的广播名称**/
	        if (broadcastId.charAt(0) == '0' && broadcastId.length() > 6)
	        {
	            // Normal advertisement longer than 6 characters. For example, "0ABCDE12345678"
	            // gives the name "ABCDE12345678" and the broadcast id "12345678" (the last 8
	            // characters).
	            deviceInfo.setDeviceName(broadcastId.substring(1)); 
	            /**广播ID：截取广播名称中最后8位**/
	            int start = broadcastId.length() - 8;
	            if (start >= 0) {
	            	deviceInfo.setBroadcastID(broadcastId.substring(start, broadcastId.length()));
	            }else{
	            	// For ids of 7 characters start is negative. For example, "0ABCDEF" gives the
	            	// broadcast id "F".
	            	deviceInfo.setBroadcastID(broadcastId.substring(6)); 
	            }
	        }
	        else if (broadcastId.charAt(0) == '1' )
	        {
	        	// Pairing advertisement: the name comes from the complete local name without its
	        	// first character, and the broadcast id is cleared.
	        	String  currentLocalName = DataParseUtils.parseCompleteLocalName(scanResults.getScanRecord());
	        	deviceInfo.setDeviceName(currentLocalName.substring(1));
	        	deviceInfo.setBroadcastID(null);
	        }
	        
	         /**设备型号的解析**/
	        if (broadcastId.length() >= 6) {
	        	// Characters 1 to 5 are the model key, so "0ABCDE12345678" gives "ABCDE" before
	        	// DeviceProtocol maps it. A3_1 devices instead use every character after the
	        	// first.
	        	String modelNumber = broadcastId.substring(1, 6);
	 	        modelNumber = DeviceProtocol.getInstance().getModelNumber(modelNumber);
	 	        /** 兼容A3_1型号的秤*/
	 	        modelNumber = (ProtocolType.A3_1.toString().equals(protocolType))?broadcastId.substring(1):modelNumber;
	        	deviceInfo.setModelNumber(modelNumber);
	        }
	        
	         /**匹配设备所属的类型: 体脂秤、厨房秤、手环、手表....*/
	          deviceInfo.setDeviceType(DataParseUtils.getDeviceTypeByServiceUuid(mUuidList));
	        /**匹配设备所属的协议类型:A1、apollo、A2、A3....*/
	         deviceInfo.setProtocolType(protocolType);
	         
	         /**解析厂商数据*/
	         byte[] manufactureBytes = com.calrovia.ble.tools.DataFormatUtils.hexStringToBytes(DataParseUtils.parseManufacturerData(scanResults.getScanRecord()));
	         // The manufacturer data is parsed as a hex string and converted to bytes.
	         deviceInfo.setManufactureData(manufactureBytes);
	         
	         /**按协议类型调整设备信息**/
	         if (protocolType != null)
	         {
				 // Upgrade-protocol devices and ids starting with "LsD" have their MAC replaced by
				 // the source address derived by DataParseUtils.
				 if (ProtocolType.APOLLO_UPGRADE.toString().equalsIgnoreCase(protocolType)|| broadcastId.startsWith("LsD"))
				 {
					 String formateAddress = DataParseUtils.parseDeviceSourceMacAddress(deviceInfo.getMacAddress());
					 String  printLog = "Warning,reset mac address on upgrade model,old address=" + scanResults.getAddress() + "; new address=" + formateAddress;
					 BleDebugLogger.printMessage(this,  printLog, 3);
					 deviceInfo.setMacAddress(formateAddress);
				 }
				 
				 /**处理特殊的蓝牙协议**/
				if (DeviceProtocol.isLongConnectDevice(protocolType) || DataParseUtils.isUpgradeModelDevice(broadcastId))
				{
					// Long-connection and upgrade-mode devices take the full local name, a type
					// from name and UUIDs, the raw id, and pair status 0.
					deviceInfo.setDeviceName(DataParseUtils.parseCompleteLocalName(scanResults.getScanRecord()));
					deviceInfo.setDeviceType(DataParseUtils.parseDeviceType(deviceInfo.getDeviceName(), mUuidList));
					deviceInfo.setBroadcastID(broadcastId);
					deviceInfo.setPairStatus(0);
				}else if(protocolType.equals(ProtocolType.KITCHEN_PROTOCOL.toString()) || protocolType.equals(ProtocolType.GENERIC_FAT.toString()))
				{
					// Kitchen and generic fat protocols use the raw id as the name and the
					// colon-stripped MAC as the broadcast id.
					deviceInfo.setDeviceName(broadcastId);
					deviceInfo.setBroadcastID((scanResults.getAddress()==null)?broadcastId:scanResults.getAddress().replace(":", ""));
					deviceInfo.setPairStatus(0);
				}else if (protocolType.equals(ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString()) && broadcastId.charAt(0) == '0')
				{
					// Blood pressure command-start devices with a normal advertisement drop the
					// leading '0' from the name and use the colon-stripped MAC as the broadcast
					// id.
					deviceInfo.setDeviceName(broadcastId.substring(1));
					deviceInfo.setBroadcastID((scanResults.getAddress()==null)? broadcastId : scanResults.getAddress().replace(":", ""));
				}
				else if (protocolType.equals(ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL.toString()))
				{
					// 1597 blood pressure devices take the complete local name and use the
					// colon-stripped MAC as the broadcast id.
					deviceInfo.setDeviceName(DataParseUtils.parseCompleteLocalName(scanResults.getScanRecord()));
					deviceInfo.setBroadcastID((scanResults.getAddress()==null)? broadcastId : scanResults.getAddress().replace(":", ""));
				}
				else{
					// For the remaining protocols the pair status is the leading digit: "0..."
					// gives 0 and "1..." gives 1. Other first characters leave it unset.
					if (broadcastId.startsWith("0") || broadcastId.startsWith("1"))
					{
						deviceInfo.setPairStatus(Integer.parseInt(broadcastId.substring(0, 1)));
					}
				}

				 // Applied after the branches above: WeChat glucose meters always get type "06"
				 // and the colon-stripped MAC as the broadcast id.
				 if(protocolType.equals(ProtocolType.WECHAT_GLUCOSE_METER.toString())){
					 deviceInfo.setBroadcastID((scanResults.getAddress()==null)? deviceInfo.getBroadcastID() : scanResults.getAddress().replace(":", ""));
					 deviceInfo.setDeviceType("06");
				 }
	         }
		}catch (Exception e)
		{
			// Any parsing failure, for example a substring on a short id or a null local name, is
			// only logged.
			printLogMessage(getPrintLogInfo("faield to parse scan results,has exception >>" + scanResults.toString(),
				1));
			e.printStackTrace();
		}
        return deviceInfo;
    }

    /**
     * <p>
     * 过滤判别需要处理的搜索结果
     * <p>
     * 
     * @param mUuidList
     *            the finding devices services
     * @param mBroadcastId
     *            the broadcast name
     * @return true if the result should be handled
     */
    private synchronized boolean checkingScanFilter(List<UUID> mUuidList,String mBroadcastId)
    {
    		// Empty ids are rejected before any type rule, which keeps charAt(0) below in range.
    		if (mBroadcastId == null || mBroadcastId.length() == 0)
                {
                        return false;
                 }
    		 /**扫描广播的类型:首字符为0表示正常广播;1表示配对广播**/
             char firstChar = mBroadcastId.charAt(0);
            
            /**未知广播的类型扫描**/
             if (mBroadcastType == BroadcastType.UNKNOWN)
             {
                     // UNKNOWN accepts every non-empty id without checking services.
                     return true;
             }
             
            /**无论正常广播还是配对广播都支持**/
             if (mBroadcastType == BroadcastType.ALL)
             {
               // ALL accepts a service match or an upgrade-mode id. The non-short-circuit |
               // evaluates both checks.
               return isCalroviaService(mUuidList)| DataParseUtils.isUpgradeModelDevice(mBroadcastId);
             }
             
            /**配对广播**/
             if (mBroadcastType == BroadcastType.PAIR && firstChar == '1')
             {
                     String modelIdString = null;
                     if (mBroadcastId != null){
                     	// For ids longer than 6, characters 1 to 5 are used. For example,
                     	// "1ABCDE99" gives "ABCDE" and "1ABC" gives "ABC".
                     	modelIdString = (mBroadcastId.length() > 6)? mBroadcastId.substring(1, 6):mBroadcastId.substring(1);
                     }
                     boolean status = isBroadcastNameFilter(modelIdString);
                     if (status) {
                    	 // The whitelist passed, but the advertised services must still match.
                    	 // When either check fails, control falls through to false.
                    	 return isCalroviaService(mUuidList);
                     }
            }
            
            /**一般的广播**/
             if (mBroadcastType == BroadcastType.NORMAL && firstChar == '0')
             {
            	// NORMAL needs a leading '0' and a service match. Any other combination of type
            	// and first character reaches false.
            	return isCalroviaService(mUuidList);
             }
             
     return false;
}

    /**
     * 广播名称的过滤器
     * **/
	private synchronized boolean isBroadcastNameFilter(String modelIdString)
    {
        // An empty model id always fails. With the whitelist off any non-empty id passes, and with
        // it on the first 5 characters must appear in the list.
        if (modelIdString != null && modelIdString.length() > 0)
        {
            if (enableSpecialConditions)
            {
                if (mBroadcastNameFilters != null && mBroadcastNameFilters.size() > 0) {
                    int length = modelIdString.length();
                    String validFilterString = (length > 5) ? modelIdString.substring(0, 5) : modelIdString;
                    return mBroadcastNameFilters.contains(validFilterString);
                } else
                {
                    return false;
                }
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * 过滤器，只解析定制的services的搜索结果
     * **/
	private synchronized boolean isCalroviaService(List<UUID> mUuidList)
    {
        boolean enable = false;
        // True as soon as any advertised UUID is enabled. No UUIDs, or a null list, gives false.
        if (mUuidList != null && mUuidList.size() > 0)
        {
            for (UUID uuid : mUuidList)
            {
            	enable = checkingService(uuid.toString());
				if (enable) {
					return true;
				}
            }
        }
        return enable;
    }

    /**
     * <p>
     * 检测是否是指定的服务
     * <p>
     * 
     * @param variuableService
     *            the target service
     * @return true if specified
     *         otherwise false
     */
    private synchronized boolean checkingService(String variuableService)
    {
    	/**未指定服务的过滤器，全服务接收*/
    	if (enableScanServicesUUID == null || enableScanServicesUUID.isEmpty()) {
    		// No service filter means every service is accepted, which also lets ALL and NORMAL
    		// advertisements through on any UUID.
    		return true;
    	}
        for (String string : enableScanServicesUUID)
        {
            // An exact string match against UUID.toString, which writes lower-case hex, so
            // configured entries must use the same case.
            if (string.equals(variuableService)) {
                return true;
            }
        }
        return false;
    }
    
    @SuppressLint("DefaultLocale") 
    private synchronized boolean checkingScanResults(BleScanResults scanResults)
    {
    	 // Results with no address or an empty scan record are rejected in every mode.
    	 if (scanResults == null) {
     		return false;
     	}
     	
     	if (scanResults.getAddress() == null || scanResults.getAddress().length() == 0) {
     		return false;
     	}
     	
     	if (scanResults.getScanRecord() == null || scanResults.getScanRecord().length == 0) {
     		return false;
     	}
     	 
     	/** 扫描模式下,校验扫描的结果**/
         if (ScanMode.SCAN_FOR_SYNC == mScanMode)
         {
              boolean allowed = false;
              /** 目标设备的地址为null**/
              if (targetMacAddressArray == null || targetMacAddressArray.size() <= 0)
              {
                    return false;
              }
              for (String string : targetMacAddressArray)
              {
            	  String targetMac = string.toUpperCase();
                  String scanMac = scanResults.getAddress().replace(":", "").toUpperCase();
                  // The target may contain the scanned address. For example, target "AABBCCDDEEFF"
                  // matches scan "AA:BB:CC:DD:EE:FF" once colons are stripped and case is ignored.
                  if (targetMac.contains(scanMac) || targetMac.equalsIgnoreCase(scanMac))
                  {
                        allowed = true;
                        /**如果目标设备仅有一个*/
                        if(targetMacAddressArray.size() == 1) {
                       	 // With one target the system scan stops at the first match. The round
                       	 // timers remain, so a restart can still follow unless the device connects
                       	 // first.
                       	 SystemBluetoothlayer.getInstance().stopScanning("110");
    		   		 }
                       break;
                 }
              }
     		return allowed;
     	}
     	// Every other mode accepts any result with an address and a scan record.
     	return true;
    }
    
    private synchronized void addEnableScanServicesByDeviceType(List<DeviceType> deviceTypes)
    {
    	for (DeviceType deviceType : deviceTypes)
        {
    		// Null and UNKNOWN entries add no services.
    		if (deviceType == null || deviceType == DeviceType.UNKNOWN) {
    			continue;
    		}
    		String type = DeviceProtocol.getInstance().getDeviceType(deviceType);
    		List<String> uuidList = DeviceProtocol.getInstance().getServiceUuidByDeviceType(type);
    		// A device type's UUIDs are added only when not all of them are already present, so
    		// repeated types do not add the same list twice.
    		if (uuidList != null && !enableScanServicesUUID.containsAll(uuidList))
            {
    			enableScanServicesUUID.addAll(uuidList);
    		}
        }
    }
    
    /**
     * 未扫描到目标设备
     * */
    private synchronized void handleScanEventWithoutTargetBroadcast()
    {
    	// onScanFailure is raised only in sync mode with a listener. Otherwise only a warning is
    	// logged.
    	if (mScanCentreListener != null && ScanMode.SCAN_FOR_SYNC == mScanMode)
    	{
    		String messageLog = "no permission to use scan caching,call back scan failure, scan count =" + scanCount;
            printLogMessage(getGeneralLogInfo(null, messageLog, ActionEvent.Scan_Message, null, false));
    		mScanCentreListener.onScanFailure();
    		return;
    	}
    	String errorLog = "failed to handle scan failure event, scanMode=" + mScanMode;
        printLogMessage(getGeneralLogInfo(null, errorLog, ActionEvent.Warning_Message, null, false));
    }

    /***
     * 判断是否是异常的手机
     * */
    private synchronized boolean isScanExceptionWithPhone()
    {
    	try
    	{
        	// True when the phone's brand equals one of the listed models, ignoring case. An empty
        	// list, a missing phone message, an empty brand or any exception gives false.
        	List<String> phoneModels = CommonlyUtils.getParticularPhoneModel();
        	if (phoneModels == null || phoneModels.size() == 0) {
        		return false;
        	}
        	
        	PhoneMessage phoneMessage = CommonlyUtils.getPhoneMessage();
        	if (phoneMessage == null || phoneMessage.getBrand().length() == 0) {
        		return false;
        	}

        	for (String model : phoneModels)
        	{
        		if (phoneMessage.getBrand().equalsIgnoreCase(model))
        		{
        			return true;
        		}
        	}
		} catch (Exception e)
    	{
			e.printStackTrace();
		}
    	return false;
    }
    
    /**
     * 移除所有的扫描任务
     * */
    private synchronized void removeScanHandlerRunnable()
    {
        if (scanCentreHandler != null)
        {
            // Clearing the flag makes a stop runnable that is already running skip its work. Both
            // round timers are then dequeued.
            isRunnableWorking = false;
            scanCentreHandler.removeCallbacks(reStartScanRunnable);
            scanCentreHandler.removeCallbacks(stopScanRunnable);
        }
    }
    
    private synchronized boolean checkDeviceFitlers(String broadcastName)
    {
    	// With no filters, or none for the current mode, every name passes. Otherwise one
    	// accepting filter is enough.
    	if (deviceFitlerMap == null || deviceFitlerMap.size() == 0) {
    		return true;
    	}
    	String mode = mScanMode.toString().toUpperCase();
    	List<DeviceFilterInfo> filters = deviceFitlerMap.get(mode);
    	if (filters == null || filters.size() == 0) {
    		return true;
    	}
    	for (DeviceFilterInfo filterInfo : filters) {
			boolean allowed = CommonlyUtils.filterBroadcastName(broadcastName, filterInfo);
    		if(allowed) {
    			return true;
    		}
		}
    	return false;
    } 
    
    /**
     * 判断是否有过滤器
     * */
    private synchronized boolean hasDeviceFitlers()
    {
    	// Same lookup as checkDeviceFitlers, but reports only whether filters exist for the
    	// current mode.
    	if (deviceFitlerMap == null || deviceFitlerMap.size() == 0) {
    		return false;
    	}
    	String mode = mScanMode.toString().toUpperCase();
    	List<DeviceFilterInfo> filters = deviceFitlerMap.get(mode);
    	
    	if (filters == null || filters.size() == 0) {
    		return false;
    	}
    	return true;
    }
    
    
    private boolean checkDeviceConnectState()
    {
        boolean checkState = false; 
        // True only when the target list is non-empty and every target reports CONNECTED_SUCCESS.
        // The first target that is not connected returns false.
        if(targetMacAddressArray != null && targetMacAddressArray.size() > 0)
        {
			try {
				for (String mac : targetMacAddressArray)
				{
	            	   DeviceConnectState connectState = DeviceSyncCentre.getInstance().checkConnectState(mac);
	            	   if (connectState != DeviceConnectState.CONNECTED_SUCCESS) {
	            		 return checkState;
	            	   }
	            }
			} catch (Exception e)
			{
				
			}
            checkState = true;
        }
		return checkState;
	}
   
    /**
     * Runs on ScanCentreThread. arg1 selects the action: 1 starts a round, 2 cleans up after stop,
     * 3 parses a result, 4 handles a start failure, and 5 handles an empty round.
     */
    private class ScanCentreHandler extends Handler
    {

        public ScanCentreHandler(Looper looper)
        {
            super(looper);
        }

        @SuppressLint("DefaultLocale") 
		@Override
        public void handleMessage(Message message)
        {
        	if (message == null) {
				return;
			}
        	
        	/**开始扫描任务**/
        	if (message.arg1 == 1) {
				// Sync rounds are counted here, and the first one sets firstScan to 1.
				if (ScanMode.SCAN_FOR_SYNC == mScanMode)
				{
					if (firstScan == 0)
					{
						firstScan = 1;
					}
					scanCount++;
				}
				// A new list per round, so the round-end check sees only addresses heard in this
				// round.
				scanMacAddressArrays = new ArrayList<String>();
				// A scan already running is stopped so the new round starts cleanly.
				if(SystemBluetoothlayer.getInstance().isScanning()) {
					SystemBluetoothlayer.getInstance().stopScanning("104");
				}
				
	    		// Any earlier round timers are cancelled so only one stop timer is pending.
	    		removeScanHandlerRunnable();
	    		/**如果同步任务中的设备列表已经连接成功，则不需要继续扫描**/
	    		boolean deviceState = checkDeviceConnectState();
	    		// Once all sync targets are connected, the loop ends: scanning is flagged off and
	    		// no stop timer is scheduled.
	    		if (deviceState)
	    		{	
	    			setScanWorking(false);
	    			return ;
	    		}
				isRunnableWorking = true;
				// Each round lasts 15 s before stopScanRunnable stops the scan and queues the
				// restart.
				scanCentreHandler.postDelayed(stopScanRunnable, 15000L);
				SystemBluetoothlayer.getInstance().startScanning(mScanResultsListener);
			} else if (message.arg1 == 2)
			{
				// Clears the round's addresses and timers. The system scan is stopped again here
				// on the handler thread.
				scanMacAddressArrays = new ArrayList<String>();
				removeScanHandlerRunnable();
				SystemBluetoothlayer.getInstance().stopScanning("105");

			} else if (message.arg1 == 3)
			{
                 if (message.obj != null)
                 {
                    BleScanResults scanResults = (BleScanResults) message.obj;
                   
                    /**过滤无效的扫描数据包**/
                    if(scanResults.getDevice() == null 
                    		|| scanResults.getDevice().getAddress() == null){
                    	return;
                    }
                    
                    /**确保设备名称和地址的有效性**/
                    scanResults.setName(scanResults.getDevice().getName());
                    scanResults.setAddress(scanResults.getDevice().getAddress());
                    // Upgrade mode skips all filtering and parsing, and raw results go straight to
                    // the listener.
                    if (ScanMode.SCAN_FOR_UPGRADE == mScanMode)
                    {
	        	    	printLogMessage(getSupperLogInfo(null, "=================>SCAN_FOR_UPGRADE 1", ActionEvent.Connect_Device, null, true));
	                	if (mScanCentreListener != null) {
	                		mScanCentreListener.onBleScanResults(scanResults);
				    	}
                     	return;
                    }
                    
                    // Records each distinct colon-stripped address for the round-end report,
                    // before any filtering.
                    if (scanMacAddressArrays != null && !scanMacAddressArrays.contains(scanResults.getAddress().replace(":", ""))) {
                    	scanMacAddressArrays.add(scanResults.getAddress().replace(":", ""));
                    }

	           		String parseScanResultLog = "parsingBleScanResults >> " + scanResults.toString();
		            printLogMessage(getPrintLogInfo(parseScanResultLog, 1));
                    parsingBleScanResults(scanResults);
                  }
            } else if (message.arg1 == 4)
            {
            	/**启动扫描有异常，回调扫描失败的事件**/
            	if (scanCount > 0  && scanCount % 2 == 0)
            	{
                	String errorLog = "failed to start scan has exception...." + scanCount;
      		        printLogMessage(getGeneralLogInfo(null, errorLog, ActionEvent.Warning_Message, null, true));
            		handleScanEventWithoutTargetBroadcast();
            	}
            } else if (message.arg1 == 5)
            {
            	// Nothing is reported without a listener, when something was heard this round, or
            	// after scanning has stopped. The same even-count rule then applies.
            	if (mScanCentreListener == null || scanMacAddressArrays.size() > 0 || !isScanWorking()) {
            		return;
            	}else if (scanCount > 0  && scanCount % 2 == 0)
            	{
            		String errorLog = "no scan response=" + scanCount;
      		        printLogMessage(getGeneralLogInfo(null, errorLog, ActionEvent.Scan_Message, null, true));
            		handleScanEventWithoutTargetBroadcast();
            	}
            }
        }
    }
}
