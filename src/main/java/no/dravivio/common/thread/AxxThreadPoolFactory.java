package no.dravivio.common.thread;

import java.util.HashMap;
import java.util.Map;

public class AxxThreadPoolFactory {

    /**
     * Accessed without a lock in get, so a lookup during create is not synchronized.
     */
    private static Map<String, AxxThreadPool> threadPools = new HashMap<String, AxxThreadPool>();

    private AxxThreadPoolFactory() {

    }

    /**
     * Creates a new AxxThreadPool with numThreads and symbolic name. Returns
     * existing if avaliable.
     * 
     * @param name
     * @param numThreads
     * @return
     */
    synchronized public static AxxThreadPool create(String name, int numThreads) {

        // An existing pool is returned as is, even if numThreads differs.
        if (!threadPools.containsKey(name)) {
            AxxThreadPool tp = new AxxThreadPool(name, numThreads);
            threadPools.put(name, tp);
        }
        return threadPools.get(name);
    }

    /**
     * Get an already created AxxThreadPool
     * 
     * @param name
     * @return
     */
    public static AxxThreadPool get(String name) {
        return threadPools.get(name);
    }

}
