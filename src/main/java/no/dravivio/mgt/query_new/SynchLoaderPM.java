package no.dravivio.mgt.query_new;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Measures the time taken by the queries of the synch loaders, by name: the number of
 * queries, and their total and longest time.
 */
public class SynchLoaderPM {

    /** Start times of the queries going on, by thread and name. */
    private Map<String, Long> started = new HashMap<String, Long>();
    /** Results by name. */
    private Map<String, long[]> results = new TreeMap<String, long[]>();

    private static final int COUNT = 0;
    private static final int TOTAL = 1;
    private static final int MAX = 2;

    /**
     * Marks the start of a query.
     */
    public synchronized void tick(String name) {
        // Keyed by thread and name, so same-named queries in different threads are timed apart; a
        // second tick before tack in the same thread replaces the first start.
        started.put(key(name), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Marks the end of a query started by {@link #tick(String)} in the same thread.
     */
    public synchronized void tack(String name) {
        Long start = started.remove(key(name));
        if (start == null) {
            // A tack without a matching tick is ignored.
            return;
        }
        long time = System.currentTimeMillis() - start.longValue();
        long[] result = results.get(name);
        if (result == null) {
            // One slot each for COUNT, TOTAL and MAX, all starting at zero.
            result = new long[3];
            results.put(name, result);
        }
        result[COUNT]++;
        result[TOTAL] += time;
        if (time > result[MAX]) {
            result[MAX] = time;
        }
    }

    /**
     * Writes the results to the file, replacing it: one line per name with the number of
     * queries and the total, average and longest time in milliseconds.
     */
    public void printToFile(String fileName) throws IOException {
        Map<String, long[]> copy = new TreeMap<String, long[]>();
        // Copied under the lock so the file is written without holding it, while tick and tack go
        // on.
        synchronized (this) {
            Iterator<Map.Entry<String, long[]>> iter = results.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, long[]> entry = iter.next();
                copy.put(entry.getKey(), entry.getValue().clone());
            }
        }
        // FileWriter replaces any existing file and writes in the platform default encoding.
        PrintWriter out = new PrintWriter(new FileWriter(fileName));
        try {
            out.println("Synch loader queries " + new Date());
            out.println("name\tcount\ttotal ms\taverage ms\tmax ms");
            Iterator<Map.Entry<String, long[]>> iter = copy.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, long[]> entry = iter.next();
                long[] r = entry.getValue();
                // Integer division, e.g. a total of 10 ms over 3 queries gives an average of 3.
                out.println(entry.getKey() + "\t" + r[COUNT] + "\t" + r[TOTAL] + "\t"
                        + (r[COUNT] == 0 ? 0 : r[TOTAL] / r[COUNT]) + "\t" + r[MAX]);
            }
        } finally {
            out.close();
        }
    }

    private static String key(String name) {
        return Thread.currentThread().getId() + ":" + name;
    }
}
