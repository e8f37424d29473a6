/*
 * Unchecked exception pairing an integer code with a message, defaulting to "Internal Error".
 */
package com.youzan.mobile.zanim

class MessageException(val code: Int, message: String = "Internal Error") : RuntimeException(message)
