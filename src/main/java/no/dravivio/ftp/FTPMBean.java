package no.dravivio.ftp;

import no.dravivio.common.swdl.FileTransferService;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.Mo;

/**
 * Management interface for the FTP server; it joins the managed-object contract of Mo with the
 * file transfer contract of FileTransferService, so an implementation must satisfy both. Every
 * property uses boxed types (Boolean, Integer, String), so a getter may hand back null and a
 * setter may be passed null; the interface sets no rule for how null is handled. Passive ports and
 * valid ports are plain strings, and the format they are parsed in is left to the implementation.
 * Host and canonical host are kept as two separate getters, and no setter is given for the
 * canonical form or for the interfaces enumeration, so callers can only read those. Enabled and
 * startup enabled are also two separate flags, which means the running state and the state applied
 * at system startup can differ.
 */
public interface FTPMBean extends Mo, FileTransferService {
    /**
     * Enables or disables the FTP server.
     *
     * @param val true|false
     */
    public void setEnabled(Boolean val);

    /**
     * Check the Enabled state of the FTP server.
     *
     * @return true if FTP server is enabled.
     */
    public Boolean getEnabled();

    /**
     * Sets the root directory used for file handling.
     *
     * @param val The root directory
     */
    public void setRoot(String val);

    /**
     * @return the system root directory
     */
    public String getRoot();

    /**
     * Sets the port number of the FTP interface.
     *
     * @param val the port number of the ftp interface
     */
    public void setPort(Integer val);

    /**
     * Sets the ports used for passive mode.
     *
     * @param val the passive ports
     */
    public void setPassivePorts(String val);

    /**
     * Returns the currently set port nr
     *
     * @return port
     */
    public Integer getPort();

    /**
     * The range of ports set for passive use
     *
     * @return range of ports
     */
    public String getPassivePorts();

    /**
     * The local IP address the FTP interface is bound to.
     *
     * @return IP address
     */
    public String getHost();

    /**
     * The inbound IP on which to start The FTP interface
     *
     * @param val the IP address
     */
    public void setHost(String val);

    /**
     * The canonical form of the Host, as presented to the user.
     *
     * @return host
     */
    public String getCanonicalHost();

    /**
     * Sets the default username.
     *
     * @param username the default username
     */
    public void setDefaultUserName(String username);

    /**
     * Sets the password of the default user.
     *
     * @param pwd the password
     */
    public void setDefaultUserPassword(String pwd);

    /**
     * @return the current default username
     */
    public String getDefaultUserName();

    /**
     * Returns the current password of the default user.
     *
     * @return password
     */
    public String getDefaultUserPassword();

    /**
     * The interfaces which can be bound to the FTP module
     *
     * @return available interfaces
     */
    public AxxStringEnum getInterfaces();

    /**
     * The permission of the default user.
     *
     * @return permission
     */
    public AxxStringEnum getDefaultUserPermission();

    /**
     * Set the default user permission
     *
     * @param permission the permission of the default user
     */
    public void setDefaultUserPermission(AxxStringEnum permission);

    /**
     * If the Anonymous login should be available or not
     *
     * @return true if anonymous login is available
     */
    public Boolean getAnonymousLoginState();

    /**
     * Set the anonymous login available state
     *
     * @param val true if anonymous login should be available
     */
    public void setAnonymousLoginState(Boolean val);

    /**
     * If the FTP interface should be started at system startup.
     *
     * @return if FTP should be started at system startup
     */
    public Boolean getStartupEnabled();

    /**
     * Set the startup value of the FTP interface
     *
     * @param val true if FTP should be started at system startup
     */
    public void setStartupEnabled(Boolean val);

    /**
     * Sets the valid ports.
     *
     * @param val of ports
     */
    public void setValidPorts(String val);

    /**
     * @return the valid ports
     */
    public String getValidPorts();

}
