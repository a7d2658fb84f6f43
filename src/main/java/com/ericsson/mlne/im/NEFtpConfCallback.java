/*
 * Checks FTP settings in a form before it is saved. For each FtpConfig row whose FTPActive value
 * is FTP_LOCAL, validate checks the address, then the user name, then the password. It checks a
 * field only if the form model marks that field as edited. The first failed check shows one error
 * dialog and returns false, so the remaining checks are skipped. If no check fails, validate
 * returns true.
 */
package com.ericsson.mlne.im;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class NEFtpConfCallback implements IFormCallback {
    private static final String ATTR_USER_NAME = "FTPUserName2";
    private static final String ATTR_PASSWORD = "FTPPassword2";
    private static final String ATTR_IP_ADDRESS = "FTPAddress2";
    private static final String FTP_ACTIVE = "FTPActive";
    
    /**
     * This FTPActive enum value turns the checks on; rows with any other value pass validate
     * unchecked.
     */
    private static final int    FTP_LOCAL  = 2;
    
    private static final String IP_ADDR_ERROR_MSG    = "Bad IP Address:"; // TODO: string resource
    private static final String IP_ADDR_EMPTY_MSG    = "IP Address is empty!"; // TODO: String Property
    private static final String PASSWORD = "Password\n";
    private static final String USER_NAME = "User Name\n";
    
    // ASCII codes:
    private static final Integer ILLEGAL_DOUBLE_QUOTATION = Integer.valueOf(34);
    private static final Integer ILLEGAL_BIAS = Integer.valueOf(92);
    private static final Integer NOT_USASCII = Integer.valueOf(127);
    /**
     * Together with NOT_USASCII, this sets the accepted byte range 0..127 in checkDisplayString.
     */
    private static final Integer NOT_USASCII_ZERO = Integer.valueOf(0);
    
    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        
        // Edited flags come from the form model of the desktop window, looked up by attribute
        // name. Values come from the attribute list being saved.
        AxxFormModel fm = ((MLCraftFormViewer) (Object) appContext.getDesktopWindow()).getModel();
        
        if(list.length > 0) {
            for(int i = 0; i < list.length; i++){
                if(list[i].getMOID().getClassname().equals("com.ericsson.mlne.im.FtpConfig")){
                    // The value is unboxed for the == comparison with FTP_LOCAL below.
                    Integer ftpActive = ((AxxEnum)list[i].getAttribute(FTP_ACTIVE).getValue()).value();
                    
                    if(ftpActive == FTP_LOCAL) { //Local
                        // Reads from list[i], so the attributes come from the FtpConfig row
                        // whatever its index.
                        String ipAddr = list[i].getAttribute(ATTR_IP_ADDRESS).getValue().toString();
                        boolean ipEdited = fm.getNode(ATTR_IP_ADDRESS).isEdited();

                        String ipRegex = "((?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d))";
                        if(ipEdited){
                            // The value is trimmed before both checks, so an all-blank address
                            // counts as empty and surrounding spaces are allowed.
                            if(ipAddr == null || "".equals(ipAddr.trim())){
                                appContext.showErrorDialog(IP_ADDR_EMPTY_MSG);
                                return false;
                            } else if(!((ipAddr.trim()).matches(ipRegex))){
                                appContext.showErrorDialog(IP_ADDR_ERROR_MSG + ipAddr);
                                return false;
                            }
                        }
                        
                        String userName = list[i].getAttribute(ATTR_USER_NAME).getValue().toString();
                        boolean userNameEdited = fm.getNode(ATTR_USER_NAME).isEdited();
                        
                        if(userNameEdited){
                            // Unlike the address, the name is not trimmed. A name of only spaces
                            // passes the empty check and goes on to checkDisplayString, which
                            // accepts spaces.
                            if(userName.length() <= 0){
                                appContext.showErrorDialog("$Ftp.ERROR_USERNAME_EMPTY");     // TODO: String Property
                                return false;
                            }else if(!checkDisplayString(userName)){
                                // The field label in front of the message tells the user which
                                // field failed.
                                appContext.showErrorDialog(USER_NAME + "$Ftp.ERROR_PASSWORD_ILLEGAL_MSG");     // TODO: String Property
                                return false;
                            }
                        }
                        
                        String password = list[i].getAttribute(ATTR_PASSWORD).getValue().toString();
                        boolean passwordEdited = fm.getNode(ATTR_PASSWORD).isEdited();
                        
                        if(passwordEdited){
                            if(password.length() <= 0){
                                appContext.showErrorDialog("$Ftp.ERROR_PASSWORD_EMPTY");     // TODO: String Property
                                return false;
                            }else if(!checkDisplayString(password)){
                                appContext.showErrorDialog(PASSWORD + "$Ftp.ERROR_PASSWORD_ILLEGAL_MSG");     // TODO: String Property
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Encodes with the platform default charset and rejects the string if any byte equals
     * ILLEGAL_DOUBLE_QUOTATION or ILLEGAL_BIAS, or falls outside NOT_USASCII_ZERO..NOT_USASCII.
     * Java bytes are signed, so bytes of 0x80 and above from non-ASCII characters read as negative
     * and are rejected. An empty string returns true.
     */
    private boolean checkDisplayString(String string) {
        final byte[] stringBytes = string.getBytes();
        for(byte b : stringBytes){
            if (b == ILLEGAL_DOUBLE_QUOTATION || b == ILLEGAL_BIAS || b > NOT_USASCII || b < NOT_USASCII_ZERO){
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }
}
