/*
 * Runs a wrapped service's start sequence on its own thread. startup() spawns an AxxThread that
 * executes run(). run() blocks until every service named in the properties' depends list is bound
 * and ready in the ServiceLocator, and then calls the service's init with the properties, followed
 * by its startup. shutdown() and isReady() delegate straight to the wrapped service, and shutdown
 * failures are logged instead of rethrown.
 */
package no.dravivio.common.as;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.thread.AxxThread;

public class BaseServiceWrapper implements Runnable {
    private static Logger log = Logger.getLogger();

    private BaseService service;
    private Thread thread;
    private String name;
    private ServiceProperties properties;

    
    public BaseServiceWrapper(BaseService service, String name, ServiceProperties properties, ServiceLocator serviceLocator) {
        this.service=service;
        this.name=name;
        this.properties=properties;
    }

    
    public void shutdown() {
        try {
            service.shutdown();
        }
        catch (Exception e) {
            log.warn("Failed shutting down service "+ name, e);
        }
    }

    
    public boolean isReady() {
        return service.isReady();
    }

    public void startup() {
        // Each call creates and starts a new thread, named after the service, so startup returns
        // before the service is ready.
        thread = new AxxThread(this, name);
        thread.start();
    }

    public void run() {
        List depends = this.properties.getDepends();
        Iterator iter = depends.iterator();
        while (iter.hasNext()) {
            String serviceName = (String)iter.next();
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            //service init requires that other services are loaded and ready
            //so ensure they exist before doing anything
            if (log.isDebugEnabled()) log.debug("Service " + this.name + " will wait for service " + serviceName);
            // Waiting lookup: it returns only once the named service is bound and reports ready,
            // so a dependency that never appears keeps this thread blocked.
            serviceLocator.lookup(serviceName, true);
            if (log.isDebugEnabled()) log.debug("Service " + this.name + " has ensured service " + serviceName + " is running");
        }
        // Reached only after every dependency has been waited for, so init never sees an unready
        // dependency.
        this.service.init(this.properties);
        this.service.startup();
    }

    
    public String getName() {
        return name;
    }

    
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("ServiceWrapper[" + this.getName() + "]");

        return sb.toString();
    }
}
