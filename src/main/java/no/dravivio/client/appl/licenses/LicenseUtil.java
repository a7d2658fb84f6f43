/*
 * Supplies license-installation helpers: a shared instance that lists license key files in an FTP
 * server's tn_licenses directory and lets the user pick one, plus static builders for license
 * notification messages. getSelectedLicenseKeyFile reads the directory listing through a
 * java.net.URL ftp connection, reduces each line to its last word and hands the names to a
 * filtered selection dialog. A login failure can lead to one password prompt and a retry.
 * generateMessage looks up a feature product name over SNMP, using the dotted byte encoding from
 * getLicenseFeatureProductNumberAsOid as the index, and uses the result to choose the message text
 * and flag.
 */
package no.dravivio.client.appl.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mltn.im.common.software.upgrade.FilteredListSelectionDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import no.dravivio.client.appl.license.LicenseNotificationMessage;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.appl.su.BrowseFtpUpgradeAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;

import org.apache.commons.lang.StringUtils;

import sun.net.ftp.FtpLoginException;

/**
 * The Class for giving LicenseNotificationMessage, fetching ftp connection.
 *
 */
public class LicenseUtil {

	/**
	 * Directory under the FTP root that holds the license key files; it becomes part of every URL
	 * built below.
	 */
	private final String ftpLicenseFilePath = "tn_licenses";
	private final String listDialogSelect="Select";
	private final String listDialogCancel="Cancel";
	private final String listDialogTitle1="Select License Key File ";
	private final String fileNotFoundExceptionMsg = "The product folder on the FTP server could not be found. Make sure the FTP settings are correct and that the software modules are located in the correct path on the FTP Server.";
	private final String connectExceptionMsg = "FTP connection failed. Make sure the FTP settings and FTP server is correctly configured.";
	private final String ftpLoginExceptionMsg = "FTP login failed. Make sure the FTP user name and password is correct.";
	private final String geneticExceptionMsg ="FTP service failed. Make sure the FTP settings and FTP server is correctly configured.";	
	
	private final String pwdDialogTitle = "FTP/SFTP Password Required";
	private final String pwdDialogMessage = "Enter Password";
	
	/**
	 * Returns the one instance, which is created when the holder class is first initialised, that
	 * is, on the first call here.
	 */
	public static LicenseUtil getInstance() {
		return LicenseUtilIntanceHolder.licenseUtil;
	}

	private LicenseUtil() {
	}

	private static class LicenseUtilIntanceHolder {
		private static LicenseUtil licenseUtil = new LicenseUtil();
	}
	
