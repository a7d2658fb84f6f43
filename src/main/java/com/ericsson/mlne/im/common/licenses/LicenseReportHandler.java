/*
 * Drives a form that has the network element upload a license report to a chosen FTP server, then
 * polls until the upload ends. installHandler stores the context, form and model and adds an
 * indeterminate progress bar. It then either attaches a LicenseReportListener to every button of
 * the form or, if the user lacks write access to LicenseFeature, disables them all. Pressing
 * Upload Report sets the FTP choice and the command on the UploadLicenseReport object over SNMP,
 * switches the status widgets and starts FetchReportWorker. The worker polls LicenseReportStatus
 * in the background and updates the form on the Swing thread when the status leaves 1; listener
 * and worker share reportMOID and model through the enclosing instance.
 */
package com.ericsson.mlne.im.common.licenses;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UserRoleUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

public class LicenseReportHandler implements IFormHandler {
	
	    protected AxxFormModel model = null;
	    protected AxxFormContainer form = null;
	    protected ApplicationContext appContext = null;
	    private MOID reportMOID = null;
	    /**
	     * Buttons are recognised by comparing the element's Class.toString() output, which carries
	     * the "class " prefix, against this string.
	     */
	    private static final String BUTTON_CLASS = "class no.dravivio.client.gui.forms.elements.Button";
	    /**
	     * Text of the button that starts an upload, also used as the title of the error dialog.
	     */
	    private static final String UPLOAD_REPORT = "Upload Report";    
	    /**
	     * Names of nodes looked up in the form model.
	     */
	    private static final String PROGRESSBAR = "LicenseReportProgressBar";
	    private static final String STATUSTEST = "StatusTest";
	    private static final String UPLOADBUTTON = "UploadLicenseBtn";
	    
