/*
 * Wraps a Messenger as an IInterface, returning the messenger's binder from asBinder.
 */
package com.youzan.mobile.zanim.util

import android.os.IBinder
import android.os.IInterface
import android.os.Messenger

class MessengerWrapper(val messenger: Messenger): IInterface {
    override fun asBinder(): IBinder = messenger.binder
}
