/*
 * Lets the UI manage the SFTP service. Settings are read and written as named attributes on one
 * SFTP management object. Start and stop work differently: each call creates an SFTPMBean proxy
 * through the management service and calls its start or terminate method. The running state is
 * read from the same proxy's isImplementationRunning and also reported as a Started or Stopped
 * enum. The IFileHandler methods check paths with java.io.File. setSFTPRoot creates a fixed folder
 * tree under the resolved home before storing the root, and a failure in that tree stops the save
 * with an OperationException.
 */
package com.ericsson.mlcraft.im.common.ftp;

import com.ericsson.mlne.im.common.MrBean;

import java.io.File;
import java.io.IOException;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.PasswordString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.ssh.SFTPMBean;

/**
 * Proxy class between the SFTP MBean and the UI.
 */

public class SFtpUiProxy extends MrBean implements IFileHandler, IFtpRunning 
{

    private static final long serialVersionUID = 7725959351765608364L;

    /**
     * All attribute reads and writes target this object, and setEnabled and getEnabled build their
     * proxies from it.
     */
    private static final MOID sftpMoid = new MOID("MOID[no.dravivio.ssh.SFTP,SFTP,DBResource]");

    /**
     * These are the attribute names used on the SFTP object; several differ from the FTP names for
     * the same setting (for example "Autostart" and "Username").
     */
    private static final String ROOT = "Root";
    private static final String LISTENINTERFACEPORT = "ListenInterfacePort";
    private static final String AUTOSTART= "Autostart";
    private static final String USER_NAME = "Username";
    private static final String USER_PASSWORD = "Password";
    private static final String DEFAULT_USER_PERMISSION = "UserPermission";
    private static final String ANONYMOUS_LOGIN_STATE = "AllowAnonymousLogin";
    private static final String INTERFACES = "Interfaces";
    private static final String VALID_PORTS = "ValidPorts";

    
    public SFtpUiProxy(MBeanInfo info) 
    {
        super(info);
    }

    /**
     * A fresh proxy is created on every call. Failures to create the proxy or to start or stop the
     * service are only logged, so callers get no error.
     */
    public void setEnabled(Boolean enable)  
    {
        try 
        {    
            SFTPMBean tableMBean = (SFTPMBean) MBeanProxy.createInstance(sftpMoid, MgtUtil.getInstance().getMgtService());
            if (enable.booleanValue()) 
            {
                tableMBean.startImplementation();
            } 
            else 
            {
                tableMBean.terminateImplementation();
            }    
        } 
        catch (ClassNotFoundException e) 
        {
            Logger.getLogger().warn(e);
        } catch (IOException e) 
        {
            Logger.getLogger().warn(e);
        }
    }
    
    /**
     * Returns false when the proxy class cannot be loaded, so the service then reads as stopped.
     */
    public Boolean getEnabled() 
    {
        try 
        {    
            SFTPMBean tableMBean = (SFTPMBean) MBeanProxy.createInstance(sftpMoid, MgtUtil.getInstance().getMgtService());
            return tableMBean.isImplementationRunning();
        } 
        catch (ClassNotFoundException e) 
        {
            Logger.getLogger().warn(e);
        }

        return false;
    }

    public Boolean getSFTPAutoStartupEnabled() 
    {
        return (Boolean) getAttribute(sftpMoid, AUTOSTART);
    }

    public void setSFTPAutoStartupEnabled(Boolean startupEnabled)  
    {
        setAttribute(sftpMoid, new Attribute(AUTOSTART, startupEnabled));
    }

    public String getSFTPDefaultUserName() 
    {
        
        return (String) getAttribute(sftpMoid, USER_NAME);
       
    }

    public void setSFTPDefaultUserName(String userName) 
    {
        setAttribute(sftpMoid, new Attribute(USER_NAME, userName));
    }

    public String getSFTPDefaultUserPassword() 
    {
        return (String) getAttribute(sftpMoid, USER_PASSWORD);
    }

    public void setSFTPDefaultUserPassword(PasswordString userPassword)  
    {
        setAttribute(sftpMoid, new Attribute(USER_PASSWORD, userPassword));
    }


    
    /**
     * If folder creation throws, the Root attribute is not written, so the stored root never
     * points at a tree that failed to build.
     */
    public void setSFTPRoot(String ftpRoot) 
    {
		createFtpFolderStructure( ftpRoot);
		setAttribute(sftpMoid, new Attribute(ROOT, ftpRoot));
    }

    public String getSFTPRoot() 
    {
        return (String) getAttribute(sftpMoid, ROOT);
    }

    public void setSFTPPort(Integer port)  
    {
        setAttribute(sftpMoid, new Attribute(LISTENINTERFACEPORT, port));
    }

    public Integer getSFTPPort() 
    {
        return (Integer) getAttribute(sftpMoid, LISTENINTERFACEPORT);
    }

    public void setSFTPStart(Boolean enable)
    {
        setEnabled(enable);
    }    
    
