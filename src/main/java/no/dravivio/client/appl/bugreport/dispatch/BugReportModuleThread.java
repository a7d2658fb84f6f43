/*
 * Wraps one bug report module as a Callable so an executor can run its data collection. It asks
 * the module for its file names, has it gather data for them, and returns a map with the module
 * and those names, the two things BugReportSaveActor.save takes.
 */
package no.dravivio.client.appl.bugreport.dispatch;

import java.util.HashMap;
import java.util.concurrent.Callable;

import no.dravivio.client.appl.bugreport.BugModule;
import no.dravivio.client.appl.bugreport.BugReportConstant;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.common.Logger;

public class BugReportModuleThread implements Callable<Object> {
    private static Logger log = Logger.getLogger();
    private BugModule module;

    public BugReportModuleThread(BugModule module) {
        this.module = module;
    }

    @Override
    public HashMap<String, Object> call() throws BugReportModuleException {
        log.debug("Start to loading data from '" + module.getPluginId() + "'.");

        long start = System.currentTimeMillis();
        HashMap<String, Object> map = new HashMap<String, Object>();

        try {
            // getFilename must run first because the same array is both handed to getBugReportData
            // and stored in the result map.
            String[] filenames = module.getFilename();
            module.getBugReportData(filenames);
            map.put(BugReportConstant.BUGREPORT_MODULE, module);
            map.put(BugReportConstant.BUGREPORT_MODULE_FILENAME, filenames);
        } catch (BugReportModuleException e) {
            // Rewrapped with the plugin id so whoever unwraps the task's failure can tell which
            // module failed; runtime exceptions pass through without the id.
            throw new BugReportModuleException(e.getMessage(), module.getPluginId(), e);
        }

        // Integer division truncates, so a run of 2500 ms is logged as 2 seconds.
        log.debug("'" + module.getPluginId() + "' is executed successfully. Total cost: "
                + (System.currentTimeMillis() - start) / 1000 + " seconds.");

        return map;
    }
}
