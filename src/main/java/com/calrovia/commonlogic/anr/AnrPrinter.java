/*
 * Measures each main-looper message through the start and end lines the looper passes to its
 * logging printer. At the start it schedules a stack capture on the detector's background handler
 * shortly before the timeout; at the end it cancels the capture and, if the message ran longer
 * than the timeout and a capture exists, reports it with the measured duration. The snapshot is
 * cleared after every message, so a capture never carries over.
 */
package com.calrovia.commonlogic.anr;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Printer;

import com.calrovia.common.Logger;

import java.util.Map;

public class AnrPrinter implements Printer {
    private Handler handler;
    private long timeoutMs;
    private AnrDataListener listener;
    private AnrData snapshot;
    private long startTime;
    private long endTime;

    public AnrPrinter(Handler handler, long timeoutMs, AnrDataListener listener) {
        this.handler = handler;
        this.timeoutMs = timeoutMs;
        this.listener = listener;
    }

    public Runnable dumpTask = new Runnable() {
        @Override
        public void run() {
            snapshot = captureStack();
        }
    };

    @Override
    public void println(String x) {
        if (!AnrDetector.isEnabled())
            return;
        if (x.contains(">>>>")) {
            startTime = System.currentTimeMillis();
            handler.removeCallbacks(dumpTask);
            // 在超时前 200ms 抓取主线程堆栈
            handler.postDelayed(dumpTask, timeoutMs - 200);
        }
        if (x.contains("<<<<")) {
            handler.removeCallbacks(dumpTask);
            endTime = System.currentTimeMillis();
            long timeoutMs = endTime - startTime;
            // A 3100 ms message is ignored even if a snapshot was taken at 3000 ms; a 3500 ms one
            // is reported with time 3500.
            if (timeoutMs > this.timeoutMs) {
                if (snapshot != null) {
                    snapshot.setTime(timeoutMs);
                    listener.onAnrData(snapshot);
                } else {
                    Logger.info("sinyi", "ANRPrinter println getStackTraces = null, timeout:" + timeoutMs);
                }
            }
            snapshot = null;
        }
    }


    private static AnrData captureStack() {
        AnrData data = new AnrData();
        StringBuilder stackTraceBuilder = new StringBuilder();
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        String name = null;
        for (Thread thread : map.keySet()) {
            if ("main".equals(thread.getName())) {   // 只关注主线程堆栈
                StackTraceElement[] elements = map.get(thread);
                data.setStackTrace(elements);
                boolean keySetted = false;
                // Frame 0, the innermost call, becomes the name.
                for (int i = 0; i < elements.length; i++) {
                    String tlbData = elements[i].toString();
                    if (i == 0) {
                        name = tlbData;
                        data.setName(name);
                    }
                    // Only the topmost frame that contains "calrovia" is kept.
                    if (!keySetted && tlbData.contains("calrovia")) {
                        data.setCalroviaLineData(tlbData);
                        keySetted = true;
                    }
                    stackTraceBuilder.append(tlbData).append("\n");
                }
                break;
            }
        }

        // Returns null when no thread named main was found or it had no frames, so no report is
        // made.
        boolean isFilterED = TextUtils.isEmpty(stackTraceBuilder.toString());
        if (isFilterED) {
            data = null;
        } else {
            data.setStack(stackTraceBuilder);
        }
        return data;
    }
}
