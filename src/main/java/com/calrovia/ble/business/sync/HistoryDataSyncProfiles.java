/*
 * Tracks per-device progress of history-data syncing for A5-protocol devices and reports START,
 * SYNCING and END states to a ReceiveDataCallback. A PedometerInfo frame announces the expected
 * total, and later frames add their measured size to a running count until the total is reached.
 * Without a total, only large sleep or heart-rate batches report START. Each qualifying frame
 * re-arms a 2-second Handler timeout, and if no further frame comes in time the timeout forces
 * END. All maps are keyed by MAC address, and callbackSyncHistory holds the state transitions.
 */
package com.calrovia.ble.business.sync;

import android.os.Handler;

import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.PedometerInfo;
import com.calrovia.ble.bean.PedometerRunningCalorieData;
import com.calrovia.ble.bean.PedometerSleepData;
import com.calrovia.ble.bean.PedometerSportsCalorieData;
import com.calrovia.ble.bean.PedometerSportsHeartRateData;
import com.calrovia.ble.bean.PedometerSportsPace;
import com.calrovia.ble.bean.constant.DataSyncingState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleReportCentre;
import com.calrovia.ble.business.log.report.ActionEvent;

import java.util.HashMap;
import java.util.Map;

public class HistoryDataSyncProfiles {

	/**
	 * Last state reported per MAC; callbackSyncHistory consults it so START fires only when absent
	 * and END only after START or SYNCING.
	 */
	private Map<String, DataSyncingState> states;
	private Handler handler;
	/**
	 * Delay in milliseconds, as passed to Handler.postDelayed, after the last qualifying frame
	 * before END is forced.
	 */
	private final long SYNC_END_TIME_OUT = 2000;
	/**
	 * At most one pending timeout per MAC, because addTimeout replaces the entry and removeTimeout
	 * cancels the posted one.
	 */
	private Map<String, SyncTimeoutRunnable> timeOuts = new HashMap<String, HistoryDataSyncProfiles.SyncTimeoutRunnable>();
	/**
	 * Expected total from the PedometerInfo frame; its presence selects the progress branch below.
	 */
	private Map<String, Integer> dataSizes = new HashMap<String, Integer>();
	/**
	 * Running sum of calDataSize results since the last PedometerInfo frame.
	 */
	private Map<String, Integer> recvDataSizes = new HashMap<String, Integer>();

	public HistoryDataSyncProfiles(Handler hander) {
		this.states = new HashMap<String, DataSyncingState>();
		this.handler = hander;
	}

