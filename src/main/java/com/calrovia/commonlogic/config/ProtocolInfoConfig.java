/*
 * Loads protocol definitions from config/protocol/ProtocolInfo.xml into a map from protocol name
 * to ProtocolInfoItem on first access, and serves later lookups from that cached map. Each
 * protocol element contributes its name, url and response attributes.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.utils.LSLog;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 协议接口配置文件读取
 *
 */
public class ProtocolInfoConfig

{

    // 接口配置文件路径
    static final String PROTOCOL_INFO_XML_PATH = "config/protocol/ProtocolInfo.xml";

    static final String XML_KEY_PROTOCOL_INFO_NAME = "name";

    static final String XML_KEY_PROTOCOL_INFO_PROTOCOL = "protocol";

    static final String XML_KEY_PROTOCOL_INFO_URL = "url";

    static final String XML_KEY_PROTOCOL_INFO_RESPONSE = "response";

    // 当前Map对象
    static Map<String, ProtocolInfoItem> mProtocolInfoMap = null;

    /**
     * 获取协议配置文件返回mProtocolInfoMap
     *
     * @Title: loadProtocolInfoMap
     * @return Map<String,ProtocolInfoItem>
     */
    private static Map<String, ProtocolInfoItem> loadProtocolInfoMap()
    {
        // If the document cannot be loaded the map stays empty, and getProtocolInfoMap still
        // caches that empty map, so no reload is attempted.
        Map<String, ProtocolInfoItem> result = new HashMap<String, ProtocolInfoItem>();
        Document doc = XmlConfigReader.load(PROTOCOL_INFO_XML_PATH);
        if (doc != null)
        {
            NodeList nodelist = doc.getElementsByTagName(XML_KEY_PROTOCOL_INFO_PROTOCOL);
            LSLog.d("tag", "nodelistlength = " + nodelist.getLength());
            for (int i = 0; i < nodelist.getLength(); i++)
            {
                Node node = nodelist.item(i);
                // Every protocol element must carry name, response and url; getNamedItem returns
                // null for a missing attribute, and the chained getNodeValue then throws.
                String name = node.getAttributes().getNamedItem(XML_KEY_PROTOCOL_INFO_NAME).getNodeValue();
                String response = node.getAttributes().getNamedItem(XML_KEY_PROTOCOL_INFO_RESPONSE).getNodeValue();
                String url = node.getAttributes().getNamedItem(XML_KEY_PROTOCOL_INFO_URL).getNodeValue();
                ProtocolInfoItem item = new ProtocolInfoItem(name, url, response);
                // A repeated name overwrites the earlier entry, so the last element in document
                // order wins.
                result.put(name, item);
            }
        }
        return result;
    }

    /**
     * 获取当前Map对象
     *
     * @return mProtocolInfoMap
     */
    public static Map<String, ProtocolInfoItem> getProtocolInfoMap()

    {

        // Not synchronized: concurrent first calls may each load the file, and the last assignment
        // is kept.
        if (mProtocolInfoMap == null)
        {
            mProtocolInfoMap = loadProtocolInfoMap();
        }
        return mProtocolInfoMap;
    }

    /**
     * 获取ProtocolInfoItem的值通过requestName
     *
     * @return mProtocolInfoItem
     */
    public static ProtocolInfoItem getProtocolInfoItem(String requestName)

    {
        // Returns null for a name that has no protocol element.
        ProtocolInfoItem mProtocolInfoItem = getProtocolInfoMap().get(requestName);
        return mProtocolInfoItem;

    }

}
