/*
 * Runs an emergency fallback on the equipment after the user confirms a warning dialog. It writes
 * the EmergencyFallback attribute on the equipment MOID, then disables the form's emergency and
 * factory buttons, shows the restart label and records a restart reason and type with the
 * connection-lost helper, because a disconnect is expected. If the write throws, an error dialog
 * is shown and the form is left as it was. Every path ends by returning the inherited execute
 * result.
 */
package no.dravivio.client.appl.additionaloption;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.UIUtils;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * The Class EmergencyFallbackAction.
 * EvSwitchVal(1) -- Emergency fallback 
 */
public class EmergencyFallbackAction extends SetAttributesAction implements IExpectedDisconnection{

	private static final long serialVersionUID = -2358998935688517341L;
	
	private static Logger logger = Logger.getLogger(EmergencyFallbackAction.class);
	private static final int EV_SWITCH_VAL = 1;
	private static final String WARNING_MSG= "WARNING!\nThis is an emergency fallback that may create a non tested software combination.\nDo you want to continue?";
	private static final String DIALOG_TITLE= "Perform Emergency Fallback";
	private static final String ERROR_MEG = "Fail to perform Emergency Fallback, please see the error log";
	private static final String BTN_EMERGENCY = "btnEmergency";
	private static final String BTN_FACTORY = "btnFactory";
	private static final String LABEL_RESTART = "lblRestart";
	
	
	/**
	 * Default Constructor.
	 */
	public EmergencyFallbackAction() {
		setId("EmergencyFallbackAction");
		setDescription("Emergency fallback action");
		setName("Emergency fallback");
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.mgt.cmd.SetAttributesAction#execute(no.dravivio.client.gui.action.AxxParam)
	 */
	@Override
	public AxxResult execute(AxxParam param) {
		// Declining skips the write but still returns through the inherited execute, as the other
		// paths do.
		if (!isContinue()) {
			return super.execute(param); 
		}
		
		boolean enable = true;
		// The target MOID is taken from the shared Env store under the key EQUIPMENT.MOID.
		MOID moid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
		try {
			MgtUtil.getInstance().setAttribute(moid, "EmergencyFallback", EV_SWITCH_VAL);
		} catch (Exception e) {
			logger.error(e);
			appContext.showErrorDialog(DIALOG_TITLE, ERROR_MEG);			
			enable = false;
		}
		
		if (enable) {
			showWaiting();
			// This is reached only after a successful write, so a failed write leaves both the
			// restart state and the form untouched.
			ConnectionLostHelper.setRestartReasonAndType(6, 2);			
		}
		return super.execute(param);
	}

	/**
	 * Show waiting.
	 */
	private void showWaiting() {
		// Components are found by name in the current viewer's form container, so these names must
		// match the nodes the form handler toggles.
		MLCraftFormViewer viewer = UIUtils.getFormViewer();
		FormUtil.getComponent(viewer.getFormContainer(), BTN_EMERGENCY).setEnabled(false);
		FormUtil.getComponent(viewer.getFormContainer(), BTN_FACTORY).setEnabled(false);
		FormUtil.getComponent(viewer.getFormContainer(), LABEL_RESTART).setVisible(true);
	}
	
	/**
	 * Checks if is continue.
	 *
	 * @return true, if is continue
	 */
	private boolean isContinue() {
		Object[] options = {"OK","Cancel"};
		int choose = AxxJOptionPane.showOptionDialog(
				null,  WARNING_MSG, 
				DIALOG_TITLE, AxxJOptionPane.YES_NO_OPTION, 
				AxxJOptionPane.WARNING_MESSAGE, null, 
				options, options[0]);
		
		// Option index 0 is OK, so Cancel or any other return value is treated as declining.
		return choose == 0;			
	}	
}
