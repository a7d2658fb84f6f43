/*
 * Restores the equipment to factory settings after the user confirms. It writes EV_RESET_CONFIG to
 * the FactorySettings attribute of the equipment MOID, then disables both form buttons, shows the
 * restart label and records a restart reason and type with the connection-lost helper for the
 * expected warm restart. A failed write shows an error dialog instead. On compact node types the
 * dialog title is switched first, and every path returns the inherited execute result.
 */
package no.dravivio.client.appl.additionaloption;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.MLNE;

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
 * The Class FactorySettingAction.
 */
public class FactorySettingAction extends SetAttributesAction implements IExpectedDisconnection{

	private static final long serialVersionUID = -4356811152560119825L;
	
	private static Logger logger = Logger.getLogger(FactorySettingAction.class);
	private static final String WARNING_MSG= "Revert to Factory Settings will delete the configuration file.\nThe Network Element will make a warm restart.\nDo you want to continue?";
	/**
	 * This field is not final: execute may overwrite it, and because it is static the new title
	 * stays for every later dialog in the process.
	 */
	private static String DIALOG_TITLE= "Restore NPU Configuration";
	private static final String ERROR_MEG = "Fail to perform to restore NPU configuration, please see the error log";
	private static final String BTN_FACTORY = "btnFactory";
	private static final String BTN_EMERGENCY = "btnEmergency";
	private static final String LABEL_RESTART = "lblRestart";
	
	private static final int EV_RESET_CONFIG = 3;
	
	/**
	 * Default Constructor.
	 * sets factory unique id, description and name.
	 */
	public FactorySettingAction() {
		setId("FactorySettingAction");
		setDescription("Factory setting action");
		setName("Factory Setting");
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.appl.mgt.cmd.SetAttributesAction#execute(no.dravivio.client.gui.action.AxxParam)
	 */
	@Override
	public AxxResult execute(AxxParam param) {
		
		// The check runs before the confirmation dialog, so both that dialog and any error dialog
		// use the compact node title.
		if (MLNEUtil.getType().contains(MLNE.NodeType.CN_R2)) {
			DIALOG_TITLE = "Restore Compact Node Configuration";
	    }
		
		if (!isContinue()) {
			return super.execute(param); 
		}
		
		boolean enable = true;
		MOID moid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
		try {
			// Any exception from this write is logged and reported in a dialog, and it clears
			// enable so the waiting state is skipped.
			MgtUtil.getInstance().setAttribute(moid, "FactorySettings", EV_RESET_CONFIG);
		} catch (Exception e) {
			logger.error(e);
			appContext.showErrorDialog(DIALOG_TITLE, ERROR_MEG);			
			enable = false;
		}
		
		if (enable) {
			showWaiting();
			// These codes differ from the emergency fallback's (6, 2) and are passed only after
			// the write succeeds.
			ConnectionLostHelper.setRestartReasonAndType(5, 2);			
		}
		
		return super.execute(param);
	}

	/**
	 * Show waiting.
	 */
	private void showWaiting() {
		MLCraftFormViewer viewer = UIUtils.getFormViewer();
		FormUtil.getComponent(viewer.getFormContainer(), BTN_FACTORY).setEnabled(false);
		FormUtil.getComponent(viewer.getFormContainer(), BTN_EMERGENCY).setEnabled(false);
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
		
		// Index 0 of options is OK, so any other return value counts as declining.
		return choose == 0;			
	}	
}
