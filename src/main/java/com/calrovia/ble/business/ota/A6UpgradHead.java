/*
 * Parses a 36-byte upgrade package header into a name, a type, a version text, a timestamp and the
 * declared image count, then logs the result. Callers append per-image A6BinInfo descriptors with
 * addBinInfo and consume them first-in first-out, reading the queue head before removeBinInfo
 * drops it. The header does not supply size, which changes only through setSize.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.tools.HexUtil;
import com.calrovia.ble.tools.PLogUtil;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

public class A6UpgradHead implements Serializable {
	public A6UpgradHead(byte[] head) {
		// A header of any other length leaves all fields at their defaults and logs nothing.
		if (head.length != 36) {
			return;
		}
		byte[] name = new byte[12];
		byte[] type = new byte[12];
		byte[] version = new byte[4];
		byte[] timeStamp = new byte[4];
		byte[] all_num = new byte[4];
		
		// The layout is name at 0, type at 12, version at 24, timestamp at 28 and image count at
		// 32, for 12+12+4+4+4 = 36 bytes.
		System.arraycopy(head, 0, name, 0, name.length);
		System.arraycopy(head, 12, type, 0, type.length);
		System.arraycopy(head, 24, version, 0, version.length);
		System.arraycopy(head, 28, timeStamp, 0, timeStamp.length);
		System.arraycopy(head, 32, all_num, 0, all_num.length);
		
		this.name = new String(name);
		this.type = new String(type);
		this.versionName = new String(version);
		this.time = HexUtil.bytesToInt2(timeStamp, 0);
		// binNum is the count declared in the header, so the queue size that toString reports as
		// binSize can differ from it until every descriptor has been added.
		this.binNum = HexUtil.bytesToInt2(all_num, 0);
		PLogUtil.i("info==>"+ toString());
	}

	public int getBinNum() {
		return binNum;
	}

	private String name;
	private String type;
	private String versionName;
	private int time;
	private int binNum;
	private int size;
	public void addBinInfo(A6BinInfo info){
		binInfos.add(info);
	}
	public Queue<A6BinInfo> getBinInfos() {
		return binInfos;
	}

	private Queue<A6BinInfo> binInfos = new LinkedList<>();
	
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getVersionName() {
		return versionName;
	}
	public int getTime() {
		return time;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Drops the entry that getBinInfos().peek() returns and leaves an empty queue as it is.
	 */
	public void removeBinInfo(){
		if(binInfos.size()>0){
			binInfos.poll();
		}
	}
	public int getProductCode(){
		if (type.contains("LS430")){
			return 1;
		}
		return  0;
	}

	@Override
	public String toString() {
		return "A6UpgradHead{" +
				"name='" + name + '\'' +
				", type='" + type + '\'' +
				", versionName='" + versionName + '\'' +
				", time=" + time +
				", binNum=" + binNum +
				", size=" + size +
				", binSize=" + binInfos.size() +
				", binInfos=" + binInfos +
				'}';
	}
}
