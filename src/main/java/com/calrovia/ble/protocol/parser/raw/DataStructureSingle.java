/*
 * Holds one field's length and parse type, a spare type used when the parse type is
 * PARSE_TYPE_CHANGABLE, and an initCode derived from length and parse type. equals and hashCode
 * compare only length and parse type, so fields that differ only in spare type count as equal.
 */
package com.calrovia.ble.protocol.parser.raw;

/**
 * 
 * 数据包信息的结构含义与解析方式
 *
 */
public class DataStructureSingle implements DataStructure {
	/** 数据长度的乘数 */
	public static final long LENGTH_MUTIPLE = 7;
	/** 解析类型的乘数 */
	public static final long PARSE_TYPE_MUTIPLE = 19;
	
	private int length = 0;
	private int parseType = 0;
	
	private int spareType = 0;
	
	/** 初始化源,与所传入长度及解析类型相关 */
	private long initCode = 0;
	
	public DataStructureSingle() {
	}
	
	public DataStructureSingle(int l, int type) {
		super();
		this.length = l;
		this.parseType = type;
		// initCode is recomputed by each setter of length or parse type; the spare type never
		// affects it.
		this.initCode = getInitCode(length, parseType);
	}
	
	public int getLength() {
		return length;
	}
	
	public void setLength(int length) {
		this.length = length;
		this.initCode = getInitCode(length, parseType);
	}
	
	public int getParseType() {
		return parseType;
	}
	
	public void setParseType(int parseType) {
		this.parseType = parseType;
		this.initCode = getInitCode(length, parseType);
	}
	
	public int getSpareType() {
		return spareType;
	}

	public void setSpareType(int spareType) {
		this.spareType = spareType;
	}
	
	public long getInitCode() {
		return initCode;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + length;
		result = prime * result + parseType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataStructureSingle other = (DataStructureSingle) obj;
		if (length != other.length)
			return false;
		if (parseType != other.parseType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DataStructureSingle [length=" + length + ", parseType="
				+ parseType + ", spareType=" + spareType + ", initCode="
				+ initCode + "]";
	}

	/**
	 * 获取初始化源
	 * @param l 长度
	 * @param pt 解析类型
	 * @return
	 */
	public static long getInitCode(int l, int pt){
		// Adds the square of the scaled length to the square of the scaled parse type; a negative
		// length counts as 1 and negates the sum. Example: length 2 and type 4 give 14² + 76² =
		// 196 + 5776 = 5972, and length -1 with type 0 gives -49. The long constants make the
		// arithmetic long.
		long a = 1;
		if(l < 0) {
			l = 1;
			a = -1;
		}
		return a*((l*LENGTH_MUTIPLE)*(l*LENGTH_MUTIPLE) + (pt*PARSE_TYPE_MUTIPLE)*(pt*PARSE_TYPE_MUTIPLE));
	} 
}
