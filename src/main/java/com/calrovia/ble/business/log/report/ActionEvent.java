/*
 * Gives each loggable BLE action in the report package a fixed integer code, which is stored on
 * the enum constant and read back through getValue. The codes fall in two separate ranges. One is
 * a block based at 0xf000, running from 0xf000 to 0xf019 with 0xf012 unassigned. The other is a
 * set of small decimal codes from 0 to 72, with gaps.
 */
package com.calrovia.ble.business.log.report;

public enum ActionEvent {
	
	/** 启用通知  */
	Enable_Character(0xf000),
	/** 发现服务  */
	Discover_Service(0xf001),
	/** 非正常断开连接  */
	Abnormal_Disconnect(0xf002),
	/** 打开蓝牙  */
	Enable_Bluetooth(0xf003),
	/** 电话状态改变  */
	Call_State_Changed(0xf004),
	/** 取消连接  */
	Cancel_Connection(0xf005),
	/** 连接状态改变  */
	Connect_State_Change(0xf006),
	/** 广播消息  */
	Broadcast_Message(0xf007),
	/** 重连消息  */
	Reconnect_Message(0xf008),
	/** 升级进度  */
	Upgrade_Progress(0xf009),
	/** 请求断连  */
	Request_Disconnect(0xf00a),
	/** 写无响应  */
	Write_No_Response(0xf00b),
	/** 重启蓝牙  */
	Restart_Bluetooth(0xf00c),
	/** 蓝牙状态  */
	Bluetooth_Status(0xf00d),
	/** 蓝牙事件改变  */
	Ble_Event_Change(0xf00e),
	/**设置用来测量数据的设备 */
	Set_Measure_Device(0xf00f),
	/** 程序异常的 */
	Program_Exception(0xf010),
	/** 连接队列 */
	Connection_Queue(0xf011),
	/** 权限检查 */
	Check_Permission(0xf013),
	/** 释放资源 */
	Release_Resources(0xf014),
	/** 更新GPS状态 */
	Update_Gps_Status(0xf015),
	/** 通知服务 */
	Notification_Service(0xf016),
	/** 取消重连 */
	Cancel_Reconnect(0xf017),
	/** 关闭连接请求 */
	Close_Gatt_Request(0xf018),
	/** 回调消息 */
	Callback_Message(0xf019),
	
	/**
	 * app调用sdk的接口初始化
	 */
	Start_SDK(0),
	/**
	 * sdk启动服务
	 */
	Start_Service(1),
	/**
	 * 开始扫描蓝牙
	 */
	Start_Scan(2),
	/***
	 * 停止扫描
	 */
	Stop_Scan(3),
	
	/**
	 * The decimal codes are sparse: 5 and 6 are not assigned, so the next constant jumps from 4 to
	 * 7.
	 */
	Connect_Device(4),
	

	Gatt_Services(7),
	/**
	 * 收到数据，或者系统产生事件，sdk做出响应
	 */
	Receive_Data(9),
	/**
	 * 成功发送数据
	 */
	Write_Response(10),
	/**
	 * 关闭蓝牙适配器
	 */
	Close_Bluetooth(14),
	/**
	 *关闭BluetoothGatt对象
	 */
	Close_Gatt(19),
	/**
	 * app发生的事件
	 */
	App_Message(20),
	/**
	 * 停止服务
	 */
	Stop_Service(21),
	/**
	 * 停止SDK
	 */
	Stop_SDK(22),
	/**
	 * 解析数据
	 */
	Data_Parse(23),
	/**
	 * 警告信息
	 */
	Warning_Message(24),
	/**
	 * 关闭BluetoothGattCharacteristic
	 */
	Close_Character(25),

	/**
	 * 扫描结果
	 */
	Scan_Results(26),
	/**
	 * 扫描到数据
	 */
	Scan_Message(28),

	/**
	 * 扫描超时
	 */
	Scan_Timeout(29),
	
	/**
	 * 连接超时
	 */
	Connect_Timeout(30),

	
	/**
	 * 31 is not assigned, so Check_Connected takes 32, directly after Connect_Timeout's 30.
	 */
	Check_Connected(32),
	
	/**
	 * 读取GattCharacteristic	
	 */
	Read_Character(36),
	/**
	 * 移除设备
	 */
	Delete_Device(37),
	Add_Device(38),
	
	Connect_Failure(39),
	Restart_Service(41),
	Add_Action(44),
	Check_Action(45),
	Update_Event(46),
	Scan_Caching(50),
	Reset_Protocol(51),
	/**
	 *  消息通知
	 */
	Message_Remind(54),
	/**
	 * 读取响应
	 */
	Read_Response(55),
	
	Pair_Results(58),
	
	Access_Service(61),
	Message_Filter(62),
	Device_Filter(63),
	Measure_Devices(64),
	Upgrade_Message(65),
	Write_Call_Msg(66),
	Write_Push_Msg(67),
	Refresh_Service(68),
	Operating_Msg(69),
	Push_Message(70),
	Write_Timeout(71),
	Gatt_Message(72);
	
	
	
	/**
	 * The constructor sets this once, and nothing in this enum reassigns it. No two constants
	 * share a value, so a code maps back to exactly one constant.
	 */
	private int value;

	private ActionEvent(int value) {
		this.value = value;
	}

	/**
	 * Returns the raw code with no conversion. For example, Update_Gps_Status yields 0xf015, which
	 * is 61440 + 21 = 61461. That is far above the largest decimal code, 72, so the two ranges
	 * cannot collide.
	 */
	public int getValue() {
		return value;
	}
	
}
