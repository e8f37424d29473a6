package gz.calrovia.ble.old;

/**
 * Holds constants shared by the BLE code: numeric command ids, string keys for broadcasts and
 * intent data, and short hex UUIDs for services and characteristics. Requests are in the 1000x
 * range, responses in 2000x and the push command is 30001. The class has no state or behaviour of
 * its own.
 */
public class Content {
	public static final int CLOCK = 5555555;//设置闹钟
	
	/**
	 * CommunicationPedometer.splitData checks for this value to pad the last chunk to 40
	 * characters, and formatData writes it as "7531".
	 */
	public static final int PUSH=30001;

	/**
	 * Each request id is 10000 below its matching response id: 10001 pairs with 20001, and so on.
	 */
	public static final int ECI_req_auth=10001;
	public static final int ECI_req_sendDataToManufacturerSvr=10002;
	public static final int ECI_req_init=10003;
	

	public static final int ECI_resp_auth=20001;
	public static final int ECI_resp_sendDataToManufacturerSvr=20002;
	public static final int ECI_resp_init=20003;

	public static final String RAW_DATA ="raw_data";
	//定义requestCode
	public static final int REQUEST_ENABLE_BT = 1;

	public static final String WEIGHT_NUMBER="weight_number";
	public static final String PEDOMETER_NUMBER="pedometer_number";

	//体重计数据最后返回的标记
	public static final String RECEIVE_WEIGHT_OVER = "after_receive_over";
	public static final String RECEIVE_WEIGHT_DATA = "receive_weight_data";
	public static final String WEIGHT_VALUE = "weight_value";

	/**
	 * These pairs give separate connected and disconnected names for the pedometer and the weight
	 * scale.
	 */
	public static final String STATE_PEDOMETER_CONNECTED = "state_pedometer_connected";    //处于连接状态的广播
	public static final String STATE_WEIGHT_CONNECTED = "state_weight_connected";
	public static final String STATE_PEDOMETER_DISCONNECTED = "state_pedometer_disconnected";    //断开连接广播
	public static final String STATE_WEIGHT_DISCONNECTED = "state_weight_disconnected";


	//设备信息
	public static final String DEVICE_INFORMATION_UUID="180a";

	/**
	 * 计步器数据
	 */
	public static final String RECEIVE_PEDOMETER_OVER ="receive_pedometer_over";
	public static final String RECEIVE_PEDOMETER_DATA ="receive_pedometer_data";
	public static final String RECEIVE_PEDOMETER_DATA_HEART_RATE ="receive_pedometer_data_heart_rate";
	
	/**
	 * 目标UUID和UUID的写入目标 .
	 */
	public static final String TARGET_UUID="FEE7";
	/**
	 * Short 16-bit UUIDs written in upper case, while 180a and fcc0 are lower case, so string
	 * comparisons must allow for the case.
	 */
	public static final String TARGET_ATTRIBUTE__WRITE_UUID = "FEC7";
	public static final String TARGET_ATTRIBUTE__INDICATE_UUID = "FEC8";
	/**
	 * 计步器目标信息
	 */
	public static final String TARGET_CALL_UUID="fcc0";

	/**
	 * 心率相关
	 */
	
	public static final String HEADER_HEART_RATE_SIZE ="header_heart_rate_size";
	public static final String HEADER_HEART_RATE = "header_heart_rate";
	/**
	 * The heart-rate service A500 has A502 for writing and A501 for indications, which is the
	 * reverse of the FEC7/FEC8 numbering order.
	 */
	public static final String TARGET_UUID_HEART_RATE = "A500";
	public static final String TARGET_ATTRIBUTE__WRITE_UUID_HEART_RAGE = "A502"; 
	public static final String TARGET_ATTRIBUTE_INDICATE_UUID_HEART_RATE = "A501";

	
	public static final String RECEIVE_HEART_RATE_OVER = "receive_heart_rate_over";
	/**
	 * 发送的过程中收到的 响应
	 */
	public static final String RECEIVE51 ="receive51";
	public static final String RECEIVE52 ="receive52";
	public static final String RECEIVE54 ="receive54";
	
	/**
	 * 详细信息中枚举的数据
	 */
	public static final String RECEIVE50 ="receive50";
	public static final String RECEIVE53 ="receive53";
	public static final String RECEIVE57 ="receive57";

	public static final String RECEIVE_SLEEP_OVER ="receive_sleep_over";
	
}
