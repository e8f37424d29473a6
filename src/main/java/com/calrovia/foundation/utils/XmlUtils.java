package com.calrovia.foundation.utils;

import com.calrovia.foundation.storage.XmlConfigReader;

import org.w3c.dom.Document;

/**
 * An XML file of the assets as a DOM document; null when it cannot be read.
 */
public class XmlUtils {

    public static Document loadDocument(String assetPath) {
        return XmlConfigReader.loadDocument(assetPath);
    }
}
