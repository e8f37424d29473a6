package com.calrovia.ble;

/**
  *资源ID常量
 */
public final class R {
	
	private R() {
		
	}

	/**
	  *string资源ID常量
	  */
	public static final class string{

		public static final int app_name = 0x7f10011b;

		private string(){

		}
	}
}
