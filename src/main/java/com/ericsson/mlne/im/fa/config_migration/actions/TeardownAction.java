/*
 * Asks the user to confirm tearing down interface configurations, then runs a
 * Teardown.ClearReservationAction command on a pool thread for each selected ExportList slot that
 * passes the software-status and removed-module checks. The confirmation, the checks and the
 * submission all happen on the calling thread; only the command loop runs in the background. It
 * writes to the export action's form logger.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.mlne.utils.InterfaceUtil;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.elements.HighLightFormLog;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;

public class TeardownAction extends MigrationConfigurationAction {
	private static final long serialVersionUID = -1579913829441268390L;
	private static final Logger FORM_LOGGER = ExportAction.FORM_LOGGER;

	@Override
	public AxxResult execute(AxxParam param) {
		try {
			((HighLightFormLog) Env.getInstance().getObject(HighLightFormLog.class.getSimpleName())).clear();
			Object[] options = { "Yes", "No" };
			int res = AxxJOptionPane.showOptionDialog(null, 
					String.format("Are you sure you want to tear down %s configurations?",
							InterfaceUtil.createX1Util().getInterfaceName()
							),
					"Warning Message", 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, 
					null, 
					options,
					options[0]);
			// Anything other than "Yes" (index 0) ends the action without touching any slot.
			if (res != 0) {
				return null;
			}
			String[] slots = ActionUtil.getMigratingSlots(MC_MOID, "ExportList");
			
			// The software-status message text is shared with export, so the user sees an export
			// wording here.
			if (!ActionUtil.isSwNoUpgrade(
					"Exporting configuration is not allowed when sw status is %s!", appContext)){
				return null;
			}
			final String[] modules = ActionUtil.filterRemoved(slots, "tearing down", FORM_LOGGER, appContext);
			// Null means the user aborted, so nothing more is logged; an empty array means every
			// related module was removed, and that case is logged.
			if (null == modules) {
				return null;
			} else if (modules.length == 0) {
				FORM_LOGGER.error("Operation has been aborted due to removal of related PIUs.");
				return null;
			}
			POOL.submit(new Runnable() {

				public void run() {
					try {
						FORM_LOGGER.fatal("Teardown starts.");
						for (String slot : modules) {
							// Each slot value is quoted into the command string; commands run one
							// by one in slot order.
							CommandManager.getInstance().execute(
									"Teardown.ClearReservationAction(slot:'"
									+ slot 
									+ "',jumpping:'false',table:'ExportableModuleTable',selectCol:'Selected')", 
									null);
						}
						FORM_LOGGER.fatal("Teardown ends.");
					} catch (Exception e) {
						Logger.getLogger().warn(e);
						Logger.getLogger().error(e);
						appContext.showErrorDialog("Teardown fails.");
					}
				}
			}
					);

		} catch (Exception e) {
			Logger.getLogger().warn(e);
			Logger.getLogger().error("Teardown fails.", e);
		}
		return null;
	}
}
