/*
 * Static helpers that build random digit strings, random lowercase-alphanumeric tokens and
 * millisecond timestamps, and that sign three strings with Signer after sorting them, so the
 * signature does not depend on the order the caller passes them in.
 */
package gz.calrovia.ble.old;

import gz.calrovia.pedometer.util.Signer;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class WebSocketUtility {
	/**
	 * 生成3位随机数
	 */
	public static String getRandomNum() {
		StringBuffer randomNum = new StringBuffer();
		Random random = new SecureRandom();
		for (int i = 0; i < 3; i++) {
			randomNum.append(random.nextInt(10));
		}
		return randomNum.toString();
	}
	
	/**
	 * 生成时间戳
	 * */
	public static String getTimeStamp(){
		return String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 生成32位uuid
	 * */
	public static String getUUID(){
		return getUUID(32);
	}
	
	/**
	 * Each character is drawn with SecureRandom from the 36 letters and digits; a count of 0 gives
	 * an empty string.
	 */
	public static String getUUID(int number){
		Random random    =   new SecureRandom(); 
		String allChar       =   "abcdefghijklmnopqrstuvwxyz0123456789"; 
		StringBuffer sb    =   new StringBuffer(); 
		for  (int i  = 0;i<number;i++){ 
		sb.append(allChar.charAt(random.nextInt(allChar.length()))); 
		} 
		return sb.toString(); 
	}
	
	/**
	 * 参数排序后拼接并签名
	 * */
	public static String generateSignature(String str1, String str2, String str3){
		String[] str = {str1, str2, str3};
		// Natural String order makes ("b","a","c") and ("a","b","c") sign the same text "abc"; a
		// null argument throws NullPointerException during the sort.
		Arrays.sort(str);
		return Signer.sign(str[0] + str[1] + str[2]);
	}
	
}
