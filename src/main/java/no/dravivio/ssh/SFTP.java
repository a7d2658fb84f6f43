package no.dravivio.ssh;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Map;

import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigFileName;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.security.PwdDecryptor;
import no.dravivio.common.security.PwdEncryptor;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * Implementation of the SFTP MBean
 */
@SuppressWarnings({"UnusedDeclaration"})
public class SFTP extends DefaultDynamicMBean implements SFTPMBean {

    private static final long serialVersionUID = -2223939566526308392L;

    public transient SSHDServer theSSHDServer;

    public static transient Logger form_log = Logger.getLogger("no.dravivio.ssh.SFTP");

    private String swLibraryRoot = Globals.getProductStorageDir().getPath();

    private transient Env config = null;

    public static final String ENV_ENABLE_SSH = "sshdEnabled";

    public static final String ENV_ROOT = "root";

	//Controlling which interfaces are listed in SFTP service:
	//By default SFTP will list both IPv4 and IPv6 addresses.
	//BUT, you can change this behavior by editing the file: FileTransfer.xml
	//and set the values of hideIPv4Addresses and/or hideIPv6Addresses to "true"
    private boolean hideIpV4Addresses = false;
    private boolean hideIpV6Addresses = false;

    /**
     * Creates a new SFTP MBean
     *
     * @param mi MBean Info
     * @throws EnvironmentException If error occurs when loading configuration file
     */
    public SFTP(MBeanInfo mi) throws EnvironmentException {
        super(mi);
        // The same file name is read from the config read path and saved to the config write path,
        // so edits made through this bean may land in a different file than the one loaded.
        final String configFilePath = ConfigFileName.getConfigReadPath("FileTransfer.xml");
        config = new Env(configFilePath, false);
        // The product storage directory is used as the root when the configuration has no "root"
        // entry.
        swLibraryRoot = config.getString(ENV_ROOT, swLibraryRoot);
        // A missing "sshdEnabled" entry counts as enabled.
        boolean enableSshd = config.getBoolean(ENV_ENABLE_SSH, true);
        if (enableSshd ) {
        	try {
        		// If the daemon classes cannot be loaded, theSSHDServer stays null. Every later
        		// call must then handle a null server.
        		theSSHDServer = new SSHDServer(config);
        	} catch (NoClassDefFoundError nce) {
        		// ignore, embedded implementation is not available
        		enableSshd = false;
        	}
        }
        // The configuration is written back straight after loading, before any auto start.
        storeConfig();
		if (enableSshd && config.getBoolean("sftpAutoStartUp")) {
			try {
				// An IOException during auto start is logged and not rethrown, so the bean is
				// still constructed with the server stopped.
				startImplementation();
			} catch (IOException e) {
				Logger.getLogger().warn(e);
			}
		}
    }

    /**
     * Save the configuration back to the settings file
     */
    private void storeConfig() {
        config.save(ConfigFileName.getConfigWritePath("FileTransfer.xml"));
    }

    /**
     * Set up a download of the given file for the equipment with the given IP address
     *
     * @param ip        IP address to equipment
     * @param entryType Entry type of the file
     * @param fileName  Name of the file to download
     * @return Map of commands
     */
    @SuppressWarnings({"RefusedBequest"})
    public Map<String, ?> registerDownload(String ip, String entryType, String fileName) {
        // Registration needs a server object. When sshd is disabled the caller gets an exception,
        // not a null map.
        Map<String, ?> rc = null;
        if (null != theSSHDServer) {
        	rc = theSSHDServer.registerDownload(ip, entryType, fileName);
        } else {
            throw new UnsupportedOperationException("SSHD not enabled in configuration");
        }
        return rc;
    }

    /**
     * Un-register download for equipment with given IP (Called when session has ended)
     *
     * @param ip IP address of equipment
     */
    public void unRegisterDownload(String ip) {
        if (null != theSSHDServer) {
        	theSSHDServer.unRegisterDownload(ip);
        } else {
            throw new UnsupportedOperationException("SSHD not enabled in configuration");
        }
    }

    /**
     * Register an upload session for equipment with the given IP address
     *
     * @param ip         IP Address
     * @param entryType  Entry type of the upload
     */
    public Map<String, ?> registerUpload(String ip, String entryType) {
        Map<String, ?> rc = null;
        if (null != theSSHDServer) {
        	rc = theSSHDServer.registerUpload(ip, entryType);
        } else {
            throw new UnsupportedOperationException("SSHD not enabled in configuration");
        }
        return rc;
    }

