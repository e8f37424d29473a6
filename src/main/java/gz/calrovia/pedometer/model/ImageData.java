/*
 * Pairs an object id and a URL with raw image bytes. The byte array is stored and returned by
 * reference, so writes through it change this object.
 */
package gz.calrovia.pedometer.model;

import java.util.Arrays;

/**
 * 图片数据
 */
public class ImageData {
	
	private String objId = "";
	private String url = "";
	private byte[] data = null;
	
	public ImageData() {
		
	}
	
	public ImageData(String objId, String url, byte[] data) {
		this.objId = objId;
		this.url = url;
		this.data = data;
	}
	
	public byte[] getData() {
		return data;
	}
	
	public String getObjId() {
		return objId;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setObjId(String objId) {
		this.objId = objId;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Arrays.toString prints each byte, or null when no data is set.
	 */
	@Override
	public String toString() {
		return "ImageData [objId=" + objId + ", url=" + url + ", data="
				+ Arrays.toString(data) + "]\n\n";
	}
	
}
