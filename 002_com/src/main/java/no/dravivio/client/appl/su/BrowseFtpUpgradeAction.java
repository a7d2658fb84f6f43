/*
 * Lets the user pick a new software release for the module selected in a form's module table, by
 * listing a folder on an FTP server. execute finds the form viewer and the module table. It takes
 * the FTP address and credentials either from the managed object's FtpConfig or from the form's
 * FTP2 fields, and asks for a password when none is usable. If the user agrees, it clears a
 * release already entered in another row. It then lists the product folder through getFileList,
 * takes release names out of the file names with parseReleaseStrings, and writes the chosen
 * release into the NewRelease cell. showPasswordDialog does the prompting for both execute and
 * getFileList.
 */
package no.dravivio.client.appl.su;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mltn.im.common.software.upgrade.ListSelectionDialog;

import java.awt.Dialog;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;

import sun.net.ftp.FtpLoginException;

public class BrowseFtpUpgradeAction extends AxxAction {
	private final static Logger log = Logger.getLogger();

    private final static long serialVersionUID = 4961529414979092088L;
    
    /**
     * Folder relative to the FTP server root; getFileList appends the formatted product number, so
     * a module whose number formats to AB12_3 is listed from
     * tn_system_release/ml_tn_software/AB12_3/.
     */
    private static String ftpSystemReleasePath = "tn_system_release/ml_tn_software";
    
    /**
     * Columns are looked up by name in the module table model; if the NewRelease column is
     * missing, execute returns ERROR before touching the FTP server.
     */
    private static String newReleaseColumn = "NewRelease";
    private static String productNumberColumn = "ProductNumber";
    private static String descriptionColumn = "Description";
    
    private static String listDialogSelect = "Select";
    private static String listDialogCancel = "Cancel";
    /**
     * The two title parts wrap the module description, so a module described as Radio gets the
     * title "Select new Radio release".
     */
    private static String listDialogTitle1 = "Select new ";
    private static String listDialogTitle2 = " release";
    
    private static String pwdDialogTitle = "Password Required";
    private static String pwdDialogMessage = "Enter Password";
	
	private static String fileNotFoundExceptionMsg = "The product folder on the FTP server could not be found. Make sure the FTP settings " +
	"are correct and that the software modules are located in the correct path on the FTP Server.";
	private static String connectExceptionMsg = "FTP connection failed. Make sure the FTP settings and FTP server is correctly configured.";
	private static String ftpLoginExceptionMsg = "FTP login failed. Make sure the FTP user name and password is correct.";
	private static String genericExceptionMsg = "FTP service failed. Make sure the FTP settings and FTP server is correctly configured.";
	
	private static String multiReleaseStringWarningMsg = "A release string is already entered for another module. \nThe node you are about to " +
	    "upgrade does not suport simultaneous upgrade of multiple modules. \nDo you want to remove the new release string for the other module?";
	private static String multiReleaseStringWarningTitle = "Multiple module upgrade not suported";
    private static final String MODULE_MUST_BE_SELECTED =  
    	"A module must be selected in order to browse software releases.";  
    
    public BrowseFtpUpgradeAction() {
        super("BrowseFtpUpgrade", "", "");                
    }

    public BrowseFtpUpgradeAction(String id, String name, String description) {
        super(id, name, description);
    }
    
