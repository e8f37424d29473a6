/*
 * Marker annotation for functions or parameters, retained so reflection can read it.
 */
package com.youzan.mobile.zanim.internal.network

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class RequestType