	public void startReceiveHistoryData(LsDeviceInfo deviceInfo,
			Object historyData, ReceiveDataCallback dataCallback,
			byte[] srcData
	
	) {

		try {
			if (deviceInfo == null || historyData == null
					|| dataCallback == null)
				return;
			if (!ProtocolType.A5.toString().equalsIgnoreCase(
					deviceInfo.getProtocolType()))
				return;
			String mac = deviceInfo.getMacAddress();
			// A PedometerInfo frame begins a new round: dropping the cached state lets START fire
			// again, and the received count restarts from zero.
			if (historyData instanceof PedometerInfo) {
				if (states.containsKey(mac)) {
					states.remove(mac);
				}
				recvDataSizes.remove(mac);
				Integer dataSize = ((PedometerInfo) historyData)
						.getMeasurementDataSize();
				// A null or zero total reports nothing and arms no timeout.
				if (dataSize != null && dataSize != 0) {
					callbackSyncHistory(dataCallback, mac,
							DataSyncingState.START, 0);
					dataSizes.put(mac, dataSize);
					addTimeout(mac, dataCallback);
				}
			} else if (dataSizes.get(mac) != null) {
				if (isSyncEnd(mac))
					return;
				int curDataSize = recvDataSizes.get(mac) == null ? 0
						: recvDataSizes.get(mac);
				curDataSize += calDataSize(historyData,srcData);
				recvDataSizes.put(mac, curDataSize);
				// Progress is capped at 99 so that 100 only comes with END; e.g. total 200 and 50
				// received gives 50*100/200 = 25.
				int progress = Math
						.min(curDataSize * 100 / dataSizes.get(mac), 99);  
				int value = dataSizes.get(mac) - recvDataSizes.get(mac);   
				// Received may overshoot the total, so any non-positive remainder ends the sync,
				// e.g. total 200 and 250 received gives -50.
				if (value <= 0) {
					removeTimeout(mac);
					callbackSyncHistory(dataCallback, mac,
							DataSyncingState.END, 100);
				} else {
					// Cancelling before re-adding restarts the 2-second window from this frame.
					removeTimeout(mac);
					addTimeout(mac, dataCallback);
					callbackSyncHistory(dataCallback, mac,
							DataSyncingState.SYNCING, progress);
				}
			}
			/*
			 * 没有同步总数时，只有睡眠和心率的历史数据才回调同步状态，
			 * 用不断监听同步返回数据帧来控制接收超时
			 */
			else {
				// START only reports once per round, as the cached state blocks repeats, but every
				// qualifying frame still re-arms the timeout that later sends END.
				if (historyData instanceof PedometerSleepData || historyData instanceof PedometerHeartRateData  ) {
					if (!isHistory(historyData))
						return;
					if (isSyncEnd(mac))
						return;
					callbackSyncHistory(dataCallback, mac,
							DataSyncingState.START, 0);
					removeTimeout(mac);
					addTimeout(mac, dataCallback);
				}
			}
		} catch (Exception e) {
			String msg = "start receive historyData err, " + e.toString();
			showMessage(deviceInfo.getMacAddress(), msg, false);
		}
	}
	
	/**
	 * Only cancels the pending timeout; cached state, totals and counts are left as they are.
	 */
	public void stopReceiveHistoryData(String broadcastID) {
		String mac = getMacConvert(broadcastID);
		try {
			if (mac != null) {
				SyncTimeoutRunnable timeout = timeOuts.get(mac);
				if (timeout != null) {
					handler.removeCallbacks(timeout);
					timeOuts.remove(mac);
				}
			} else {
				showMessage(mac, "stop receive history data err, broadcastID="
						+ broadcastID);
			}
		} catch (Exception e) {
			showMessage(mac, "stop receive history data err," + e.toString(),
					false);
		}
	}

	/**
	 * Cancels every pending timeout without resetting states, totals or counts.
	 */
	public void clearCache() {
		for (String key : timeOuts.keySet()) {
			SyncTimeoutRunnable timeOut = timeOuts.get(key);
			if (timeOut != null) {
				handler.removeCallbacks(timeOut);
			}
		}
		timeOuts.clear();
	}

	/**
	 * Size units per record type: calorie and pace entries count twice, sleep and heart-rate
	 * entries once, and any other type uses the raw frame length minus one, so srcData must be
	 * non-null for those types.
	 */
	private int calDataSize(Object historyData,byte [] srcData) {
		if (historyData instanceof PedometerSleepData) {
			return ((PedometerSleepData) historyData).getSleeps().size();
		} else if (historyData instanceof PedometerHeartRateData) {
			return ((PedometerHeartRateData) historyData).getHeartRates()
					.size();
		} else if (historyData instanceof PedometerRunningCalorieData) {
			return ((PedometerRunningCalorieData) historyData).getCalories()
					.size() * 2;
		} else if (historyData instanceof PedometerSportsCalorieData) {
			return ((PedometerSportsCalorieData) historyData).getCalories()
					.size() * 2;
		} else if (historyData instanceof PedometerSportsHeartRateData) {
			return ((PedometerSportsHeartRateData) historyData).getHeartRates()
					.size();
		} else if (historyData instanceof PedometerSportsPace) {
			return ((PedometerSportsPace) historyData).getPaces().size() * 2;
		} else {

			return srcData.length -1;
		}
	}

