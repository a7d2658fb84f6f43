/*
 * Measures how long form operations take and logs each duration together with the current page
 * title and operation name. start() queues a begin time and setContext() queues an Operation, so
 * each start is expected to pair with one Operation. stop() takes the oldest begin time, computes
 * the elapsed milliseconds and logs them. Begin times, operations and context values are kept in
 * shared concurrent collections. Any inconsistency between the two queues clears all three through
 * restore().
 */
package com.ericsson.client.appl.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import no.dravivio.client.appl.formviewer.FormTimer;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;

public class PerformanceTestTimer implements FormTimer {
    /**
     * Last recorded begin time; the timestamp that stop() actually uses comes from
     * beginTimesQueue.
     */
    private volatile long begin;
    /**
     * Elapsed milliseconds from the most recent successful stop(), read by appendLogs(); for
     * example, a start at 1000 and a stop at 1250 gives 250.
     */
    private volatile long end;
    private volatile LinkedBlockingQueue<Long> beginTimesQueue = new LinkedBlockingQueue<Long>();
    private volatile LinkedBlockingQueue<Operation> operationQueue = new LinkedBlockingQueue<Operation>();
    private static final Logger log = Logger.getLogger("performance_test.timer");
    /**
     * Latest value set for each UIContext key, such as the page title that appendLogs() reports.
     */
    private volatile Map<UIContext, Object> ctxMap = new ConcurrentHashMap<UIContext, Object>();
    private static PerformanceTestTimer instance = null;

    private PerformanceTestTimer() {

    }

    public static PerformanceTestTimer getInstance() {
        if (instance == null) {
            synchronized (PerformanceTestTimer.class) {
                instance = new PerformanceTestTimer();
            }
        }
        return instance;
    }

    @Override
    public void start() {
        try {
            begin = System.currentTimeMillis();
            // An interrupted put discards all pending timing state rather than keeping an
            // unmatched begin time.
            beginTimesQueue.put(begin);
        } catch (InterruptedException e) {
            e.printStackTrace();
            restore();
        }
    }

    private void restore() {
        beginTimesQueue.clear();
        operationQueue.clear();
        ctxMap.clear();

        log.info("Performance timer did not work correctly, now it is repaired and try your test again!");
    }

    @Override
    public void stop() {
        // No pending start, a mismatch between queued operations and queued begin times, or more
        // than two pending starts, is treated as corrupted state and clears everything instead of
        // logging a figure.
        if (beginTimesQueue.isEmpty() || beginTimesQueue.size() > 2 || operationQueue.size() != beginTimesQueue.size()) {
            restore();
        } else {
            // Uses the oldest queued begin time, so nested starts are matched in first-in,
            // first-out order.
            end = System.currentTimeMillis() - beginTimesQueue.poll();
            appendLogs();
        }
    }

    private void appendLogs() {
        String pageName = retrivePageName();
        String operation = pollOperation();
        String logs = operation + " " + pageName + " page and cost time is: " + end + "ms.";

        boolean isLinux = OSUtil.isLinux();
        if (isLinux) {
            log.warn(logs);
        } else {
            log.info(logs);
        }
    }

    private String retrivePageName() {
        Object pageName = ctxMap.get(UIContext.GetPageTitle);
        // Anything other than a String title, including a missing one, is logged as "unknown".
        return pageName instanceof String ? (String) pageName : "unknown";
    }

    private String pollOperation() {
        // defense check
        if (operationQueue.size() != (beginTimesQueue.size() + 1)) {
            restore();
        }

        if (operationQueue.size() > 0) {
            return operationQueue.poll().name();
        } else {
            return "Unknown operation";
        }
    }

    @Override
    public void mapTick() {
    }

    @Override
    public void lazyStart() {
    }

    @Override
    public void lazyStop() {
    }

    public void setContext(UIContext uiCtx, Object value) {
        // Stores the value if the key has none yet or the value is not held under any key;
        // otherwise the existing entry is kept.
        if (ctxMap.get(uiCtx) == null || !ctxMap.containsValue(value)) {
            ctxMap.put(uiCtx, value);
        }

        try {
            // Only Operation values are queued, one per call, to be consumed by stop().
            if (value instanceof Operation) {
                operationQueue.put((Operation) value);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            restore();
        }
    }

}
