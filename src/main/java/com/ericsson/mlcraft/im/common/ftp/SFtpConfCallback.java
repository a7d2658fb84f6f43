/*
 * Checks the SFTP configuration form before it is saved, and warns after the save if the server
 * must be restarted. validate checks the first attribute list field by field and stops at the
 * first failure, showing an error dialog. It then gets an IFileHandler proxy for that list's
 * object and checks that the resolved home folder exists, is a directory, and is readable and
 * writable. Only after all of that does the parent's validate run. postSave asks a running-state
 * proxy whether SFTP is enabled before showing the restart notice.
 */
package com.ericsson.mlcraft.im.common.ftp;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.MLCraftFormViewerApplicationContext;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.io.File;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MoAttributeList;

public class SFtpConfCallback extends FormSaveCallback
{

	/**
	 * Field names as they appear in the form's attribute list.
	 */
	private static final String ATTR_STARTUP_ENABLED = "SFTPAutoStartupEnabled";
	private static final String ATTR_USER_NAME = "SFTPDefaultUserName";
	private static final String ATTR_PASSWORD = "SFTPDefaultUserPassword";
	private static final String ATTR_PORT = "SFTPPort";
	private static final String ATTR_ROOT = "SFTPRoot";
	
	public SFtpConfCallback()
	{
	}
	
	/**
	 * An empty list skips every SFTP check and goes straight to the parent's validation.
	 */
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
	{
		if (list.length > 0) 
		{
			MLCraftFormViewer formViewer = null;
			if (appContext instanceof MLCraftFormViewerApplicationContext) 
			{    
				formViewer = (MLCraftFormViewer) appContext.getDesktopWindow();
			}
			
			// Exact, case-sensitive match: "anonymous" is rejected here, while "Anonymous" passes
			// this check.
			if (list[0].getAttribute(ATTR_USER_NAME).getValue().toString().compareTo("anonymous") == 0)
			{
				appContext.showErrorDialog("$SFtp.ERROR_USERNAME_ANONYMOUS");
				return false;
			}
			
			// Checked separately so an empty name gets its own message; the character check below
			// would also reject it.
			if (list[0].getAttribute(ATTR_USER_NAME).getValue().toString().length() <= 0)
			{
				appContext.showErrorDialog("$SFtp.ERROR_USERNAME_EMPTY");
				return false;
			}
			
			// Allows one or more letters, digits, "_", "-", "@" or ".": "sftp.user@x" passes, "my
			// user" fails on the space.
			if (!list[0].getAttribute(ATTR_USER_NAME).getValue().toString().matches("^[a-zA-Z0-9_\\-@\\.]+$"))
			{
				appContext.showErrorDialog("$SFtp.ERROR_USERNAME_INVALID_CHARS");
				return false;
			}			
						
			if (list[0].getAttribute(ATTR_PASSWORD).getValue().toString().length() <= 0)
			{
				appContext.showErrorDialog("$SFtp.ERROR_PASSWORD_EMPTY");
				return false;
			}
			
			if (!list[0].getAttribute(ATTR_PASSWORD).getValue().toString().matches("^[a-zA-Z0-9_\\-@\\.]+$"))
			{
				appContext.showErrorDialog("$SFtp.ERROR_PASSWORD_INVALID_CHARS");
				return false;
			}
			
			// Valid range is 1 to 65535 (0xFFFF): 0 and 65536 are both rejected.
			int port = ((Integer)list[0].getAttribute(ATTR_PORT).getValue()).intValue();
		
			if (port <= 0 || port > 0xFFFF)
			{
				appContext.showErrorDialog("$SFtp.ERROR_PORT_INVALID");
				return false;	
			}
			
			if (list[0].getAttribute(ATTR_ROOT).getValue().toString().length() <= 0)
			{
				appContext.showErrorDialog("$SFtp.ERROR_HOME_EMPTY");
				return false;
			}
			
			IFileHandler fileHandler = null;
			try
			{
				// Proxy for the object being edited, so the path checks go through the management
				// service.
				fileHandler = (IFileHandler) MBeanProxy.createInstance(list[0].getMOID(), 
																									MgtUtil.getInstance().getMgtService());	
			}
			catch (ClassNotFoundException e)
			{
				Logger.getLogger().warn(e);
			}
			// ftpRoot is resolved below for the file checks, while ftpRootFieldValue keeps the
			// text as typed for the error messages.
			String ftpRoot = list[0].getAttribute(ATTR_ROOT).getValue().toString();
			
			String ftpRootFieldValue =  list[0].getAttribute(ATTR_ROOT).getValue().toString();
			
			
			//lets check if sftp root is edited by user
			boolean isRootEditd = formViewer != null && formViewer.getModel().getNode("SFTPRoot").isEdited();
			
			//lets check if path is relative compared to current me path
			boolean isRootRelative = FileUtil.isRelativePath(ftpRoot);
			
			// The relative-path notice is shown only when the user edited the root field in this
			// viewer. The path is resolved against the home directory either way.
			if (isRootRelative)
			{
				if (isRootEditd)
				{
					appContext.showMessageDialog("SFtp Configuration", "You are specifying a relative path as a root folder." );
				}
				ftpRoot = Globals.getHomeDir() + File.separator + ftpRoot;	
			}
			// Checks run in order (existence, then directory, then read and write rights), so only
			// the first problem found is reported.
			if (!fileHandler.exists(ftpRoot)) 
			{				
				String error1 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_MISSING1");
				String error2 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_MISSING2");
				appContext.showErrorDialog(error1+ ftpRootFieldValue +error2);	
				return false;
			} 
			else if (!fileHandler.isDirectory(ftpRoot))
			{
				String error1 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_NOT_DIR1");
				String error2 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_NOT_DIR2");
				appContext.showErrorDialog(error1+ ftpRootFieldValue + error2);	
				return false;
			}					
			else if (!fileHandler.isReadable(ftpRoot) ||
					!fileHandler.isWriteable(ftpRoot))
			{
				String error1 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_WRONG_RIGHTS1");
				String error2 = TranslationManager.getInstance().getString("$SFtp.ERROR_HOME_WRONG_RIGHTS2");
				appContext.showErrorDialog(error1+ ftpRootFieldValue + error2);					
				return false;
			}	
		}
			
		// Parent validation runs only after every SFTP check has passed.
		if (!super.validate(appContext, list))
			return false;		
			
		return true;
	}
	
	public void postSave(ApplicationContext appContext, MoAttributeList[] list)
	{
		// Notice is skipped when the save holds a single list containing the auto-startup
		// attribute. For example, one list that includes SFTPAutoStartupEnabled gives no notice,
		// while two lists, or one list without it, do.
		super.postSave(appContext, list);
		//check attribute in order to see whether startup check box is edited
		//if it is edited we don't need warning message,
		//because server is not restarted
		if (list != null && list.length > 0 && (list.length != 1 || list[0].getAttribute(ATTR_STARTUP_ENABLED) == null))
		{	
			IFtpRunning runInfo = null;
			try
			{
				 runInfo = (IFtpRunning) MBeanProxy.createInstance(list[0].getMOID(), 
						MgtUtil.getInstance().getMgtService());			
			}
			catch (ClassNotFoundException e)
			{
				Logger.getLogger().warn(e);
			}		
			//If FTP is running show restart warning
			if (runInfo != null && runInfo.getEnabled().booleanValue())
			{
				appContext.showMessageDialog("$SFtp.CONFIRM_RESTART");
			}
		}
	}
}