    @Override
    public AxxResult execute(AxxParam param) {
    	// Stays empty when no releases are found, so the NewRelease cell of the selected row is
    	// then overwritten with an empty string.
    	String selectedRelease = "";
    	BrowseFtpUpgradeParam bfuParam = (BrowseFtpUpgradeParam)param;
    	
    	if(bfuParam == null) {
    		return ERROR;
    	}
    	
    	// The viewer is found by the application name passed in the parameter, and the module
    	// table node by the node name in moduleTable.
    	Map<?, ?> map = ApplicationManager.getInstance().getApplications();
    	String appName = bfuParam.formViewer.value();
        MLCraftFormViewer view = (MLCraftFormViewer) map.get(appName);
        
        Table moduleTableNode = (Table)view.getModel().getNode(bfuParam.moduleTable.value());
        MOID moid = MOID.createMOID(bfuParam.moid.value());
		
		// Value 1 selects the FTP1 settings stored under the managed object's FtpConfig reference,
		// and any other value takes the FTP2 values from the form's own fields. If an FtpConfig
		// read fails, the error is logged and the address, user and password stay empty. The
		// password prompt below then follows, because an empty user name is not "anonymous".
		AxxEnum ftpActive = (AxxEnum) view.getModel().getNode("FTPActive").getValue();
		String ftpAddress = "";
		String ftpUserName = "";
		String ftpPassword = "";
		boolean ftpAnonymous = false;
		
		if(ftpActive.value() == 1) { // FTP1 active
			try {
				AttRef ftpConfigRef = (AttRef) MgtUtil.getInstance().getMgtService().getAttribute(moid,"FtpConfig");
				ftpAddress = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigRef.getMoid(),"FTPAddress1").toString();		
				ftpUserName = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigRef.getMoid(),"FTPUserName1").toString();		
				ftpPassword = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigRef.getMoid(),"FTPPassword1").toString();
			} catch (MBeanException e) {
				log.error(e);
			}
		} else {	// FTP2 active
			ftpAddress = view.getModel().getNode("FTPAddress2").getValue().toString();		
			ftpUserName =  view.getModel().getNode("FTPUserName2").getValue().toString();		
			ftpPassword =  view.getModel().getNode("FTPPassword2").getValue().toString();
		}
		
		// Check if password is masked
		boolean isMasked = true;
		// An empty password never enters the loop, so isMasked stays true; "****" counts as
		// masked, and "ab**" does not.
		for(int i = 0; i < ftpPassword.length(); i++) {
			if(ftpPassword.charAt(i) != '*') {
				isMasked = false;
				break;
			}
		}
		
		if(ftpPassword.length() == 0 || isMasked) {
			// With user name "anonymous" there is no prompt and "anonymous" becomes the password;
			// ftpAnonymous lets getFileList ask for a real password if the server refuses that
			// login.
			if(!ftpUserName.equals("anonymous")) {
				try {
					//Get the password from the user
					ftpPassword = BrowseFtpUpgradeAction.showPasswordDialog(view.getFormContainer(), pwdDialogTitle, pwdDialogMessage);
	
					if(ftpPassword == null) {
						//The dialog was canceled. Quit the FTP browsing
						return CANCEL;
					}
				} catch (Exception e) {
					// If the dialog throws, the trace is printed and the earlier password value is
					// used.
					e.printStackTrace();
				}
			} else {
				ftpPassword = "anonymous";
				ftpAnonymous = true;
			}
		}
		
		no.dravivio.client.gui.forms.elements.Table moduleTableElement = (no.dravivio.client.gui.forms.elements.Table)view.getFormContainer().getElement(moduleTableNode);
		
		// Ending an open cell edit commits the typed text to the model, so the NewRelease values
		// read and overwritten below include it.
		if(moduleTableElement.getTable().isEditing()) {
			moduleTableElement.getTable().getCellEditor().stopCellEditing();
		}
		
		AxxMBTableModel moduleTableModel = (AxxMBTableModel)moduleTableNode.getValue();
		int selectedRow = moduleTableElement.getTable().getSelectedRow();
		
		// getSelectedRow gives -1 when nothing is selected, which falls through to the error
		// dialog.
		if(selectedRow >= 0 && selectedRow < moduleTableElement.getTable().getRowCount()) {
			int newRevColumn = moduleTableModel.getColumnIndex(newReleaseColumn);
			if(newRevColumn < 0) {
				return ERROR;
			}
			
			// Only the first other row with a release string is handled. Any answer other than 0,
			// the Yes button, ends the action with OK and leaves the table unchanged. Yes clears
			// that row's release and stops the scan.
			for(int i = 0; i < moduleTableModel.getRowCount(); i++) {
				if (i!=selectedRow && !moduleTableModel.getValueAt(i, newRevColumn).equals("")) {
					int dialogResult = ApplicationContext.getApplicationContext(moduleTableElement.getTable()).showWarningDialog(multiReleaseStringWarningMsg, multiReleaseStringWarningTitle, JOptionPane.YES_NO_OPTION);		
					if(dialogResult != 0) {
						return OK;
					}
					else {
						moduleTableModel.setValueAt("", i, newRevColumn);
						break;
					}
				}
			}
			
			
			
			String productNumber  = (String)moduleTableModel.getValueAt(selectedRow, moduleTableModel.getColumnIndex(productNumberColumn));
			// Spaces are removed and slashes become underscores, so "AB 12/3" becomes "AB12_3".
			// That value is both the folder name and the text searched for in file names.
			productNumber = formatProductNumber(productNumber);
			String moduleDesc = (String)moduleTableModel.getValueAt(selectedRow, moduleTableModel.getColumnIndex(descriptionColumn));
				
			// getFileList shows its own error dialogs and returns whatever names it collected; an
			// empty release list skips the selection dialog.
			Vector<String> files = this.getFileList(view.getFormContainer(), ftpAddress, ftpUserName, ftpPassword, ftpAnonymous, productNumber);
			Vector<String> releases = this.parseReleaseStrings(files, productNumber);
			
			if(releases.size() > 0) {		
				selectedRelease = ListSelectionDialog.showListSelectionDialog(view.getFormContainer(), releases, listDialogSelect, 
					listDialogCancel, listDialogTitle1 + moduleDesc + listDialogTitle2);
			}
			
			moduleTableModel.setValueAt(selectedRelease, selectedRow, newRevColumn);
			moduleTableModel.fireTableCellUpdated(selectedRow, newRevColumn);
		} else {
			// No valid row is selected, so the user is told to select a module and ERROR is
			// returned without listing the FTP folder.
			appContext.showErrorDialog("Software Upgrade Error", MODULE_MUST_BE_SELECTED);
			return ERROR;
		}
		
		return OK;
    }
    public static class BrowseFtpUpgradeParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null,"Managed Object ID");
		public AxxString moduleTable = AxxString.create(null, null, "Module Table");
		public AxxString formViewer = AxxString.create(null, null, "Form Viewer");
    }
    
    /**
     * Denies the action when the feature named by the translated $GUEST_USER_FEATURE key is
     * enabled.
     */
    public boolean isAuthorized(AxxParam param) {
        String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");      
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}
    
    private String formatProductNumber(String productNumber) {
    	productNumber = productNumber.replaceAll(" ", "");
    	productNumber = productNumber.replaceAll("/", "_");
    	return productNumber;
    }
    
	/**
	 * URLEncoder encodes for HTML forms and turns spaces into "+", so each "+" is rewritten as
	 * %20. A literal plus in the input was already encoded as %2B and is not affected. The
	 * fallback returns the value unencoded, although every Java platform must support UTF-8.
	 */
	private static String encodeUserInfo(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reads the FTP directory listing of the product folder through the JDK's ftp URL handler and
	 * returns one name per listing line. Every failure except a refused anonymous login shows an
	 * error dialog and ends the loop. A refused anonymous login instead prompts for a password and
	 * retries with ftpTryAnonymous cleared, so a second refusal shows the login-failure dialog.
	 */
	private Vector<String> getFileList(JComponent parent, String ftpAddress, String ftpUserName, String ftpPassword, boolean ftpTryAnonymous, 
		String productNumber) {
		Vector<String> list = new Vector<String>();
		boolean done = false;
		
		//Repeat until password accepted or ftp user cancels password dialog
		do {
			// Credentials are percent-encoded in the URL, so '@', ':' or '/' keep their literal
			// meaning; ";type=i" requests binary transfer mode.
			String url = "ftp://" + encodeUserInfo(ftpUserName) + ":" + encodeUserInfo(ftpPassword) + "@" + ftpAddress + "/" + ftpSystemReleasePath + "/" + productNumber + "/;type=i";
			try {
				URL ftpUrl = new URL(url);
				BufferedReader fileList = new BufferedReader(new InputStreamReader(ftpUrl.openStream()));
				String line;
				while ((line = fileList.readLine()) != null) {
					// Keeps the text after the last space of each listing line, so "... 1024
					// AB12_3-R2A" adds "AB12_3-R2A"; a line without spaces is kept whole.
					list.add(line.substring(line.lastIndexOf(' ') + 1));
				}
				fileList.close();	
				
				done = true;
			} catch (MalformedURLException e) {	//The module ftp search path is malformed
				JOptionPane.showMessageDialog(appContext.getDialogParent(), genericExceptionMsg, "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
				done = true;
			} catch (FileNotFoundException e) {	//The products folder does not exist on the ftp server
				JOptionPane.showMessageDialog(appContext.getDialogParent(), fileNotFoundExceptionMsg, "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
				done = true;
			} catch (ConnectException e) {	//The server either refused the connection or did not answer
				JOptionPane.showMessageDialog(appContext.getDialogParent(), connectExceptionMsg, "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
				done = true;
			} catch (FtpLoginException e) {	//The configured ftp login info is wrong
				if(ftpTryAnonymous) {
					//Anonymous login was refused. Ask the user for a password.
					ftpPassword = BrowseFtpUpgradeAction.showPasswordDialog(parent, pwdDialogTitle, pwdDialogMessage);
						
					ftpTryAnonymous = false;
						
					if(ftpPassword == null) {
						done = true;
					}
				} else {
					JOptionPane.showMessageDialog(appContext.getDialogParent(), ftpLoginExceptionMsg, "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
					done = true;
				}
			} catch (Exception e) {	//A very generic message
				JOptionPane.showMessageDialog(appContext.getDialogParent(), genericExceptionMsg, "Software Upgrade Error", JOptionPane.ERROR_MESSAGE);
				done = true;
			}
		} while(!done);

		return list;	
	}
	
	/**
	 * Keeps the part of each file name after the last occurrence of the product number plus one
	 * separator character, so "AB12_3-R2A" with product number AB12_3 yields "R2A". Names without
	 * the number are dropped, and a matching name must have at least one character after the
	 * number.
	 */
	private Vector<String> parseReleaseStrings(Vector<String> files, String productNumber) {
		Vector<String> releases = new Vector<String>();
		Iterator<String> itr = files.iterator();

		while(itr.hasNext()) {	//For all files in the directory
			String file = itr.next();
			
			int i = file.lastIndexOf(productNumber);
			if(i >= 0) {	//The file name contains the product number
				releases.add(file.substring(i + productNumber.length() + 1));
			}
		}
		
		return releases;	
	}
	
	/**
	 * Builds an OK/Cancel option pane with a password field, placed relative to parent, and waits
	 * until its modal dialog closes. getValue is null when the window is closed without pressing a
	 * button, so only OK returns the typed password. Cancel or closing returns null, which execute
	 * and getFileList treat as cancel.
	 */
	public static String showPasswordDialog(JComponent parent, String title, String message) {
		//Get the password from the user
		JOptionPane passwordPane = new JOptionPane();
		JPasswordField passwordField = new JPasswordField();
		Object[] messages = {message, passwordField};
		passwordPane.setMessage(messages);
		passwordPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		Dialog passwordDialog = passwordPane.createDialog(null, title);
		passwordDialog.setLocationRelativeTo(parent);
		passwordDialog.setVisible(true);		
		
		if(passwordPane.getValue() != null && (Integer)passwordPane.getValue() == JOptionPane.OK_OPTION) {
			return new String(passwordField.getPassword());
		} else return null;
	}

	public void preventMultiUpgrade(AxxTable axxTable,AxxMBTableModel moduleTableModel) {
	
	}
}
