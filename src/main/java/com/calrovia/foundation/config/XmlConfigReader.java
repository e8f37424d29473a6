/*
 * Loads XML config files from the app's assets with a DOM parser and returns the text of the first
 * element with a given tag name. getConfigValue checks a static value cache first. Otherwise it
 * calls getConfigNodeText, which loads the document via load and readConfig, then runs
 * StringUtil.replaceVariables with the cache before storing the result. Both maps are static,
 * shared by all subclasses and all config files, and are plain HashMaps with no locking.
 */
package com.calrovia.foundation.config;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @category XML配置读取类
 */
public abstract class XmlConfigReader {

    private static final String TAG = "XmlConfigReader";
    /**
     * Parsed documents keyed by asset path; load returns an entry from here instead of parsing
     * when one is present.
     */
    protected static Map<String, Document> mDocumentMap = new HashMap<String, Document>();

    /* 配置项缓存 */
    protected static Map<String, String> mConfigMap = new HashMap<String, String>();

    /**
     * Returns null when the parser cannot be built, no Application is available, or the asset
     * cannot be opened or parsed.
     */
    public static Document load(String configPath) {
        Document document = mDocumentMap.get(configPath);
        if (document == null) {
            document = readConfig(configPath);
        }
        return document;
    }

    private static Document readConfig(String configPath) {
        Document document = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            LSLog.e(TAG, "ParserConfigurationException", e);
            return document;
        }

        // With no Application, nothing is opened or logged and null is returned.
        Application application = ApplicationHolder.getmApplication();
        if (application != null) {
            InputStream in = null;
            try {
                in = application.getResources().getAssets().open(configPath);
                document = builder.parse(in);
            } catch (FileNotFoundException e) {
                // A missing asset is logged without a stack trace; any other failure, including a
                // parse error, is logged with its exception.
                LSLog.e(TAG,
                        String.format(
                                "readConfig exception of file not found: %s",
                                configPath));
            } catch (Exception e) {
                LSLog.e(TAG,
                        String.format(
                                "readConfig exception with configpath: %s",
                                configPath), e);
            } finally {
                // Closing in finally releases the stream even when parse throws.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LSLog.e(TAG, "readConfig close exception", e);
                    }
                }
            }
        }

        return document;
    }

    protected static String getConfigValue(String configPath, String nodeName) {
        String value = null;

        // The key is the node name alone, so the same tag in two config files shares one entry and
        // the first value cached wins for both.
        String cacheKey = getConfigNodeCacheKey(configPath, nodeName);
        if (mConfigMap.containsKey(cacheKey)) {
            value = mConfigMap.get(cacheKey);
        } else {
            value = getConfigNodeText(configPath, nodeName);
            // 替换文本中的变量
            value = StringUtil.replaceVariables(value, mConfigMap);

            // A null result from a missing file or node is not cached, so a later call tries to
            // load again.
            if (value != null) {
                mConfigMap.put(cacheKey, value);
            }
        }

        return value;
    }

    /**
     * configPath is ignored. The value is stored under the bare node name, which matches
     * getConfigNodeCacheKey, so a later getConfigValue returns it without reading the file. A null
     * name or value is ignored.
     */
    protected static void setConfigValue(String configPath, String nodeName,
            String nodeValue) {
        if (nodeName == null || nodeValue == null) {
            return;
        }
        mConfigMap.put(nodeName, nodeValue);
    }

    /**
     * @Description 获取配置文件节点
     * @param configPath
     * @param nodeName
     * @return
     */
    protected static String getConfigNodeText(String configPath, String nodeName) {
        Document document = load(configPath);
        String nodeText = null;

        if (document == null) {
            LSLog.e(TAG, String.format(
                    "failed to load config file:%s, nodeName:%s", configPath,
                    nodeName));
            return nodeText;
        }

        // Matches the tag at any depth, uses only the first match in document order, and
        // getTextContent joins the text of all descendants.
        NodeList nodes = document.getElementsByTagName(nodeName);
        Node node = nodes.item(0);
        if (node != null) {
            nodeText = node.getTextContent();
        }
        return nodeText;
    }

    /**
     * configPath plays no part in the key.
     */
    protected static String getConfigNodeCacheKey(String configPath,
            String nodeName) {
        String key = nodeName;
        return key;
    }
}
