/*
 * Builds outgoing pedometer commands as hex text. Two framings are used. splitDataHeartRate puts a
 * type, a length byte and "01" in front of the payload, then sends a 40-character first packet and
 * 38-character continuations numbered 02, 03 and so on. formatData puts the fe01 header, a length
 * and a command id in front, then cuts the result into 40-character chunks. The alarm,
 * call-reminder and heart-rate commands each get a CRC-32 from getCRCResult before they are
 * framed. commandType is static, so every instance sees the last type set.
 */
package gz.calrovia.ble.old;

import android.util.Log;

import gz.calrovia.pedometer.util.SleepSupportChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 此蓝牙协议最小长度度补成40字节，蓝牙发送时，每个长度不能超过20字节，注意处理
 */
public class CommunicationPedometer {

	public static int c4Length = 36;
	public static int c9Length = 46;
	public static int cALength = 38;
	public static int c3Length = 38;
	public static int Length8b = 48;
	public static int Length82 = 40;
	public static int Length51 = 38;
	public static int Length57 = 38;

	private static final String HEADER = "fe01";
	public String TAG = "Communication";
	public static String commandType = "";  //其实是 type 类型
	public static String TYPE_COMING_CALL = "type_coming_call";  //来电提醒
	public static String TYPE_REMOCE_CALL = "remove_call";   //移除来电提醒
	
	public String mac;

	/**
	 * 追加序号和CRC后按心率协议拆分
	 * @param dataType
	 * @param data
	 * @return
	 */
	public List<String> splitDataHeartRateResponse(String dataType, String data){
		// The sequence byte is appended before the CRC, so the checksum covers it.
		String sn = "01";
		data += sn;
		String crcStr = getCRCResult(data);
		data += crcStr;
		List<String> splitedData = splitDataHeartRate(dataType,data);
		return splitedData;
	}

	/**
	 * 移除来电提醒
	 * @return
	 */
	public List<String> sendRemoveComingCallNotifiaion(){
		commandType = TYPE_REMOCE_CALL;
		StringBuffer instructSB = new StringBuffer();
		// LEN is four hex digits, so the finished payload is "0401020003", which is 10 characters.
		String LEN = formatWithZero(Integer.toHexString(3), 4);    //length = 0003 
		String COMM = Integer.toHexString(4); //command
		String MESSAGETYPE = Integer.toHexString(1);    
		String CHECKSUMTYPE = Integer.toHexString(2);
		COMM = formatWithZero(COMM, 2);
		MESSAGETYPE = formatWithZero(MESSAGETYPE, 2);
		CHECKSUMTYPE = formatWithZero(CHECKSUMTYPE, 2);

		instructSB.append(COMM).append(MESSAGETYPE).append(CHECKSUMTYPE).append(LEN);   //04 01 02 00 03
		Log.i(TAG, "instructSB="+instructSB);
		// With 10 characters and a chunk length of 39 there is no full chunk, so the result is the
		// single item "01" plus the whole payload.
		List<String> instrucetList = splitData(instructSB.toString().replace(" ", ""),0,39);
		return instrucetList;
	}



	/**
	 * 打开或者关闭来电提醒
	 * @return
	 */
	public List<String> openOrCloseComingCall(boolean open){
		String openOrClose = "00";
		if(open){
			openOrClose = "01";	
		}
		// The payload is "6A01", then the on/off flag, then "0500120909", and the CRC is appended
		// after it.
		String instruct = "6A01"+openOrClose+"050012090"+"9";
		String crcStr = getCRCResult(instruct);
		instruct += crcStr;
		String dataType = "8001";
		List<String> instrucetList = splitDataHeartRate(dataType,instruct);
		return instrucetList;
	}

	public List<String> openOrCloseHeartRate(boolean open){
		String openOrClose = "00";
		if(open){
			openOrClose = "01";	
		}
		String instruct = "6D"+openOrClose+"0000"+"0000";
		String crcStr = getCRCResult(instruct);
		instruct += crcStr;
		String dataType = "8001";
		List<String> instrucetList = splitDataHeartRate(dataType,instruct);
		return instrucetList;
	}

