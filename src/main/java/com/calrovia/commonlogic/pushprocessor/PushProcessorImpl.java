/*
 * Keeps one WebSocket push connection to the configured host, authorised by an access token in the
 * URL, and fans received text, binary data and connect failures out to weakly held delegates.
 * startProcess closes any earlier socket, connects asynchronously, wires the socket callbacks and
 * then starts a timer that sends a heartbeat text every ten seconds. Received text sets isRun and
 * lastHeartTime, which startProcess reads to refuse a restart while the connection looks alive.
 * The connect callback, socket callbacks, timer thread and callers all touch isRun, isStarting and
 * webSocket.
 */
package com.calrovia.commonlogic.pushprocessor;

import android.net.Uri;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.error.PushProcessError;
import com.calrovia.utils.LSLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 
 * <p>Title:PushProcessorImpl</p>
 * <p>FileName:PushProcessorImpl.java</p>
 * <p>Description: 推送实现</p>
 * 
 */
public class PushProcessorImpl implements IPushProcessor {

	private final static String TAG = "PushProcessorImpl";

	/**
	 * Weak references let an otherwise unreferenced listener be collected; its entry stays in the
	 * list and is passed to matchers as null. Copy-on-write lets callbacks iterate while other
	 * threads add or remove.
	 */
	private List<WeakReference<IPushProcessorDelegate>> pushProcessorDelegateList = new CopyOnWriteArrayList<WeakReference<IPushProcessorDelegate>>();
	private WebSocket webSocket;

	private Timer timer;
	private TimerTask heartTask;
	/**
	 * Heartbeat period, 10000 ms; twice this, 20000 ms, is the window in which a live connection
	 * blocks a restart.
	 */
	private final long heartSendTime = 1000 * 10;
	/**
	 * Reset to 0 on every start, so the freshness check fails until text arrives.
	 */
	private long lastHeartTime;// 上次收到心跳包的时间

	/**
	 * Set true by received text; cleared by a close, a failed connect or stopProcess.
	 */
	private boolean isRun = false;
	/**
	 * True from a start request until the connect callback runs, so a second startProcess in that
	 * span returns early.
	 */
	private boolean isStarting = false;

	private boolean isStartHeart = false;
	
	static IPushProcessor instance = null;

	synchronized public static IPushProcessor getInstance() {
		if (instance == null)
			instance = new PushProcessorImpl();
		return instance;
	}

	public PushProcessorImpl() {
	}

	@Override
	public void startProcess(final String accessToken) {
		long cur = System.currentTimeMillis();
		// Example: isRun true and last text 15000 ms ago gives 15000 < 20000, so it returns; at
		// 25000 ms it falls through and reconnects.
		if (isRun && cur - lastHeartTime < heartSendTime * 2) {//在连接中
			LSLog.e(TAG, "startProcess fail  runing...");
			return;
		}else if(isStarting){ //正在请求websocket
			LSLog.e(TAG, "websocekt正在启动中。。。return");
			return;
		}   
		isStarting = true;  
		// The previous socket and its heartbeat are shut down before a new connection is opened.
		stopProcess();//停止之前创建的长连接
		lastHeartTime = 0;
		String url = generateUrl(accessToken);
		final AsyncHttpClient asyncHttpClient = AsyncHttpClient.getDefaultInstance();
		asyncHttpClient.websocket(url, "calrovia-websocket", new AsyncHttpClient.WebSocketConnectCallback() {

			@Override
			public void onCompleted(Exception ex, WebSocket ws) {
				// Cleared first so that both success and failure allow a later startProcess.
				isStarting = false;
				if (ex == null && ws != null) {
					webSocket = ws;
					webSocket.setStringCallback(new WebSocket.StringCallback() {

						public void onStringAvailable(final String s) {
							findDelegateLoop(new IFindDelegateLoop() {

								@Override
								public boolean isMatchDelegate(IPushProcessorDelegate delegate) {
									// The heartbeat text, compared ignoring case, is logged
									// instead of delivered. The liveness updates below run once
									// per list entry, so they happen only when at least one
									// delegate entry exists.
									if (delegate != null && !s.equalsIgnoreCase(emptyMsg))
										delegate.onReceiveString(s);
									else
										LSLog.e(TAG, "websocket data:" + s);
									isRun = true;
									lastHeartTime = System.currentTimeMillis();
									return false;
								}
							});
						} 
					});
					webSocket.setDataCallback(new DataCallback() {
						public void onDataAvailable(DataEmitter emitter, final ByteBufferList byteBufferList) {
							System.out.println("I got some bytes!");
							findDelegateLoop(new IFindDelegateLoop() {
								@Override
								public boolean isMatchDelegate(IPushProcessorDelegate delegate) {
									if (delegate != null) {
										// The buffer is recycled after this loop, so a delegate
										// must consume or copy it during the call.
										delegate.onReceiveByteBufferList(byteBufferList);
									}
									return false;
								}
							});
							// note that this data has been read
							byteBufferList.recycle();
						}
					});
					webSocket.setClosedCallback(new CompletedCallback() {

						@Override
						public void onCompleted(Exception ex) {
							isRun = false;
							if (webSocket == ws) {// a late close of an older socket leaves the new heartbeat running
								stopHeartClock();
							}
							System.out.println("close completed");
						}
					});
					webSocket.setEndCallback(new CompletedCallback() {

						@Override
						public void onCompleted(Exception ex) {
							System.out.println("endcallback completed");
						}
					});
					webSocket.setWriteableCallback(new WritableCallback() {
						@Override
						public void onWriteable() {
							System.out.println("onWriteable");
						}
					});

					// Started only after all socket callbacks are wired.
					startHeartClock();

				} else {
					isRun = false;
					// Error code 1 carries the exception message, or an empty string when there is
					// no exception.
					final com.calrovia.commonlogic.error.PushProcessError pushProcessError = new PushProcessError(
							1, ex != null ? ex.getMessage() : "");
					findDelegateLoop(new IFindDelegateLoop() {

						@Override
						public boolean isMatchDelegate(IPushProcessorDelegate delegate) {
							if (delegate != null) {
								delegate.onFailedToRegister(pushProcessError);
							}
							return false;
						}
					});
				}
			}
		});

	}
	
