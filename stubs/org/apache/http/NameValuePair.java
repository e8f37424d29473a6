// Stand-in for Apache HttpCore's NameValuePair (Android's legacy org.apache.http): a query parameter.
package org.apache.http;

public interface NameValuePair {
    String getName();

    String getValue();
}
