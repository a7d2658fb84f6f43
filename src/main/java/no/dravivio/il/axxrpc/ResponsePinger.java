package no.dravivio.il.axxrpc;

import no.dravivio.common.Logger;

/**
 * Checks at a fixed interval whether a network element answers on one of its addresses, by
 * reading its information page (NeInfoReader), and hands the result with the response time to
 * the adapter as a ping report.
 */
public class ResponsePinger implements Runnable {

    private static final Logger log = Logger.getLogger();

    /** Time between two pings, in milliseconds. */
    private static final long INTERVAL = 60000;

    private static final String[] INFO_URLS = { "info" };

    private final AxxRpcAdapter adapter;
    private final String ip;
    private final int[] ports;
    private volatile boolean running = true;
    private final Thread thread;
    private int requestCount = 0;

    /**
     * Starts pinging.
     *
     * @param adapter the adapter that gets the ping reports
     * @param ip the address to ping
     * @param ports the ports of the information page
     */
    public ResponsePinger(AxxRpcAdapter adapter, String ip, int[] ports) {
        this.adapter = adapter;
        this.ip = ip;
        this.ports = ports;
        // The thread starts from the constructor, so the first ping runs as soon as the pinger is
        // built. As a daemon thread, it does not keep the JVM alive.
        thread = new Thread(this, "ResponsePinger:" + ip);
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        while (running) {
            AxxRpcPingReport report = new AxxRpcPingReport();
            report.setIp(ip);
            // The id takes the count before the increment and the report takes it after. For
            // example, the first ping gets reqId "ip:0" and request count 1.
            report.setReqId(ip + ":" + requestCount);
            report.setRequestCount(++requestCount);
            long start = System.currentTimeMillis();
            report.setInternalTime(start);
            NeInfoReader reader = new NeInfoReader(ip, false, ports, INFO_URLS);
            // Checked again after the read, which can take long, so no report is handed over once
            // shutdown has been called.
            if (!running) {
                break;
            }
            if (reader.isSuccess()) {
                report.setConnected(true);
                report.setResponseTime(System.currentTimeMillis() - start);
            } else {
                report.setConnected(false);
                // A response time of -1 marks an element that did not answer.
                report.setResponseTime(-1);
            }
            try {
                adapter.handlePingReport(report);
            } catch (RuntimeException e) {
                log.warn("Failed handling ping report of " + ip, e);
            }
            // running is checked under the lock that shutdown takes, so a shutdown between the
            // check and the wait is not missed. notifyAll ends the wait early.
            synchronized (this) {
                if (running) {
                    try {
                        wait(INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop like a shutdown.
                        running = false;
                    }
                }
            }
        }
    }

    /**
     * Stops pinging.
     */
    public synchronized void shutdown() {
        running = false;
        notifyAll();
    }
}
