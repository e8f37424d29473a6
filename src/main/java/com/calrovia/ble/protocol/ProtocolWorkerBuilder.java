/*
 * Chooses the concrete device worker or packet parser for a connected device, based on its
 * protocol type and, for upgrades, on the firmware file. The protocol type string from
 * LsDeviceInfo is compared case-insensitively against ProtocolType names. The first matching
 * branch wins, and unmatched types fall back to the generic DeviceSyncWorker, DevicePairWorker or
 * CommonProtocolParser. Upgrade worker selection also asks DeviceSyncCentre whether a worker for
 * the same MAC address is already upgrading, which can switch the protocol queue or block the
 * caller for five seconds. A single lazily created instance is shared through getInstance.
 */
package com.calrovia.ble.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BaseDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.business.sync.DeviceSyncCentre;
import com.calrovia.ble.protocol.parser.A5ProtocolParser;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.BaseProtocolParser;
import com.calrovia.ble.protocol.parser.CommonProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.protocol.parser.WechatProtocolParser;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolStackClassifier;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.ota.UpgradeWorker;
import com.calrovia.ble.protocol.worker.ota.UpgradeWorker2nd;
import com.calrovia.ble.protocol.worker.ota.UpgradeWorker3rd;
import com.calrovia.ble.protocol.worker.ota.UpgradeWorker4rd;
import com.calrovia.ble.protocol.worker.pair.BPPairWorker;
import com.calrovia.ble.protocol.worker.pair.DevicePairWorker;
import com.calrovia.ble.protocol.worker.pair.FatScalePairWorker;
import com.calrovia.ble.protocol.worker.pair.LSA6PairWorker;
import com.calrovia.ble.protocol.worker.pair.PedometerPairWorker;
import com.calrovia.ble.protocol.worker.sync.BP1597SyncWorker;
import com.calrovia.ble.protocol.worker.sync.BPSyncWorker;
import com.calrovia.ble.protocol.worker.sync.BloodGlucoseWorker;
import com.calrovia.ble.protocol.worker.sync.DeviceSyncWorker;
import com.calrovia.ble.protocol.worker.sync.FatScaleWorker;
import com.calrovia.ble.protocol.worker.sync.LSA6SyncWorker;
import com.calrovia.ble.protocol.worker.sync.PedometerWorker;
import com.calrovia.ble.protocol.worker.sync.WeightScaleWorker;
import com.calrovia.ble.tools.DataParseUtils;

import java.io.File;
import java.util.Queue;

/**
 * 协议工作者生成器，依据不同的使用场景创建相应的设备工作者
 *
 * 辅助的日志打印请参考{@link BaseDebugLogger}使用
 * 
 */
@SuppressLint("DefaultLocale")
public final class ProtocolWorkerBuilder  extends BaseDebugLogger{
    private final static String TAG="ProtocolWorkerBuilder";
    /**
     * Created on first getInstance call. Because getInstance is synchronized, concurrent first
     * calls still produce one instance.
     */
    private static  ProtocolWorkerBuilder mWorkerBuilder;
    private ProtocolWorkerBuilder(){
       
    }
   
    public static synchronized ProtocolWorkerBuilder getInstance(){
        if(mWorkerBuilder==null){
            mWorkerBuilder=new ProtocolWorkerBuilder();
            
        }
        return mWorkerBuilder;
    }
    

