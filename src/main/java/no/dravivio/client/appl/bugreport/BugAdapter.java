package no.dravivio.client.appl.bugreport;

import java.io.File;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;

/**
 * Abstract class all module can inherit from when implementing a new BugModule.
 * 
 * This class implements the <code>BugModule</code> to keep template methods
 * common for all modules.
 */
public abstract class BugAdapter implements BugModule, Comparable {
    // Module
    public static String MODULE_MODE = "MODULE_MODE"; // mode this module is

    // running in
    public static int MODULE_CLIENT = 1; // module used on client side.

    public static int MODULE_SERVER = 2; // module used on server side.

    public static int MODULE_SERVER_NOGUI = 3;// module used on server side.(no
                                              // gui)

    protected Map<String, Object> remoteFTPConfigFtpMap = null;

    protected ApplicationContext applicationContext;

    protected boolean isModuleCanceled = false;

    /**
     * Pass remote FTP server setting into the bug report module
     * 
     * @param configFtpMap
     */
    public void setConfigFtpMap(Map<String, Object> configFtpMap) {
        remoteFTPConfigFtpMap = configFtpMap;
    }

    /**
     * Set current ApplicationContext
     * 
     * @param context
     */
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object other) {
        // Modules sort ascending by getOrder(), so 0 comes first; a non-BugAdapter argument throws
        // ClassCastException.
        return (new Integer(getOrder())).compareTo(new Integer(((BugAdapter) other).getOrder()));
    }

    /**
     * Returns mode module is running in
     * 
     * @return mode
     */
    public int getMode() {
        // Unboxing throws NullPointerException if MODULE_MODE was never put into the context.
        return (Integer) applicationContext.get(MODULE_MODE);
    }

    /**
     * Returns boolean if the given testmode is the current mode.
     * 
     * @param testMode
     *            to test for.
     * @return true if current mode is testMode.
     */
    public boolean isMode(int testMode) {
        int mode = getMode();
        return (mode == testMode);
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.common.IPlugin#initPlugin()
     */
    public void initPlugin() {
        // Empty
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.common.ICleanUp#cleanUp()
     */
    public void cleanUp() {
        // Empty
    }

    /**
     * Delete a file, or the files in a directory, from the local PC
     * 
     * @param filePath
     */
    protected void deletFilesAndDirectory(String filePath) {
        File file = new File(filePath);
        // Only the directory's direct children are deleted; the directory itself and non-empty
        // subdirectories stay.
        if (file.isDirectory()) {
            File[] filesToDelete = file.listFiles();
            // listFiles() returns null when the directory cannot be read, which would make this
            // loop throw.
            for (File subFile : filesToDelete) {
                subFile.delete();
            }
        } else {
            file.delete();
        }
    }

    protected void bindingFtpServer(MOID moid, String ftpAttributeName, Integer ftpServerIndex)
            throws BugReportModuleException {
        try {
            MgtUtil.getInstance().getMgtService().setAttribute(moid, new Attribute(ftpAttributeName, ftpServerIndex));
        } catch (Exception e) {
            // The failure is reported to the context before being rethrown, so callers get both
            // the log and the exception.
            applicationContext.error(e);
            throw new BugReportModuleException("Can't set snmp data to Network Element. "
                    + "Please check if the NE is accessible.", e);
        }
    }
}