	/**
	 * END is reported at most once per round, because after it the cached END matches none of the
	 * allowed predecessors until a PedometerInfo frame clears the state.
	 */
	private void callbackSyncHistory(ReceiveDataCallback dataCallback,
			String mac, DataSyncingState state, int progress) {
		DataSyncingState cacheState = states.get(mac);
		switch (state) {
		case START:  // start callback
			if (cacheState == null) {
				states.put(mac, state);
				dataCallback.onHistoryDataNotify(mac, state, progress);
				String message = "callback sync history state " + state;
				showMessage(mac, message);
			}
			break;
		case SYNCING:
			if (cacheState!=null &&(cacheState == DataSyncingState.START
					|| cacheState == DataSyncingState.SYNCING)) {
				states.put(mac, state);
				dataCallback.onHistoryDataNotify(mac, state, progress);
			}
			break;
		case END:  // end callback 
			if ( cacheState!=null && (cacheState == DataSyncingState.START 
					|| cacheState == DataSyncingState.SYNCING)) {
				states.put(mac, state);
				dataCallback.onHistoryDataNotify(mac, state, progress);
				String message = "callback sync history state " + state;
				showMessage(mac, message);
			}
			break;
		}
	}

	private boolean isSyncEnd(String mac) {
		DataSyncingState cacheState = states.get(mac);
		if (cacheState == null)
			return false;
		if (cacheState == DataSyncingState.END)
			return true;
		return false;
	}

	/**
	 * Batches with 4 or fewer entries are not treated as history; other types always give false.
	 */
	private boolean isHistory(Object historyData) {
		if (historyData == null)
			return false;
		boolean isHistory = false;
		// 5 个以上（包括5）的数据才视为历史数据
		if (historyData instanceof PedometerSleepData) {
			isHistory = ((PedometerSleepData) historyData).getSleeps().size() > 4;
		} else if (historyData instanceof PedometerHeartRateData) {
			isHistory = ((PedometerHeartRateData) historyData).getHeartRates()
					.size() > 4;
		}
		return isHistory;
	}

	private void showMessage(String mac, String errorMessage) {
		showMessage(mac, errorMessage, true);
	}

	private void showMessage(String mac, String errorMessage, boolean result) {
		BleReportCentre.getInstance().addActionEventLog(mac,
				ActionEvent.Warning_Message, result, errorMessage, null);
	}

	/**
	 * Turns a bare hex ID into colon form: for "AABBCC", ':' goes in at index 2, giving "AA:BBCC",
	 * then at 5, giving "AA:BB:CC", and the loop stops at length 8; the index steps by 3 to skip
	 * each inserted colon. Null or empty input yields null.
	 */
	private String getMacConvert(String macAddress) {
		if (macAddress != null && !macAddress.equals("")) {
			StringBuilder sb = new StringBuilder(macAddress);
			for (int i = 2; i < sb.length(); i++, i += 2) {
				sb.insert(i, ':');
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	private void removeTimeout(String mac) {
		SyncTimeoutRunnable timeout = timeOuts.get(mac);
		if (timeout != null) {
			handler.removeCallbacks(timeout);
			timeOuts.remove(mac);
		}
	}

	private void addTimeout(String mac, ReceiveDataCallback dataCallback) {
		SyncTimeoutRunnable runnable = new SyncTimeoutRunnable(mac,
				dataCallback);
		timeOuts.put(mac, runnable);
		handler.postDelayed(runnable, SYNC_END_TIME_OUT);
	}

	/**
	 * Fires on the Handler's thread after SYNC_END_TIME_OUT and sends END with progress 100, which
	 * callbackSyncHistory only passes on if the MAC is still in START or SYNCING.
	 */
	private class SyncTimeoutRunnable implements Runnable {

		private String mac;
		private ReceiveDataCallback dataCallback;

		public SyncTimeoutRunnable(String mac, ReceiveDataCallback dataCallback) {
			this.mac = mac;
			this.dataCallback = dataCallback;
		}

		@Override
		public void run() {
			// Drops its own map entry so a later removeTimeout has nothing left to cancel.
			SyncTimeoutRunnable runnable = timeOuts.get(mac);
			if (runnable != null) {
				timeOuts.remove(mac);
			}
			callbackSyncHistory(dataCallback, mac, DataSyncingState.END, 100);
		}
	}

}
