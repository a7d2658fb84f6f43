/*
 * Writes one module's output into an open zip stream, one entry per file name, and keeps going
 * after a failure. Once every name has been tried, any collected error lines are thrown together
 * as a single BugReportModuleException tagged with the module's id; otherwise it returns true.
 */
package no.dravivio.client.appl.bugreport.dispatch;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.dravivio.client.appl.bugreport.BugModule;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.common.Logger;

public class BugReportSaveActor {
    private static Logger log = Logger.getLogger();

    public boolean save(String[] filenames, ZipOutputStream zip, BugModule plugin) 
        throws BugReportModuleException {
        StringBuilder errorMessage = new StringBuilder();

        // Save data
        for (int j = 0; j < filenames.length; j++) {
            ZipEntry e = new ZipEntry(filenames[j]);
            try {
                zip.putNextEntry(e);
                // The module writes straight into the zip stream, so its bytes land in the entry
                // opened just above.
                plugin.save(zip, filenames[j]);
                zip.closeEntry();
                log.debug("The file " + filenames[j] + " in Bug Report module '" 
                                + plugin.getPluginId() + "' is saved successfully.");
            } catch (BugReportModuleException brmException) {
                // A module's own exception adds its message as is; any other exception is logged
                // and replaced by a generic line naming the module's caption.
                errorMessage.append(brmException.getMessage() + "\n");
            } catch (Exception exec) {
                log.error(exec.getMessage());
                errorMessage.append("Failed to write data of " + plugin.getPluginCaption()
                        + " into the zip file. Please check the file status.\n");
            } finally {
                try {
                    // This closes the entry on the failure paths; after the normal closeEntry
                    // above no entry is open and this call does nothing.
                    zip.closeEntry();
                } catch (IOException ioExec) {
                    log.debug(ioExec);
                }
            }
        }
        
        // With two file names where only the second fails, the first entry is still written and
        // the thrown message holds one line.
        if(errorMessage.length() > 0) {
            throw new BugReportModuleException(errorMessage.toString(), plugin.getPluginId(), null);
        }
        
        return true;
    }
}