	/**
	 * Loops until a result or a final error. Only an FtpLoginException with ftpTryAnonymous set
	 * goes round again, and that path clears the flag, so there are at most two attempts. Returns
	 * the chosen name, or null after any error dialog or when the user picks nothing.
	 */
	public String getSelectedLicenseKeyFile(MLCraftFormViewer viewer,String ftpAddress,String ftpUserName,String ftpPassword,boolean ftpTryAnonymous,String licensesKeyFileName,String fingerprint){
		ApplicationContext appContext = viewer.getApplicationContext();
		String selectedLicenseKey = null;
		boolean isDone = false;
		
		do
		{
    		String url = null;
    		// With a non-empty file name the URL points at that entry under tn_licenses. Otherwise
    		// it points at the directory itself, which is the form the browse action uses when it
    		// passes "".
    		if(licensesKeyFileName != null && !licensesKeyFileName.equals(""))
    			url = "ftp://" + ftpUserName + ":" + ftpPassword + "@" + ftpAddress + "/" + ftpLicenseFilePath + "/" + licensesKeyFileName + "/;type=i";
    		else
    			url = "ftp://" + ftpUserName + ":" + ftpPassword + "@" + ftpAddress + "/" + ftpLicenseFilePath + "/;type=i";
    			
    		try {
    			URL u = new URL(url);
    
    			BufferedReader fileList = new BufferedReader(new InputStreamReader(u.openStream()));
    			Vector<String> list = new Vector<String>();
    			String line;
    			while ((line = fileList.readLine()) != null) {
    				// Keeps only the text after the last space of each listing line, so "a b
    				// key.lic" yields "key.lic". A line with no space is kept whole, because
    				// lastIndexOf returns -1.
    				list.add(line.substring(line.lastIndexOf(' ') + 1));
    			}
    			fileList.close();
    			selectedLicenseKey = new FilteredListSelectionDialog(viewer.getFormContainer()).showFilteredListSelectionDialog(list, listDialogSelect, listDialogCancel, listDialogTitle1, fingerprint, true);
    			isDone = true;
    		} catch (MalformedURLException e) {
    			JOptionPane.showMessageDialog(appContext.getDialogParent(), geneticExceptionMsg, "Install Licenses Error", JOptionPane.ERROR_MESSAGE);
    			isDone = true;
    		} catch (FileNotFoundException e) {
    			JOptionPane.showMessageDialog(appContext.getDialogParent(), fileNotFoundExceptionMsg, "Install Licenses Error", JOptionPane.ERROR_MESSAGE);
    			isDone = true;
    		} catch (ConnectException e) {
    			JOptionPane.showMessageDialog(appContext.getDialogParent(), connectExceptionMsg, "Install Licenses Error", JOptionPane.ERROR_MESSAGE);
    			isDone = true;
    		} catch (FtpLoginException e) {
    			// The first login failure in anonymous mode asks for a real password and retries
    			// with it. Cancelling the prompt returns null, which ends the loop.
    			if (ftpTryAnonymous) {
    				ftpPassword = showPasswordDialog(viewer.getFormContainer());
    				ftpTryAnonymous = false;
    				if (ftpPassword == null) {
    					isDone = true;
    				}
    			} else {
    				JOptionPane.showMessageDialog(appContext.getDialogParent(), ftpLoginExceptionMsg, "Install Licenses Error", JOptionPane.ERROR_MESSAGE);
    				isDone = true;
    			}
    		} catch (Exception e) {
    			JOptionPane.showMessageDialog(appContext.getDialogParent(), e.getMessage(), "Install Licenses Error", JOptionPane.ERROR_MESSAGE);
    			isDone = true;
    		}
		}
		while(!isDone);
		return selectedLicenseKey;
	}

	public String showPasswordDialog(JComponent parent) {
		return BrowseFtpUpgradeAction.showPasswordDialog(parent, pwdDialogTitle, pwdDialogMessage);
	}
	
	/**
	 * Looks up a feature product name only for a non-blank product number. A non-empty String
	 * result sets the license flag and prefixes " is missing" to the text.
	 */
	public static LicenseNotificationMessage generateMessage( String productNumber, String productSerialNumber, LicenseStatus licenseStatus, String errorMessage) {
		String messageText = "";
		boolean licenseHasFeatureProduct = false;
		Object productName = null;
		
		if ( StringUtils.isNotBlank(productNumber)) {
			productName = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfLicenseFeatureProductName.10." + getLicenseFeatureProductNumberAsOid( productNumber ), null); 
		} 
		
		if ( productName instanceof String && ((String) productName).length() > 0 ) {
			licenseHasFeatureProduct = true;
			// For example, errorMessage "expired" gives " is missing, expired", and a null or
			// empty errorMessage gives " is missing.".
			messageText = ((" is missing") + ((errorMessage == null || errorMessage.length() == 0) ? "." : (", " + errorMessage)));
		} else {
			messageText  = ((errorMessage == null || errorMessage.length() == 0) ? "." : (", " + errorMessage));
		}
		
		// Each message gets a fresh random UUID string as its identifier.
		LicenseNotificationMessage message = new LicenseNotificationMessage(UUID.randomUUID().toString(),	productNumber, productSerialNumber, licenseStatus, messageText);
		message.setLicenseFlag(licenseHasFeatureProduct);		
		return message;		
	}
	
	/**
	 * Returns the Feature Product Number encoded as Snmp Object Identifier(ascii)<br/>
	 * Example: LRC would be returned as 76.82.67
	 */
	public static String getLicenseFeatureProductNumberAsOid( String productNumber ){
		// A blank or null product number leaves the builder empty, so the result is "".
		StringBuilder indexBuilder = new StringBuilder();
		
		if ( StringUtils.isNotBlank(productNumber) ) {
			// Uses the platform default charset, one number per byte; "AB" becomes "65.66".
			byte[] indexBytes = productNumber.getBytes();
			int i = 0;
			int size = indexBytes.length;
			
			for (; i < size ; i++ ) {
				indexBuilder.append( indexBytes[i] );
				// A dot goes between bytes but not after the last one.
				if ( i < size-1 ) {
					indexBuilder.append(".");
				}
			}
		}
		
		return indexBuilder.toString();
	}
	
}
