/*
 * Resets a radio link attribute from a form viewer without blocking the Swing event thread.
 * execute looks up the viewer named in its ResetRLTParam and stores the viewer, its container and
 * model, and the target MOID in instance fields. It then greys out the reset buttons and the Save
 * and Refresh actions, shows an indeterminate progress bar, and starts a ResetRLTWorker. The
 * worker reads those same fields, so execute must run before it. Its done() restores the form and
 * refreshes the viewer only if that viewer still shows the same model.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class ResetRLTAction extends AxxAction {

	static final long serialVersionUID = -3785738538445450031L;
	
	/**
	 * Set on each execute call and read later by the worker; a second execute before the first
	 * worker finishes overwrites them.
	 */
	private FormViewer formViewer; 
	
	private AxxFormModel formModel;
	private AxxFormContainer formContainer;
	private MOID moid = null;
    /**
     * Names of form model nodes holding the progress bar and status display; they must match node
     * names in the form definition.
     */
    private static final String PROGRESS_GROUP = "ProgressGroup";
    private static final String PROGRESS_ATTRIBUTE_GROUP = "ProgressAttributeGroup";
    private static final String PROGRESS_STATUS_GROUP = "StatusGroup";

	public ResetRLTAction() {
		super("ResetRLT", "", "");		
	}

	   public AxxResult execute(AxxParam param) {
		   
	        // Any non-null param is cast to ResetRLTParam next, so another AxxParam subtype would
	        // throw ClassCastException.
	        if (param == null) return ERROR;
		      
	        ResetRLTParam resetRLTDataParam = (ResetRLTParam)param;

	        formViewer = (FormViewer)ApplicationManager.getInstance().getApplication(resetRLTDataParam.formViewer.value());
	        formContainer = formViewer.getFormContainer();
	        formModel = formContainer.getModel();

	        // The target MOID comes from the param's variable map under "moid"; a missing entry
	        // passes null to the MOID constructor.
	        String paramMOIDString = (String)param.getVariableMap().get("moid");
	        moid = new MOID(paramMOIDString);

	        // Runs on the calling thread before the worker starts, so the buttons are already
	        // disabled when the background set begins.
	        preRltReset();

	        
	        SwingWorker worker = new ResetRLTWorker();
	        worker.execute();
	            	
	        return AxxResult.OK;
	    }
		
	    
	    private void preRltReset() {    	
	        //disable attribute sheet and show progress bar
	    	enableAttributes(false);
	    	showProgressBar(true);
	    }

	    
	    /**
	     * Toggles both reset nodes plus the Save and Refresh actions together, so the user cannot
	     * save, refresh or reset again while a reset is running.
	     */
	    private void enableAttributes(boolean enable){
	    	
	        formModel.getNode("Reset_no_tdm").setProperty("enabled", Boolean.valueOf(enable));
	        formModel.getNode("Reset").setProperty("enabled", Boolean.valueOf(enable));    
	        formContainer.getApplicationContext().getAction("Save").setEnabled(enable);
	        formContainer.getApplicationContext().getAction("Refresh").setEnabled(enable);
	    }

	   
	    private void showProgressBar(boolean show){
	    	
	        AttributeGroup progressGroup = (AttributeGroup)formContainer.getComponent(formModel.getNode(PROGRESS_ATTRIBUTE_GROUP));
	        // Clearing first stops repeated calls from stacking progress bars; with show false the
	        // group is left empty and hidden.
	        progressGroup.removeAll();
	        if (show) {
	            JProgressBar suProgressBar = new JProgressBar();
	            progressGroup.add(suProgressBar, 0);
	            suProgressBar.setIndeterminate(true);
	        }
	        formModel.getNode(PROGRESS_GROUP).setProperty("visible", Boolean.valueOf(show));
	        formModel.getNode(PROGRESS_STATUS_GROUP).setProperty("visible", Boolean.valueOf(show));

	    }

	    /**
	     * The background step does the remote write; done() runs afterwards on the event thread
	     * and undoes preRltReset.
	     */
	    private class ResetRLTWorker extends SwingWorker
	    {

	        protected Object doInBackground() throws Exception {
	            try {
	                // Writes the value 3 to the RltReset attribute of the stored MOID through the
	                // management service.
	                MgtUtil.getInstance().setAttribute(moid, "RltReset", 3);
	            } catch (RemoteException re) {
					Logger.getLogger().error(TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), re);
	                // A RemoteException is logged and shown to the user in an error dialog; any
	                // other exception is only logged. In both cases doInBackground returns null,
	                // so done() still restores the form.
	                Throwable wrappedException = SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(re);                
	                String title = getRemoteErrorTitle(getTitle());
	                appContext.showErrorDialog(title, wrappedException.getMessage());

				} catch (Exception e) {
					Logger.getLogger().error(e);
				}
	            return null;
	        }

	        protected void done()
	        {
	            MLCraftFormViewer currentViewer = (MLCraftFormViewer)formViewer;
	            // Reference comparison: if the viewer has moved on to another model, the UI is
	            // left as is, because these nodes belong to the old model.
	            if (currentViewer.getModel() != formModel)
	                return; 
	            
	            showProgressBar(false);
	            enableAttributes(true);               
	            
	            ((IRefreshOperations)ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer").get(IRefreshOperations.class)).refresh();
	        }
	    }
	
		/**
		 * The parameter class for external application.
		 *
		*/
		public static class ResetRLTParam extends AxxParam
		{
		    public AxxString moid = AxxString.create(null, null, "Managed Object ID");
			public AxxString moduleField = AxxString.create(null, null,"Module Field");
		    public AxxString formViewer = AxxString.create(null, null, "Form Viewer");	
		}
		
	    /**
	     * The title to display in (error) dialogs regarding a failed save.
	     * 
	     * @param title
	     * @return the title to display in (error) dialogs regarding a failed save.
	     */
	    private String getRemoteErrorTitle(String title) {
	        // Example: a title "Radio" gives "Radio - " followed by the translated
	        // $REMOTE_VALIDATION_TITLE text; a null or empty title gives only the translated text.
	        String ret = "";
	        if (title != null && title.length() > 0) {
	            ret = title + " - ";
	        }
	        String remoteErrorString = TranslationManager.getInstance().getString("$REMOTE_VALIDATION_TITLE");
	        return ret + remoteErrorString;
	    }
	    
	    /**
	     * Gets the title property of the root node of the form model.
	     *
	     * @return the title of the active formViewer, or an empty string if none is set
	     */
	    private String getTitle() {
	        // Returns "" both when the root node is null and when it has no title property, so the
	        // caller never receives null.
	        AxxFormNode node = formModel.getRoot();
	        Object obj = null;
	        if (node != null) {
	            obj = node.getProperty("title");
	            return (obj != null ? obj.toString() : "");
	        }
	        return "";
	    }
	    
}
