/*
 * Turns an error log command value from the action parameter into a set of the ErrorLogCommand
 * attribute on a managed object, surrounded by confirmation and result dialogs. Value 1 asks for
 * confirmation and then, on a background thread, may run an FTP connection test on the active FTP
 * row before sending. Value 2 confirms a deletion and sends it on a background thread, and any
 * other value does nothing. execute returns OK at once in every case, so failures surface only
 * through error dialogs and the log calls made from the worker threads.
 */
package no.dravivio.client.appl.errorlog;

import com.ericsson.mlcraft.common.util.Util;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class SetErrorLogCommandAction extends SetAttributesAction
{	
   private static final long serialVersionUID = 4082022885213923689L;

   /**
    * Substrings searched for in a RemoteException message to choose a specific FTP failure dialog.
    */
   private static String SNMP_NO_ACCESS = "noAccess";
   private static String SNMP_AUTHORIZATION_ERROR = "authorizationError";
   
   private static String TITLE_FTP_FAILURE = "FTP Failure";
   private static String MSG_START_UPLOAD_SENT = "Command to start uploading log(s) has been sent.";
   private static String MSG_DELETE_SENT = "Command to delete error log(s) has been sent.";

   private static String MSG_START_UPLOAD_WARNING = "Incorrect FTP configuration might lead to an uploading failure. Do you want to continue?";
   private static String MSG_DELETE_WARNING = "Error Log(s) will be deleted from the Network Element.";
   private static String MSG_FTP_NO_ACCESS = "The node failed to contact the FTP server.\nMake sure the FTP server address is correct.";
   private static String MSG_FTP_AUTHORIZATION_ERROR = "The node failed to login to FTP server.\nMake sure the FTP user name and password is correct.";
   private static String MSG_UNABLE_TO_SET_COMMAND = "Unable to set Error Log Command!";
   
   public static class SetErrorLogCommandActionParam extends SetAttributesParam
   {
      /**
       * Holds the command as a decimal string; execute parses it with Integer.parseInt, so a
       * non-numeric value throws NumberFormatException before any dialog appears.
       */
      public  AxxString command = AxxString.create(null, null, "Error Log Command");
   }

   public SetErrorLogCommandAction()
   {
      super("SetErrorLogCommand", "Set Error Log Command Attribute", "Set Error Log Command with the appropriate Dialogs.");
   }

   public  AxxResult execute(AxxParam param)
   {		
	   final SetErrorLogCommandActionParam p = (SetErrorLogCommandActionParam)param;
	   final MOID moid = MOID.createMOID(p.moid.value()); 
	   // Declared final so the anonymous threads below can capture it.
	   final int command = Integer.parseInt(p.command.value());
	   
	   if(command == 1) //start ftp
	   {
		   // Confirmation runs on the calling thread before any worker starts; any answer but YES
		   // cancels without touching the node.
		   int result = appContext.showWarningDialog(MSG_START_UPLOAD_WARNING, 2);
		   if(result != JOptionPane.YES_OPTION)
			   return OK;

		   // The remote get and set calls and the one-second wait run off the caller's thread, and
		   // execute returns OK without waiting for them.
		   new Thread(){
			   public void run() {
				   try{
					   Integer version = ((AxxEnum)MgtUtil.getInstance().getAttribute(moid, "FtpVersion")).value();
					   // When FtpVersion is 1 the connection test is skipped and the command is
					   // sent directly.
					   if(version.intValue() != 1)
					   {
						   AxxEnum activeFTPindex = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "NEErrorLogActiveFTP");
						   // Builds the FTP manager table row MOID from the active FTP index and
						   // the resource id of the target object.
						   MOID ftpRowMoid = new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable", "xfDcnFTPConfigEntry:"+activeFTPindex.getValue(), moid.getResourceId());
						   // Starts FTP connection test.
						   MgtUtil.getInstance().setAttribute(ftpRowMoid, "TestCon", 1);
						   // Waits at least one second so the test started by TestCon has time to
						   // run before RealTestResult is read.
						   Util.sleepAtLeast(1000);
						   // Retrieves FTP connection test result.
						   AxxColorEnum testResult = (AxxColorEnum)MgtUtil.getInstance().getAttribute(ftpRowMoid, "RealTestResult");
						   // A result value of 2 lets the command go straight through; 0 or 1 give
						   // a generic warning, and any other value quotes the result's label as
						   // the reason.
						   if(testResult.value() != 2){
							   String warningMsg = "";
							   if(testResult.value() == 0 || testResult.value() == 1){
								   warningMsg = "The selected FTP Server might not be reachable. Please check connection status in FTP Manager..\n Do you want to continue to send the Error Log Command?";
							   }
							   else{
								   String reason = testResult.getLabel();
								   warningMsg = "The selected FTP Server is not reachable with failure reason: " + reason +  ".\n Do you want to continue to send the Error Log Command?";
							   }
						       // The user can still send the command after a failed test; any
						       // answer but YES returns from run without setting the attribute.
						       int result = JOptionPane.showConfirmDialog(null, warningMsg, "Error Log Message", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						       if(result != JOptionPane.YES_OPTION)
						          return;
						   }
					   }
					   // command is 1 on this path, so this sends the start-upload command.
					   MgtUtil.getInstance().setAttribute(moid, "ErrorLogCommand", new Integer(command));
					   
					   JOptionPane.showMessageDialog(appContext.getDialogParent(), MSG_START_UPLOAD_SENT, "Error Log Message", JOptionPane.INFORMATION_MESSAGE);
				   }
				   catch(RemoteException e)
				   {
					   // A message containing noAccess after its first character selects the
					   // server-address dialog, and authorizationError selects the login dialog;
					   // anything else shows the generic error and is logged.
					   if(e.getMessage().indexOf(SNMP_NO_ACCESS) > 0)
							appContext.showErrorDialog(TITLE_FTP_FAILURE, MSG_FTP_NO_ACCESS);
					   else if(e.getMessage().indexOf(SNMP_AUTHORIZATION_ERROR) > 0)
							appContext.showErrorDialog(TITLE_FTP_FAILURE, MSG_FTP_AUTHORIZATION_ERROR);
					   else{
						   String error = MSG_UNABLE_TO_SET_COMMAND;
						   appContext.showErrorDialog(error + "\n" + e.getMessage());
						   appContext.error(error, e);
					   }
				   }
				   catch(Exception e)
				   {
					   // Any other failure, including a failed cast of a returned attribute, shows
					   // the generic error with the exception message and logs it.
					   String error = MSG_UNABLE_TO_SET_COMMAND;
					   appContext.showErrorDialog(error + "\n" + e.getMessage());
					   appContext.error(error, e);
				   }
			   }
		   }.start();
	   }
	   else if(command == 2) //delete logs
	   {
		   // Deletion goes ahead only on YES, and unlike the upload path it has no FTP check.
		   if(appContext.showWarningDialog(MSG_DELETE_WARNING, "Error Log Message", 2) ==  JOptionPane.YES_OPTION)
		   {
			   new Thread(){
				   public void run() {
					   try{
						   // command is 2 on this path, so this sends the delete command.
						   MgtUtil.getInstance().setAttribute(moid, "ErrorLogCommand", new Integer(command));
						   JOptionPane.showMessageDialog(appContext.getDialogParent(), MSG_DELETE_SENT, "Error Log Message", JOptionPane.INFORMATION_MESSAGE);
					   }
					   catch(Exception e)
					   {
						   String error = MSG_UNABLE_TO_SET_COMMAND;
						   appContext.showErrorDialog(error + "\n" + e.getMessage());
						   appContext.error(error, e);
					   }
				   }
			   }.start();
		   }
	   }
	   
	   // Returned whatever the command value and whether or not the user cancelled.
	   return OK;
   }   
}