	public List<String> getClockDataForHeartRate(ArrayList<AlarmSetting> clocklist){
		StringBuffer instructSB = getClockContent("69",clocklist);
		instructSB.append(getCRCResult(instructSB.toString()));
		String dataType = "8001";
		List<String> instrucetList = splitDataHeartRate(dataType,instructSB.toString());
		Log.i(TAG, "instructList="+instrucetList);
		return instrucetList;				
	}

	/**
	 * Builds the reflected CRC-32 table from polynomial 0xEDB88320, one entry per byte value.
	 */
	private void init_crc_table(long[] crc_table)
	{

		long c = 0;
		int i = 0, j = 0;
		for (i = 0; i < 256; i++) {
			c = i;
			for (j = 0; j < 8; j++) {
				if ((c & 0x01) == 1) {
					c = 0xedb88320L ^ (c >> 1);
				} else {
					c = c >> 1;
				}
			}
			crc_table[i] = c;
		}
	}

	private long crc32(byte[] buffer)
	{

		int i = 0;
		long[] crc_table = new long[256];
		// The CRC starts at 0 and is not inverted at the end, so results differ from the common
		// CRC-32, which starts from 0xFFFFFFFF and inverts.
		long crc = 0;
		init_crc_table(crc_table);
		int len = buffer.length;
		for (i = 0; i < len; i++) {
			// Masking with 0xff keeps the table index in 0..255 even for negative (sign-extended)
			// bytes.
			crc = crc_table[(int) ((crc ^ buffer[i]) & 0xff)] ^ (crc >> 8);
		}
		return crc;
	}




	/**
	 * 按指定长度拆分数据，每条前加两位序号
	 * @param allData  完整数据
	 * @param i 未使用
	 * @param length 每条的长度
	 * @return    instrucetList 指令集合
	 */
	private List<String> splitData(String allData,int i,int length){
		List<String> instrucetList = new ArrayList<String>();
		// num counts the full chunks and lastLength the leftover characters; the leftover becomes
		// one extra numbered item.
		int num = allData.length()/length;     //算出需要拆分的个数
		int lastLength = allData.length()%length;   //算出最后一条的长度
		for (int j = 0; j < num; j++) {
			String item = allData.substring(j*length, j*length+length-1);
			String itemNum = formatWithZero(Integer.toHexString(j+1), 2);
			instrucetList.add(itemNum+item);
		}
		//最后一条
		if(lastLength>0){
			String lastItem;
			if(num==0){
				lastItem = allData.substring(num*length, allData.length());
			}else{
				lastItem = allData.substring(num*length-1, allData.length());
			}
			num++;
			String itemNum = formatWithZero(Integer.toHexString(num), 2);
			instrucetList.add(itemNum+lastItem);
		}
		Log.i("splitData", instrucetList.toString());
		return instrucetList;
	}

	/**
	 * 按40字符拆分数据，PUSH指令时最后一条补齐到40
	 * @param allData  完整数据
	 * @param i 指令id
	 * @return    instrucetList 指令集合
	 */
	public List<String> splitData(String allData,int i){
		List<String> instrucetList = new ArrayList<String>();
		// Cuts into 40-character chunks: 90 characters give two full chunks and a 10-character
		// tail.
		int num = allData.length()/40;
		int lastLength = allData.length()%40;
		for (int j = 0; j < num; j++) {
			instrucetList.add(allData.substring(j*40, j*40+40).replace(" ", ""));
		}
		if(lastLength>0){
			String lastItem = allData.substring(num*40, allData.length());
			// Only command id 30001 (PUSH) has its short last chunk padded to 40 characters.
			if(i==30001){
				lastItem = SleepSupportChecker.padTo(lastItem, 40);
			}
			instrucetList.add(lastItem.replace(" ", ""));
		}
		Log.i("splitData", instrucetList.toString());
		return instrucetList;
	}

