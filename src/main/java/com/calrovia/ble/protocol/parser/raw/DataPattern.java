/*
 * Builds a packet layout in three phases, chosen by the startLooping and finishLooping flags.
 * Before startLoop, append adds named fields to the front group; between startLoop and finishLoop
 * it adds untagged structures to the repeated block; after finishLoop it adds named fields to the
 * rear group. totalLength grows only for front and rear fields, so rear offsets are stored as if
 * the loop were absent, and getStructureStartIndex adds loopLength back. ByteDataParser reads
 * these offsets, lengths and loop settings to slice a packet.
 */
package com.calrovia.ble.protocol.parser.raw;

import java.util.List;

/**
 * 
 * 数据解析Pattern
 *
 */
public class DataPattern {
	/** 循环结束的设置值 */
	public static final int LOOP_TIMES_TO_END_OF_PATTERN = -1;
	/** 循环数据的解析类型:普通 */
	public static final int LOOPER_PARSE_TYPE_NORMAL = 10;
	/** 循环数据的解析类型:解压 */
	public static final int LOOPER_PARSE_TYPE_UPZIPPING = -10;
	
	//structure before the looper
	private DataStructuresNonlooper frontStructures = null;
	
	//structure below the looper
	private DataStructuresNonlooper belowStructures = null;
	
	//the looper include all the loop structure
	private DataStructuresLooper mLooper = null;
	
	//the parse type of looper structure
	private int mLooperParseType = LOOPER_PARSE_TYPE_NORMAL;
	
	/**
	 * Sums only front and rear field lengths; loop structures never add to it.
	 */
	private int totalLength = 0;
	/**
	 * startLoopIndex is where the repeated block begins; loopLength is the block's full length,
	 * the unit length times the count.
	 */
	private int startLoopIndex = 0, loopLength = 0;
	private boolean startLooping = false, finishLooping = false;
	
	public DataPattern() {
		frontStructures = new DataStructuresNonlooper();
		belowStructures = new DataStructuresNonlooper();
		mLooper = new DataStructuresLooper();
	}
	
	/**
	 * 追加指定的数据逻辑类型
	 * @param structure 逻辑类型的表现形式
	 * @param length 长度,-1表示剩余字节
	 * @param parseType
	 * @return
	 */
	public DataPattern append(String structure, int length, int parseType) {
		// Lengths of zero or less and null tags are ignored. Within a group the first field for a
		// tag is kept and later duplicates are dropped. Loop structures are kept by position, so
		// their tag is not stored.
		if(length > 0 && structure != null) {
			// looping 
			if(startLooping && !finishLooping) {
				//set the new logic type
				DataStructureSingle newStructure = new DataStructureSingle(length, parseType);
				// The first loop structure sets the loop start at the end of the front fields.
				if(mLooper.isEmpty()) {
					startLoopIndex = totalLength;
				}
				mLooper.add(newStructure);
			}else if(!startLooping && !finishLooping) {
				if(frontStructures.contains(structure)) return this;
				//append structure
				DataStructureSingle newStructure = new DataStructureSingle(length, parseType);
				frontStructures.put(structure, newStructure, totalLength);
				totalLength += length;
			}else if(!startLooping && finishLooping) {
				if(belowStructures.contains(structure)) return this;
				//append structure
				DataStructureSingle newStructure = new DataStructureSingle(length, parseType);
				belowStructures.put(structure, newStructure, totalLength);
				totalLength += length;
			}
		}
		return this;
	}
	
	/**
	 * 追加指定的数据逻辑类型
	 * @param tag
	 * @param struct
	 * @return
	 */
	public DataPattern append(String tag, DataStructureSingle struct) {
		// Follows the same rules as the other append, but stores the given instance itself, so
		// later changes to it show through.
		if(struct != null && struct.getLength() > 0) {
			// looping 
			if(startLooping && !finishLooping) {
				//set the new logic type
				if(mLooper.isEmpty()) {
					startLoopIndex = totalLength;
				}
				mLooper.add(struct);
			}else if(!startLooping && !finishLooping) {
				if(frontStructures.contains(tag)) return this;
				//append structure
				frontStructures.put(tag, struct, totalLength);
				totalLength += struct.getLength();
			}else if(!startLooping && finishLooping) {
				if(belowStructures.contains(tag)) return this;
				//append structure
				belowStructures.put(tag, struct, totalLength);
				totalLength += struct.getLength();
			}
		}
		return this;
	}
	
	/**
	 * 开启循环追加指定的数据逻辑类型
	 * @param times
	 * @return
	 */
	public DataPattern startLoop(int times) {
		// Takes effect only while the loop is empty. A count below -1 becomes 0, while -1 keeps
		// its "until end of data" meaning.
		if(mLooper.isEmpty()) 
		{
			if(times < -1) times = 0;
			mLooper.setTimes(times);
			startLooping = true;
			finishLooping = false;
		}
		return this;
	}
	
