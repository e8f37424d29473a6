/*
 * Abstract callback; subclasses decide how to handle each new notification message.
 */
package com.calrovia.ble.message;

import com.calrovia.ble.message.common.NotifyMessage;

public abstract class OnNotifyMessageCentreListener{


   
    public abstract void onNewMessagePrompt(final NotifyMessage make);


}