    /**
     * 生成读取 设备相同的数据Worker
     * 
     * @param context 应用程序上下文
     * @param deviceInfo 设备信息类对象
     * @return BaseDeviceWorker子类
     *         <p>
     *         注意: <br>
     *         如果属于 计步设备（A5设备），则返回具体的{@link PedometerWorker} 接口 <br>
     *         如果属于 脂肪秤设备（A6设备），则返回具体的{@link FatScaleWorker} 接口 <br>
     *         更多的设备类型拓展实现，请添加else if 接口，详情参考 {@link ProtocolType}<br>
     *         <p>
     *         
     */
    public synchronized IBaseDeviceWorker createDataSyncingWorker(Context context,LsDeviceInfo deviceInfo){
        // deviceInfo must be non-null, since its protocol type is read right away. Every branch
        // assigns a worker, so this method does not return null on its own.
        IBaseDeviceWorker iBaseDeviceWorker=null;
        String protocolType=deviceInfo.getProtocolType();
        if(ProtocolType.A5.toString().equalsIgnoreCase(protocolType)||ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(protocolType)||ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(protocolType)){
           //A5的运动设备同步数据 
           iBaseDeviceWorker=new PedometerWorker(deviceInfo.getMacAddress(),deviceInfo,context);
           
        }else if(ProtocolType.A6.toString().equalsIgnoreCase(protocolType)){
            // Within A6, device type "08" or a model number containing LS818-B (matched after
            // upper-casing) selects the blood pressure worker. Every other A6 device is treated as
            // a fat scale.
            if("08".equalsIgnoreCase(deviceInfo.getDeviceType())||(!TextUtils.isEmpty(deviceInfo.getModelNumber())&&deviceInfo.getModelNumber().toUpperCase().contains("LS818-B"))){//设备类型为08的是血压
                iBaseDeviceWorker=new BPSyncWorker(deviceInfo.getMacAddress(),deviceInfo,context);
            }else{
                iBaseDeviceWorker=new FatScaleWorker(deviceInfo.getMacAddress(),deviceInfo,context);
            }
           
        }else if(ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(protocolType)){//体重秤设备
           iBaseDeviceWorker=new WeightScaleWorker(deviceInfo.getMacAddress(),deviceInfo,context);
        }else if(ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(protocolType)){//血糖仪设备
           iBaseDeviceWorker=new BloodGlucoseWorker(deviceInfo.getMacAddress(),deviceInfo,context);
        }else  if(ProtocolType.LS_A6.toString().equalsIgnoreCase(protocolType)){//彩屏设备
           iBaseDeviceWorker=new LSA6SyncWorker(deviceInfo.getMacAddress(),deviceInfo,context);
        }else if(ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){  //血压仪
           iBaseDeviceWorker=new BP1597SyncWorker(deviceInfo.getMacAddress(),deviceInfo,context);
        }else {
           // Fallback for any protocol type not matched above, including a null type, since
           // equalsIgnoreCase returns false for null.
           iBaseDeviceWorker=new DeviceSyncWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }
        
       return iBaseDeviceWorker;
           
    }


    /**
     * The rules differ from the sync factory. Only plain A5 gets the pedometer pair worker, so
     * WeChat pedometer types fall through to DevicePairWorker. The A6 blood pressure choice looks
     * only at device type "08", not at the model number.
     */
    public   IBaseDeviceWorker createPairingWorker(Context context,LsDeviceInfo deviceInfo){
       IBaseDeviceWorker worker=null;
       
        String protocalType=deviceInfo.getProtocolType();
        if(ProtocolType.A5.toString().equalsIgnoreCase(protocalType)){
            //用于生成A5设备的配对 整体工作流程
            worker = new PedometerPairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }else if(ProtocolType.A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
            //用于生成A6设备配对的 整体工作流程
            if("08".equalsIgnoreCase(deviceInfo.getDeviceType())){
                worker=new BPPairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
            }else{
                worker=new FatScalePairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
            }
        }else if(ProtocolType.LS_A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
            //用于生成LS_A6设备配对的 整体工作流程
            worker=new LSA6PairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }else{
            worker=new DevicePairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
        }

       return worker;
    }




