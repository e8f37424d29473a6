/*
 * Turns a hex-encoded data packet into text fields, using the layout that a DataPattern describes.
 * parseAs reads one named field, parseLooperStructure reads one field from the first pass of the
 * repeated block, and parseLoopperFrom reads the whole repeated block into a table. Each of them
 * goes through parseStructure, which cuts a slice with toStructureData and passes it to the
 * converter chosen by the field's parse type. Offsets and lengths are character positions in the
 * hex string, so one byte takes two characters. On a hex parse error most converters print the
 * stack trace and return an empty string, while a slice that cannot be taken gives null.
 */
package com.calrovia.ble.protocol.parser.raw;

import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 
 * Byte数据解析器
 *
 */
public class ByteDataParser {
	/** 普通的类型转换 */
	public static final int PARSE_TYPE_NORMAL = 0;
	/** 转换为ASCII字符 */
	public static final int PARSE_TYPE_TO_ASCII = 1;
	/** 转换为数值 */
	public static final int PARSE_TYPE_TO_INTEGER = 2;
	/** 转换为时分时间 */
	public static final int PARSE_TYPE_TO_TIME_HM = 3;
	/** 转换为浮点数 */
	public static final int PARSE_TYPE_TO_FLOAT = 4;
	/** 转换为短浮点数 */
	public static final int PARSE_TYPE_TO_S_FLOAT = 5;
	/** 状态集合类型转换 */
	public static final int PARSE_TYPE_TO_STATUS_COLLECTION = 6;
	/** 睡眠状态类型转换 */
	public static final int PARSE_TYPE_TO_SLEEP_STATUS = 7;
	/** 转成电池电压 */
	public static final int PARSE_TYPE_TO_BATTERY_VOLTAGE = 8;
	/** 转为数据和下一个长度的数据类型 */
	public static final int PARSE_TYPE_TO_DATA_WITH_NEXT_TYPE = 9;
	/** 转为byte字节类型 */
	public static final int PARSE_TYPE_TO_BYTE = 10;
	/** UTC偏移量数据 */
	public static final int PARSE_TYPE_TO_DELTA_UTC = 11;
	/** 转为MAC */
	public static final int PARSE_TYPE_TO_MAC = 12;
	/** 转为Measurement状态 */
	public static final int PARSE_TYPE_TO_MEASUREMENT_STATUS = 13;
	/**	根据其他数据类型转换 */
	public static final int PARSE_TYPE_CHANGABLE = 14;
	
	
	/** 解析失败 */
	public static final int PARSE_TYPE_ERROR = -1;
	
	/**
	 * The colon joins the parts of a time; the comma joins bit fields and value/flag pairs.
	 */
	public static final String SEPARATOR_TIME_COLON = ":";
	public static final String SEPARATOR_TEXT_SEMICOLON = ";";
	public static final String SEPARATOR_TEXT_COMMA = ",";
    /** 基准电压 */
	public static final float BASE_BATTERY_VOLTAGE = 1.6f;
	/** UTC偏移量的单位倍数 */
	public static final int BASE_UTC_DELTA = 5;
	
	/**
	 * 对数据包按照numPattern编号的指定解析模式进行结构解析
	 * @param dataStr
	 * @param pattern
	 * @param numPattern
	 * @return
	 */
	public static String parseAs(String dataStr, DataPattern pattern, String numPattern) {
		if(dataStr == null  || pattern == null) return null;
		// numPattern is the tag given to DataPattern.append. For fields after the loop, the
		// pattern's start index already includes the loop block's length.
		final DataStructureSingle structure = pattern.getStructure(numPattern);
		return parseStructure(dataStr, pattern.getStructureStartIndex(numPattern), structure);
	}
	
