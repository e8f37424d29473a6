/*
 * Parses XML files from the app's assets into DOM documents and serves configuration values by
 * element tag name. getConfigValue checks the caller-supplied map first. On a miss, it takes the
 * text of the first element with that tag, runs it through StringUtil.replacePlaceholders with the
 * same map, and stores any non-null result back in the map so later lookups skip the document.
 * Parsing yields null when no Application is set, the asset is missing, or the XML fails to parse.
 */
package com.calrovia.foundation.storage;

import android.app.Application;

import com.calrovia.common.Logger;
import com.calrovia.common.StringUtil;
import com.calrovia.foundation.ApplicationHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * 封装读取xml配置文件的类
 */
public class XmlConfigReader {

    public static Document loadDocument(String configPath) {
        return parseAssetXml(configPath);
    }

    public static String getConfigValue(Map<String, String> configMap, Document document, String nodeName) {
        String str = null;
        // A map hit is returned even when the document is null, and the mapped value wins over the
        // XML.
        if (configMap != null && configMap.containsKey(nodeName)) {
            str = configMap.get(nodeName);
        } else {
            str = getNodeText(document, nodeName);
            str = StringUtil.replacePlaceholders(str, configMap);
            // Null results are not cached, so each later call for that name reads the document
            // again.
            if (str != null && configMap != null) {
                configMap.put(nodeName, str);
            }
        }
        return str;
    }

    public static void putConfigValue(Map<String, String> configMap, String nodeName, String value) {
        // Null names and values are ignored, so this method never puts a null into the map.
        if (configMap != null && nodeName != null && value != null) {
            configMap.put(nodeName, value);
        }
    }

    /**
     * 解析asset目录下xml文件内容
     */
    private static Document parseAssetXml(String xmlPath) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Logger.log("XmlConfigReader", "ParserConfigurationException", e);
            return null;
        }
        // Assets are reached through the stored Application; without one, nothing is read.
        Application context = ApplicationHolder.getApplication();
        if (context == null) {
            return null;
        }
        InputStream stream = null;
        try {
            // The path is relative to the assets root, e.g. "config/app.xml".
            stream = context.getResources().getAssets().open(xmlPath);
            return builder.parse(stream);
        } catch (FileNotFoundException e) {
            Logger.log("XmlConfigReader", String.format("readConfig exception of file not found: %s", xmlPath));
        } catch (Exception e) {
            Logger.log("XmlConfigReader", String.format("readConfig exception with configpath: %s", xmlPath), e);
        } finally {
            // Runs on success and failure alike; a close error is only logged and does not change
            // the returned document.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.log("XmlConfigReader", String.format("failed to close config stream: %s", xmlPath), e);
                }
            }
        }
        return null;
    }

    private static String getNodeText(Document document, String nodeName) {
        if (document == null || nodeName == null) {
            Logger.log("XmlConfigReader", String.format("failed to load config document:%s, nodeName:%s",
                    document == null ? "null" : document.getDocumentURI(), nodeName == null ? "null" : nodeName));
            return null;
        }
        // item(0) is the first match in document order and is null when no element has that tag;
        // getTextContent joins the text of all descendants.
        Node node = document.getElementsByTagName(nodeName).item(0);
        return node != null ? node.getTextContent() : null;
    }
}
