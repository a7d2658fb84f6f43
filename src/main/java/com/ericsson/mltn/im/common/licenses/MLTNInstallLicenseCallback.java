/*
 * Form callback that checks license installation and FTP settings before a save, and tidies the
 * FTP server address. Both validate and preSave read the FtpVersion node from the application's
 * form model. At FTPMANAGERSUPPORTED or above, validate checks only the InstallLicenses file name,
 * and preSave leaves the list as the base class left it. Below that value, validate checks the
 * FtpConfig server address, user name and password, and preSave strips leading zeros from the
 * server address. The first failed check shows an error dialog and returns false.
 */
package com.ericsson.mltn.im.common.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * Validates form action create or save on the InstallLicenses and FtpConfig MOs.
 */
public class MLTNInstallLicenseCallback extends FormSaveCallback implements IFormCallback, IMC
{
    private final static String    INSTALL_LICENSES_WARNING = "Install Licenses - Warning";
    private final static String    FILE_NAME_ERROR = "Please enter a file name that ends with '.xml'";
    private final static String    FILE_NAME_ERROR_LENGTH = "The filename must be longer than 4 characters";

    private static final String INSTALL_LICENSES_ERROR = "Install Licenses - Error";
    private static final String NO_IP_ADDRESS_FTP = "FTP Server must not be empty.";
    private static final String ILLEGAL_IP_ADDRESS_FTP = "FTP Server must contain a valid IP address.";
    private static final String NO_USER_NAME_FTP = "Empty User Name is not allowed.";
    private static final String NO_PASSWORD_FTP = "Empty Password is not allowed.";
    /**
     * These two addresses pass the format check but are still refused as an FTP server.
     */
    private static final String ILLEGAL_IP_ADDRESS_MASK = "255.255.255.255";
    private static final String ILLEGAL_IP_ADDRESS_ZERO = "0.0.0.0";
    
    private static final String FTP_SERVER_ADDRESS = "FTPAddress2";
    
    private static final int FTPMANAGERSUPPORTED = 2;// lowest FtpVersion value with FTP manager support