    /**
     * Retrieve the IP address of the server (SSH or FTP)
     *
     * @return IP Address of server in dotted quad format, null if error
     */
    public String serverIP() {
        // Unlike the register methods, this returns null rather than throwing when no server
        // exists.
        String rc = null;
        if (null != theSSHDServer) {
        	rc = theSSHDServer.serverIP();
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
        if (null != theSSHDServer) {
        	rc = theSSHDServer.accessibleServerIP(managementInterface);
        }
        return rc;
    }

    /**
     * Retrieve all files for the equipment qualified with entryType, partNumber and eqType
     *
     * @param entryType  Entry type of software required by equipment
     * @param partNumber Product number for software required by equipment
     * @param eqType     Type of equipment
     * @return Comma-separated list of files for the given equipment
     */
    @SuppressWarnings({"RefusedBequest"})
    public String retrieveFilesForEquipment(String entryType, String partNumber, String eqType) {
        // No null check here. With sshd disabled or the server terminated, this throws
        // NullPointerException.
        return theSSHDServer.retrieveFilesForEquipment(entryType, partNumber, eqType);
    }

    /**
     * Un-register an upload session for equipment with the given IP address
     *
     * @param ip IP Address
     */
    public void unRegisterUpload(String ip) {
        if (null != theSSHDServer) {
        	theSSHDServer.unRegisterUpload(ip);
        } else {
            throw new UnsupportedOperationException("SSHD not enabled in configuration");
        }
    }

    /**
     * Is the SSHD server running?
     *
     * @return true if the SSHD server is running, otherwise false
     */
    public boolean isImplementationRunning() {
        // Reports false both when no server object exists and when the server exists but is not
        // running.
        return theSSHDServer != null && theSSHDServer.isImplementationRunning();
    }

    public void startImplementation() throws IOException {
        form_log.info("Starting SFTP Server.");
        // Relative roots are resolved against the home directory only for the duration of the
        // start. Example: "sw" becomes home + separator + "sw".
        String root = config.getString("sftpHomeDirectory");
        if (FileUtil.isRelativePath(root)) {
	       final String absRootPath = FileUtil.isRelativePath(root)  ? Globals.getHomeDir() + File.separator + root : root;
	       config.set("sftpHomeDirectory", absRootPath);
	       // The daemon's virtual file system root is passed as a JVM-wide system property, so it
	       // must be set before the server starts.
	       System.setProperty("com.maverick.sshd.vfs.VFSRoot", absRootPath);
        }
        if (null == theSSHDServer)
        	theSSHDServer = new SSHDServer(config);
    	theSSHDServer.startImplementation();
    	// The original value, possibly relative, is put back so that a later save keeps the
    	// relative form.
    	config.set("sftpHomeDirectory", root);
    }

    public void terminateImplementation() {
    	theSSHDServer.terminateImplementation();
        // The next start builds a fresh server from the current configuration.
        theSSHDServer = null;
    }

    public String getImplementationInfo() {
        return "Secure File Transfer Implementation: " +
                (null != theSSHDServer ? theSSHDServer.getImplementationInfo() + (theSSHDServer.isImplementationRunning() ? ": started" : ": stopped") : "N/A");
    }

	@Override
	public String getEmbeddedSourceHostkey() {
		return config.getString("sshdEmbeddedSourceHostKey");
	}

	@Override
	public Boolean getExternal() {
		return new Boolean(config.getBoolean("sshdExternal"));
	}

	@Override
	public String getExternalHost() {
		String s = config.getString("sshdExternalHost");
		// "sshdExternalHost" holds "host:port". Only the part before the first colon is returned;
		// for "files.local:2222" that is "files.local".
		if (-1 < s.indexOf(':')) {
			String[] _s = s.split(":");
			s = _s[0];
		}
		return s;
	}

	@Override
	public String getExternalPassword() {
		return PwdDecryptor.decryptFromDes(config.getString("sshdExternalPassword"));
	}

	@Override
	public Integer getExternalPort() {
		// Without a colon the port defaults to 22. Integer.decode also accepts hex ("0x16") and
		// octal ("026") forms.
		String s = config.getString("sshdExternalHost");
		if (-1 < s.indexOf(':')) {
			String[] _s = s.split(":");
			s = _s[1];
		} else s = null;

		return (null == s ? new Integer(22) : Integer.decode(s));
	}

	@Override
	public String getExternalSoftwareRoot() {
		return config.getString("sshdExternalSwRoot");
	}

	@Override
	public String getExternalUser() {
		return config.getString("sshdExternalUser");
	}

	@Override
	public String getKeyLocation() {
		return config.getString("sshdKeyLocation");
	}

	@Override
	public AxxStringEnum getListenInterfaces() {
		// "sshdListenInterfaces" holds "address:port". A value with no colon falls back to all
		// interfaces.
		final String def_addr = "0.0.0.0";
		boolean use_def = true;
		String current = config.getString("sshdListenInterfaces");
		int idx = current.indexOf(':');
		current = (idx != -1 ? current.substring(0,idx) : def_addr);

		if (false == def_addr.equals(current)) use_def = false;

		String def_value = def_addr;
		AxxStringEnumConstraint ifs = new AxxStringEnumConstraint();
		ifs.addValue(def_addr, def_addr, "default - all interfaces");

		try {
			// The choices are the addresses the local host name resolves to. If resolution fails,
			// only the all-interfaces entry is offered.
			InetAddress []lifs = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			for (int i=0; i<lifs.length; ++i) {
				ifs.addValue(lifs[i].getHostAddress(), lifs[i].getHostAddress(), "");
				// A configured address that is not among the resolved ones quietly shows as the
				// all-interfaces default.
				if (!use_def && lifs[i].getHostAddress().equals(current)) def_value = lifs[i].getHostAddress();
			}
		} catch (UnknownHostException uhe) {

		} catch (SecurityException se) {

		}


		AxxStringEnum rc = new AxxStringEnum();
		rc.setDynamicConstraint(ifs);
		rc.setValue(def_value);
		return rc;
	}

	@Override
	public Integer getListenInterfacePort() {
		// 13179 is the port returned when the stored value has no colon or a non-numeric port.
		Integer rc = new Integer(13179);
		String current = config.getString("sshdListenInterfaces");
		int idx = current.indexOf(':');
		if (idx != -1) {
			try {
				String tst = current.substring(idx+1);
				// Parsed first so that a bad port raises NumberFormatException and keeps the
				// default.
				Integer.parseInt(tst);
				rc = new Integer(tst);
			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (NumberFormatException e) {

			}
		}
		return rc;
	}

	@Override
	public void setEmbeddedSourceHostkey(String keyPath) {
		config.set("sshdEmbeddedSourceHostKey", keyPath);
		storeConfig();
	}

	@Override
	public void setExternal(Boolean isExternal) {
		config.set("sshdExternal", isExternal);
		storeConfig();
	}

	@Override
	public void setExternalHost(String hostname) {
		// The current port is read before the host is replaced, so the "host:port" pair keeps its
		// port.
		config.set("sshdExternalHost", hostname + ":" + getExternalPort());
		storeConfig();
	}

	@Override
	public void setExternalPassword(String password) {
		setSftpPassword("sshdExternalPassword", password);
	}

	@Override
	public void setExternalPort(Integer port) {
		// The current host is kept and only the port part is rewritten.
		config.set("sshdExternalHost", getExternalHost() + ":" + port);
		storeConfig();
	}

	@Override
	public void setExternalSoftwareRoot(String remotePath) {
		config.set("sshdExternalSwRoot", remotePath);
		storeConfig();
	}

	@Override
	public void setExternalUser(String user) {
		config.set("sshdExternalUser", user);
		storeConfig();
	}

	@Override
	public void setKeyLocation(String location) {
		config.set("sshdKeyLocation", location);
		storeConfig();
	}

	@Override
	public void setListenInterfaces(AxxStringEnum interfaceList) {
		// The port must be read before the combined value is overwritten.
		final Integer c_port = getListenInterfacePort();
		final String c_addr = interfaceList.value();
		config.set("sshdListenInterfaces", c_addr + ":" + c_port);
		storeConfig();
	}

	@Override
	public void setListenInterfacePort(Integer pn) {
		// The stored address is kept as is; a value with no colon falls back to all interfaces.
		final String current = config.getString("sshdListenInterfaces");
		final int idx = current.indexOf(':');
		final String c_addr = (idx != -1 ? current.substring(0, idx) : "0.0.0.0");
		config.set("sshdListenInterfaces", c_addr + ":" + pn);
		storeConfig();
	}

	public Boolean getIsEmbeddedImplementation() {
		Boolean rc = Boolean.TRUE;

		if (null != theSSHDServer) {
			rc = theSSHDServer.getIsEmbeddedImplementation();
		} else {
			// With no server object, the answer comes from the "sshdExternal" flag instead.
			rc = new Boolean(config.getBoolean("sshdExternal"));
		}

		return rc;
	}

    public Boolean getAutostart() {
        return config.getBoolean("sftpAutoStartUp");
    }

    public String getRoot() {
        return config.getString("sftpHomeDirectory");
    }

    public String getUsername() {
        return config.getString("sftpUserName");
    }

    public AxxStringEnum getInterfaces() {
        // The hide flags are re-read on every call, so edits in FileTransfer.xml take effect
        // without a restart.
        hideIpV4Addresses = config.getBoolean("hideIPv4Addresses");
        hideIpV6Addresses = config.getBoolean("hideIPv6Addresses");
        try {
            String ip = null;
            AxxStringEnumConstraint ec = new AxxStringEnumConstraint();
            Enumeration<NetworkInterface> enumerator = NetworkInterface.getNetworkInterfaces();
            int count = 0;
            while (enumerator.hasMoreElements()) {
                NetworkInterface iface = enumerator.nextElement();
                String interfaceName = iface.getDisplayName();
                Enumeration<java.net.InetAddress> addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress adr = addresses.nextElement();
                    ip = null;
                    if (!hideIpV4Addresses && (adr instanceof Inet4Address)) {
                        ip = adr.getHostAddress() + " (IPv4)";
                    } else if (!hideIpV6Addresses && (adr instanceof Inet6Address)) {
                        ip = adr.getHostAddress() + " (IPv6)";
                    }
                    if (ip != null) {
                        // Values are sequential indexes over only the listed addresses, so the
                        // same index can point to a different address once addresses change or are
                        // hidden.
                        ec.addValue(String.valueOf(count), ip + " - " + interfaceName, "Interface " + count);
                        count++;
                    }
                }
            }

            AxxStringEnum e = new AxxStringEnum(ec);
            String[] labels = ec.getLabels();
            if (labels.length > 0) {
                // The first listed address is preselected. With no addresses, nothing is selected.
                e.selectLabel(labels[0]);
            }
            return e;
        } catch (Throwable t) {
        	String msg = "Error when getting all network interfaces";
            Logger.getLogger().error(msg, new EnvironmentException(msg, t));
            return null;
        }
    }

    public String getPassword() {
        return PwdDecryptor.decryptFromDes(config.getString("sftpPassWord"));
    }

	public void setAutostart(Boolean autoStart) {
		config.set("sftpAutoStartUp", autoStart);
		storeConfig();
	}

	public void setRoot(String home) {
	   // Unlike startImplementation, the relative path is stored as given; only the system
	   // property gets the absolute form.
	   final String absRootPath = FileUtil.isRelativePath(home)  ? Globals.getHomeDir() + File.separator + home : home;
       System.setProperty("com.maverick.sshd.vfs.VFSRoot", absRootPath);
		config.set("sftpHomeDirectory", home);
		storeConfig();
	}

	public void setUsername(String username) {
		config.set("sftpUserName", username);
		storeConfig();
	}
	public void setPassword(PasswordString password) {
		setSftpPassword("sftpPassWord", password.toString());
	}

	private void setSftpPassword(String key, String password) {
		PwdEncryptor pwdEncryptoer = new PwdEncryptor();
	    // Passwords are stored only in encrypted form. The getters decrypt them with
	    // PwdDecryptor.decryptFromDes.
	    final String encryptPwd = pwdEncryptoer.encrypt(password);
	    config.set(key, encryptPwd);
	    storeConfig();
	}

	public AxxStringEnum getUserPermission() {
		AxxStringEnum e = null;

		AxxStringEnumConstraint constraint = new AxxStringEnumConstraint();
		constraint.addValue("true", "read-write", "true");
		constraint.addValue("false", "read-only", "false");

		AxxStringEnum[] values = constraint.getAxxValueSet();
		AxxStringEnum val = null;
		// "read-write" is the first value added, so it becomes the default.
		val = values[0];

		constraint.setDefaultValue(val);

		e = new AxxStringEnum(constraint);

		// The stored key is spelled "sftpDefaultPermisson", and setUserPermission uses the same
		// spelling.
		e.setValue(config.getString("sftpDefaultPermisson"));
		return e;
	}

	public void setUserPermission(AxxStringEnum permission) {
		config.set("sftpDefaultPermisson", permission.getValue());
		storeConfig();
	}

	public Boolean getAllowAnonymousLogin() {
		return config.getBoolean("sftpAllowAnonymous");
	}

	public void setAllowAnonymousLogin(Boolean allow) {
		config.set("sftpAllowAnonymous", allow);
		storeConfig();
	}

	@Override
	public void setValidPorts(String validPorts){

	}

	@Override
	public String getValidPorts(){
		return config.getString("sftpValidPorts");
	}

}
