/*
 * Keeps event lines for one address and records them only while running. A new worker starts
 * stopped. addEvent and getEvents share the object's lock, and getEvents returns a copy, so a
 * reader does not see later additions.
 */
package com.calrovia.ble.business.log.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the action events of one device address while it runs.
 */
public class ReportWorker {

    private final String address;
    private final List<String> events = new ArrayList<String>();
    private boolean running;

    public ReportWorker(String address) {
        this.address = address;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public synchronized void addEvent(ActionEvent event, boolean success, String code, String msg) {
        if (running) {
            // Each line is the event, success flag, code and message joined by commas.
            events.add(event + "," + success + "," + code + "," + msg);
        }
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public String getAddress() {
        return address;
    }
}
