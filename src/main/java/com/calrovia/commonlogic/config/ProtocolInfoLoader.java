/*
 * Builds a map from protocol name to ProtocolInfo out of every asset under config/protocol whose
 * name contains "ProtocolInfo". The first getProtocolInfos call scans the folder, parses each file
 * and merges the results into one static map. Later calls return that cached map unchanged.
 * getProtocolInfo is a lookup on top of it.
 */
package com.calrovia.commonlogic.config;

import android.app.Application;
import android.content.res.AssetManager;

import com.calrovia.common.Logger;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.XmlConfigReader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProtocolInfoLoader {
	private static final ArrayList<String> protocolFileNames = new ArrayList<String>();
	private static Map<String, ProtocolInfo> protocolInfos = new HashMap<String,ProtocolInfo>();

	private static boolean isProtocolInfoFile(String fileName) {
		// Substring match anywhere in the name, so "UserProtocolInfo.xml" and "ProtocolInfo_old"
		// both qualify.
		return fileName.indexOf("ProtocolInfo") != -1;
	}

	private static void scanProtocolFiles() {
		Application application = ApplicationHolder.getApplication();
		// Without an application no names are collected, so the map stays empty and the next
		// getProtocolInfos call scans again.
		if (application == null) {
			return;
		}
		AssetManager assetManager = application.getResources().getAssets();
		String relativePath = "config/protocol";
		String[] fileNames;
		try {
			// If listing throws, the error is only logged; names gathered before the failure stay
			// in protocolFileNames.
			fileNames = assetManager.list(relativePath);
			for (int i = 0; i < fileNames.length; i++) {
				String fileName = fileNames[i];
				if (isProtocolInfoFile(fileName)) {
					protocolFileNames.add(fileName);
				}
			}
		} catch (FileNotFoundException e) {
			Logger.error("ContentValues", String.format("readConfig exception of file not found: %s", relativePath));
		} catch (Exception e) {
			Logger.error("ContentValues", String.format("readConfig exception with configpath: %s", relativePath), e);
		}
	}

	private static Map<String, ProtocolInfo> parseProtocolFile(String fileName) {
		Document document = XmlConfigReader.loadDocument(String.format("%s/%s", "config/protocol", fileName));
		Map<String, ProtocolInfo> infos = new HashMap<String, ProtocolInfo>();
		if (document == null) {
			return infos;
		}
		
		NodeList nodeList = document.getElementsByTagName("protocol");
		Logger.debug("tag","nodelistlength = "+String.valueOf(nodeList.getLength()));
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Each protocol element must carry name, response and url attributes, because
			// getNamedItem returns null for a missing one.
			String currentName = node.getAttributes().getNamedItem("name").getNodeValue();
			String responseValue = node.getAttributes().getNamedItem("response").getNodeValue();
			String urlValue = node.getAttributes().getNamedItem("url").getNodeValue();
			// A name repeated within one file keeps the last element's values.
			infos.put(currentName, new ProtocolInfo(currentName, urlValue, responseValue));
		}
		return infos;
	}

	public static Map<String, ProtocolInfo> getProtocolInfos() {
		// An empty map means not yet loaded; if every file yields nothing, each call repeats the
		// scan and parse.
		if (protocolInfos.size() == 0) {
            scanProtocolFiles();
            for (int i = 0; i < protocolFileNames.size(); i++) {
                String fileName = protocolFileNames.get(i);
                // Merged in the order AssetManager listed the files, so a name defined in several
                // files takes the last file's entry.
                protocolInfos.putAll(parseProtocolFile(fileName));
            }
		}
        return protocolInfos;
	}

	public static ProtocolInfo getProtocolInfo(String key) {
		// Returns null for an unknown name.
		return getProtocolInfos().get(key);
	}

}
