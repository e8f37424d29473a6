/*
 * Maps each tag both to its structure and to its start offset, in two maps that put fills
 * together, so both hold the same tags.
 */
package com.calrovia.ble.protocol.parser.raw;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 非循环数据块信息结构类
 *
 */
public class DataStructuresNonlooper implements DataStructure {
	private Map<String , DataStructureSingle> structures = new HashMap<String, DataStructureSingle>();
	private Map<String , Integer> structureIndexes = new HashMap<String, Integer>();
	
	public DataStructuresNonlooper() {
	}
	
	/**
	 * 添加在指定表述逻辑下的数据结构逻辑信息
	 * @param tag 表述逻辑
	 * @param strut 结构信息
	 * @param startIndex 数据块的起始下标
	 */
	public void put(String tag, DataStructureSingle strut, int startIndex) {
		if(strut == null) return;
		// HashMap.put replaces an earlier entry for the same tag; DataPattern checks contains
		// first, so its first field for a tag is kept.
		structures.put(tag, strut);
		structureIndexes.put(tag, startIndex);
	}
	
	/**
	 * 获取指定表现逻辑下的数据结构信息
	 * @param tag
	 * @return
	 */
	public DataStructureSingle getStructure(String tag) {
		return structures.get(tag);
	}
	
	//获取指定结构体开始下标
	public int getStructureStartIndex(String tag){
		// Unboxing throws for an unknown tag, so callers check contains first, as DataPattern
		// does.
		return structureIndexes.get(tag);
	}
	
	//获取指定结构体的解析类型
	public int getStructureParseType(String tag) {
		DataStructureSingle struct = structures.get(tag);
		if(struct != null) {
			return struct.getParseType();
		}
		// Gives -1 for an unknown tag, the same value as ByteDataParser.PARSE_TYPE_ERROR.
		return -1;
	}
	
	public boolean contains(String tag) {
		return structures.containsKey(tag);
	}
	
	public boolean contains(DataStructureSingle struct) {
		// Uses DataStructureSingle.equals, so any field with the same length and parse type
		// matches.
		return structures.containsValue(struct);
	}
}
