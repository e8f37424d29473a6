// Stand-in for the Youzan shop SDK: an event a shop page raises in YouzanBrowser.
package com.youzan.androidsdk.event;

public interface Event {
}