    public void setSFTPStop(Boolean stop)
    {
        // Inverts the flag: stop=true terminates the service.
        setEnabled(!stop.booleanValue());
    }
    
    public void setSFTPRestart(Boolean stop)
    {
        // Stops the service, waits 500 ms and starts it again. If the wait is interrupted, this is
        // logged and the start still happens.
        setEnabled(new Boolean(false));
        try 
        {
            Thread.sleep(500);
        } 
        catch (InterruptedException e) 
        {
            Logger.getLogger().warn(e);
        }
        setEnabled(new Boolean(true));
    } 

	/**
	 * This and the next three checks use the path as given; a relative path is resolved against
	 * the working directory by java.io.File, not against the home directory.
	 */
	public Boolean exists(String path) 
	{
		File f = new File(path);
		return Boolean.valueOf(f.exists());
	}
	
	public Boolean isDirectory(String path) 
	{
		File f = new File(path);
		return Boolean.valueOf(f.isDirectory());
	}
	
	public Boolean isReadable(String path) 
	{
		File f = new File(path);
		return Boolean.valueOf(f.canRead());
	}
	
	public Boolean isWriteable(String path) 
	{
		File f = new File(path);
		return  Boolean.valueOf(f.canWrite());
	}

    public AxxEnum getSFTPRunning()
    {
	    AxxEnumConstraint constr = 
	        AxxEnumConstraint.create("Started(1)|Stopped(2)", "SFTPStatusConstraint");
	    
        // 1 (Started) when getEnabled is true, otherwise 2 (Stopped).
        return  new AxxEnum( getEnabled().booleanValue()? 1:2, constr);    
    }

	
    public void createFtpFolderStructure(String sftpHome)	
    {
    	
        // A path that FileUtil.isRelativePath accepts gets the home directory prefixed: with home
        // "/opt/app", "sftp" becomes "/opt/app/sftp".
        sftpHome = FileUtil.isRelativePath(sftpHome)? Globals.getHomeDir() + File.separator + sftpHome: sftpHome;
    	
        File [] dirs = {new File(sftpHome),
                        new File(sftpHome + "/tn_backup_configuration"),
                        new File(sftpHome + "/tn_error_log"),
                        new File(sftpHome + "/tn_licenses"),
                        new File(sftpHome + "/tn_report_data"),
                        new File(sftpHome + "/tn_system_release"),
                        new File(sftpHome + "/tn_system_release/ml_tn_software"),
                        new File(sftpHome + File.separator + "tn_pm_data"),
                        new File(sftpHome + "/ml_tn_ntpkeys")};
        // The first folder that cannot be created or used throws, so any folders after it in the
        // list are not attempted.
        for (int i = 0; i < dirs.length; i++)
        {
            if (!checkAndCreateDir(dirs[i]))
            {
                throw new OperationException("Failed to create folder structure for SFTP Home", moid);
            }
        }
    }
	
	
	/**
	 * Returns the sftp root directory
	 */
    public String getRoot() 
	{
		// IFileHandler's root is the SFTPRoot attribute, so getIsValidHome and the form checks
		// read the same value.
		return getSFTPRoot();
	}


    public AxxStringEnum getSFTPDefaultUserPermission()
    {
    	return (AxxStringEnum) getAttribute(sftpMoid, DEFAULT_USER_PERMISSION);
    }
    
    public void setSFTPDefaultUserPermission(AxxStringEnum  permission)
    {
            setAttribute(sftpMoid, new Attribute(DEFAULT_USER_PERMISSION, permission));
    }    
    
    public Boolean getSFTPAllowAnonymousLogin()
    {
    	return (Boolean) getAttribute(sftpMoid, ANONYMOUS_LOGIN_STATE);
    }
    
    public void setSFTPAllowAnonymousLogin(Boolean allow)
    {
    	setAttribute(sftpMoid, new Attribute(ANONYMOUS_LOGIN_STATE, allow));
    }    
    

    /**
     * IFtpRunning's running state comes straight from getSFTPRunning.
     */
    public AxxEnum getRunning()
    {
    	return getSFTPRunning();
    }
	
	public AxxStringEnum getInterfaces()
	{
		return (AxxStringEnum) getAttribute(sftpMoid, INTERFACES);
	}
	
	
	public String getValidPorts()
	{
		return (String) getAttribute(sftpMoid, VALID_PORTS);
	}
	
	
    public Boolean getIsValidHome()
    {
        
        String root = getRoot();
        // Uses the same relative-path resolution as createFtpFolderStructure, so both look at the
        // same folder.
        root = FileUtil.isRelativePath(root)? Globals.getHomeDir() + File.separator + root: root;
        File dir = new File(root);
        return Boolean.valueOf(dir.exists() && dir.isDirectory() && dir.canRead() && dir.canWrite());
    }
	
	/**
	 * mkdirs also creates any missing parents. The result is true only if the folder is, in the
	 * end, a readable and writable directory.
	 */
	private boolean checkAndCreateDir(File dir)
	{
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return (dir.exists() && dir.isDirectory() && dir.canRead() && dir.canWrite());
	}
}
