/*
 * Turns requests to a connected band into command frames and their replies into parsed results.
 * Each public method builds a ReqestComand from a command byte, an optional type byte and an
 * optional protobuf payload, then sends it through the DeviceSyncCentre singleton. An anonymous
 * RequestCallback parses the reply content into the matching protobuf message and passes it to the
 * caller's RequestParsedCallback; unparsable replies usually become onFail(33). File transfer is a
 * chain: sendGpsFile has the file processor prepare the bytes, sendFileHead sends the header and
 * reads a resume offset, then sendFile2 and sendFileVerify alternate, sending one block and then
 * checking its CRC, until the device reports a final result. The singleton's cancel flag and
 * block-retry counter are shared by every transfer, so cancelling or retrying affects whichever
 * transfer is running.
 */
package com.calrovia.ble.business.sync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.calrovia.ble.ReqestComand;
import com.calrovia.ble.RequestCallback;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.ota.A6BinInfo;
import com.calrovia.ble.business.ota.A6UpgradHead;
import com.calrovia.ble.business.ota.OnUpgradeFileProcessorDelegate;
import com.calrovia.ble.business.ota.OnUpgradeFileProcessorListener;
import com.calrovia.ble.business.ota.UpgradeFileProcessor;
import com.calrovia.ble.protobuf.bean.LSHLogin.LSHBondStatus;
import com.calrovia.ble.protobuf.bean.LSHLogin.LSHPhoneType;
import com.calrovia.ble.protobuf.bean.LSHOTA;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHQueryDeviceData;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHQueryDeviceParam;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxBlockCheckAck;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxBlockCheckParam;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxCrcAck;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxHeadAck;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxHeadParam;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxIsUpdateAck;
import com.calrovia.ble.protobuf.bean.LSHOTA.LSHTxIsUpdateParam;
import com.calrovia.ble.protobuf.bean.LSHSetting.LSHEcgSwitch;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHDeviceRequestResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgRequestResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHEcgResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHHistoryRecSum;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHHrRequestResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHRTRecord;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHSleepRequestResult;
import com.calrovia.ble.protobuf.bean.LSHSportRec.LSHSportDataRequestResult;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.DataFormatUtils;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.ble.tools.lsa6.TimeZoneUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 设备数据发送中心：负责蓝牙发送消息的调用。
 */

public class DeviceSendCentre implements OnUpgradeFileProcessorListener {
    /**
     * The most bytes sendFile2 puts in one block request (2048); for example, 5000 bytes of data
     * go out as blocks of 2048, 2048 and 904.
     */
    public final int FILEBLOK = 2 * 1024;
    /**
     * Counts retransmissions of the current block after BlockFaileRetransmit acks. Every other
     * verify outcome resets it to zero. Because it lives on the singleton, it is shared by all
     * transfers.
     */
    private short mVerifyCount;// 汇总校验次数
    /**
     * The single shared object that getInstance creates and returns.
     */
    private static DeviceSendCentre instance;
    /**
     * 文件处理模块
     */
    private UpgradeFileProcessor fileProcessor;
    /**
     * 是否正在更新ota
     */
    private boolean isUpdateOtaing;// ota status

    /**
     * Lets callers set the OTA-in-progress flag; sendFile2 also clears it when a cancelled
     * transfer stops.
     */
    public void setUpdateOtaing(boolean is) {
        isUpdateOtaing = is;
    }

