/*
 * Keeps the load-configuration form locked while the node reports a config status of 4 or 1. When
 * the handler is installed, it reads ConfigStatus for the form's MOID once. On those values it
 * disables the four operation attributes and shows an ongoing-operation status with an
 * indeterminate progress bar. It also starts a background worker that polls until the status
 * leaves 4 and 1, then refreshes the viewer if it still shows this form. Uninstalling the handler
 * cancels a worker that is still running.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class LoadConfigurationHandler implements IFormHandler {
    private AxxFormModel model;
    private static final String FROM_PATH = "/res/forms/LoadConfiguration.form";
	/**
	 * Held so uninstallHandler can stop the polling; it stays null when the form opened with no
	 * operation in progress.
	 */
	SwingWorker<?, ?> worker = null;
    /**
     * During installing the handler
     *
     * @param appContext
     * @param form
     */
    public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
        ManagedResource mr = SnmpUtil.getSnmpResource();

        // Get the config status of the MOID managed by the current form
        model = form.getModel();
        MOID moid = model.getMOID();
        Integer configStatus = ((Integer)mr.getAttribute(moid, "ConfigStatus"));
        MLCraftFormViewer view = (MLCraftFormViewer) appContext
		.getDesktopWindow();
        AxxFormContainer formContainer = view.getFormContainer();
        // Any other status leaves the form as loaded and starts no worker.
        if(configStatus.intValue() == 4 
        		|| configStatus.intValue() == 1 ){
			changeNodesStatus(model, new String[] { "ConfigLoadCommand",
					"ConfigFileFTP", "ConfigFileNameText", "ConfigFileName"}
			, "enabled", false);
			model.getNode("StatusText").setProperty(
					"text", "Backup/Restore operation is ongoing...");
			model.getNode("StatusGroup").setProperty("visible",
					Boolean.TRUE);
    		showProgressBar(formContainer, model, "ProgressGroup","ProgressAttributeGroup");
    		worker = new CheckNodeStatusWorker(mr, moid, appContext);
    		worker.execute();
    	}
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    	if(worker != null && !worker.isDone()){
    		// cancel(true) interrupts the worker thread, which ends its Thread.sleep with an
    		// InterruptedException; SwingWorker still calls done() after a cancel, so the refresh
    		// check runs then too.
    		worker.cancel(true);
    	}
    }
    
    public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value){
    	 for(String attr : attributes){
			 AxxFormNode node = formModel.getNode(attr);
			 if(node != null){
				 node.setProperty(property, value);
			 }
		 }
    }

    /**
     * Polls the config status until the operation is no longer ongoing, then
     * refreshes the form if it is still shown.
     */
    private class CheckNodeStatusWorker extends SwingWorker {
		
		private ManagedResource mr;
		
		private MOID moid;
		
		ApplicationContext appulusContext;
		
		MLCraftFormViewer viewer;
		
		Integer configStatus = null;
		
		public CheckNodeStatusWorker(ManagedResource mr, MOID moid,
				ApplicationContext appContext) {
			this.mr = mr;
			this.moid = moid;
			appulusContext = appContext;
			viewer = (MLCraftFormViewer) appulusContext
					.getDesktopWindow();
		}

		@Override
		protected Object doInBackground() throws Exception {
			while(true){
				// One read of ConfigStatus every 1.5 seconds; the loop has no count limit, so it
				// ends only when the status leaves 4 and 1 or the worker is cancelled.
				configStatus = (Integer)mr.getAttribute(moid, "ConfigStatus");
				if(configStatus.intValue() == 4 
						|| configStatus.intValue() == 1 ){
					Thread.sleep(1500);
				}else{
					break;
				}
				
			}
			return null;
		}

		@Override
		protected void done() {
			// Refreshes only if the viewer still shows this form, since the user may have moved to
			// another one; a cleared form has no address.
			Address shownAddress = viewer.getModel().getAddress();
			if (shownAddress != null && shownAddress.getPath().endsWith(FROM_PATH)) {
				viewer.refresh();
			}
		}
	}
    
	/**
	 * Clears the attribute group before adding the single indeterminate bar, so repeated calls do
	 * not stack bars, then makes the enclosing group visible.
	 */
	private void showProgressBar(AxxFormContainer formContainer,
			AxxFormModel formModel, String group, String attrGroup) {
		AttributeGroup progressGroup = (AttributeGroup) formContainer
				.getComponent(formModel.getNode(attrGroup));
		JProgressBar suProgressBar = new JProgressBar();
		progressGroup.removeAll();
		progressGroup.add(suProgressBar, 0);
		suProgressBar.setIndeterminate(true);
		formModel.getNode(group).setProperty("visible", Boolean.TRUE);
	}
}
