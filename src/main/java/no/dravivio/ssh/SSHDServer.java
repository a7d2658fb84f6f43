package no.dravivio.ssh;

import java.io.IOException;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.mgt.packagehelper.TFTPHelper;
import no.dravivio.ssh.common.SSHDFactory;
import no.dravivio.ssh.common.SSHDaemon;

/**
 * Secure Shell Daemon, used by the SFTP MBean.
 */
public class SSHDServer {

    private SSHDaemon theSSHDaemon = null;

    /**
     * Standard constructor
     *
     * @param env Environment
     */
    public SSHDServer(Env env) {
        // The factory picks the daemon implementation. Every method except
        // getIsEmbeddedImplementation must handle a null daemon.
        theSSHDaemon = SSHDFactory.createSSHDDaemon(env);
    }

    /**
     * Retrieve the IP address of the server (SSH or FTP)
     *
     * @return IP Address of server in dotted quad format, null if error
     */
    public String serverIP() {
        String rc = null;
        if (null != theSSHDaemon) {
            rc = theSSHDaemon.getServerIP();
        }
        return rc;
    }

    /**
     * Retrieve the IP address of the server (SSH or FTP) that can be used to contact the given managementInterface
     *
     * @param managementInterface IP address (IPv4) of the managementinterface of the target gateway
     * @return IP Address of server in dotted quad format, null if error
     */
    public String accessibleServerIP(String managementInterface) {
        String rc = null;
        if (null != theSSHDaemon) {
            rc = theSSHDaemon.getServerIP(managementInterface);
        }
        return rc;
    }

    /**
     * Setup for downloading the given file to equipment with the given ip
     *
     * @param ip           IP Address
     * @param entryType    one of the EntryType strings defined in EntryType interface
     * @param fn           Filename
     * @return result of the registration, null if the daemon is missing or could not be started
     * @see no.dravivio.common.swdl.FileTransferService#registerDownload(String,String,String)
     */
    public Map<String, ?> registerDownload(String ip, String entryType, String fn) {
        Map<String, ?> rc = null;
        if (null != theSSHDaemon) {
            try {
                // Ensure that daemon is running
                if (!theSSHDaemon.isRunning()) {
                    theSSHDaemon.start();
                }

                // Subdirectory of the file is decided by the entry type
                String realName = "";
                // SW and FW files live under "NR/", CDB and LIC files at the root, and any other
                // type under a folder named after the type.
                if ("SW".equals(entryType) || "FW".equals(entryType)) {
                    realName = "NR/";
                } else if ("CDB".equals(entryType)) {
                    realName = "";
                } else if ("LIC".equals(entryType)) {
                    realName = "";
                } else {
                    realName = entryType + "/";
                }

                // Register download with forward slashes
                rc = theSSHDaemon.registerDownload(ip, realName + ((realName.endsWith("/") || 0 == realName.length()) ? "" : "/") + fn);
            } catch (final IOException e) {
                // Start or registration failures are logged, and the caller gets null.
                SFTP.form_log.warn("Failed to register download for ip=" + ip + ", entryType=" + entryType + ",fn=" + fn, e);
            }
        }
        return rc;
    }

    /**
     * Setup for an upload from an equipment with given IP
     *
     * @param ip           IP Address
     * @param entryType    one of the EntryType strings defined in EntryType interface
     * @return result of the registration, null if the daemon is missing or could not be started
     * @see no.dravivio.common.swdl.FileTransferService#registerUpload(String,String)
     */
    public Map<String, ?> registerUpload(String ip, String entryType) {
        Map<String, ?> rc = null;
        if (null != theSSHDaemon) {
            try {
                // Ensure that daemon is running
                if (!theSSHDaemon.isRunning()) {
                    theSSHDaemon.start();
                }

                rc = theSSHDaemon.registerUpload(ip, entryType);
            } catch (final IOException e) {
                SFTP.form_log.warn("Failed to register upload for ip=" + ip + ",entryType=" + entryType, e);
            }
        }
        return rc;
    }

    /**
     * Retrieve comma-separated list of candidate files for equipment
     *
     * @param entryType     one of the EntryType strings defined in EntryType interface(Required software type)
     * @param partNumber    Required software part number
     * @param eqType        Type of equipment
     * @return String comma separated list of files (URIs) for equipment with given parameters
     */
    public String retrieveFilesForEquipment(String entryType, String partNumber, String eqType) {
        String rc = null;
        if (null != theSSHDaemon) {
            try {
                if (!theSSHDaemon.isRunning()) {
                    theSSHDaemon.start();
                }
                // The file summary for the entry type is filtered by part number and equipment
                // type.
                rc = TFTPHelper.retrieveFilesForEquipment(SFTP.form_log, theSSHDaemon.getFileSummary(entryType), partNumber, eqType);
            } catch (IOException e) {
                SFTP.form_log.warn("Failed to start SSHDaemon in order to retrieve files for equipment.", e);
            }
        }
        return rc;
    }



    /**
     * Un-register downloads (Called when session has ended)
     *
     * @param ip IP Address
     */
    public void unRegisterDownload(String ip) {
        // Nothing is unregistered while the daemon is stopped.
        if (null != theSSHDaemon && theSSHDaemon.isRunning()) {
            theSSHDaemon.unRegisterDownload(ip);
        }
    }

    /**
     * Un-register upload for equipment with given IP (Called when session has ended)
     *
     * @param ip IP Address
     */
    public void unRegisterUpload(String ip) {
        if (null != theSSHDaemon && theSSHDaemon.isRunning()) {
            theSSHDaemon.unRegisterUpload(ip);
        }
    }

    /**
     * Is the SSHD server running?
     *
     * @return true if the SSHD server is running, otherwise false
     */
    public boolean isImplementationRunning() {
        return null != theSSHDaemon ? theSSHDaemon.isRunning() : false;
    }

    public void startImplementation() throws IOException {
        // Like the other methods, start, terminate and info do nothing when the daemon is null.
        if (null != theSSHDaemon) {
            theSSHDaemon.start();
        }
    }

    public void terminateImplementation() {
        if (null != theSSHDaemon) {
            theSSHDaemon.terminate();
        }
    }

    public String getImplementationInfo() {
        return null != theSSHDaemon ? theSSHDaemon.toString() : null;
    }

	public Boolean getIsEmbeddedImplementation() {
    	if (null == theSSHDaemon) {
    		throw new RuntimeException("daemon not assigned!");
    	}
		// The embedded check compares the runtime class name, so renaming or subclassing that
		// class changes the result.
		return new Boolean("no.dravivio.ssh.common.EmbeddedSSHD".equals(this.theSSHDaemon.getClass().getName()));
	}
}
