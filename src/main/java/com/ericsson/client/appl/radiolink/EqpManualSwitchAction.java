package com.ericsson.client.appl.radiolink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Action performing a manual equipment protection switch on the near end or far end,
 * showing a progress bar until the active unit has changed.
 *
 */
public class EqpManualSwitchAction extends AxxAction
{
   private FormViewer formViewer;
   private AxxFormModel formModel;
   private AxxFormContainer formContainer;
   private MOID eqpMoid = null;

   /** Action String to resolve mlstack near end equipment moid. */
   private static final String SELECTED_MOID_EQP_ACTION_STRING_NE = "%selected.moid.EquipmentProtection%";

   /** Action String to resolve mlstack far end equipment moid. */
   private static final String SELECTED_MOID_EQP_ACTION_STRING_FE = "%selected.moid.FarEndRLT.EquipmentProtection%";

   /** Id of the near end progress group. */
   private static final String PROGRESS_GROUP_NEAREND = "ProgressGroup";

   /** Id of the near end progress attribute group. */
   private static final String PROGRESS_ATTRIBUTE_GROUP_NEAREND = "ProgressAttributeGroup";
   
   /** Id of the near end status group. */
   private static final String PROGRESS_STATUS_GROUP_NEAREND = "StatusGroup";

   /** Id of the far end progress group. */
   private static final String PROGRESS_GROUP_FAREND = "FarEndProgressGroup";

   /** Id of the far end progress attribute group. */
   private static final String PROGRESS_ATTRIBUTE_GROUP_FAREND = "FarEndProgressAttributeGroup";
   
   /** Id of the far end status group. */
   private static final String PROGRESS_STATUS_GROUP_FAREND = "FarEndStatusGroup";

   /** Attribute string to disable the protection mode attribute. */
   private static final String ATTR_EQP_PROT_MODE = "ProtectionMode";
   
   /** Number of seconds to wait for the ActiveUnit to change before aborting. */
   private static final Integer NUM_ATTEMPTS = 40;

   public static class EqpManualSwitchParam extends AxxParam
   {
      public AxxString moduleField = AxxString.create(null, null, "Module Field");

      public AxxString farEndSwitch = AxxString.create(null, null, "Far End Switch");
   }

   public EqpManualSwitchAction()
   {
      super("EqpManualSwitch", "", "");
   }

   @Override
   public AxxResult execute(AxxParam param)
   {
   	if (param == null) {
   		return ERROR;
   	}
   	// The param must be an EqpManualSwitchParam; any other AxxParam type throws ClassCastException
   	// here.
   	EqpManualSwitchParam eqpManualSwitchParam = (EqpManualSwitchParam) param;
   	formViewer = UIUtils.getFormViewer();
   	formContainer = formViewer.getFormContainer();
   	formModel = formContainer.getModel();
   	
   	final boolean isFarEndEqpManualSwitch = isFarEndEqpManualSwitch(eqpManualSwitchParam);
   	
   	// Get the correct moid based on where the EQP Man Switch canadiate was chosen
   	final String eqpMoidActionStr = isFarEndEqpManualSwitch ? SELECTED_MOID_EQP_ACTION_STRING_FE : SELECTED_MOID_EQP_ACTION_STRING_NE;
      // The selection context string is resolved against the current form model into the equipment
      // protection MOID for the chosen end.
      String eqpMoidStr = CommandManager.resolveContext(eqpMoidActionStr, formModel);
   	this.eqpMoid  = new MOID(eqpMoidStr);
   	
   	// Do the manual switch pre-connection actions.
   	preEqpManualSwitch(isFarEndEqpManualSwitch);
   	
   	// Do the communication off the EDT
		SwingWorker eqpManualSwitchWorker = new EqpManualSwitchWorker(eqpMoid, isFarEndEqpManualSwitch);
		eqpManualSwitchWorker.execute();
   	
   	return AxxResult.OK;
   }
   
   /**
   * Return true if the parameter requests the switch on the far end.
   */
   private boolean isFarEndEqpManualSwitch(EqpManualSwitchParam eqpManualSwitchParam) {
   	String isFarEndSwitch = eqpManualSwitchParam.farEndSwitch.value();
   	// Only the exact string "true" selects the far end; null or any other value means near end.
   	return isFarEndSwitch != null && isFarEndSwitch.equals("true");
   	
   }
   
   /**
    * Preparing for the manual switch to occur.
    * @param isFarEndEqpManualSwitch - True if the manual switch should be done on the far end.
    */
   private void preEqpManualSwitch(boolean isFarEndEqpManualSwitch) {
   	enableAttributes(false, isFarEndEqpManualSwitch);
   	// Show the progress bar
   	showProgressBar(true, isFarEndEqpManualSwitch);
   }