	/**
	 * 对数据包按照指定解析模式进行结构解析
	 * @param dataStr
	 * @param pattern
	 * @return
	 */
	public static String[][] parseLoopperFrom(String dataStr, DataPattern pattern) {
		// The result has one row per loop pass and one column per loop structure.
		if(dataStr == null  || pattern == null) return null;
		String[][] data = null;
		final List<DataStructure> loopStructures = pattern.getLoopperStructures();
		int loopParseType = pattern.getLooperParseType();
		int loopTimes = pattern.getLoopTimes();
		// realLoopTimes holds how many rows the latest entry produced, and it is added to
		// parsedCount after each entry.
		int realLoopTimes = 0, structureCount = loopStructures.size();
		int loopStartIndex = pattern.getLoopStartIndex();
		
		switch (loopParseType) {
		// Compressed form: each entry is the loop's first structure, parsed as "value,flag" (for
		// example with PARSE_TYPE_TO_DATA_WITH_NEXT_TYPE). Flag 0 writes the value into one row.
		// Flag 1 reads the loop's second structure as a repeat count and writes the value into
		// that many rows. Only column 0 is filled. Example: with two-character structures, "81"
		// then "03" gives value 1, flag 1 and count 3, so rows 0 to 2 hold "1".
		case DataPattern.LOOPER_PARSE_TYPE_UPZIPPING:
		{
			// Rows are allocated up front from the configured loop times.
			data = new String[loopTimes][structureCount];
			int parsedCount = 0;
			int row = 0;
			do {
				DataStructureSingle structure = (DataStructureSingle) loopStructures.get(0);
				String tmpStructureData = parseStructure(dataStr, loopStartIndex, structure);
				
				//tmpStructureData format: 123,1
				if(tmpStructureData != null && tmpStructureData.length() > 0 && tmpStructureData.indexOf(SEPARATOR_TEXT_COMMA) != -1) {
					String firstStructureData = tmpStructureData.substring(0, tmpStructureData.indexOf(SEPARATOR_TEXT_COMMA));
					String secordStrucutreStr = tmpStructureData.substring(tmpStructureData.indexOf(SEPARATOR_TEXT_COMMA)+1);
					int secordStrucutreByte = Integer.parseInt(secordStrucutreStr);
					// The cursor moves past the value/flag entry first, so that a count after it
					// is read from the right offset.
					loopStartIndex += structure.getLength();
					
					switch (secordStrucutreByte) {
					case 0:
						data[row][0] = firstStructureData;
						row++;
						realLoopTimes = 1;
						break;
					case 1:
					{
						//next structure is the repeat times of current data
						DataStructureSingle timesStructure = (DataStructureSingle) loopStructures.get(1);
						String timesData = parseStructure(dataStr, loopStartIndex, timesStructure);
						if(timesData != null && timesData.length() > 0) {
							realLoopTimes = Integer.parseInt(timesData);
							// The cursor moves past the count only when a count was read.
							loopStartIndex += timesStructure.getLength();
							for (int k = 0; k < realLoopTimes; k++, row++) {
								data[row][0] = firstStructureData;
							}
						}
					}
						break;
					default:
						break;
					}
					parsedCount += realLoopTimes;
				} else {
					break;
				}
			} while (loopTimes - parsedCount > 0);
		}
		break;
		// Plain form: each pass parses every loop structure in order, one column each, and the
		// cursor carries on from one pass to the next.
		case DataPattern.LOOPER_PARSE_TYPE_NORMAL:
		{
			int tmpLoopStartIndex = loopStartIndex;
			// A count of LOOP_TIMES_TO_END_OF_PATTERN or less means as many whole passes as the
			// remaining data holds. Example: 40 characters of data, loop start 10 and a
			// 6-character pass give (40-10)/6 = 5 passes; the integer division drops any partial
			// trailing pass.
			if(loopTimes <= DataPattern.LOOP_TIMES_TO_END_OF_PATTERN) {
				int totalLoopLength = pattern.getLoopLength();
				loopTimes = (dataStr.length() - tmpLoopStartIndex) / totalLoopLength;
			}
			data = new String[loopTimes][structureCount];
			for (int m = 0; m < loopTimes; m++) {
				for (int k = 0; k < structureCount; k++) {
					DataStructureSingle structure = (DataStructureSingle) loopStructures.get(k);
					String tmpStructureData = parseStructure(dataStr, tmpLoopStartIndex, structure);
					data[m][k] = tmpStructureData;
					tmpLoopStartIndex += structure.getLength();
				}
			}
		}
		break;
		}
		// Any other looper parse type leaves data null.
		return data;
	}
	
