/*
 * Parses a 32-byte firmware image descriptor into an address, a size, a CRC, a 4-byte version
 * text, a 12-byte type text and 4 trailing bytes, and maps the type text to a numeric MCU code.
 * HexUtil.bytesToInt2 decodes each of the three numbers from offset 0 of its own 4-byte slice.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.tools.HexUtil;

public class A6BinInfo {
	
	public A6BinInfo(byte[] bin_info) {
		// Any other length leaves every field at its default, zero or null.
		if (bin_info.length != 32) {
			return;
		}
		byte[] addr = new byte[4];
		byte[] len = new byte[4];
		byte[] crc32 = new byte[4];
		byte[] my_version = new byte[4];
		byte[] type = new byte[12];
		byte[] retain = new byte[4];
		
		System.arraycopy(bin_info, 0, addr, 0, addr.length);
		System.arraycopy(bin_info, 4, len, 0, len.length);
		System.arraycopy(bin_info, 8, crc32, 0, crc32.length);
		System.arraycopy(bin_info, 12, my_version, 0, my_version.length);
		System.arraycopy(bin_info, 16, type, 0, type.length);
		System.arraycopy(bin_info, 28, retain, 0, retain.length);
		
		this.address = HexUtil.bytesToInt2(addr, 0);
		this.size = HexUtil.bytesToInt2(len, 0);
		this.crc = HexUtil.bytesToInt2(crc32, 0);
		// The platform default charset decodes these strings, and they are not trimmed, so any
		// padding bytes stay in them.
		this.version = new String(my_version);
		this.type = new String(type);
		this.retain = retain;
				
	}
	@Override
	public String toString() {
		return "address = " + address + " ;size=" + size + " ;crc = " + crc + " ;version=" + version + " ;type=" + type
				+ " ;retain=" + retain;
	}
	 
	private int address;
	private int size;
	private int crc;
	private String version;
	private String type;
	private byte[] retain;
	public int getAddress() {
		return address;
	}
	public int getSize() {
		return size;
	}
	public int getCrc() {
		return crc;
	}
	public String getVersion() {
		return version;
	}
	public String getType() {
		return type;
	}
	public byte[] getRetain() {
		return retain;
	}
	public int getMcuCode(){
        // The first match wins, so a type containing both Apollo2 and STM32L496 yields 2, while
        // MCU_NO and an unrecognised type both yield 0.
        if (type.contains("Apollo2")){
            return 2;
        } else if (type.contains("MCU_NO")){
            return 0;
        } else if (type.contains("STM32L496")){
            return 1;
        } else if (type.contains("Ephemeris")){
            return 8;
        }else {
            return 0;
        }
    }
}
