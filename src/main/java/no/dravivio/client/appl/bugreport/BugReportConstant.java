/*
 * Constants shared by the bug report code: string ids for the individual modules, names for two
 * thread pools, the keys of the result map each module task returns, a set of method names, and
 * two pool sizes.
 */
package no.dravivio.client.appl.bugreport;

public class BugReportConstant {
    // The ID definition of the bug report module
    public static final String CANCEL_BUG_REPORT = "CancelBugReport";
    public static final String REMOTE_FTP_SERVER = "RemoteFTPServer";
    public static final String REMOTE_FTP_SERVER_CAPTION = "Upload to Remote FTP Server";
    public static final String NODE_LOG = "NodeLogFiles";
    public static final String REPORT_DATA = "NewReportModule";
    public static final String CLIENT_LOG = "ClientLog";
    public static final String DESCRIPTION = "Description";
    public static final String NE_INFORMATION = "NEInformation";
    public static final String MIB_WALK = "Walk";
    public static final String SCREENSHOT = "Screenshot";
    public static final String SYSTEM_INFO = "System";

    // define pool constants
    public static final String NODELOG_POOL = "NodeLogPool";
    public static final String BUGREPORT_POOL = "BugReportPool";

    // keys of the module result map
    public static final String BUGREPORT_MODULE = "BUGMODULE";
    /**
     * BUGREPORT_MODULE and this key are the only two entries BugReportModuleThread.call puts in
     * its result map: the module itself and the String[] of file names it collected.
     */
    public static final String BUGREPORT_MODULE_FILENAME = "FILENAME";

    // method names of the NewReport module
    public static final String METHOD_OPENFTPSTREAM = "openFTPStream";
    public static final String METHOD_CHECKLOGINSTATUS = "checkLoginStatus";
    public static final String METHOD_CLOSEFTPSTREAM = "closeFTPStream";
    public static final String METHOD_GETFTPSETTINGS = "getFTPSettings";

    /**
     * If one of these is passed as the size to BugReportPoolFactory.getCompletionService, the
     * fixed pool runs at most three tasks at once and further submissions wait in its queue.
     */
    public static final int BUGREPORT_POOL_SIZE = 3;
    public static final int NODELOG_POOL_SIZE = 3;

}