    /**
     * 是否取消更新
     */
    private boolean isCancelOta;
    /**
     * Registers this object as the processor's listener, so list-based results come back through
     * onFileProcessorResults at the end of the class.
     */
    private DeviceSendCentre() {
        fileProcessor = new UpgradeFileProcessor(this);
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the same file
     * processor, cancel flag and retry counter.
     */
    public static DeviceSendCentre getInstance() {
        if (instance == null) {
            instance = new DeviceSendCentre();
        }
        return instance;
    }

    /**
     * 获取历史统计记录
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getStatisData(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // Sends the command with no content; the reply content is parsed as an LSHHistoryRecSum.
        ReqestComand comand = new ReqestComand((byte) 0x14);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {

            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    // A parse error is printed and reported to the delegate; a successful
                    // parse is passed on before it is logged.
                    LSHHistoryRecSum obj = LSHHistoryRecSum.parseFrom(dataPackage.getContentData());
                    if (obj != null) {
                        delegate.onSuccess(obj, mDeviceInfo);
                        PLogUtil.f("历史统计记录："+obj.toString());
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    // 33 is the code this class uses throughout for a reply that cannot be parsed.
                    delegate.onFail(33);
                }
            }


            @Override
            public void onFail(int errorCode) {
                // Transport failures are passed on with the sync centre's code unchanged.
                delegate.onFail(errorCode);
            }

        });
    }


    /**
     * 获取版本信息
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getDeviceVersions(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        ReqestComand comand = new ReqestComand((byte) 0x4b);
        // The query carries an mcu value of 15, the same value that sendUpdateDevice sends.
        LSHQueryDeviceParam param = LSHQueryDeviceParam.newBuilder().setMcu(15).build();
        comand.setConent(param.toByteArray());
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {

            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    LSHOTA.LSHQueryDeviceData obj = LSHQueryDeviceData.parseFrom(dataPackage.getContentData());
                    if (obj != null) {
                        delegate.onSuccess(obj, mDeviceInfo);
                    }
                    PLogUtil.i("版本信息："+obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    delegate.onFail(33);
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);

            }
        });
    }

    /**
     * 发送gps文件
     *
     * @param mDeviceInfo
     * @param time
     * @param file
     * @param delegate
     */
    public void sendGpsFile(final LsDeviceInfo mDeviceInfo, final int time, File file,final RequestParsedCallback delegate) {
        // A null file returns before anything is sent, and the delegate gets no call.
        if (file == null) {
            return;
        }
        // A file that does not exist also returns silently, with no delegate call.
        if (!file.exists()) {
            return;
        }
        // Clears any earlier cancel before the transfer starts. sendFile2 checks this flag before
        // each block, so a stale true would stop the new transfer at its first block.
        isCancelOta = false;
      // The processor reads the file for this device's MAC address. The header and blocks are sent
      // only from inside this delegate callback.
      fileProcessor.handleLsa6File(file,mDeviceInfo.getMacAddress(),new OnUpgradeFileProcessorDelegate(){

          @Override
          public void onFileProcessorResults(int fileSize, byte[] results, int newcrc, String versions) {
              // When the processor produces no bytes, nothing is sent and the caller's delegate is
              // never told.
              if(results!=null){
                  // The header carries the product code, the processed size and its CRC, an mcu
                  // value of 8, an empty version string and the caller's time as the utc field.
                  LSHTxHeadParam sizeParam =  LSHTxHeadParam.newBuilder().setTypeValue(getProductCode(mDeviceInfo)).setSize(fileSize).setCrc(newcrc).setMcuValue(8).setVersion("").setUtc(time).build();
                  final ReqestComand comand = new ReqestComand((byte) 0x4c, (byte) 2);
                  comand.setConent(sizeParam.toByteArray());
                  // The processed bytes and their size go to sendFileHead, which trims them to the
                  // device's resume offset before sending any blocks.
                  sendFileHead(mDeviceInfo, comand,results, fileSize,delegate);
              }
          }
      });

    }

    //获取产品型号
    private int getProductCode(LsDeviceInfo mDeviceInfo){
        // A model number containing "LS430", such as "LS430-A", gives 1. "LS429-B" and every other
        // model give 0.
        if(mDeviceInfo.getModelNumber().contains("LS430")){
            return 1;
        }else if("LS429-B".equalsIgnoreCase(mDeviceInfo.getModelNumber())){
            return 0;
        }
        return 0;
    }


    /**
     * 取消更新
     */
    public void cancleOta() {
        // Only sets the flag. It takes effect the next time sendFile2 runs, so a block already in
        // flight and its verify still finish, and the transfer then stops with onFail(26).
        isCancelOta = true;
    }


    /**
     * Builds the same header command as sendGpsFile, with its fields taken from the bin info and
     * upgrade head instead: product code, size, CRC, mcu code, version and time.
     */
    private ReqestComand makeBinRequest(A6BinInfo mBinInfo, A6UpgradHead mUpdateHeadInfo) {
        LSHTxHeadParam sizeParam = LSHTxHeadParam.newBuilder().setTypeValue(mUpdateHeadInfo.getProductCode()).setSize(mBinInfo.getSize()).setCrc(mBinInfo.getCrc()).setMcuValue(mBinInfo.getMcuCode()).setVersion(mBinInfo.getVersion()).setUtc(mUpdateHeadInfo.getTime()).build();
        ReqestComand comand = new ReqestComand((byte) 0x4c, (byte) 2);
        comand.setConent(sizeParam.toByteArray());
        return comand;
    }

    /**
     * 发送bin文件头
     *
     * @param mDeviceInfo
     * @param comand
     * @param filePacket
     * @param fileSize
     * @param delegate
     */
    private void sendFileHead(final LsDeviceInfo mDeviceInfo, ReqestComand comand, final byte[] filePacket, final int fileSize, final RequestParsedCallback delegate) {
        // Sends the header and, on a good ack, starts the block loop with the part of the file the
        // device still needs.
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {

            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    // A reply whose data type is not 0 is ignored: the method returns without
                    // calling the delegate.
                    if (dataPackage.getDataType() != 0) {
                        return;
                    }
                    // A reply with no content is reported as 11, the same code as head result 1.
                    if (dataPackage.getContentData() == null) {
                        delegate.onFail(11);
                        return;
                    }
                    LSHTxHeadAck obj = LSHTxHeadAck.parseFrom(dataPackage.getContentData());
                    PLogUtil.i("文件头==》" + obj.toString());
                    if (obj.getResultValue() == 0) {
                        // The ack's offset is the file position the device wants to resume from.
                        // For example, with fileSize 10000 and offset 4096, datasByte holds bytes
                        // 4096 to 9999, which is 5904 bytes. An offset past fileSize makes
                        // copyOfRange throw, and the catch turns that into onFail(33).
                        int offset = obj.getOffsetAddr();
                        byte[] datasByte = Arrays.copyOfRange(filePacket, offset, fileSize);
                        // An offset equal to fileSize leaves nothing to send, so a made-up
                        // block-check ack with value 2 is delivered as success and no blocks go
                        // out.
                        if (datasByte.length == 0) {
                            LSHTxBlockCheckAck resutl = LSHTxBlockCheckAck.newBuilder().setAckValue(2).build();
                            delegate.onSuccess(resutl, mDeviceInfo);
                            return;
                        }
                        // Blocks are indexed from 0 within the trimmed slice, with dataSize set to
                        // its length. The resume offset is carried along for progress reports and
                        // for converting retransmit addresses.
                        sendFile2(mDeviceInfo, datasByte, 0, datasByte.length, fileSize, offset, delegate);
                    } else {
                        // Non-zero head results 1, 2 and 3 become codes 11, 12 and 13; any other
                        // value becomes -1.
                        switch (obj.getResultValue()) {
                            case 1:
                                delegate.onFail(11);
                                break;
                            case 2:
                                delegate.onFail(12);
                                break;
                            case 3:
                                delegate.onFail(13);
                                break;
                            default:
                                delegate.onFail(-1);
                                break;

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    delegate.onFail(33);
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
                PLogUtil.i("发送文件头失败 code = " + errorCode);
            }
        });
    }

    /**
     * 开始发送bin文件内容
     *
     * @param mDeviceInfo
     * @param datasByte
     * @param progress
     * @param dataSize
     * @param fileSize
     * @param offset
     * @param delegate
     */
    private void sendFile2(final LsDeviceInfo mDeviceInfo, final byte[] datasByte, final int progress, final int dataSize, final int fileSize, final int offset, final RequestParsedCallback delegate) {
        // Runs before every block, so a cancel stops the transfer between blocks: it reports 26,
        // clears the OTA flag and sends nothing more.
        if (isCancelOta) {
            delegate.onFail(26);
            isUpdateOtaing = false;
            return;
        }
        // All of the slice has been acknowledged, so only a final progress report is made. The
        // transfer's onSuccess comes from sendFileVerify when the device acks BinCrcSuccess. If
        // the device acks BlockSuccess for the last block instead, the chain ends here with just
        // this progress call.
        if (progress >= dataSize) {
            delegate.progress(dataSize, dataSize);
            return;
        }
        final ReqestComand comand1 = new ReqestComand((byte) 0x4d, (byte) 3);
        // The block size is whatever remains, capped at FILEBLOK. For example, with dataSize 5000
        // and progress 4096, 904 bytes remain, so the block is bytes 4096 to 4999.
        int newFileLen = dataSize - progress;
        byte[] confentData;
        if (newFileLen > FILEBLOK) {
            confentData = Arrays.copyOfRange(datasByte, progress, progress + FILEBLOK);
        } else {
            confentData = Arrays.copyOfRange(datasByte, progress, progress + newFileLen);
        }
        // The CRC32 is computed locally over exactly this block and sent, together with the block
        // length, in the verify request that follows.
        final int deviceCrc = DataFormatUtils.getTabCRC32(confentData);
        final int currentDataSize = confentData.length;/*当前发送的字节*/
        // Where the next block starts, but only once the verify ack is BlockSuccess.
        final int newProgress = progress + currentDataSize;//进度
        PLogUtil.i("filesize===>" + dataSize + "progress==>" + progress + "dataSize==>" + confentData.length);
        comand1.setConent(confentData);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand1, new RequestCallback() {

            @Override
            public void onProgress(int p) {
                // Progress within a block is p scaled by 18, plus the resume offset and the
                // block's start, measured against the whole file. For example, with offset 4096,
                // progress 2048 and p 10, the report is 6324.
                delegate.progress(fileSize, offset + progress + p * 18);
            }


            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                // A successful send does not move the transfer forward by itself; the verify reply
                // decides whether to continue from newProgress, resend or finish.
                sendFileVerify(mDeviceInfo, datasByte, currentDataSize, dataSize, fileSize,offset, deviceCrc, newProgress, delegate);
            }


            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }

        });
    }

    /**
     * 发送文件块校验
     * 当前包发送成功 ,需要校验
     *
     * @param mDeviceInfo
     * @param delegate
     */
    private void sendFileVerify(final LsDeviceInfo mDeviceInfo, final byte[] datasByte, final int sendByteSize, final int dataSize, final int fileSize, final int offsetValue, final int deviceCrc, final int progress, final RequestParsedCallback delegate) {
        // Asks the device to check the block just sent, using its length and the locally computed
        // CRC.
        final ReqestComand comand = new ReqestComand((byte) 0x4f, (byte) 2);
        LSHTxBlockCheckParam param = LSHTxBlockCheckParam.newBuilder().setBlockSize(sendByteSize).setCrc(deviceCrc).build();
        comand.setConent(param.toByteArray());
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {

            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    // Unlike the header reply, which is ignored in this case, a wrong data type
                    // here fails the transfer with 28.
                    if (dataPackage.getDataType() != 0) {
                        delegate.onFail(28);
                        return;
                    }
                    byte[] datasByte1 = dataPackage.getContentData();
                    if (datasByte1 != null) {
                        LSHTxBlockCheckAck obj = LSHTxBlockCheckAck.parseFrom(datasByte1);
                        PLogUtil.i("块校验==》" + obj.toString());
                        // The block is accepted: the retry counter is reset and sending continues
                        // with the next block.
                        if (obj.getAck() == LSHTxBlockCheckAck.BlockCheckAck.BlockSuccess) {
                            mVerifyCount = 0;
                            sendFile2(mDeviceInfo, datasByte, progress, dataSize, fileSize, offsetValue, delegate);/* 继续发送内容，如果发送完毕，下个协议交个处理 */
                        } else if (obj.getAck() == LSHTxBlockCheckAck.BlockCheckAck.BinCrcSuccess) {
                            mVerifyCount = 0;
                            delegate.onSuccess(obj, mDeviceInfo);
                        } else if (obj.getAck() == LSHTxBlockCheckAck.BlockCheckAck.BlockFaileRetransmit) {/* 校验失败 */
                            // The counter is checked before it is raised. Consecutive failures
                            // take it to 1, 2 and 3, and each is resent; a fourth failure in a row
                            // finds 3, resets the counter and reports the ack's number.
                            if (mVerifyCount < 3) {
                                mVerifyCount++;
                                // The offset from the ack is an address in the file, like the
                                // head ack's; less the resume offset it is the index into
                                // datasByte, so the block is cut again from there and sized by
                                // FILEBLOK again.
                                int offset = obj.getOffsetAddr() - offsetValue;
                                // For example, with a resume offset of 4096 and an ack address of
                                // 6144, the block is cut again from index 2048.
                                sendFile2(mDeviceInfo, datasByte, offset, dataSize, fileSize, offsetValue, delegate);/* 重传 */
                            } else {
                                mVerifyCount = 0;
                                delegate.onFail(obj.getAck().getNumber());/* 超过三次 */
                            }
                        } else {
                            // Any other ack value ends the transfer with that enum's number as the
                            // error code.
                            mVerifyCount = 0;
                            delegate.onFail(obj.getAck().getNumber());/* 其他的错误 */
                        }
                    } else {
                        mVerifyCount = 0;
                        delegate.onFail(28);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mVerifyCount = 0;
                    delegate.onFail(33);
                }
            }

            @Override
            public void onFail(int errorCode) {
                // A transport failure during verify also resets the counter, so the next transfer
                // starts with a full set of retries.
                mVerifyCount = 0;
                delegate.onFail(errorCode);
                PLogUtil.i("发送gps文件头失败 code = " + errorCode);
            }
        });
    }


    /**
     * 发送文件
     * 发送完毕后,进行汇总校验
     *
     * @param mDeviceInfo
     * @param delegate
     */
    private void sendFile(final LsDeviceInfo mDeviceInfo, ReqestComand comand, final int fileSize, final RequestParsedCallback delegate) {
        // Sends a single prepared command and parses the reply as an LSHTxCrcAck; the start time
        // is kept only so the log can show the duration in seconds.
        final long startTime = System.currentTimeMillis();
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    byte[] datasByte = dataPackage.getContentData();
                    if (datasByte != null) {
                        LSHTxCrcAck obj = LSHTxCrcAck.parseFrom(datasByte);
                        delegate.onSuccess(obj, mDeviceInfo);
                        long timeCount = (System.currentTimeMillis() - startTime) / 1000;
                        PLogUtil.i("发送文件校验：" + obj.toString() + " ;时间：" + timeCount + "s");
                    } else {
                        delegate.onFail(11);
                    }
                } catch (Exception e) {
                    // A parse failure here is only printed; the delegate gets neither success nor
                    // failure.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
                PLogUtil.i("发送bin文件失败 code = " + errorCode);
            }

            @Override
            public void onProgress(int p) {
                // Progress here has no offset added; it is p scaled by 18, measured against
                // fileSize.
                delegate.progress(fileSize, p * 18);/* 一包18字节 */
            }
        });
    }

    /**
     * 获取实时数据
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getRealTimeData(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // Asks for the current live record; the reply is parsed as an LSHRTRecord.
        ReqestComand comand = new ReqestComand((byte) 0x0a);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                // A null package returns without calling the delegate.
                if (dataPackage == null) {
                    return;
                }
                try {
                    // The parsed record is logged and passed to the delegate.
                    LSHRTRecord detils = LSHRTRecord.parseFrom(dataPackage.getContentData());
                    PLogUtil.f("运动实时数据" + detils.toString());
                    delegate.onSuccess(detils, mDeviceInfo);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    PLogUtil.f("运动实时数据解析错误");
                    delegate.onFail(33);
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }

        });
    }

    /**
     * 清除请求
     *
     * @param packet
     */
    public void clearRequest(String packet) {
        // Passes the string straight to the sync centre, which does the clearing.
        DeviceSyncCentre.getInstance().clearRequest(packet);
    }

    /**
     * 获取所有的的运动数据
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getAllSportData(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // Requests every stored sport record in one reply, parsed as an LSHSportDataRequestResult.
        ReqestComand comand = new ReqestComand((byte) 0x1e);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                if (dataPackage == null) {
                    return;
                }
                try {
                    // The parsed result is logged and passed to the delegate.
                    LSHSportDataRequestResult detils = LSHSportDataRequestResult.parseFrom(dataPackage.getContentData());
                    PLogUtil.f("运动数据" + detils.toString());
                    delegate.onSuccess(detils, mDeviceInfo);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    PLogUtil.f("运动数据解析错误");
                    delegate.onFail(33);
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);

            }
        });
    }


    /**
     * 获取睡眠
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getSleep2(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // The reply is parsed as an LSHDeviceRequestResult, the generic device result, not as a
        // sleep message.
        ReqestComand comand = new ReqestComand((byte) 0x22);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                try {
                    // A parse failure is printed and reported to the delegate.
                    LSHDeviceRequestResult result = LSHDeviceRequestResult.parseFrom(dataPackage.getContentData());
                    // The delegate receives the device info the caller passed in, not the
                    // callback's deviceInfo argument.
                    delegate.onSuccess(result, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    delegate.onFail(33);
                }
            }


            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }


    /**
     * 获取所有的的睡眠据
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getAllSleepData(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // The reply is parsed as an LSHSleepRequestResult; as in the other bulk reads, a null
        // package returns silently.
        ReqestComand comand = new ReqestComand((byte) 0x25);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                if (dataPackage == null) {
                    return;
                }
                try {
                    LSHSleepRequestResult result = LSHSleepRequestResult.parseFrom(dataPackage.getContentData());
                    PLogUtil.f("睡眠数据" + result.toString());
                    delegate.onSuccess(result, mDeviceInfo);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    PLogUtil.f("睡眠数据解析错误");
                    delegate.onFail(33);
                }

            }


            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }

        });
    }

    /**
     * 获取ecg数据
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getEcg(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // The reply is parsed as an LSHEcgRequestResult; like getSleep2, the delegate receives the
        // caller's device info.
        ReqestComand comand = new ReqestComand((byte) 0x23);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                try {
                    // A parse failure is printed and reported to the delegate.
                    LSHEcgRequestResult result = LSHEcgRequestResult.parseFrom(dataPackage.getContentData());
                    delegate.onSuccess(result, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    delegate.onFail(33);
                }
            }


            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }

    /**
     * 获取心率数据
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void getHeartResult(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // This is the only request here that checks the delegate for null, so it can be called
        // without a callback.
        ReqestComand comand = new ReqestComand((byte) 0x26);
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo) {
                try {
                    LSHHrRequestResult result = LSHHrRequestResult.parseFrom(dataPackage.getContentData());
                    if (delegate != null) {
                        delegate.onSuccess(result, mDeviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (delegate != null) {
                        delegate.onFail(33);
                    }
                }
            }


            @Override
            public void onFail(int errorCode) {
                if (delegate != null) {
                    delegate.onFail(errorCode);
                }
            }
        });
    }

    /**
     * 解绑
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void unBind(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // Sends a bond status of Remove for an Android phone. The reply is not parsed; the raw
        // package goes to the delegate.
        final ReqestComand comand = new ReqestComand((byte) 0x05, (byte) 0x02);
        LSHBondStatus sizeParam = LSHBondStatus.newBuilder().setPhoneType(LSHPhoneType.Android).setStatus(LSHBondStatus.LSHStatus.Remove).build();
        comand.setConent(sizeParam.toByteArray());
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    // An exception thrown by the delegate is caught and printed, and no failure is
                    // reported.
                    delegate.onSuccess(dataPackage, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }


    /**
     * 开关ecg开关
     * 1 open
     * 0 close;
     *
     * @param isOpen
     */
    public void switchEcg(LsDeviceInfo mContext, boolean isOpen, RequestParsedCallback delegate) {
        // Sends the switch in normal mode, set to On or Off by isOpen. The raw reply reaches the
        // delegate through the private sendRequest.
        ReqestComand comand = new ReqestComand((byte) 0x33, (byte) 2);
        LSHEcgSwitch.Builder builder = LSHEcgSwitch.newBuilder().setMode(LSHEcgSwitch.FunctionMode.NormalMode);
        if (isOpen) {
            builder.setOnOff(LSHEcgSwitch.SwitchMode.On);
        } else {
            builder.setOnOff(LSHEcgSwitch.SwitchMode.Off);
        }
        comand.setConent(builder.build().toByteArray());
        sendRequest(mContext, comand, delegate);
    }

    /**
     * 发送心电信息ecg
     *
     * @param mContext
     * @param hr
     * @param delegate
     */
    public void sendEcgResult(LsDeviceInfo mContext, int hr, RequestParsedCallback delegate) {
        // The hr value is sent as the ECG result's numeric value, and the raw reply goes back
        // through sendRequest.
        ReqestComand comand = new ReqestComand((byte) 0xE, (byte) 2);
        comand.setConent(LSHEcgResult.newBuilder().setResultValue(hr).build().toByteArray());
        sendRequest(mContext, comand, delegate);
    }

    /**
     * 发送请求
     */
    private void sendRequest(final LsDeviceInfo mContext, ReqestComand comand, final RequestParsedCallback delegate) {
        // Shared forwarder for commands whose reply needs no parsing: the raw package goes to
        // onSuccess, and exceptions from the delegate are printed only.
        DeviceSyncCentre.getInstance().sendRequest(mContext, comand, new RequestCallback() {

            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    delegate.onSuccess(dataPackage, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }

    /**
     * 同步时区
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void syncTimezone(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        // Uses the same command and type bytes as unBind; only the payload, the current timezone
        // time, tells the two apart.
        ReqestComand comand = new ReqestComand((byte) 0x5, (byte) 0x02);
        comand.setConent(TimeZoneUtils.getCurrentTimezoneTime().toByteArray());
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    delegate.onSuccess(dataPackage, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }

    /**
     * 是否升级
     *
     * @param mDeviceInfo
     * @param delegate
     */
    public void sendUpdateDevice(final LsDeviceInfo mDeviceInfo, final RequestParsedCallback delegate) {
        LSHTxIsUpdateParam sizeParam = null;
        // The request carries an mcu value of 15 and an isUpdate value of 1.
        sizeParam = LSHTxIsUpdateParam.newBuilder().setMcu(15).setIsUpdateValue(1).build();
        final ReqestComand comand = new ReqestComand((byte) 0x4e);
        comand.setConent(sizeParam.toByteArray());
        DeviceSyncCentre.getInstance().sendRequest(mDeviceInfo, comand, new RequestCallback() {
            @Override
            public void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo mDeviceInfo) {
                try {
                    LSHTxIsUpdateAck ackResult = LSHTxIsUpdateAck.parseFrom(dataPackage.getContentData());
                    delegate.onSuccess(ackResult, mDeviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as 26, not 33; sendFile2 also uses
                    // 26 when a transfer is cancelled.
                    delegate.onFail(26);
                }
            }

            @Override
            public void onFail(int errorCode) {
                delegate.onFail(errorCode);
            }
        });
    }

    /**
     * Listener callback for list-based processor results. Its body is empty, and sendGpsFile gets
     * its results through the per-call delegate instead.
     */
    @Override
    public void onFileProcessorResults(int fileSize, List<byte[]> newDataFileList, int newcrc, byte[] binFileByte, String version) {

    }
}