	/**
	 * 开启循环追加指定的数据逻辑类型
	 * @return
	 */
	public DataPattern startLoop() {
		// Keeps the loop's current count, which is 0 unless set earlier.
		if(!mLooper.isEmpty()) return this;
		startLooping = true;
		finishLooping = false;
		return this;
	}
	
	/**
	 * 结束循环追加指定的数据逻辑类型
	 * @return
	 */
	public DataPattern finishLoop() {
		startLooping = false;
		finishLooping = true;
		// Sets the block length that rear offsets are shifted by; for example, a 6-character unit
		// repeated 3 times gives 18.
		loopLength = mLooper.getLoopLength() * mLooper.getTimes();
		return this;
	}
	
	
	/**
	 * 获取单位循环中的数据长度 
	 * @return
	 */
	public int getLoopLength() {
		return mLooper.getLoopLength();
	}
	
	/**
	 * 设置循环次数
	 * @param times
	 * @return
	 */
	public boolean setLoopTimes(int times) {
		mLooper.setTimes(times);
		// A negative count leaves loopLength unchanged.
		if(times > -1) {
			loopLength = mLooper.getLoopLength() * times;
		}
		return true;
	}
	
	/**
	 * 获取指定包含数据块的总长度
	 * @param structure
	 * @return
	 */
	public int getStructureLength(String structure) {
		// Searches front fields before rear ones; an unknown tag gives 0.
		DataStructureSingle struct = frontStructures.getStructure(structure);
		if(struct != null) {
			return struct.getLength();
		}else {
			struct = belowStructures.getStructure(structure);
			if(struct != null) {
				return struct.getLength();
			}
		}
		return 0;
	}
	
	/**
	 * 获取总数据块长度
	 * @return
	 */
	public int getTotalLength() {
		return totalLength;
	}
	
	/**
	 * 获取指定的表现逻辑的结构信息
	 * @param tag
	 * @return
	 */
	public DataStructureSingle getStructure(String tag) {
		DataStructure structure = frontStructures.getStructure(tag);
		if(structure == null) {
			structure = belowStructures.getStructure(tag);
		}
		return (DataStructureSingle) structure;
	}
	
	/**
	 * 改变指定表现逻辑的结构数据的解析模式
	 * @param tag
	 * @param parseType
	 */
	public DataPattern changeParseType(String tag, int parseType) {
		// Sets the spare type, which ByteDataParser uses only when the field's own parse type is
		// PARSE_TYPE_CHANGABLE.
		DataStructureSingle struct = frontStructures.getStructure(tag);
		if(struct == null) {
			struct = belowStructures.getStructure(tag);
		}
		if(struct != null) {
			struct.setSpareType(parseType);
		}
		return this;
	}
	
	/**
	 * 获取指定表现逻辑的结构的数据开始索引
	 * @param tag
	 * @return
	 */
	public int getStructureStartIndex(String tag) {
		if(frontStructures.contains(tag)) {
			return frontStructures.getStructureStartIndex(tag);
		} else if(belowStructures.contains(tag)) {
			// Example: a rear field stored at offset 10, behind an 18-character loop, is read at
			// 28.
			return belowStructures.getStructureStartIndex(tag) + loopLength;
		} else {
			// -1 marks an unknown tag.
			return -1;
		}
	}
	/**
	 * 获取指定表现逻辑结构数据的解析类型
	 * @param tag
	 * @return
	 */
	public int getStructureParseType(String tag) {
		DataStructureSingle struct = frontStructures.getStructure(tag);
		if(struct == null) {
			struct = belowStructures.getStructure(tag);
		}
		if(struct != null) {
			return struct.getParseType();
		}
		return ByteDataParser.PARSE_TYPE_ERROR;
	}
	
	/**
	 * 获取重复的数据块信息
	 * @return
	 */
	public List<DataStructure> getLoopperStructures() {
		return mLooper.getStructures();
	}
	/**
	 * 获取循环次数
	 * @return
	 */
	public int getLoopTimes() {
		return mLooper.getTimes();
	}
	/**
	 * 获取循环数据块的解析起始下标
	 * @return
	 */
	public int getLoopStartIndex() {
		return startLoopIndex;
	}
	
	/**
	 * 获取指定表述的数据块是否存在
	 * @param tag
	 * @return
	 */
	public boolean hasTag(String tag) {
		return frontStructures.contains(tag) || belowStructures.contains(tag);
	}
	
	/**
	 * 获取重复数据块的解析类型
	 * @return
	 */
	public int getLooperParseType() {
		return this.mLooperParseType;
	}
	
	/**
	 * 设置重复数据块的解析类型
	 * @param looperParseType
	 */
	public void setLooperParseType(int looperParseType) {
		this.mLooperParseType = looperParseType;
	}
	
	/**
	 * 获取指定下标的重复数据块的数据块解析开始的下标
	 * @param number
	 * @return
	 */
	public int getLooperStructureIndex(int number) {
		// Takes the structure's offset within one pass and shifts it to an absolute position; an
		// unknown number passes -1 through unchanged.
		int index = mLooper.getIndex(number);
		if(index != -1) {
			index += startLoopIndex;
		}
		return index;
	}
}