	/**
	 * 20字节必须分包
	 * @param allData
	 * @return
	 */
	public List<String> splitDataHeartRate(String dataType,String allData){
		List<String> instrucetList = new ArrayList<String>();
		// The length byte counts only the payload bytes, not the type, length and "01" put in
		// front of it.
		int length = allData.length()/2;  //取一半
		String length16 = Integer.toHexString(length);
		Log.i("itemitem","传进来data="+allData);
		Log.i("itemitem","getLength="+length16);
		//补齐zero
		length16 = formatWithZero(length16, 2);
		// For example, openOrCloseHeartRate passes 12 characters plus an 8-character CRC, which is
		// 10 bytes, so the length is "0a". The framed string is 28 characters and goes out as a
		// single packet.
		allData = dataType + length16 + "01" + allData;
		// The first packet carries the header and its "01" sequence. Each later packet is a
		// 2-character number plus 38 characters, which keeps every packet at 40 characters.
		if(allData.length()>40){
			String itemInstruct = allData.substring(0,40);  //取40字节
			instrucetList.add(itemInstruct);
			Log.i("itemitem","firstItem="+itemInstruct);
			allData = allData.substring(40,allData.length()); //剩下的二次处理
		}else{
			Log.i("itemitem","allData＝"+allData);
			instrucetList.add(allData);
			return instrucetList;
		}

		// For example, 60 remaining characters give ceil(60/38) = 2 packets, holding 38 and 22
		// characters.
		int num = (int) Math.ceil((allData.length())/38.0); //剩下部分的拆分个数
		int all = num;
		for (int j = 0; j < num; j++) {
			String itemEveryInstruct = allData;
			if(allData.length()>38){
				itemEveryInstruct = allData.substring(0,38);
			}else{
				itemEveryInstruct = allData.substring(0,allData.length());
			}
			String itemNum = Integer.toHexString(j+2);  //从2开始
			itemNum = formatWithZero(itemNum, 2);
			itemEveryInstruct = itemNum+itemEveryInstruct;
			instrucetList.add(itemEveryInstruct);
			Log.i("itemitem","i="+j+",,,,"+itemEveryInstruct);
			//不是最后一次，把剩下的再取
			if(j+1!=all){
				allData = allData.substring(38,allData.length());
				Log.i("itemitem","leftItem="+allData);
			}
		}
		return instrucetList;
	}
	/**
	 * 格式化16进制前部补零
	 * @return
	 */
	private String getHeightOrWeightStr(float data){

		String d = "";
		// Scales by 100 and truncates: 65.5 becomes 6550, which is 1996 in hex, and the result is
		// "fe001996".
		d = d + Long.toHexString((long)(data*100));
		d = formatWithZero(d, 6);
		return "fe"+d;
	}
	/**
	 * 实现格式化到16进制0的补齐。
	 * @return
	 */
	private String formatWithZero(String in, int format){

		String zeros = "";
		// Pads on the left up to the given width; a longer input is returned unchanged, never cut.
		for (int i = 0; i < format-in.length(); i++) {
			zeros = zeros + "0";
		}
		return zeros + in;
	}
	/**
	 * 获取详细信息的content
	 * @param commandId
	 * @return
	 */
	public String getDetailContent(String commandId, float weight, float height, int weekTarget, int stepTarget){
		StringBuffer instructSB = new StringBuffer();
		Log.i("XINXIN", "commandId="+commandId);
		// The command id comes first, followed by the current UTC time in hex.
		instructSB.append(commandId).append(SleepSupportChecker.utcNow());  //50 57b031c9
		Log.i("XINXIN", "UTC="+SleepSupportChecker.utcNow());

		// Weight is scaled by 100 and truncated into 3 bytes after the FE marker; height is
		// written without scaling.
		String weightStr = formatWithZero(Integer.toHexString((int)(100*(weight))), 6);
		instructSB.append("FE").append(weightStr);
		Log.i("XINXIN", "weight=FE"+weightStr);

		String heightStr = formatWithZero(Integer.toHexString((int)height), 6);
		instructSB.append("FE").append(heightStr);
		Log.i("XINXIN", "height=FE"+heightStr);

		instructSB.append("01");
		String weekTargetStr = Integer.toHexString(weekTarget);
		// Only command "50" gets fixed-width targets, the trailer and a CRC. Other ids keep the
		// targets at their natural hex width and get no CRC.
		if(commandId.equals("50")){
			weekTargetStr = formatWithZero(weekTargetStr, 8);
		} 
		instructSB.append(weekTargetStr);
		Log.i("XINXIN", "weekTarget="+weekTargetStr);

		String stepTargetStr = Integer.toHexString(stepTarget);
		if(commandId.equals("50")){
			stepTargetStr = formatWithZero(stepTargetStr, 6);
		} 
		instructSB.append(stepTargetStr);

		Log.i("XINXIN", " 更换设备前"+"步数="+stepTargetStr);
		if(commandId.equals("50")){
			instructSB.append("0000");
			instructSB.append("0117141714");
			Log.i("XINXIN", "校验前sendContent="+instructSB.toString().replace(" ", "").toUpperCase());
			String crcStr = getCRCResult(instructSB.toString());
			instructSB.append(crcStr);
			Log.i("XINXIN", "校验结果="+crcStr);
		}

		return instructSB.toString();
	}