    /**
     * The file is tested in a fixed order: A6 upgrade support first, then background-image
     * upgrade, then the update and check modes parsed from the file name. Only the last path can
     * return null, when those parsed modes are invalid.
     */
    public   IBaseDeviceWorker  createUpgradingWorker(Context context,LsDeviceInfo deviceInfo,File upgradingFile){
        IBaseDeviceWorker worker=null;

        String macAddress=deviceInfo.getMacAddress();
        // Upper-cased once here, and this form is used both for logging and for parsing the
        // upgrade modes.
        String file_name = upgradingFile.getName().toUpperCase();
        if (DeviceProtocol.getInstance().isSupportA6Upgrade(upgradingFile)) {
            printLogMessage(getSupperLogInfo(macAddress, "upgrade file name=" + file_name, ActionEvent.Upgrade_Message, null, true));
            //mio升级
            Queue<ProtocolMessage> request_queue = ProtocolStackClassifier.getUpgradeProtocolStackA6ForMio();
            worker=new UpgradeWorker4rd(macAddress, deviceInfo, context, request_queue, upgradingFile);
        } else if (DeviceProtocol.getInstance().isSupportBackgroundUpgrade(upgradingFile)) {
            printLogMessage(getSupperLogInfo(macAddress, "upgrade file name=" + file_name, ActionEvent.Upgrade_Message, null, true));
            //如果是彩屏的背景图片升级
            Queue<ProtocolMessage> request_queue = null;
            // If a worker for this MAC address is already in UPGRADING state, the on-connected
            // watch queue is used instead of the normal watch upgrade queue.
            IBaseDeviceWorker deviceWorker = DeviceSyncCentre.getInstance().getProtocolHandler(macAddress);
            if (deviceWorker != null && deviceWorker.getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING) {
                request_queue = ProtocolStackClassifier.getUpgradeProtocolStackForWatchOnConnected();
            } else {
                request_queue = ProtocolStackClassifier.getUpgradeProtocolStackForWatch();
            }
            worker=new UpgradeWorker2nd(context, macAddress, request_queue, upgradingFile);

        } else {
            int file_type = DataParseUtils.getUpdateModelFromUpgradeFileName(file_name);//文件的升级类型
            String update_model = DataParseUtils.getCheckModelFromUpgradeFileName(file_name);//文件升级匹配模式
            // A file type of 0 or a missing check model means the name could not be parsed. That
            // falls to the branch that logs and returns null.
            if (file_type != 0 && update_model != null) {
                if (DeviceProtocol.getInstance().isPedometerUpgrade(update_model)) {//计步设备升级包文件
                    Queue<ProtocolMessage> request_queue = null;
                    IBaseDeviceWorker wrker = DeviceSyncCentre.getInstance().getProtocolHandler(macAddress);
                    // An upgrade already running on the same address makes this call sleep five
                    // seconds on the caller's thread before the new worker is built. The sleep
                    // result is not checked, so an interrupted delay still continues.
                    if (wrker != null && wrker.getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING) {
                        printLogMessage(getGeneralLogInfo(macAddress, "delay 5s from upgrade worker...", ActionEvent.Upgrade_Message, null, true));
                        //如果已经进入升级状态，则增加延时机制（等待之前的升级工作执行完毕）
                        delayUpgrading();
                    }
                    printLogMessage(getSupperLogInfo(macAddress, "upgrade file name=" + file_name + "; update model=" + file_type + "; check model=" + update_model, ActionEvent.Upgrade_Message, null, true));
                    // The pedometer path starts with the enter-upgrade-mode protocol stack. The
                    // file type and check model are then handed to the worker before it is
                    // returned.
                    request_queue = ProtocolStackClassifier.getEnterUpgradeModeProtocolStack();//获取进入升级模式的工作协议流程
                    UpgradeWorker worker2 = new UpgradeWorker(context, macAddress, request_queue, upgradingFile);
                    worker2.setDeviceUpgradeUpdateModel(file_type, update_model);
                    worker=worker2;
                } else {
                    printLogMessage(getSupperLogInfo(macAddress, "upgrade process >> update model=" + file_type + "; check model=" + update_model + " ; file name=" + file_name, ActionEvent.Upgrade_Message, null, true));
                    // Any other device's upgrade uses the general upgrade stack with
                    // UpgradeWorker3rd. It is configured with the same two parsed modes.
                    Queue<ProtocolMessage> upgrade_queue = ProtocolStackClassifier.getUpgradeProtocolStack();
                    UpgradeWorker3rd worker3 = new UpgradeWorker3rd(context, macAddress, upgrade_queue, upgradingFile);
                    worker3.setDeviceUpgradeUpdateModel(file_type, update_model);
                    worker=worker3;
                }
            } else {
                printLogMessage(getGeneralLogInfo(macAddress, "faield to send upgrade request,update model (" + file_type + ") or check model(" + update_model + ") is invalid...", ActionEvent.Upgrade_Message, null, false));
                return null;
            }
        }
        
        return worker;
        
    }

    /**
     * A5 and A6 get their own parsers. All five WeChat variants share WechatProtocolParser, which
     * receives the whole LsDeviceInfo rather than just the MAC address. Any other type gets
     * CommonProtocolParser.
     */
    public BaseProtocolParser createDeviceDataUnpacker(LsDeviceInfo deviceInfo ,OnDataPackageParseListener packageListener){
        BaseProtocolParser dataUnpacker=null;
        if(ProtocolType.A5.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
            dataUnpacker=new A5ProtocolParser(deviceInfo.getMacAddress(),packageListener);
        }else if(ProtocolType.A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
            dataUnpacker=new A6ProtocolParser(deviceInfo.getMacAddress(),packageListener);
        }else if(ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(deviceInfo.getProtocolType())
        ||ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(deviceInfo.getProtocolType())
        ||ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(deviceInfo.getProtocolType())
        ||ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(deviceInfo.getProtocolType())
        ||ProtocolType.WECHAT.toString().equalsIgnoreCase(deviceInfo.getProtocolType())){
            dataUnpacker=new WechatProtocolParser(deviceInfo,packageListener);
        }else{
            dataUnpacker=new CommonProtocolParser(deviceInfo.getMacAddress(),packageListener);
        }
       
        return dataUnpacker;
       
    }

    
    
    
    /**
     * Blocks the calling thread for 5000 ms. Returns true when the full wait completed, and false
     * when the sleep was interrupted.
     */
    private boolean delayUpgrading() {
        boolean success = false;
        try {
            Thread.sleep(5 * 1000);
            success = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            printLogMessage(getGeneralLogInfo(null, "delay upgrading,has exception.....", ActionEvent.Program_Exception, null, true));
        }
        return success;
    }
    
}
