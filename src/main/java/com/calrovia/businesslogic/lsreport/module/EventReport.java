package com.calrovia.businesslogic.lsreport.module;

/**
 * An event report (event id, JSON data, time) as the business layer keeps it in EVENT_REPORT: the
 * report of the common layer.
 */
public class EventReport extends com.calrovia.commonlogic.lsreport.module.EventReport {
}