	private StringBuffer getClockContent(String command,ArrayList<AlarmSetting> clocklist){   //69

		StringBuffer instructSB = new StringBuffer();
		instructSB.append(command).append("01");  //69 01 01
		//要不要设置闹钟开关。
			instructSB.append("01");

		// The count byte is written only when the list is non-empty.
		int clockNum = clocklist.size();
		if(clockNum>0)
			instructSB.append(formatWithZero(Integer.toHexString(clockNum), 2));
		for(int i=0;i<clocklist.size();i++)
		{    //闹钟遍历一次

			AlarmSetting temp = clocklist.get(i);

			// Each alarm adds 8 bytes: index, on/off, hour, minute, repeat mask, "01", vibration
			// count and two levels. The repeat digits are read as binary with Monday as bit 0, so
			// Friday and Monday give 0x11. Every repeat getter must return 0 or 1, or parsing
			// throws NumberFormatException.
			instructSB.append(formatWithZero(Integer.toHexString(i), 2))  ///一个字节：闹钟板块
					.append(temp.getOpen()==1?"01":"00")
					.append(formatWithZero(Integer.toHexString(temp.getHour()), 2)
							+formatWithZero(Integer.toHexString(temp.getMinute()), 2)
							+formatWithZero(Integer.toHexString(Integer.valueOf("0"+
									temp.getRepeat_sunday()+									
									temp.getRepeat_saturday()+
									temp.getRepeat_friday() +
									temp.getRepeat_thursday()+
									temp.getRepeat_wednesday()+
									temp.getRepeat_tuesday()+
									temp.getRepeat_monday(),2)),2))
									.append("01")
									.append(formatWithZero(Integer.toHexString(temp.getVibration_time()),2))  //闹钟震动次数
									.append(formatWithZero(Integer.toHexString(temp.getVibration_level1()),2))
									.append(formatWithZero(Integer.toHexString(temp.getVibration_level2()),2));

			Log.e(TAG, "content="+instructSB.toString());
		}
		Log.e(TAG, "contentFinal="+instructSB.toString());
		return instructSB;
	}
	/**
	 * 生成CRC校验
	 * @param instruct
	 * @return
	 */
	public String getCRCResult(String instruct){
		// Spaces are removed and letters upper-cased before the bytes are built; the CRC hex is
		// left-padded to 8 characters.
		instruct = instruct.replace(" ", "").toUpperCase();
		byte[] bytes = SleepSupportChecker.toBytes(instruct);
		String crcStr = formatWithZero(Long.toHexString(crc32(bytes)),8);
		return crcStr;
	}

	/**
	 * 
	 * @param packageId ... 序号
	 * @param content ... 具体指令内容
	 * @param commandNum ... 指令id
	 * @return
	 */
	public List<String> formatData(String packageId,byte[] content,int commandNum){
		String comm = SleepSupportChecker.toHex(content);
		Log.i("XINXIN", "formatData,content="+comm);
		StringBuffer instructSB = new StringBuffer();
		instructSB.append(HEADER);

		// The length is 8 plus the content bytes, written as 4 hex digits.
		int length = 8+comm.length()/2;     // 8 + 内容字节数
		String getLengthString = formatWithZero(Integer.toHexString(length), 4);
		Log.i("XINXIN", "getLengthString="+getLengthString);

		instructSB.append(getLengthString);
		// Written without padding: PUSH (30001) becomes "7531" and 10001 becomes "2711".
		String commandNumString = Integer.toHexString(commandNum);
		Log.i("XINXIN", "commandNum="+commandNumString);

		instructSB.append(commandNumString);
		Log.i("XINXIN", "seq="+packageId);
		instructSB.append(packageId);
		Log.i("XINXIN", "content="+comm);
		instructSB.append(comm);

		// commandNum is passed on so that splitData can pad the last chunk of a PUSH command.
		List<String> list = splitData(instructSB.toString(),commandNum);
		return list;
	}

	public void setMac(String mac) {
		this.mac = mac;		
	}

}
