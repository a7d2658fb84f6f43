package no.dravivio.common.as;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The ServiceLocator is a central repository of Service types and instance.
 *
 */
public class ServiceLocator {

    /**
     * Shared initial context instance, created on first request.
     */
    private static InitialContext context = null;
    
    /** Singleton instance of this class. */
    private static ServiceLocator instance = new ServiceLocator();
    
    /** Map of the registered BaseServices. */
    private Map<String, BaseService>  services = new HashMap<String, BaseService>();

    
    private ServiceLocator() {
        //hidden
    }

    
    /**
     * Get the ServiceLocator instance.
     * @return the only ServiceLocator instance.
     */
    public static synchronized ServiceLocator getInstance() {
        return instance;
    }
    
    /**
     * Get ONE initial context instance, created on the first call.
     * @param properties environment used when creating the initial context.
     * @return an initial context.
     */
    public synchronized InitialContext getInitialContext(Properties properties) throws NamingException {
        // Later calls return the first context even when they pass different properties.
        if (context == null) {
            context = new InitialContext(properties);
        }
        return context;
    }

    
    /**
     * bind an object to the given name.
     *
     * @param name the name of the object being bound.
     * @param service the service instance to be bound.
     */
    public void bind(String name, BaseService service) {
        // The put happens under the lock, together with the wake up of waiting lookups.
        synchronized (this) {
            services.put(name, service);
            //wake up lookups waiting for a service
            notifyAll();
        }
    }

            
    /**
     * Lookup a Service by name.
     *
     * @param name the name of the object being looked up.
     * @param wait if call will block the current thread until 
     *     it has got the requested lookup result.
     *
     * @return the result of the lookup.
     */
    public BaseService lookup(String name, boolean wait) {
        //the expected case is that the service exists, running and is ready
        BaseService service;
        synchronized (this) {
            service = services.get(name);
        }
        boolean interrupted = false;
        // Check if the service is bound.
        if (wait && service == null) {
            // Not bound, so synchronize to check again.
            synchronized (this) {
                // Check again now that it is synchronized.
                while (null == service) {
                    // An interrupt is restored on return and waiting carries on, so an interrupt
                    // does not end the wait for a missing service.
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        interrupted = true;
                    }
                    
                    service = services.get(name);
                }
            }
        }
        // With wait false a missing service returns null; with wait true this polls every 25 ms
        // until the service reports ready.
        if (wait && !service.isReady()) {
            do {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException ie) {
                    interrupted = true;
                }
            } while (!service.isReady());
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return service;
    }
}
