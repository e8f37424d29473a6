package com.calrovia.commonlogic.protocolmanager;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Told the cookies a response sets.
 */
public interface CookieChangeListener {
    void onCookiesChanged(URI uri, List<HttpCookie> cookies);
}
