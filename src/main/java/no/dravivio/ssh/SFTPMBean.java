package no.dravivio.ssh;

import no.dravivio.common.swdl.FileTransferService;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the SFTP bean. Most of its getters and setters read or write single
 * entries in FileTransfer.xml.
 */
public interface SFTPMBean extends Mo, FileTransferService {
    /**
     * Flag indicating if an external server is used
     * @return <code>Boolean.TRUE</code> if an external server is configured
     */
    public Boolean getExternal();
    public void setExternal(Boolean isExternal);

    /**
     * Location on disk of generated keys
     * @return Location on disk of generated keys
     */
    public String getKeyLocation();
    public void setKeyLocation(String location);

    /**
     * Interface address the embedded server listens on
     * @return Selectable interface addresses with the configured one selected
     */
    public AxxStringEnum getListenInterfaces();
    /**
     * Port part of the same stored "address:port" value as getListenInterfaces.
     */
    public Integer getListenInterfacePort();

    /**
     * The setters for address and port each rewrite the whole "address:port" value, keeping the
     * other half.
     */
    public void setListenInterfaces(AxxStringEnum interfaceList);
    public void setListenInterfacePort(Integer pn);

    /**
     * Path on disk with host key of source host
     * @return Path on disk with host key of source host
     */
    public String getEmbeddedSourceHostkey();
    public void setEmbeddedSourceHostkey(String keyPath);

    /**
     * Hostname of an external SFTP server (if applicable)
     * @return Hostname of an external SFTP server
     */
    public String getExternalHost();
    public void setExternalHost(String hostname);
    /**
     * Port part of the stored "host:port" value, or 22 when no port is stored.
     */
    public Integer getExternalPort();
    public void setExternalPort(Integer port);

    /**
     * Username for logging on to external server
     * @return Username
     */
    public String getExternalUser();
    public void setExternalUser(String user);

    /**
     * Password for logging on to external server
     * @return Password
     */
    public String getExternalPassword();
    /**
     * Takes plain text and stores it encrypted.
     */
    public void setExternalPassword(String password);

    /**
     * Remote path on external server
     * @return Remote path
     */
    public String getExternalSoftwareRoot();
    public void setExternalSoftwareRoot(String remotePath);
	/**
	 * Valid ports to access internal/embedded server
	 */
	public void setValidPorts(String validPorts);

    /**
     * Returns the stored "sftpValidPorts" value as text.
     */
    public String getValidPorts();
}
