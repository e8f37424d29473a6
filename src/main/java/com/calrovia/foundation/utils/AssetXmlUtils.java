package com.calrovia.foundation.utils;

import com.calrovia.foundation.storage.XmlConfigReader;

import org.w3c.dom.Document;

/**
 * An XML file of the assets as a DOM document; null when it cannot be read.
 */
public class AssetXmlUtils {

    public static Document parseXml(String assetPath) {
        return XmlConfigReader.loadDocument(assetPath);
    }
}
