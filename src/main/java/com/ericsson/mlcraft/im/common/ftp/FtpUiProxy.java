/*
 * Lets a UI form read and change the FTP service's settings, and check its home folder. Each
 * getter and setter reads or writes one named attribute on a single FTP management object through
 * the inherited getAttribute and setAttribute. The start, stop and restart setters all work by
 * writing the Enabled attribute, and getRunning reports that same attribute as a Started or
 * Stopped enum. The path checks use java.io.File in the process running this code.
 * createFtpFolderStructure resolves a relative root against the home directory and creates a fixed
 * set of subfolders; setRoot runs it before storing the new root.
 */
package com.ericsson.mlcraft.im.common.ftp;

import com.ericsson.mlne.im.common.MrBean;

import java.io.File;

import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class FtpUiProxy extends MrBean implements IFileHandler, IFtpRunning
{

	private static final long serialVersionUID = -3389741567240359679L;

	/**
	 * Every attribute read or written by this class goes to this one management object.
	 */
	private static final MOID ftpMoid = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
	
	/**
	 * These names are passed verbatim as attribute keys on ftpMoid.
	 */
	private static final String ENABLED = "Enabled";
	private static final String STARTUP_ENABLED = "StartupEnabled";
	private static final String DEFAULT_USER_NAME = "DefaultUserName";
	private static final String DEFAULT_USER_PASSWORD = "DefaultUserPassword";
	private static final String DEFAULT_USER_PERMISSION = "DefaultUserPermission";
	private static final String ROOT = "Root";
	private static final String PORT = "Port";
	private static final String PASSIVE_PORTS = "PassivePorts";
	private static final String VALID_PORTS = "ValidPorts";
	private static final String INTERFACES = "Interfaces";
	private static final String CANONICAL_HOST = "CanonicalHost";
	private static final String ANONYMOUS_LOGIN_STATE = "AnonymousLoginState";	
	
	public FtpUiProxy(MBeanInfo info)
	{
		super(info);

	}

	public void setEnabled(Boolean enable)
	{
		setAttribute(ftpMoid, new Attribute(ENABLED, enable));
	}

	public Boolean getEnabled()
	{
		return (Boolean) getAttribute(ftpMoid, ENABLED);
	}

	public Boolean getStartupEnabled()
	{
		return (Boolean) getAttribute(ftpMoid, STARTUP_ENABLED);
	}

	public void setStartupEnabled(Boolean startupEnabled)
	{
			setAttribute(ftpMoid, new Attribute(STARTUP_ENABLED,
					startupEnabled));

	}
	public Boolean getAllowAnonymousLogin()
	{
		return (Boolean) getAttribute(ftpMoid, ANONYMOUS_LOGIN_STATE);
	}
	
	public void setAllowAnonymousLogin(Boolean allow)
	{
		setAttribute(ftpMoid, new Attribute(ANONYMOUS_LOGIN_STATE, allow));
	}
	
	public String getDefaultUserName()
	{
		return (String) getAttribute(ftpMoid, DEFAULT_USER_NAME);
	}

	public void setDefaultUserName(String userName)
	{
			setAttribute(ftpMoid, new Attribute(DEFAULT_USER_NAME, userName));

	}

	public String getDefaultUserPassword()
	{
		return (String) getAttribute(ftpMoid, DEFAULT_USER_PASSWORD);
	}

	/**
	 * Stores the plain string from getValue, so getDefaultUserPassword can cast the attribute back
	 * to String.
	 */
	public void setDefaultUserPassword(PasswordString userPassword)
	{
			setAttribute(ftpMoid, new Attribute(DEFAULT_USER_PASSWORD,
					userPassword.getValue()));		
	}

	public AxxStringEnum getDefaultUserPermission()
	{
		return (AxxStringEnum) getAttribute(ftpMoid, DEFAULT_USER_PERMISSION);
	}

	public void setDefaultUserPermission(AxxStringEnum  permission)
	{
			setAttribute(ftpMoid, new Attribute(DEFAULT_USER_PERMISSION,
					permission));

	}

	/**
	 * Folders are created before the attribute is written. Creation failures are only logged, so
	 * the new root is stored even if some folders are missing.
	 */
	public void setRoot(String ftpRoot)
	{
		
		createFtpFolderStructure(ftpRoot);
		setAttribute(ftpMoid, new Attribute(ROOT, ftpRoot));
	}
	
	public String getRoot()
	{
		return (String) getAttribute(ftpMoid, ROOT);
	}

	public void setPort(Integer port)
	{
			setAttribute(ftpMoid, new Attribute(PORT, port));

	}

	public void setPassivePorts(String ports)
	{
			setAttribute(ftpMoid, new Attribute(PASSIVE_PORTS, ports));

	}

	public Integer getPort()
	{
		return (Integer) getAttribute(ftpMoid, PORT);
	}

	public String getPassivePorts()
	{
		return (String) getAttribute(ftpMoid, PASSIVE_PORTS  );
	}

	public String getValidPorts()
	{
		return (String) getAttribute(ftpMoid, VALID_PORTS);
	}

	public AxxStringEnum getInterfaces()
	{
		return (AxxStringEnum) getAttribute(ftpMoid, INTERFACES);
	}

	public String getCanonicalHost()
	{
		return (String) getAttribute(ftpMoid, CANONICAL_HOST);
	}
	
	public void setStart(Boolean start)
	{
		setEnabled(start);
	}
	
	/**
	 * Inverts the flag: stop=true writes Enabled=false.
	 */
	public void setStop(Boolean stop)
	{
		setEnabled(new Boolean(!stop));
	}

	/**
	 * Writes Enabled false and then true, so the service sees a stop followed by a start.
	 */
	public void setRestart(Boolean stop)
	{
		setEnabled(new Boolean(false));
		setEnabled(new Boolean(true));
	}
	
	/**
	 * This and the next three checks build a File from the path as given; none of them resolves a
	 * relative path against the home directory.
	 */
	public Boolean exists(String path)
	{
		File f = new File(path);
		return new Boolean(f.exists());
	}
	
	public Boolean isDirectory(String path)
	{
		File f = new File(path);
		return new Boolean(f.isDirectory());
	}
	
	public Boolean isReadable(String path)
	{
		File f = new File(path);
		return new Boolean(f.canRead());
	}
	
	public Boolean isWriteable(String path)
	{
		File f = new File(path);
		return new Boolean(f.canWrite());
	}
	
	/**
	 * Maps Enabled=true to value 1 (Started) and anything else to 2 (Stopped), within the
	 * constraint built here.
	 */
	public AxxEnum getRunning()
	{
		AxxEnum result = null;
		AxxEnumConstraint constr = 
			AxxEnumConstraint.create("Started(1)|Stopped(2)", "FTPStatusConstraint");

		if ((Boolean)getAttribute(ftpMoid, ENABLED)) 
		{
			result = new AxxEnum(1, constr);
		} 
		else 
		{
			result = new AxxEnum(2, constr);
		}
		return result;
	}
	
	public void createFtpFolderStructure(String ftpHome)	
	{
		// When FileUtil.isRelativePath accepts the path, it is prefixed with the home directory:
		// with home "/opt/app", the path "ftp" becomes "/opt/app/ftp".
		ftpHome = FileUtil.isRelativePath(ftpHome)? Globals.getHomeDir() + File.separator + ftpHome: ftpHome;
				
		File [] dirs = {new File(ftpHome),
				new File(ftpHome + "/tn_backup_configuration"),
				new File(ftpHome + "/tn_error_log"),
				new File(ftpHome + "/tn_licenses"),
				new File(ftpHome + "/tn_report_data"),
				new File(ftpHome + "/tn_system_release"),
				new File(ftpHome + "/tn_system_release/ml_tn_software"),
				new File(ftpHome + File.separator + "tn_pm_data"),
				new File(ftpHome + "/ml_tn_ntpkeys")};
		// Each folder is tried in turn; a failure is logged and the loop goes on, so one bad
		// folder does not stop the others from being created.
		for (int i = 0; i < dirs.length; i++)
		{
			if (!checkAndCreateDir(dirs[i]))
			{
				Logger.getLogger().warn("Failed to create folder structure for FTP Home: " + dirs[i]);
			}
		}
	}
	

	
	public Boolean getIsValidHome()
	{
		
		String root = getRoot();
		// Uses the same relative-path resolution as createFtpFolderStructure, so both look at the
		// same folder.
		root = FileUtil.isRelativePath(root)? Globals.getHomeDir() + File.separator + root: root;
		File dir = new File(root);
		return (dir.exists() && dir.isDirectory() && dir.canRead() && dir.canWrite());
	}
	
	/**
	 * mkdirs also creates any missing parents. The result is true only if the folder ends up
	 * existing as a directory that is both readable and writable.
	 */
	private boolean checkAndCreateDir(File dir)
	{
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir.exists() && dir.isDirectory() && dir.canRead() && dir.canWrite();
	}
}
