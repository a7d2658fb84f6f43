/*
 * Runs bug-report work on keyed completion services that come from a factory, and owns an optional
 * zip stream. A service is fetched by key and size, module or plain tasks are submitted to it, and
 * closePoolService hands a key back to the factory. closeZIPFile finishes the zip separately.
 */
package no.dravivio.client.appl.bugreport.dispatch;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Future;
import java.util.zip.ZipOutputStream;

import no.dravivio.client.appl.bugreport.BugModule;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.common.Logger;

public class BugReportThreadPool {
    private static Logger log = Logger.getLogger();
    /**
     * Stays null under the no-argument constructor; closing a ZipOutputStream also closes the
     * stream it wraps.
     */
    private ZipOutputStream zip = null;
    private BugReportPoolFactory factory = null;

    public BugReportThreadPool() {
        factory = BugReportPoolFactory.getInstance();
    }

    public BugReportThreadPool(ZipOutputStream zip) {
        this.zip = zip;
        this.factory = BugReportPoolFactory.getInstance();
    }

    public CompletionService<Object> getPoolService(String key, int size) 
        throws BugReportModuleException {
        // Key and size go straight to the factory, and any BugReportModuleException it throws
        // passes through unchanged.
        return factory.getCompletionService(key, size);
    }

    public void closePoolService(Object key) {
        factory.closePoolService(key);
    }

    /**
     * Doing nothing when zip is null means the no-argument constructor is safe to close.
     */
    public void closeZIPFile() {
        try {
            if (zip != null)
                zip.close();
        } catch (IOException e) {
            // The IOException is only logged, so callers never learn the close failed.
            log.error("Close Zip file failed." + e.getMessage());
        }
    }

    /**
     * Wraps the module in a BugReportModuleThread, so the Future's result is that call's map.
     */
    public Future submitTask(CompletionService<Object> service, BugModule module) {
        Callable<Object> task = new BugReportModuleThread(module);
        return service.submit(task);
    }

    /**
     * Results of tasks submitted here come back through the service's take or poll in completion
     * order, not submission order.
     */
    public Future<Object> submitTask(CompletionService<Object> service, Callable<Object> task) {
        return service.submit(task);
    }
}