    /**
     * Checks the license file name when the FTP manager is supported,
     * otherwise checks the FTP server settings.
     * 
     */
    @Override
    public boolean validate( ApplicationContext appContext, MoAttributeList[] moList )
    {
         for( MoAttributeList mlist : moList){
	         
	
	
	        MLCraftFormViewer mlcfv =
	            (MLCraftFormViewer) appContext.instantiateApplication();
	        AxxFormModel mdl = mlcfv.getModel();
	        AxxFormNode ftpManagerNode = mdl.getNode("FtpVersion");

	        // A missing FtpVersion node or a null value counts as below FTPMANAGERSUPPORTED, so
	        // the FTP server checks run instead.
	        if (ftpManagerNode != null && ftpManagerNode.getValue() != null && 
                   (((AxxEnum) ftpManagerNode.getValue()).value()) >= FTPMANAGERSUPPORTED){
				if(MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.common.licenses.InstallLicenses"))
		    		{
				    	Attribute installFileName = mlist.getAttribute("InstallFileName");
				    	// A null file name skips both file name checks.
				    	if (installFileName.getValue() != null)
				    	{
				            boolean isEdited = false;
				            AxxFormContainer axxFormContainer =  (AxxFormContainer) appContext
							.get(AxxFormContainer.class);			    
						    AxxFormNode[] edited = axxFormContainer.getModel()
							.getEditedNodes();
						    // The name is checked only when the user edited its node in this form,
						    // so an unchanged stored name never blocks a save.
						    for (AxxFormNode node : edited) 
						    {
							if ("InstallFileName".equals(node.getId())) 
							    isEdited = true;
						    }
				            // The ".xml" check runs first, so "a.x" gets the .xml message. The
				            // name ".xml" ends correctly, but its trimmed length of 4 fails the
				            // length check.
				            if (!installFileName.getValue().toString().trim().endsWith(".xml") && isEdited)
				            {
				                appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR);
				                return false;
				            }
				            else if (installFileName.getValue().toString().trim().length() < 5 && isEdited)
				            {
				                appContext.showErrorDialog(INSTALL_LICENSES_WARNING, FILE_NAME_ERROR_LENGTH);
				                return false;
				            }
				    	}
				    	
		    		}
	        }
	        
	        else
	        {
				if(MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.FtpConfig"))
                {
					boolean ret = true;
					String ftpServer= (String) mlist.getAttribute(FTP_SERVER_ADDRESS).getValue();
					// An empty server address is reported before format validation runs.
					if (ftpServer.length() == 0)
					{
						appContext.showErrorDialog(INSTALL_LICENSES_ERROR, NO_IP_ADDRESS_FTP);
						return false;
					}
					ret = IPAddress.validate(ftpServer);
					if(!ret || ftpServer.equals(ILLEGAL_IP_ADDRESS_MASK) || ftpServer.equals(ILLEGAL_IP_ADDRESS_ZERO))
					{
						appContext.showErrorDialog(INSTALL_LICENSES_ERROR, ILLEGAL_IP_ADDRESS_FTP);
						return false;
					}
                    String ftpSevUName = (String) mlist.getAttribute("FTPUserName2").getValue();
                    if (ftpSevUName.length() == 0)
                    {
                        appContext.showErrorDialog(INSTALL_LICENSES_ERROR, NO_USER_NAME_FTP);
                        return false;
                    }
                    
                    Attribute ftpSevPwd = mlist.getAttribute("FTPPassword2");
                    // A missing password attribute is refused the same way as an empty one.
                    if (ftpSevPwd == null || String.valueOf(ftpSevPwd.getValue()).length() == 0)
                    {
                        appContext.showErrorDialog(INSTALL_LICENSES_ERROR, NO_PASSWORD_FTP);
                        return false;
                    }
                }
	        }
         }
        return true;
    }
    
    
    /**
     * This method is for removing zero's in ip address
     * 
     */
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] molist) {
    	// The base class's save handling runs before the FtpVersion check can return early.
    	super.preSave(appContext, molist);
    	MLCraftFormViewer mlcfv =
            (MLCraftFormViewer) appContext.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();
        AxxFormNode ftpManagerNode = mdl.getNode("FtpVersion");

        if (ftpManagerNode != null && ftpManagerNode.getValue() != null && 
               (((AxxEnum) ftpManagerNode.getValue()).value()) >= FTPMANAGERSUPPORTED){
        	return;
        }

        for( MoAttributeList mlist : molist){
		
    			if(MgtUtil.getInstance().getMgtService().isInstanceOf(mlist.getMOID(), "com.ericsson.mlne.im.FtpConfig"))
 	            {   	            	
    				if(mlist.getAttribute("FTPAddress2") != null){
    					String ftpServer= (String) mlist.getAttribute(FTP_SERVER_ADDRESS).getValue();
    					String id = mlist.getAttribute(FTP_SERVER_ADDRESS).getName();
    					mlist.removeAttribute(FTP_SERVER_ADDRESS);
    					mlist.add(new Attribute(id,validateZeroOfIP(ftpServer))); 		
                      }  
                }
        }
    }
    

    /*
     * Evaluate if an IP address contains zeroes
     * 
     * Input: <String> IP (IP Address, e.g. "127.000.000.001")
     * Output: <String> IP (IP Address with no leading zeroes, e.g. "127.0.0.1"
     */
    private String validateZeroOfIP(String IP){
         // The flag records whether any part changed; if none did, the original string is returned
         // untouched.
         boolean flag = false;
         String strs[] = IP.split("\\.");
         for(int i = 0; i < strs.length; i++){
             // A part that starts with 0 and is longer than one character is parsed as an int, so
             // "000" becomes "0" and "007" becomes "7". A lone "0" is left as is.
             if(strs[i].startsWith("0") && strs[i].length() > 1){
                 strs[i] = Integer.valueOf(strs[i]).toString();
                 flag = true;
             }               
         }
         StringBuffer sb = new StringBuffer();
         if(flag){
             for(String s : strs){
                 sb.append(s).append(".");
             }
         }
        return flag ? new String(sb).substring(0, sb.length() - 1) : IP;
    }
}
