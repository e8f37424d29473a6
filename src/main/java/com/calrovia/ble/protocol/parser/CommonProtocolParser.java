/*
 * Turns raw characteristic payloads from a connected health device into typed measurement objects
 * and hands each one to the listener. parseDeviceData picks a decoder from the device type code in
 * mDeviceInfo; for weight and fat devices it also uses the protocol type and the characteristic
 * UUID. Every result passes through callbackParseResults, which drops null results or a missing
 * listener before calling onDeviceDataParseResult with the device MAC address. Weight data can
 * arrive as a basic packet and a later append packet. The basic part is kept in tempWeightData_A2
 * or tempWeightData_A3 and merged when the append packet arrives, so both packets must reach the
 * same parser instance in that order.
 */
package com.calrovia.ble.protocol.parser;

import android.text.TextUtils;

import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.HeightData;
import com.calrovia.ble.bean.KitchenScaleData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.ble.business.log.report.ActionEvent;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.tools.DataTranslateUtil;

import java.util.UUID;

/**
 *
 * @desc : 通用数据包的串包处理类
 */
public class CommonProtocolParser extends BaseProtocolParser
{
	/**
	 * Receives every decoded result; when null, callbackParseResults logs a warning and the result
	 * is dropped.
	 */
	private OnDataPackageParseListener mParseListener;

	/**
	 * Source of the type code, the protocol type and the serial, broadcast ID, device ID and MAC
	 * stamped onto each result; when null or its type is empty, parseDeviceData only logs.
	 */
	private LsDeviceInfo mDeviceInfo;
	/*
	 * temp weight data for appending
	 */
	private WeightData_A2 tempWeightData_A2;
	/**
	 * Last A3 basic measurement, kept for a following append packet. It is not cleared after
	 * delivery, so a later append packet merges with the most recent basic packet seen.
	 */
	private WeightData_A3 tempWeightData_A3;

	public CommonProtocolParser(String macAddress, OnDataPackageParseListener mListener) {

	}
	public CommonProtocolParser(LsDeviceInfo mDeviceInfo, OnDataPackageParseListener mListener)
	{
		this.mDeviceInfo = mDeviceInfo;
		this . mParseListener = mListener ;
		this.tempWeightData_A2 = null;
		this.tempWeightData_A3 = null;
		
	}

	@Override
	public void decodePackage(UUID characterID, byte[] bleData, String options)
	{

	}