   private void enableAttributes(boolean enable, boolean isFarEnd) {
   	String parentId = isFarEnd ? "FarEndEQPGroup" : "EQPGroup";
   	String eqpManualSwitchCommand = isFarEnd ? "FarEndEqpManualSwitchCommand" : "NearEndEqpManualSwitchCommand";
   	
   	// Gets the protection mode node under the chosen end's group; an empty array means the form
   	// has no such field.
   	AxxFormNode[] nodes = formModel.getNodes(parentId, ATTR_EQP_PROT_MODE);

   	// If no protection mode exists then this will be null
   	AxxFormNode protectionModeNode = nodes.length > 0 ? nodes[0] : null;
   	
   	// Disable the manual switch command
   	formModel.getNode(eqpManualSwitchCommand).setProperty("enabled", enable);
   	
   	if (protectionModeNode != null) {
   		// Disable the protection mode force field
   		protectionModeNode.setProperty("enabled", enable);
   	}
   	
   	// Disable the save action
   	formContainer.getApplicationContext().getAction("Save").setEnabled(enable);
   	
   	// Disable the refresh action
   	formContainer.getApplicationContext().getAction("Refresh").setEnabled(enable);
   	
   }
   
   private void showProgressBar(boolean show, boolean isFarEnd) {
   	
   	String progressAttributeGroup = isFarEnd ? PROGRESS_ATTRIBUTE_GROUP_FAREND : PROGRESS_ATTRIBUTE_GROUP_NEAREND;
      String progressGroup = isFarEnd ? PROGRESS_GROUP_FAREND : PROGRESS_GROUP_NEAREND;
      String progressStatusGroup = isFarEnd ? PROGRESS_STATUS_GROUP_FAREND : PROGRESS_STATUS_GROUP_NEAREND;
   	
   	// The progress container is cleared on every call, so hiding also removes the bar and repeated
   	// shows never stack bars.
   	AttributeGroup progressGroupComp = (AttributeGroup)formContainer.getComponent(formModel.getNode(progressAttributeGroup));
   	// Remove any previously added component.
   	progressGroupComp.removeAll();
   	
   	// Add the a progress bar if we should show it
   	if (show) {
   		JProgressBar suProgressBar = new JProgressBar();
   		suProgressBar.setPreferredSize(new Dimension(100, 10));
   		// make sure the progress bar is added first
   		progressGroupComp.add(suProgressBar, 0);
   		suProgressBar.setIndeterminate(true);
   	}
   	
    
   	// Make the progress group visible
   	formModel.getNode(progressGroup).setProperty("visible", show);
    
   	// Make the progress status group visible
   	formModel.getNode(progressStatusGroup).setProperty("visible", show);
    
   }

   /**
    * The swing worker which will do the manual switch in the background to not block
    * the EDT
    *
    */
   private class EqpManualSwitchWorker extends SwingWorker {

   	private boolean isFarEndEqpManualSwitch = false;
		private MOID eqpMoid = null;
   	
		public EqpManualSwitchWorker(MOID eqpMoid, boolean isFarEndEqpManualSwitch) {
			this.isFarEndEqpManualSwitch = isFarEndEqpManualSwitch;
			this.eqpMoid = eqpMoid;
		}
		
		@Override
		protected Object doInBackground() throws Exception {

			try {
				
				// The active unit is read before the command so a change can be detected; if it
				// reads null, the wait can never succeed and runs all attempts.
				AxxEnum oldActiveMmu = getActiveMmu(eqpMoid);
						
				// Set the EqpManualSwitchCommand which will do the manual switch
				MgtUtil.getInstance().setAttribute(eqpMoid, "EqpManualSwitchCommand", 1);
				
				// Wait for the node to become updated
				waitForEqpSwitchToComplete(oldActiveMmu);
				
			} catch (RemoteException re) {
	         
	         Logger.getLogger().error(TranslationManager.getInstance().getString("$UNABLE_TO_SAVE_CHANGES"), re);
	         Throwable wrappedException = SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(re);
	         String title = getTitle();
	         title = getRemoteErrorTitle(title);
	         // Remote failures are shown to the user; other exceptions are only logged, and done
	         // still runs to restore the form.
	         appContext.showErrorDialog(title, wrappedException.getMessage());
				
			} catch (Exception e) {
				Logger.getLogger().error(e);
			}
			
			return null;
		}
      
