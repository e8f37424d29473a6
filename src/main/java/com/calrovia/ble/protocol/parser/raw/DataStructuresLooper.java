/*
 * Keeps the repeated block's structures in order, the number of passes, and each structure's
 * offset within one pass, built up as structures are added. DataPattern uses the total as the unit
 * loop length and uses the offsets to find a structure inside a pass.
 */
package com.calrovia.ble.protocol.parser.raw;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 循环数据结构信息
 *
 */
public class DataStructuresLooper implements DataStructure {
	private int currentIndex = 0;
	private int times = 0;
	private int length = 0;
	//循环的数据块基本结构
	private List<DataStructure> loop = new ArrayList<DataStructure>();
	//loop items indexs
	private SparseIntArray mIndexes = new SparseIntArray();
	
	public DataStructuresLooper() {
	}
	
	/**
	 * 向循环结构中加入数据块
	 * @param strut
	 */
	public void add(DataStructure strut) {
		loop.add(strut);
		// Records the offset before length grows, so the first structure sits at 0; after 2- and
		// 4-character structures, the third sits at 6.
		mIndexes.append(currentIndex++, length);
		length += (((DataStructureSingle)strut).getLength());
	}
	
	/**
	 * 获取循环次数
	 * @return
	 */
	public int getTimes() {
		return times;
	}
	
	/**
	 * 获取长度
	 * @return
	 */
	public int getLoopLength() {
		return this.length;
	}
	
	/**
	 * 获取数据结构信息
	 * @return
	 */
	public List<DataStructure> getStructures() {
		return loop;
	}
	
	/**
	 * 是否为空
	 * @return
	 */
	public boolean isEmpty() {
	   // Empty means zero total length, not zero structures.
	   return length == 0;
	}
	
	/**
	 * 设置循环次数
	 * @param times
	 */
	public void setTimes(int times) {
		this.times = times;
	}
	
	/**
	 * 获取指定下标的循环数据块开始下标
	 * @param number
	 * @return
	 */
	public int getIndex(int number) {
		// Gives -1 for a number never added.
		return mIndexes.get(number, -1);
	}
}