	/**
	 * 获取指定重复结构的解析后内容
	 * @param dataStr 未解析之前的数据包
	 * @param pattern 数据块解析模式
	 * @param numInLoop 从0开始
	 * @return
	 */
	public static String parseLooperStructure(String dataStr, DataPattern pattern, int numInLoop) {
		// Reads structure numInLoop at its offset within the first pass only. An out-of-range
		// number, or a structure that is not a DataStructureSingle, is caught and gives null.
		String value = null;
		try {
			final List<DataStructure> loopStructures = pattern.getLoopperStructures();
			DataStructureSingle structure = (DataStructureSingle) loopStructures.get(numInLoop);
			int startIndex = pattern.getLooperStructureIndex(numInLoop);
			if(structure != null) {
				value = parseStructure(dataStr, startIndex, structure);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 按照给定的解析模式解析相应数据
	 * @param dataStr 编码成的16进制数据包
	 * @param startIndex 结构起始位置
	 * @param struct 结构实例
	 * @return 解析后的数据包
	 */
	private static String parseStructure(String dataStr, int startIndex, DataStructureSingle struct) {
		final int length = struct.getLength();
		// A negative length turns into end -1, which toStructureData reads as "to the end of the
		// data".
		int endIndex = length < 0 ? -1 : (length + startIndex);
		int parseType = struct.getParseType();
		//若是可变等于可变类型
		if(parseType == PARSE_TYPE_CHANGABLE) {
			// The spare type is set through DataPattern.changeParseType and is used only for
			// fields whose own type is PARSE_TYPE_CHANGABLE.
			parseType = struct.getSpareType();
		}
		StringBuilder builder = toStructureData(dataStr, startIndex, endIndex);
		//空返回
		if(builder == null || builder.toString() == null || builder.toString().length() <= 0) return null;
		switch (parseType) {
		case PARSE_TYPE_NORMAL:
			return builder.toString();
		case PARSE_TYPE_TO_ASCII:
			return toASCII(builder);
		case PARSE_TYPE_TO_INTEGER:
			return toInteger(builder);
		case PARSE_TYPE_TO_TIME_HM :
			return toTime(builder, SEPARATOR_TIME_COLON);
		case PARSE_TYPE_TO_FLOAT :
			return toFloat(builder);
		case PARSE_TYPE_TO_S_FLOAT :
			return toSFloat(builder);
		case PARSE_TYPE_TO_STATUS_COLLECTION :
			return toStatusCollection(builder, SEPARATOR_TEXT_COMMA);
		case PARSE_TYPE_TO_SLEEP_STATUS :
			return toSleepStatus(builder, SEPARATOR_TEXT_COMMA);
		case PARSE_TYPE_TO_BATTERY_VOLTAGE:
			return toBatteryVoltage(builder);
		case PARSE_TYPE_TO_DATA_WITH_NEXT_TYPE:
			return toDataWithNextType(builder, SEPARATOR_TEXT_COMMA);
		case PARSE_TYPE_TO_BYTE:
			return toByte(builder);
		case PARSE_TYPE_TO_DELTA_UTC: {
			return toUtcDelta(builder);
		}
		case PARSE_TYPE_TO_MAC:
			return toMac(builder);
		case PARSE_TYPE_TO_MEASUREMENT_STATUS :
			return toMeasurementStatus(builder);
		// An unknown parse type gives null, not an empty string.
		default:
			return null;
		}
	}
	
	/**
	 * Each pair of hex characters becomes one char with that code, so "4142" gives "AB". On an
	 * odd-length slice the last pair throws, and the whole result becomes "".
	 */
	private static String toASCII(StringBuilder builder) {
		try {
			StringBuilder value = new StringBuilder();
			if(builder != null) {
				for (int k = 0; k < builder.length();k = k+2) {
					String hexValue = builder.substring(k, k+2);
					if(hexValue != null && hexValue != "" && hexValue != " ") {
						char asciiValue = (char) Integer.parseInt(hexValue, 16);
						value.append(asciiValue);
					}
				}
			}
			return value.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reads the slice as one hex number in a long, so "01F4" gives "500". A value too large for a
	 * signed long throws and gives "".
	 */
	private static String toInteger(StringBuilder builder) {
		try {
			Long value = Long.parseLong(builder.toString(), 16);
			return String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * The first byte is hours, the second minutes and an optional third seconds, each padded to
	 * two digits: "0A05" gives "10:05" and "0A051E" gives "10:05:30". A slice shorter than four
	 * characters gives "". If the seconds fail to parse, the hour and minute part already built is
	 * returned.
	 */
	private static String toTime(StringBuilder builder, String TimeSeparator) {
		String timeString = "";
		try {
			if(builder != null) {
				String hour = null, minute = null;
				//hour and minute
				hour = String.valueOf(Integer.parseInt(builder.substring(0, 2), 16));
				minute = String.valueOf(Integer.parseInt(builder.substring(2, 4), 16));
				hour =  hour.length() == 1 ? "0"+hour : hour;
				minute =  minute.length() == 1 ? "0"+minute : minute;
				timeString = hour + TimeSeparator + minute;
				// includes h,m,s
				if(builder.length() >= 6) {
					String second = String.valueOf(Integer.parseInt(builder.substring(4, 6), 16));
					second =  second.length() == 1 ? "0"+second : second;
					timeString += (TimeSeparator+second);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeString;
	}
	
	/**
	 * The first byte is a signed power-of-ten exponent and the rest is the mantissa. The result
	 * keeps as many decimals as the exponent's magnitude. Example: "FE000064" gives exponent -2
	 * and mantissa 100, so "1.00".
	 */
	private static String toFloat(StringBuilder builder) {
		String floatString = "";
		try {
			final int unscale = Integer.parseInt(builder.substring(2), 16);
			final byte scale = (byte) Integer.parseInt(builder.substring(0, 2), 16);
			double result = unscale * Math.pow(10.0, scale);
		    try {
		    	final int digits = Math.abs(scale);
		    	final BigDecimal bDecimal = BigDecimal.valueOf(result).setScale(digits, RoundingMode.HALF_UP);
		    	floatString = bDecimal.toPlainString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return floatString;
	}
	
	/**
	 * Works like toFloat, but the exponent is only the first hex digit. Example: "F0C8" gives
	 * exponent -1 and mantissa 200, so "20.0".
	 */
	private static String toSFloat(StringBuilder builder) {
		String sFloatString = "";
		try {
			final int unscale = Integer.parseInt(builder.substring(1), 16);
			int scale = Integer.parseInt(builder.substring(0, 1), 16);
			//half byte
			scale = scale > 7 ? scale-16 : scale;
			double result = unscale * Math.pow(10.0, scale);
		    try {
		    	final int digits = Math.abs(scale);
		    	final BigDecimal bDecimal = BigDecimal.valueOf(result).setScale(digits, RoundingMode.HALF_UP);
		    	sFloatString = bDecimal.toPlainString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sFloatString;
	}
	
	/**
	 * Splits one byte into bits 7-5, bits 4-3 and bits 2-0, so "A5" gives "5,0,5". The masks
	 * remove the sign extension from the byte cast.
	 */
	private static String toStatusCollection(StringBuilder builder, String separator) {
		try {
			StringBuilder value = new StringBuilder();
			final byte data = (byte) Integer.parseInt(builder.toString(), 16);
			int tmpByte = data & 0xE0;
			tmpByte >>>= 5;
			value.append(tmpByte).append(separator);
			tmpByte = data & 0x18;
			tmpByte >>>= 3;
			value.append(tmpByte).append(separator);
			tmpByte = data & 0x07;
			value.append(tmpByte);
			return value.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Splits one byte into its low seven bits and its top bit, so "85" gives "5,1". Masking with
	 * 0x80 before the shift stops the sign-extended byte from giving -1.
	 */
	private static String toSleepStatus(StringBuilder builder, String separator) {
		try {
			StringBuilder value = new StringBuilder();
			final byte data = (byte) Integer.parseInt(builder.toString(), 16);
			int tmpByte = data & 0x7F;
			value.append(tmpByte).append(separator);
			tmpByte = data & 0x80;
			tmpByte >>= 7;
			value.append(tmpByte);
			return value.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Uses the same split as toSleepStatus. The compressed loop in parseLoopperFrom reads this
	 * "value,flag" result, where flag 1 means a repeat count follows; "81" gives "1,1".
	 */
	private static String toDataWithNextType(StringBuilder builder, String separator) {
		try {
			StringBuilder value = new StringBuilder();
			final byte data = (byte) Integer.parseInt(builder.toString(), 16);
			int tmpByte = data & 0x7F;
			value.append(tmpByte).append(separator);
			tmpByte = data & 0x80;
			tmpByte >>= 7;
			value.append(tmpByte);
			return value.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Splits the low byte into five fields: bit 0, bits 3-1, bit 4, bit 5 and bits 7-6. Higher
	 * bits are ignored. Example: "35" gives "1,2,1,1,0".
	 */
	private static String toMeasurementStatus(StringBuilder builder) {
		try {
			StringBuilder value = new StringBuilder();
			final int data_32 = Integer.parseInt(builder.toString(), 16);
			int bit_32 = data_32 & 0x00000001;
			value.append(bit_32).append(SEPARATOR_TEXT_COMMA);
			bit_32 = data_32 & 0x0000000E;
			bit_32 >>>= 1;
			value.append(bit_32).append(SEPARATOR_TEXT_COMMA);
			bit_32 = data_32 & 0x00000010;
			bit_32 >>>= 4;
			value.append(bit_32).append(SEPARATOR_TEXT_COMMA);
			bit_32 = data_32 & 0x00000020;
			bit_32 >>>= 5;
			value.append(bit_32).append(SEPARATOR_TEXT_COMMA);
			bit_32 = data_32 & 0x000000C0;
			bit_32 >>>= 6;
			value.append(bit_32);
			return value.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Treats the raw value as hundredths added to the 1.6 base, so "0A" gives (10 + 160) / 100.0 =
	 * "1.7".
	 */
	private static String toBatteryVoltage(StringBuilder builder) {
		try {
			int tmpVlotage = 0;
			try {
				tmpVlotage = Integer.parseInt(builder.toString(), 16);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			// Math.round turns the float base into exactly 160, so float error in 1.6f does not
			// reach the sum.
			return String.valueOf((tmpVlotage + Math.round(BASE_BATTERY_VOLTAGE * 100)) / 100.0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Casts to a signed byte, so "FF" gives "-1" and "7F" gives "127". Wider values keep only
	 * their low byte.
	 */
	private static String toByte(StringBuilder builder) {
		try {
			return String.valueOf((byte)Integer.parseInt(builder.toString(), 16));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Multiplies the value by BASE_UTC_DELTA, so "03" gives "15".
	 */
	private static String toUtcDelta(StringBuilder builder) {
		try {
			int value = Integer.parseInt(builder.toString(), 16);
			return String.valueOf(value * BASE_UTC_DELTA);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Puts a colon between pairs of hex characters, so "AABBCC" gives "AA:BB:CC". An odd length
	 * throws and gives "".
	 */
	private static String toMac(StringBuilder builder) {
		try {
			StringBuilder mac = new StringBuilder();
			final int length = builder.length();
			for (int k = 0; k < length;k = k+2) {
				mac.append(builder.subSequence(k, k+2));
				if(k < length - 2) {
					mac.append(':');
				}
			}
			return mac.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 根据起始与截止下标读取String字符串
	 * @param srcData 原始数据
	 * @param start 起始下标
	 * @param end 截止下标
	 * @return 从start至end的数据，若end为负值，则为start至dataStr的末尾
	 */
	private static StringBuilder toStructureData(String srcData, int start, int end){
		// Null or empty data, and a start at or past the end, are logged through BleReportCentre
		// and give null; parseStructure turns that into a null field.
		if(srcData == null || srcData.length() <= 0) {
			String message = "unparse data=" +srcData+ "; start index=" + start +"; end index=" + end;
			BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false, message, null);
			return null;
		}
		//起始下标越界
		if(start >= srcData.length()) {
			String message = "unparse data=" +srcData+ "; start index=" + start +"; end index=" + end;
			BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false, message, null);
			return null; 
		};
		//-1表示至末尾
		if(end < 0) {
			return new StringBuilder(srcData.substring(start));
		}else if(end > srcData.length()){
			String message = "warning,unparse data=" +srcData+ "; start index=" + start +"; end index=" + end;
			BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.App_Message, false, message, null);
			return new StringBuilder(srcData.subSequence(start, srcData.length()));
		}
		return new StringBuilder(srcData.subSequence(start, end));
	}
}
