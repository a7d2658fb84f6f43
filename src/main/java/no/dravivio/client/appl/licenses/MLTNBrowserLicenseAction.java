/*
 * Browses the license key files reachable from a node's FTP settings and writes the chosen file
 * name into a form field. execute takes one of two routes depending on the form's FtpVersion
 * value. Above 1, it asks the node over SNMP to refresh its FTP directory listing, polls the
 * update command, and reads the file names from an SNMP table. If polling runs past five seconds,
 * the work moves to a SwingWorker behind a modal progress dialog, and execute returns at once.
 * Otherwise, it collects FTP address and credentials from management attributes or form nodes and
 * lets LicenseUtil list the directory over FTP. Both routes end in the same filtered selection
 * dialog.
 */
package no.dravivio.client.appl.licenses;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mltn.im.common.software.upgrade.FilteredListSelectionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class MLTNBrowserLicenseAction extends AxxAction {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger();
	private static final String FTPLICENSEFILEPATH = "tn_licenses";
	private static final String LISTDIALOGSELECT="Select";
	private static final String LISTDIALOGCANCEL="Cancel";
	private static final String LISTDIALOGTITLE="Select License Key File ";
	/**
	 * SNMP attribute names used for the node-side directory listing: the path and server to list,
	 * the update command to start and poll, the status to check, and the table of entry names to
	 * read.
	 */
	private static final String DCNFTPDIRECTORYPATH = "xfDcnFTPDirectoryPath";
	private static final String LICENSEINSTALLACTIVEFTP = "xfLicenseInstallActiveFTP";
	private static final String DCNFTPDIRECTORYSERVER = "xfDcnFTPDirectoryServer";
	private static final String DCNFTPDIRECTORYUPDATECOMMAND = "xfDcnFTPDirectoryUpdateCommand";
	private static final String DCNFTPDIRECTORYUPDATESTATUS = "xfDcnFTPDirectoryUpdateStatus";
	private static final String DCNFTPDIRECTORYENTRY = "xfDcnFTPDirectoryEntry";	
	private static final String DCNFTPDIRECTORYNAME = "xfDcnFTPDirectoryName";
	private static final String FTPERRORCONTENT = "Can't fetch the file list from the FTP server, please check the FTP settings.";
	private static String GENETICEXCEPTIONMSG ="FTP service failed. Make sure the FTP settings and FTP server is correctly configured.";
	
	private AxxProgressBar progressBar;
	private JDialog dialog;
	private JPanel bottomMargin;
	private JPanel progressBarPanel;
	private JPanel informationPanel;
	private JLabel informationLabel;
	/**
	 * The progress bar range hardly matters, since the bar is set to indeterminate.
	 */
	private final static int MIN_PROGRESS = 0;
	private final static int MAX_PROGRESS = 5;
	private final static String PROGRESS_DIALOG_TITLE = "Fetching License file";
	private final static String INFORMATION_LABEL = "Fetching License file, please wait...";
	/**
	 * Builds and shows the progress dialog. It is queued again after each background poll, so its
	 * null check keeps the dialog from being built more than once.
	 */
	private Runnable run;
	private MLCraftFormViewer view;
	private Attribute moduleTableNode;
	private long startTime;
	private long endTime;
	/**
	 * Last value read from the update command attribute. Both the foreground loop and the
	 * background worker write it, and both keep polling while it equals 1.
	 */
	private Integer ftpCommand;
	/**
	 * Resolved when the action is constructed, so an SnmpResource must already be registered with
	 * the MBean container at that point.
	 */
	private SnmpResource resource = getSnmpResource();
	private SnmpAdapter snmpAdapter = resource.getAdapter();
	private LicenseUtil licenseUtil = LicenseUtil.getInstance();
	
	public MLTNBrowserLicenseAction() {
		super("MLTNBrowseLicenses", null, null);
	}
	
	public MLTNBrowserLicenseAction(String id, String name, String description) {
		super(id, name, description);
	}

	/**
	 * Resolves the form viewer named by the parameter, the node that receives the result, and the
	 * FTP version. The result is OK even when nothing is selected. ERROR is returned for a null
	 * parameter, a failed SNMP request, or a non-2 listing status on the fast path.
	 */
	@Override
	public AxxResult execute(AxxParam param) {
		String selectedLicenseKeyFile = null;
		Integer ftpManagerSupport = 0;
		Vector<String> fileVector = new Vector<String>();
		startTime = System.currentTimeMillis();
		// The cast assumes the caller passes an MLTNBrowseLicensesPara.
		MLTNBrowseLicensesPara BLParam = (MLTNBrowseLicensesPara) param;
		if (BLParam == null)
			return ERROR;
		Map<?,?> map = ApplicationManager.getInstance().getApplications();
		String appName = BLParam.formViewer.value();
		view = (MLCraftFormViewer)map.get(appName);
		moduleTableNode = (Attribute) view.getModel().getNode(BLParam.moduleField.value());
		// A missing FtpVersion value leaves ftpManagerSupport at 0, which selects the client-side
		// FTP route.
		Object ftpSupportObj = view.getModel().getNode("FtpVersion").getValue();
		
		if(ftpSupportObj != null)
		{
			ftpManagerSupport =( (AxxEnum)ftpSupportObj) .value();
		}
		if(ftpManagerSupport > 1)
		{
			AxxEnum ftpServerEnum = (AxxEnum)view.getModel().getNode("ActiveFTP").getValue();
			Integer selectedFTP = (Integer)ftpServerEnum.getValue();
			try 
			{
				// Sets the FTP server, the tn_licenses path and the server selector before writing
				// 1 to the update command, so the listing request uses those settings.
				snmpAdapter.setAttribute(LICENSEINSTALLACTIVEFTP, selectedFTP, null);
				snmpAdapter.setAttribute(DCNFTPDIRECTORYPATH, FTPLICENSEFILEPATH, null);
				snmpAdapter.setAttribute(DCNFTPDIRECTORYSERVER, selectedFTP, null);
				snmpAdapter.setAttribute(DCNFTPDIRECTORYUPDATECOMMAND, 1, null);				
			} 
			catch (Exception e) 
			{
				JOptionPane.showMessageDialog(appContext.getDialogParent(), GENETICEXCEPTIONMSG, "FTP Error", JOptionPane.ERROR_MESSAGE);
				return ERROR;
			}
			String fingerprint = (String)view.getModel().getNode("FingerPrint").getValue();			
			
			// Polls about every 200 ms. If the command stops being 1 within five seconds, the loop
			// ends and the result is handled synchronously below.
			do {
				
				try {
					Util.sleepAtLeast(200);
				} catch (InterruptedException e) {
					Logger.getLogger().warn(e);
				}
				
				ftpCommand = (Integer) snmpAdapter.getAttribute(DCNFTPDIRECTORYUPDATECOMMAND, null);
				endTime = System.currentTimeMillis();
				
				// Slow fetch: continue polling in the background behind a progress dialog
				if (endTime - startTime > 5000)
				{					
					// This runnable and the worker below capture instance fields rather than
					// locals, so the dialog and the polled command value are shared with execute's
					// object.
					run = new Runnable() {
						
						@Override
						public void run()
						{
							if (progressBar == null && dialog == null)
							{
								progressBar = new AxxProgressBar(MIN_PROGRESS, MAX_PROGRESS);
								dialog = new JDialog((JFrame) null, PROGRESS_DIALOG_TITLE);
								dialog.setLocationRelativeTo(view.getFormContainer());
								bottomMargin = new JPanel(new BorderLayout());
								informationLabel = new JLabel(INFORMATION_LABEL);
								progressBarPanel = new JPanel();
								informationPanel = new JPanel();
								progressBar.setPreferredSize(new Dimension(175, 20));
								progressBar.setIndeterminate(true);
								progressBarPanel.add(progressBar);
								informationPanel.add(informationLabel);
								
								dialog.getContentPane().add(informationPanel, BorderLayout.NORTH);
								dialog.getContentPane().add(progressBarPanel, BorderLayout.CENTER);
								dialog.getContentPane().add(bottomMargin, BorderLayout.SOUTH);
								
								dialog.setLocationRelativeTo(null);
								dialog.pack();
								dialog.setResizable(false);
								dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
								dialog.toFront();
								// A modal setVisible blocks inside this event-thread task but
								// keeps dispatching events, so the worker's done callback can
								// still run and hide the dialog.
								dialog.setModal(true);
								dialog.setVisible(true);
							}
						}
					};
					
					// Polls every 3 seconds while the command stays at 1. After each read it
					// queues the dialog runnable, so the dialog appears after the first background
					// poll.
					SwingWorker fetchFileWorker = new SwingWorker() {
						
						@Override
						protected Object doInBackground() throws Exception
						{
							do 
							{								
								try 
								{
									Util.sleepAtLeast(3000);
								} catch (InterruptedException e) 
								{
									Logger.getLogger().warn(e);
								}			
								ftpCommand = (Integer) snmpAdapter.getAttribute(DCNFTPDIRECTORYUPDATECOMMAND, null);
								
								SwingUtilities.invokeLater(run);								

							}
							while (ftpCommand == 1);
							return null;
						}
						
						@Override
						public void done()
						{							
							// Acts only if the progress dialog was created. It repeats the status
							// check and table read of the fast path, then writes any selection
							// straight into the node, because execute has already returned.
							if(dialog != null) 
							{
								dialog.setVisible(false);
								dialog.dispose();
								Integer ftpStatus = (Integer) snmpAdapter.getAttribute(DCNFTPDIRECTORYUPDATESTATUS, null);
								String fingerprint = (String) view.getModel().getNode("FingerPrint").getValue();
								Vector<String> fileVector = new Vector<String>();
								String selectedLicenseKeyFile = null;
								// Status 2 is the only value treated as a listing ready to read.
								// Any other value shows FTPERRORCONTENT.
								if(ftpStatus == 2)
								{
									// Reads the entry-name column of up to 999 rows and offers
									// them in table order.
									SnmpTable fileTable = snmpAdapter.getTable(DCNFTPDIRECTORYENTRY, new String[] { DCNFTPDIRECTORYNAME }, 999, null);
									for ( int i = 0; i < fileTable.getRowCount(); i++)
									{
										String directoryName = (String) fileTable.getValueAt(i, DCNFTPDIRECTORYNAME);
										fileVector.add(directoryName);
									}
									
									selectedLicenseKeyFile = new FilteredListSelectionDialog(view.getFormContainer()).showFilteredListSelectionDialog(fileVector, LISTDIALOGSELECT,LISTDIALOGCANCEL, LISTDIALOGTITLE, fingerprint, true);	
									if(selectedLicenseKeyFile != null)
									{
										moduleTableNode.setEdited(true);
										moduleTableNode.setValue(selectedLicenseKeyFile);
									}
								}
								else 
								{
									JOptionPane.showMessageDialog(appContext.getDialogParent(), FTPERRORCONTENT, "FTP Error", JOptionPane.ERROR_MESSAGE);
								}
							}
						}
					};
					
					fetchFileWorker.execute();
					
					// Returns OK before the background fetch finishes. The selection, if any,
					// arrives later through done().
					return OK;
				}
			} while (ftpCommand == 1);
			
			// Reached only when the command left 1 within the five-second window.
			Integer ftpStatus = (Integer) snmpAdapter.getAttribute(DCNFTPDIRECTORYUPDATESTATUS, null);
			if (ftpStatus == 2)
			{
				SnmpTable fileTable = snmpAdapter.getTable(DCNFTPDIRECTORYENTRY, new String[] { DCNFTPDIRECTORYNAME }, 999, null);
				for ( int i = 0; i < fileTable.getRowCount(); i++)
				{
					String directoryName = (String) fileTable.getValueAt(i, DCNFTPDIRECTORYNAME);
					fileVector.add(directoryName);
				}
				
				selectedLicenseKeyFile = new FilteredListSelectionDialog(view.getFormContainer()).showFilteredListSelectionDialog(fileVector, LISTDIALOGSELECT,LISTDIALOGCANCEL, LISTDIALOGTITLE, fingerprint, true);								
			}
			else
			{
				JOptionPane.showMessageDialog(appContext.getDialogParent(), FTPERRORCONTENT, "FTP Error", JOptionPane.ERROR_MESSAGE);
				return ERROR;
			}
		}
		else
		{
			// Credentials stay empty strings if the management lookup fails, because the
			// MBeanException is only logged.
			String ftpAddress = "";
			String ftpUserName = "";
			String ftpPassword = "";
			boolean ftpAnonymous = false;		
			AxxEnum ftpActive = (AxxEnum)view.getModel().getNode("FTPActive").getValue();
			// FTPActive value 1 takes the first FTP configuration from the managed object's
			// FtpConfig MBean. Any other value reads the second set of fields from the form.
			if (ftpActive.value() == 1)
			{
				try{
					MOID moid = MOID.createMOID(BLParam.moid.value());
					// The FtpConfig MOID reuses the resource id of the MOID passed in the
					// parameter.
					MOID ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig", "test",moid.getResourceId());
					ftpAddress = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigMoid, "FTPAddress1").toString();
					ftpUserName = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigMoid, "FTPUserName1").toString();
					ftpPassword = MgtUtil.getInstance().getMgtService().getAttribute(ftpConfigMoid, "FTPPassword1").toString();
				}catch (MBeanException e) {
					log.error(e);
				}
			}else{
				ftpAddress = (String) view.getModel().getNode("FTPAddress2").getValue();
				ftpUserName = (String) view.getModel().getNode("FTPUserName2").getValue();
				ftpPassword = (String) view.getModel().getNode("FTPPassword2").getValue();
			}
			String fingerprint = (String) view.getModel().getNode("FingerPrint").getValue();					
			// A password made only of '*' is masked, so the real one has to be asked for
			for (int i = 0; i < ftpPassword.length(); i++){
				
				if (ftpPassword.charAt(i) == '*'){
					
					// Acts only on the last index. Because any non-'*' character breaks out early,
					// a password such as "***" triggers this and "a**" does not.
					if (i == ftpPassword.length()-1){
						
						// An anonymous user gets "anonymous" as the password and sets the flag
						// that lets LicenseUtil prompt once for a real password if login fails.
						if (ftpUserName.equals("anonymous")){
							ftpPassword = "anonymous";
							ftpAnonymous = true;						
						}else{
							try
							{
								// If the prompt throws, the exception is only logged and the
								// masked password is kept.
								ftpPassword = licenseUtil.showPasswordDialog( view.getFormContainer() );															
							} 
							catch (Exception e) 
							{
								Logger.getLogger().warn(e);
							}														
						}
					}					
				}
				else break;				
			}
			// The empty file name makes LicenseUtil list the tn_licenses directory itself.
			selectedLicenseKeyFile = licenseUtil.getSelectedLicenseKeyFile( view,ftpAddress,ftpUserName,ftpPassword,ftpAnonymous,"",fingerprint );
		}		

		// Only a non-null selection marks the node edited and stores the value, so cancelling
		// leaves the field unchanged.
		if (selectedLicenseKeyFile != null) {
			moduleTableNode.setEdited(true);
			moduleTableNode.setValue(selectedLicenseKeyFile);
		}
		return OK;
	}

	/**
	 * Denies the action to users with the guest user feature.
	 */
	public boolean isAuthorized(AxxParam param) {
		// Reads the name of the guest feature from translations and returns false when that
		// feature is enabled for the current user.
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
		return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
	}
	
	/**
	 * Parameters for execute: moid is used only on the client-side FTP route, moduleField names
	 * the node that receives the chosen file, and formViewer is the key of the viewer in
	 * ApplicationManager's application map.
	 */
	public static class MLTNBrowseLicensesPara extends AxxParam {
		public AxxString moid = AxxString.create(null, null,"Managed Object ID");
		public AxxString moduleField = AxxString.create(null, null,"Module Field");
		public AxxString formViewer = AxxString.create(null, null,"Form Viewer");
	}
	
	/**
	 * Returns the first SnmpResource found among the container's managed resources, or null when
	 * there is none or the collection is null.
	 */
	private SnmpResource getSnmpResource() 
	{    	
    	MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
        	Iterator<ManagedResource> iterator = resources.iterator();
        	while(iterator.hasNext() ){
        		ManagedResource resource = iterator.next();
        		if (resource instanceof SnmpResource) 
        		{
        			return (SnmpResource)resource;
        		}
        	}
        }
    	return null;
    }
}
