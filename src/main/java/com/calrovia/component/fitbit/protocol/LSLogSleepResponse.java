/*
 * Sleep-log reply; parsing and error-code mapping come wholly from its base.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogSleepResponse extends BaseFitbitJSONResponse {
}
