package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.business.log.BaseDebugLogger;

import java.util.UUID;

/**
 * 数据交互包协议解析器基类
 */
public abstract class BaseProtocolParser extends BaseDebugLogger {

	/**
	 * 进行数据打包处理
	 * @param dataPoint 数据唯一标识
	 * @param srcDatas
	 */
	public byte[] encodePackage(String dataPoint,byte[] srcDatas,String deviceMacAddress) {
		// By default nothing is encoded and null is returned. Parsers that build outgoing packets
		// override this.
		return null;
	}
	
	
	/**
	 * 进行数据包解包处理
	 * @param characteristicUUid
	 * @param sourceDatas
	 * @param deviceMacAddress 当前设备的Address
	 */
	public abstract void decodePackage(UUID characteristicUUid, byte[] sourceDatas,String deviceMacAddress);
 
}
