/*
 * Answers requests with stored response text looked up by request name, instead of contacting a
 * server. Responses come from XML response elements (their name attribute and text) or from
 * putResponse, and a later entry with the same name replaces an earlier one. The constructor loads
 * nothing: loadConfigData or reload must run before any lookup can succeed. Both simulation paths
 * deliver the response after delayMillis, 3000 ms by default. Both return false when no response
 * is held, so the caller can send the request for real.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.os.Handler;

import com.calrovia.common.StringUtils;
import com.calrovia.commonlogic.protocolmanager.api.ServerCommunicationApi;
import com.calrovia.common.Logger;
import com.calrovia.foundation.storage.XmlConfigReader;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProtocolSimulator {

	protected static ProtocolSimulator instance;

	/**
	 * Lazy creation without synchronization, so it should be called from a single thread.
	 */
	public static ProtocolSimulator getInstance() {
		if (instance == null) {
			instance = new ProtocolSimulator();
		}
		return instance;
	}

	public static final String DEFAULT_PROTOCOL_SIMULATOR_XML_PATH = "config/protocol/ProtocolSimulator.xml";

	protected Map<String, String> responses;
	protected RequestIdGenerator responseParser;
	protected String configPath;
	protected int delayMillis;

	public ProtocolSimulator() {
		responses = new HashMap<String, String>();
		responseParser = new RequestIdGenerator();
		configPath = "config/protocol/ProtocolSimulator.xml";
		delayMillis = 3000;
	}

	protected void loadResponses(String path) {
		Document doc = XmlConfigReader.loadDocument(path);
		if (doc == null) {
			return;
		}
		NodeList nodes = doc.getElementsByTagName("response");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element response = (Element) nodes.item(i);
			String name = response.getAttribute("name");
			// Only the first child node's text is used; an element with no children gets "".
			String data = response.getFirstChild() == null ? "" : response.getFirstChild().getNodeValue().trim();
			putResponse(name, data);
			Logger.d("ProtocolSimulator", "Load simulate protocol response:name=" + name + ", data=" + data);
		}
	}

	public void reload(String path) {
		loadResponses(path);
	}

	public void putResponse(String requestName, String responseData) {
		responses.put(requestName, responseData);
	}

	public String getResponse(String requestName) {
		return responses.get(requestName);
	}

	public boolean trySimulate(final ProtocolRequest request, Handler handler,
			final ServerCommunicationApi callback) {
		final String response = getResponse(request.getmRequestName());
		// An empty stored response counts as none, so an empty response element never simulates a
		// request.
		if (!StringUtils.isEmpty(response)) {
			// The callback runs on the thread that owns the given handler, not the caller's
			// thread.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					deliverSimulated(request, response, callback);
				}
			}, delayMillis);
			return true;
		}
		return false;
	}

	protected void deliverSimulated(ProtocolRequest request, String response, ServerCommunicationApi callback) {
		Logger.d("ProtocolSimulator", "Simulate response:name=" + request.getmRequestName() + ", data=" + response);
		callback.onResponse(request, response);
	}

	public void loadConfigData(String path) {
		loadResponses(path);
	}

	/**
	 * Answers a request of the BaseRequest generation from the held responses: its response class
	 * (ProtocolInfoConfig) parses the held text and the delegate gets it after the delay. Returns
	 * false when no response is held for its name.
	 */
	public boolean sendRequest(final BaseRequest request) {
		final String response = getResponse(request.getmRequestName());
		final String responseName = request.getResponseName();
		if (StringUtils.isEmpty(response) || responseName == null) {
			return false;
		}
		final BaseResponse result;
		try {
			// responseName must be a fully qualified BaseResponse subclass with a public
			// no-argument constructor; otherwise this returns false and nothing is delivered.
			result = (BaseResponse) Class.forName(responseName).newInstance();
		} catch (Exception e) {
			Logger.error("ProtocolSimulator", "cannot create " + responseName);
			return false;
		}
		// The delegate is always called on the main thread.
		new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				result.setmRequest(request);
				result.setmDataBuffer(java.nio.ByteBuffer.wrap(response.getBytes(java.nio.charset.Charset.forName("UTF-8"))));
				try {
					result.parse();
				} catch (com.calrovia.commonlogic.exception.ProtocolException e) {
					// A parse failure is recorded on the result as ProtocolError code 3, and the
					// result is still handed to the delegate.
					result.setmError(new com.calrovia.commonlogic.error.ProtocolError(3, e.toString()));
				}
				IServerCommunicationDelegate delegate = request.getmDelegate();
				// Without a delegate, the parsed result is dropped.
				if (delegate != null) {
					if (result.isSucceed()) {
						delegate.onRequestSuccess(result);
					} else {
						delegate.onRequestFail(result);
					}
				}
			}
		}, delayMillis);
		return true;
	}
}