	    /**
	     * Invoked when the form is opened
	     */
	    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
	        this.form = form;
	        this.appContext = appContext;
	        model = form.getModel();
	        addProgressBar(form);
	        // Write access is checked once per button; if the check fails every button is disabled
	        // and none gets a listener.
	        for (JButton b : getButtons(form)) {
	        	  if (!userHasWriteAccess()){
	              	b.setEnabled(false);
	              }	
	        	  else
	        	  b.addActionListener(new LicenseReportListener());
	        }
	    }

	    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	        // nothing to do
	    }

	    private void addProgressBar(AxxFormContainer formContainer){
	        AxxFormModel formModel = formContainer.getModel();
	        // The form must define a PROGRESSBAR node whose component is a JPanel; the bar is
	        // added with default GridBagConstraints and stays indeterminate.
	        JPanel progressPanel = (JPanel) formContainer.getComponent(formModel.getNode(PROGRESSBAR));        
	        JProgressBar progressBar = new JProgressBar();
	        progressBar.setIndeterminate(true);
	        GridBagConstraints cons = new GridBagConstraints();
	        progressPanel.add(progressBar, cons);
	    }

	    /**
	     * A new listener is attached to each button, but it acts only when the pressed button's
	     * text equals UPLOAD_REPORT.
	     */
	    private class LicenseReportListener implements ActionListener, IMC{ 
	        public LicenseReportListener(){

	        }

			/**
			 * Starts the report upload when the upload button is pressed
			 * @param e, the ActionEvent
			 */
			public void actionPerformed(ActionEvent e) {
				
				JButton button = (JButton) e.getSource();
				
				if (button.getText().equals(UPLOAD_REPORT)){						
					SnmpResource snmpResource = getSnmpResource();
					// The ActiveFTP enum's integer value is what gets written to the node.
					AxxEnum ftpServerEnum = (AxxEnum)model.getNode("ActiveFTP").getValue();
					Integer selectedFTP = (Integer)(ftpServerEnum.getValue());
					// The report object is addressed under the equipment's resource id from the
					// global Env; reportMOID is kept in a field so the worker polls the same
					// object.
					RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
					reportMOID = new MOID("com.ericsson.mlne.im.common.licenses.UploadLicenseReport", 
		    	            "UploadLicenseReport", neRID);
					//Upload a report
					snmpResource.setAttribute(reportMOID, "LicenseReportActiveFTP", selectedFTP);
					// The command attribute is written last, after the FTP selection.
					snmpResource.setAttribute(reportMOID, "LicenseReportCommand",1);
					//Set Progress bar visible and enable 'Upload Report' button false  
					model.getNode(STATUSTEST).setProperty("visible", Boolean.FALSE);
					model.getNode(PROGRESSBAR).setProperty("visible", Boolean.TRUE);
					// The upload button stays disabled until the worker's done method enables it,
					// so no second upload can start while one is being polled.
					model.getNode(UPLOADBUTTON).setProperty("enabled", Boolean.FALSE);
					//Show the status label
					model.getNode("StatusLabel").setProperty("visible", Boolean.TRUE);
					//Start to fetch report status
					SwingWorker<?, ?> worker = new FetchReportWorker();    	  			
	    			// execute runs doInBackground off the Swing event thread, so the polling
	    			// sleeps do not freeze the form.
	    			worker.execute();
				}						 			 					 					
			}
		}

	    private class FetchReportWorker extends SwingWorker<Object, Object>
	    {		
			private AxxEnum reportStatusEnum;
	    	protected Object doInBackground() throws Exception {
	    		// The do-while waits at least 2 seconds before each read and loops while the
	    		// status is 1; e.g. the reads 1, 1, 2 end the loop after about 6 seconds.
	    		do{
	    			Util.sleepAtLeast(2000L);
	    			//Fetch report status
	    			reportStatusEnum = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(reportMOID, "LicenseReportStatus");
	    		}
	    		while (reportStatusEnum.value() == 1);
	        	return null;
	    	}
	    	
	    	/**
	    	 * Runs on the Swing event thread once polling ends; if the desktop window no longer
	    	 * shows the license report form, the form is left untouched.
	    	 */
	    	protected void done(){
	    		
				//fetch report finished, set progress bar invisible and enable 'Upload Report' button
	    		if (!appContext.getDesktopWindow().getAddress().toString().contains("MLNE_License_Report.form"))
	    			return;
	    		model.getNode(PROGRESSBAR).setProperty("visible", Boolean.FALSE);						
	    		try{
					// Status 2 puts the status label text into the form. Any other final value
					// hides StatusLabel and shows the label in an error dialog. In both cases the
					// upload button is enabled again.
					if (reportStatusEnum.value()== 2)
					{
						model.getNode(STATUSTEST).setProperty("text", reportStatusEnum.getLabel());
						model.getNode(STATUSTEST).setProperty("visible", Boolean.TRUE);
					}
					else
					{
						model.getNode("StatusLabel").setProperty("visible", Boolean.FALSE);
						JOptionPane.showMessageDialog(null, reportStatusEnum.getLabel(), UPLOAD_REPORT, JOptionPane.ERROR_MESSAGE);
					}
					model.getNode(UPLOADBUTTON).setProperty("enabled", Boolean.TRUE);
	    			Util.sleepAtLeast(1000L);
	    		}
				catch (Exception e) {
					// Any exception while updating the form is logged as a warning and not
					// rethrown.
					Logger.getLogger().warn(e);
				}						    								
				
	    	}
	    	
	    }
	    
	    private boolean userHasWriteAccess(){
	    	MOID neMoid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
	          boolean hasWriteAccess = false;

	    	// Any exception from the role check is printed and the result stays false, which
	    	// leaves the buttons disabled.
	    	try {
				hasWriteAccess = UserRoleUtil.hasWriteAccess(neMoid, "LicenseFeature");
			} catch (Exception ungettableAttributeEx) {
				ungettableAttributeEx.printStackTrace();
			}    		
	    	return hasWriteAccess;
	    }
	    
	    private List<JButton> getButtons(AxxFormContainer form) {

	        List<JButton> buttons = new ArrayList<JButton>();
	        // This also overwrites the model field with the form's model.
	        model = form.getModel();
	        AxxFormNode[] nodes = model.getAllNodes();
	        for (AxxFormNode node : nodes) {
	            IFormElement formElement = form.getElement(node);
	            if (formElement.getClass().toString().equals(BUTTON_CLASS)) {
	                buttons.add((JButton) formElement.getFormComponent(form, model, node, null));
	            }
	        }
	        return buttons;
	    }

	    private SnmpResource getSnmpResource()
	    {
	        // Returns the first SnmpResource among the container's managed resources, or null when
	        // the collection is null or holds none.
	        MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup(MBeanContainer.class.getSimpleName(), false);
	        Collection<ManagedResource> resources = c.getMResources();
	        if (resources != null)
	        {
	            for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();)
	            {
	                ManagedResource resource = iterator.next();
	                if (resource instanceof SnmpResource)
	                    return (SnmpResource) resource;
	            }
	        }
	        return null;
	    } 
}
