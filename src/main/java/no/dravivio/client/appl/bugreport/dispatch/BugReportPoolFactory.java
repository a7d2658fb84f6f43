/*
 * Lazily created singleton that owns fixed-size thread pools keyed by caller-chosen objects.
 * getCompletionService creates a pool for a new key and returns a completion service over it, so
 * results can be taken in finishing order. closePoolService shuts that pool down and drops the key
 * so it can be used again.
 */
package no.dravivio.client.appl.bugreport.dispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.client.appl.bugreport.BugReportModuleException;

public class BugReportPoolFactory {
    private static BugReportPoolFactory factory = null;
    private Map<Object, ExecutorService> map = new HashMap<Object, ExecutorService>();
    private ExecutorService poolService = null;

    private BugReportPoolFactory() {
        // Empty
    }

    public static BugReportPoolFactory getInstance() {
        if (factory == null) {
            factory = new BugReportPoolFactory();
            return factory;
        } else {
            return factory;
        }
    }

    public CompletionService<Object> getCompletionService(Object key, int size) throws BugReportModuleException {
        // A key can hold only one live pool; asking again before closePoolService throws rather
        // than replacing the pool.
        if (map.containsKey(key)) {
            throw new BugReportModuleException("Pool has already been existed.");
        } else {
            poolService = Executors.newFixedThreadPool(size);
            map.put(key, poolService);
            return new ExecutorCompletionService<Object>(poolService);
        }
    }

    public void closePoolService(Object key) {
        if (map.containsKey(key)) {
            // shutdown lets running and queued tasks finish but rejects new ones; removing the key
            // then frees it for a new pool.
            map.get(key).shutdown();
            map.remove(key);
        }
    }
}