		/**
		 * Loop for NUM_ATTEMPTS seconds checking to see if the node has become updated or 
		 * we have reached the maximum number of attempts.
		 * 
		 * @return If the node update was a success.
		 */
      private boolean waitForEqpSwitchToComplete(AxxEnum oldActiveMmu) {

         boolean isNodeFinished = isNodeFinishedUpdatingEqpSwitch(oldActiveMmu);
         // Make sure that we will not retry infinetely
         int attemptCount = 0;
         // Gives up after NUM_ATTEMPTS polls even if the unit never changes; an interrupt is
         // logged and still counts as one attempt.
         while (!isNodeFinished && attemptCount < NUM_ATTEMPTS) {
            try {
               Thread.sleep(1000);
               isNodeFinished = isNodeFinishedUpdatingEqpSwitch(oldActiveMmu);
               
            } catch (InterruptedException e) {
               Logger.getLogger().error(e);
            }
            attemptCount++;
         }
         return isNodeFinished;
			
		}
		
		/**
		 * Get the active unit to see if the manual switch has completed or not.
		 * @return if the Active Unit value has changed.
		 */
		private boolean isNodeFinishedUpdatingEqpSwitch(AxxEnum oldActiveMmu) {
			boolean isUpdated = false;

			try {
   			// If the active mmu is not the same as the old active mmu, then the node has been updated.		    	  
   		  AxxEnum currentActiveMmu = getActiveMmu(eqpMoid);
	      // Both values must be non-null and differ; a failed read counts as not yet updated
	      // rather than ending the loop.
	      isUpdated = currentActiveMmu != null && oldActiveMmu != null && currentActiveMmu.value() != oldActiveMmu.value();
         } catch (Exception e) {
            Logger.getLogger().error(e);
         }
         
			return isUpdated;
		}
   	
   	/**
   	 * {@inheritDoc}
   	 */
   	@Override
   	protected void done() {
   		MLCraftFormViewer currentViewer = (MLCraftFormViewer) formViewer;
   		// If the viewer has moved to another form since the switch started, the old form is left
   		// untouched.
   		if (currentViewer.getModel() != formModel) {
   			return;
   		}

   		// Get the Active Unit Node
   		String parentId = isFarEndEqpManualSwitch ? "FarEndEQPGroup" : "EQPGroup";
   	   AxxFormNode[] nodes = formModel.getNodes(parentId, "ActiveUnit");
   	
   	   // If no active unit exists then this will be null
   	   AxxFormNode protectionModeNode = nodes.length > 0 ? nodes[0] : null;
   	   
   	   // Sets the current Active Unit read from the node.
   	   try {
   		   
   		   // The active unit is read once more here so the field shows the node's value whether or
   		   // not the wait succeeded.
   		   AxxEnum activeMMU = (AxxEnum) MgtUtil.getInstance().getAttribute(eqpMoid, "ActiveUnit");
   		   
   		   if (protectionModeNode != null) {
   			   protectionModeNode.setValue(activeMMU);
   		   }
   	   } catch (Exception e) {
   		   Logger.getLogger().warn(e);
   	   }
   	   
   	   // Hide the progress bar 
   		showProgressBar(false, isFarEndEqpManualSwitch);
   		
   		// Enable all the disabled attributes
   		enableAttributes(true, isFarEndEqpManualSwitch);
   	   
   	}
   	
   }
   
   
   
   /**
    * Returns the active unit of the equipment protection.
    *
    * @param mlstackmo the equipment protection moid
    * @return active unit or null if it could not be read
    */
   private AxxEnum getActiveMmu(MOID mlstackmo) {
      AxxEnum activeMmu = null;
      try {
         activeMmu = (AxxEnum) MgtUtil.getInstance().getAttribute(mlstackmo, "ActiveUnit");
      } catch (Exception e) {
         Logger.getLogger().error(e);
      }

      return activeMmu;
   }


	/**
	 * Return the title on the form with a remote validation error suffix.
	 */
	private String getRemoteErrorTitle(String title) {
		// An empty or null title yields only the translated suffix; otherwise "title - suffix".
		String ret = "";
		if (title != null && title.length() > 0) {
		  ret = title + " - ";
		}
		String remoteErrorString = TranslationManager.getInstance().getString("$REMOTE_VALIDATION_TITLE");
		return  ret + remoteErrorString; 
	}

	private String getTitle() {
      AxxFormNode node = formModel.getRoot();
      Object obj = null;
      if (node != null) {
         obj = node.getProperty("title"); //$NON-NLS-1$
         return obj != null ? obj.toString() : ""; //$NON-NLS-1$
      } else {
         return ""; //$NON-NLS-1$
      }
   }
}