	/**
	 * <p>
	 * 按设备类型和特征值UUID解析设备数据，并回调解析结果
	 */
	public void parseDeviceData(byte[] packageBytes, UUID characteristicUUID)
	{

		// A null payload is rejected before any decoder runs, so decoders never see null input
		// from here.
		if (packageBytes == null )
		{
			printLogMessage(this.getGeneralLogInfo(getDeviceMacAddress(), "failed to parse device data,is null", ActionEvent.Warning_Message, null, true));
			return;
		}

		if(this.mDeviceInfo == null || TextUtils.isEmpty(this.mDeviceInfo.getDeviceType()))
		{
			String message="failed to parse device data,no device...." + mDeviceInfo;
			printLogMessage(this.getGeneralLogInfo(getDeviceMacAddress(), message, ActionEvent.Warning_Message, null, true));
			return;
		}

		// Type codes that match no branch below produce neither a callback nor a log entry.
		String mDeviceType = mDeviceInfo.getDeviceType();
		// 计步器
		if (mDeviceType.equals("04"))
		{
			// Single-packet device types decode and deliver at once; no state is kept between
			// their packets.
			PedometerData mPedometerData = DataTranslateUtil.parsePedometerScaleMeasurementData(packageBytes);
			mPedometerData.setDeviceSn(mDeviceInfo.getDeviceSn());
			mPedometerData.setBroadcastId(mDeviceInfo.getBroadcastID());
			mPedometerData.setDeviceId(mDeviceInfo.getDeviceId());
			callbackParseResults(mPedometerData);
		}
		else if (mDeviceType.equals("03"))
		{
			HeightData mHeightData = DataTranslateUtil
					.parseHeightMeasurementData(packageBytes);
			mHeightData.setDeviceSn(mDeviceInfo.getDeviceSn());
			mHeightData.setBroadcastId(mDeviceInfo.getBroadcastID());
			mHeightData.setDeviceId(mDeviceInfo.getDeviceId());
			callbackParseResults(mHeightData);
		}
		else if (mDeviceType.equals("01"))
		{
			// weight scale
			if (IDeviceServiceProfiles.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristicUUID))
			{
				// The new basic packet replaces any earlier one. If it flags an append
				// measurement, nothing is delivered yet and the append branch below completes it;
				// a null decode delivers nothing.
				tempWeightData_A2 = DataTranslateUtil
						.parseWeightScaleMeasurementData(packageBytes);
				/*
				 * no append measurement data
				 */
				if (tempWeightData_A2 != null
						&& !tempWeightData_A2.isHasAppendMeasurement())
				{
					BleDebugLogger.printMessage(this, "Weight(A2) measure data-no fat data", 3);
					tempWeightData_A2.setDeviceSn(mDeviceInfo.getDeviceSn());
					tempWeightData_A2.setBroadcastId(mDeviceInfo.getBroadcastID());
					tempWeightData_A2.setDeviceId(mDeviceInfo.getDeviceId());
					callbackParseResults(tempWeightData_A2);
				}
			}else if (IDeviceServiceProfiles.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristicUUID))
			{
				BleDebugLogger.printMessage(this, "Weight(A2) measure data-has fat data", 3);
				// Merges the stored basic packet with the append bytes, so the result carries both
				// the weight and the body-composition fields.
				WeightData_A2 mWeightData = DataTranslateUtil.parseWeightScaleAppendMeasurementData(tempWeightData_A2, packageBytes);
				mWeightData.setDeviceSn(mDeviceInfo.getDeviceSn());
				mWeightData.setBroadcastId(mDeviceInfo.getBroadcastID());
				mWeightData.setDeviceId(mDeviceInfo.getDeviceId());
				callbackParseResults(mWeightData);
			}
		}else  if (mDeviceType.equals("02"))
		{
			/**
			 * BodyFat
			 */
			if(ProtocolType.GENERIC_FAT.toString().equalsIgnoreCase(mDeviceInfo.getProtocolType()))
			{
				// For generic fat only the measurement characteristic is handled, and its result
				// is delivered at once whatever its append flag says; packets on other UUIDs are
				// ignored.
				if (IDeviceServiceProfiles.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristicUUID))
				{
					BleDebugLogger.printMessage(this, "Fat(Generic_fat) measure data...", 3);
					tempWeightData_A2 = DataTranslateUtil.parseGenericFatData(packageBytes);
					tempWeightData_A2.setDeviceSn(mDeviceInfo.getDeviceSn());
					tempWeightData_A2.setBroadcastId(mDeviceInfo.getBroadcastID());
					tempWeightData_A2.setDeviceId(mDeviceInfo.getDeviceId());
					callbackParseResults(tempWeightData_A2);

				}
			}
			/**
			 * A3,A3_1
			 */
			else if( ProtocolType.A3.toString().equalsIgnoreCase(mDeviceInfo.getProtocolType()) 
					|| ProtocolType.A3_1.toString().equalsIgnoreCase(mDeviceInfo.getProtocolType()) )
			{
				if(IDeviceServiceProfiles.WEIGHT_SCALE_MEASUREMENT_UUID.equals(characteristicUUID))
				{
					tempWeightData_A3 = DataTranslateUtil.parseA3WeightScaleMeasurementData(packageBytes);
				
					if(tempWeightData_A3 != null){
						tempWeightData_A3.setDeviceSn(mDeviceInfo.getDeviceSn());
						tempWeightData_A3.setBroadcastId(mDeviceInfo.getBroadcastID());
						tempWeightData_A3.setDeviceId(mDeviceInfo.getDeviceId());
						/**
						 * is there any append measurement data or not
						 */
						BleDebugLogger.printMessage(this, "Weight(A3) measure data-has append measurement ?"+ tempWeightData_A3.isAppendMeasurement()+";impedance="+tempWeightData_A3.getImpedance(), 1);
						double impendance = tempWeightData_A3.getImpedance();
						boolean isAppendMeasurement = tempWeightData_A3.isAppendMeasurement();
						// Delivery is deferred only when both conditions hold. With impedance 500
						// and the append flag set, the parser waits for the append packet; with
						// impedance 0 and the flag set, the basic data is delivered now.
						if(impendance > 0 && isAppendMeasurement)
						{
							/** wait for 0x8a22 message*/
							BleDebugLogger.printMessage(this, "has append measure data,wait for 0x8a22", 1);
						}else
						{
							/** return the basic data*/
							BleDebugLogger.printMessage(this, "no append measure data,return measure data from 0x8a24", 1);
							callbackParseResults(tempWeightData_A3);
						}
					}
					
				}else if(IDeviceServiceProfiles.WEIGHT_SCALE_APPEND_MEASUREMENT_UUID.equals(characteristicUUID))
				{
					// An append packet with no stored basic measurement cannot be merged, so it is
					// logged and discarded.
					if(tempWeightData_A3 == null)
					{
						printLogMessage(this.getGeneralLogInfo(getDeviceMacAddress(), "failed to parse A3 append measurement data,no basic measurement data", ActionEvent.Warning_Message, null, true));
						return;
					}
					BleDebugLogger.printMessage(this, "Weight(A3) measure data-has fat data ?"+tempWeightData_A3.isAppendMeasurement(), 3);
					WeightData_A3 mWeightData = DataTranslateUtil.parseA3WeightScaleAppendMeasurementData(tempWeightData_A3 , packageBytes);
					mWeightData.setDeviceSn(mDeviceInfo.getDeviceSn());
					mWeightData.setBroadcastId(mDeviceInfo.getBroadcastID());
					mWeightData.setDeviceId(mDeviceInfo.getDeviceId());
					BleDebugLogger.printMessage(this, "return measure data from 0x8a22", 1);
					callbackParseResults(mWeightData);
				}else if (IDeviceServiceProfiles.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristicUUID)){
					// Handles an A3 device sending A2-format packets. The A2 decode is copied into
					// a new WeightData_A3, with resistance_2 becoming the impedance and both
					// statuses mapped through the A3 object's own converters. Delivery happens
					// only when no append data is flagged.
					tempWeightData_A2 = DataTranslateUtil.parseWeightScaleMeasurementData(packageBytes);
					if (tempWeightData_A2 != null&& !tempWeightData_A2.isHasAppendMeasurement())
					{
						BleDebugLogger.printMessage(this, "Weight(A3) measure data-no fat data", 3);
						WeightData_A3 mWeightData = new WeightData_A3();
						mWeightData.setDate(tempWeightData_A2.getDate());
						mWeightData.setWeight(tempWeightData_A2.getWeight());
						mWeightData.setImpedance(tempWeightData_A2.getResistance_2());
						mWeightData.setUserId(tempWeightData_A2.getUserNo());
						mWeightData.setImpedanceStatus(mWeightData.getImpedanceStatus(tempWeightData_A2.getImpedanceStatus()));
						mWeightData.setWeightStatus(mWeightData.getWeightStatus(tempWeightData_A2.getWeightStatus()));
						mWeightData.setDeviceSn(mDeviceInfo.getDeviceSn());
						mWeightData.setBroadcastId(mDeviceInfo.getBroadcastID());
						mWeightData.setDeviceId(mDeviceInfo.getDeviceId());
						callbackParseResults(mWeightData);
					}
				}else if (IDeviceServiceProfiles.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristicUUID))
				{
					BleDebugLogger.printMessage(this, "Weight(A2) measure data-has fat data", 3);
					// A2 append data on an A3 device: the merged A2 result supplies the
					// body-composition fields. Basic fields are copied only when a basic packet
					// was stored; otherwise the A3 result carries composition and device
					// identifiers alone.
					WeightData_A2 mWeightData_A2 = DataTranslateUtil.parseWeightScaleAppendMeasurementData(tempWeightData_A2, packageBytes);
					WeightData_A3 mWeightData_A3 = new WeightData_A3();
					if(tempWeightData_A2 != null){
						mWeightData_A3.setDate(tempWeightData_A2.getDate());
						mWeightData_A3.setWeight(tempWeightData_A2.getWeight());
						mWeightData_A3.setImpedance(tempWeightData_A2.getResistance_2());
						mWeightData_A3.setUserId(tempWeightData_A2.getUserNo());
						mWeightData_A3.setImpedanceStatus(mWeightData_A3.getImpedanceStatus(tempWeightData_A2.getImpedanceStatus()));
						mWeightData_A3.setWeightStatus(mWeightData_A3.getWeightStatus(tempWeightData_A2.getWeightStatus()));
					}
					mWeightData_A3.setBasalMetabolism(mWeightData_A2.getBasalMetabolism());
					mWeightData_A3.setBodyFatRatio(mWeightData_A2.getBodyFatRatio());
					mWeightData_A3.setBodyWaterRatio(mWeightData_A2.getBodyWaterRatio());
					mWeightData_A3.setBoneDensity(mWeightData_A2.getBoneDensity());
					mWeightData_A3.setMuscleMassRatio(mWeightData_A2.getMuscleMassRatio());
					mWeightData_A3.setDeviceSn(mDeviceInfo.getDeviceSn());
					mWeightData_A3.setBroadcastId(mDeviceInfo.getBroadcastID());
					mWeightData_A3.setDeviceId(mDeviceInfo.getDeviceId());
					callbackParseResults(mWeightData_A3);
				}
			}
			
		}else if(mDeviceType.equals("08"))
		{
			BloodPressureData mBloodPressureData = null;
			
			// The protocol type selects the blood pressure decoder; any protocol other than 1597
			// uses the A3 decoder.
			if(ProtocolType.BLOOD_PRESSURE_1597_PROTOCOL.toString().equalsIgnoreCase(mDeviceInfo.getProtocolType()))
			{
				mBloodPressureData = DataTranslateUtil.parseBP1597Data(packageBytes);				
			} else {
				mBloodPressureData = DataTranslateUtil
						.parseA3BloodPressureMeasurementData(packageBytes);
				
			}
			mBloodPressureData.setDeviceSn(mDeviceInfo.getDeviceSn());
			mBloodPressureData.setBroadcastId(mDeviceInfo.getBroadcastID());
			mBloodPressureData.setDeviceId(mDeviceInfo.getDeviceId());
			callbackParseResults(mBloodPressureData);
		} else if(mDeviceType.equals("09"))
		{
			// Unlike the other types, kitchen scale results get no broadcast ID.
			KitchenScaleData mKitchenScaleData = DataTranslateUtil
					.parseKitchenMeasureData(packageBytes);
			mKitchenScaleData.setDeviceId(mDeviceInfo.getDeviceId());
			mKitchenScaleData.setDeviceSn(mDeviceInfo.getDeviceSn());
			callbackParseResults(mKitchenScaleData);
			
		}
	}

	/**
	 * May return null when no device info is set; the value is used both in log entries and in the
	 * listener callback.
	 */
	private String getDeviceMacAddress()
	{
		if(mDeviceInfo == null)
		{
			return null;
		}
		return mDeviceInfo.getMacAddress();
	}

	/**
	 * Single exit point for every result, so the null checks and the MAC address tagging happen in
	 * one place.
	 */
	private void callbackParseResults(Object result)
	{
		if(result == null  )
		{
			printLogMessage(this.getGeneralLogInfo(getDeviceMacAddress(), "failed to call back parse result,is null...", ActionEvent.Warning_Message, null, true));
			return;
		}
		if(mParseListener == null)
		{
			printLogMessage(this.getGeneralLogInfo(getDeviceMacAddress(), "failed to call back parse result,no listener...", ActionEvent.Warning_Message, null, true));
			return;
		}
		this.mParseListener.onDeviceDataParseResult(getDeviceMacAddress(), result);
	}
}