	/**
	 * Resumes data flow on the socket; does nothing before a socket has connected.
	 */
	public void resume() {
		if (webSocket != null) {
			webSocket.resume();
		}
	}
	
	public void onParse() {
		if (webSocket != null) {
			// Pauses data flow on the socket until resume is called.
			webSocket.pause();
		}
	}

	@Override
	public void stopProcess() {
		if (webSocket != null) {
			webSocket.close();
		}
		stopHeartClock();
		// The socket close and the timer stop happen before isRun is cleared.
		isRun = false;
	}

	@Override
	public void addDelegate(final IPushProcessorDelegate pPushProcessorDelegate) {
		if (pPushProcessorDelegate != null) {
			// Matches by identity, so adding the same object twice leaves one entry.
			List<WeakReference<IPushProcessorDelegate>> existSameDelegate = findDelegateLoop(new IFindDelegateLoop() {

				@Override
				public boolean isMatchDelegate(IPushProcessorDelegate delegate) {

					if (delegate != null && delegate == pPushProcessorDelegate) {
						LSLog.i(TAG, "pushProcessor delegate already added");
						return true;
					}

					return false;
				}
			});
			if (existSameDelegate.size() == 0) {
				WeakReference<IPushProcessorDelegate> delegateReference = new WeakReference<IPushProcessorDelegate>(
						pPushProcessorDelegate);
				pushProcessorDelegateList.add(delegateReference);
			}

		}

	}

	@Override
	public void removeDelegate(final IPushProcessorDelegate pPushProcessorDelegate) {
		if (pPushProcessorDelegate != null) {
			// Collects every entry whose referent is this same object, then removes them all at
			// once.
			List<WeakReference<IPushProcessorDelegate>> toDeleteDelegate = findDelegateLoop(new IFindDelegateLoop() {

				@Override
				public boolean isMatchDelegate(IPushProcessorDelegate delegate) {
					return delegate != null && delegate == pPushProcessorDelegate;
				}
			});

			if (toDeleteDelegate.size() > 0) {
				pushProcessorDelegateList.removeAll(toDeleteDelegate);
			}

		}

	}

	@Override
	public void removeAllDelegates() {
		pushProcessorDelegateList.clear();
	}

	/**
	 * Calls the matcher with each referent, null for collected ones, and returns the references it
	 * accepts. Broadcast callers return false, so their result is empty and only the side effects
	 * count.
	 */
	private List<WeakReference<IPushProcessorDelegate>> findDelegateLoop(IFindDelegateLoop doDelegate) {
		List<WeakReference<IPushProcessorDelegate>> result = new ArrayList<WeakReference<IPushProcessorDelegate>>();
		for (WeakReference<IPushProcessorDelegate> delegateReference : this.pushProcessorDelegateList) {
			if (delegateReference != null) {
				IPushProcessorDelegate delegateItem = delegateReference.get();
				if (doDelegate.isMatchDelegate(delegateItem)) {
					result.add(delegateReference);
				}
			}
		}
		return result;
	}

	private String generateUrl(String token) {
		String domain = ProtocolConfig.getWebsocketHost();
		String ret = String.format("ws://%s/websocket/connect?accessToken=%s", domain, Uri.encode(token));
		return ret;
	}

	private interface IFindDelegateLoop {
		public boolean isMatchDelegate(IPushProcessorDelegate delegate);
	}
	
	/**
	 * Heartbeat text sent every period; the same text coming back is not passed to delegates.
	 */
	private static final String emptyMsg = "nop";
	private void startHeartClock(){
		
		if(!isStartHeart){
			// A new Timer thread runs the task first after 10 s, then every 10 s.
			timer = new Timer();
			heartTask = new TimerTask() {
				@Override
				public void run() {
					webSocket.send(emptyMsg);// 向server发送空字段
				}
			};
			timer.schedule(heartTask, heartSendTime, heartSendTime);
			LSLog.e(TAG, "start Heart Clock " + System.currentTimeMillis());
		}
	}
	
	/**
	 * Cancels and drops both task and timer so that the next startHeartClock builds fresh ones.
	 */
	private void stopHeartClock(){
		if(timer!=null){
			heartTask.cancel();
			timer.cancel();
			timer = null;
			heartTask = null;
			isStartHeart = false;
		}
	}

	@Override
	public void send(String msg) {
		// Does nothing until a socket has connected.
		if (webSocket != null) {
			webSocket.send(msg);
		}
	}

}
