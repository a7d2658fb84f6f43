/*
 * Registers and gates the actions of the MLTN cross-connect window. initialize adds the shared
 * action names, the properties, protection and help actions, then gives every editing action a
 * feature dependency built from the guest feature. setActionEnabled narrows SetA/SetB enabling by
 * panel type: on the point-to-point panel it follows whether the selected row is marked as added,
 * and on the Ethernet panel it follows whether the selected row's B point, read from the
 * management server, is still unset. The help action picks its anchor from the panel currently
 * shown.
 */
package com.ericsson.client.appl.xc;

import com.ericsson.client.appl.xc.panels.MltnEthernetXcPanel;
import com.ericsson.client.appl.xc.panels.MltnXcPPPanel;
import com.ericsson.client.appl.xc.panels.template.SNCPActionSxu;
import com.ericsson.client.appl.xc.panels.template.UnprotectActionSxu;
import com.ericsson.mlne.im.app.sxu.xc.TPointInfo;

import java.util.Map;

import no.dravivio.client.appl.mapdesigner.cmd.PropertiesAction;
import no.dravivio.client.appl.xc.AbstractXcApplicationContext;
import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.AbstractXcPanel;
import no.dravivio.client.appl.xc.cmd.AddLegAction;
import no.dravivio.client.appl.xc.cmd.FreeListDoubleClickedAction;
import no.dravivio.client.appl.xc.cmd.SetA1Action;
import no.dravivio.client.appl.xc.cmd.SetA2Action;
import no.dravivio.client.appl.xc.cmd.SetAAction;
import no.dravivio.client.appl.xc.cmd.SetAPAction;
import no.dravivio.client.appl.xc.cmd.SetB1Action;
import no.dravivio.client.appl.xc.cmd.SetB2Action;
import no.dravivio.client.appl.xc.cmd.SetBAction;
import no.dravivio.client.appl.xc.cmd.SetBPAction;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.template.cmd.AddAction;
import no.dravivio.client.gui.template.cmd.CommitAction;
import no.dravivio.client.gui.template.cmd.DeleteAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class MltnCrossConnectsApplicationContext extends AbstractXcApplicationContext {

	/**
	 * Before delegating to the base help, points the help anchor at the current panel; when the
	 * desktop window is not a MltnCrossConnects the anchor is left as it was.
	 */
	private class CrossConnectionHelp extends ContextSensitiveHelp {
		// help anchors for the panel types
		private final String SDHXC_HELP_ANCHOR = "SXU3.CFG_SDHXC";
		private final String ETHERNET_OVER_SDH_HELP_ANCHOR = "SXU3.CFG_ETHERNET_OVER_SDH";

		private static final long serialVersionUID = 4565281163527045881L;

		public AxxResult execute(AxxParam p) {
			DesktopWindow dw = getDesktopWindow();
			if (dw instanceof MltnCrossConnects) {
				MltnCrossConnects mcc  =  (MltnCrossConnects)dw;
				AbstractXcPanel ax = mcc.getXcPanel();

				if (ax instanceof MltnEthernetXcPanel) {
					setContextSensitiveHelp(null, null, null, ETHERNET_OVER_SDH_HELP_ANCHOR);
				} else if (ax instanceof MltnXcPPPanel) {
					setContextSensitiveHelp(null, null, null, SDHXC_HELP_ANCHOR);
				} else {
					// Any other panel type falls back to the window's base application id as the
					// anchor.
					setContextSensitiveHelp(null, null, null, mcc.getBaseAppId());
				}
			}

			return super.execute(p);
		}
	}

	/**
	 * Action names registered by addActions in initialize, and also returned by getActions for
	 * MltnCrossConnects.initUI.
	 */
	private static String[] actions = new String[]{
		"Close",
		"Commit",
		"Stop",
		"Refresh",
		"Add",
		"Delete",
		"Copy",
		"Paste",
		"CellSelection",
		"SelectAll",
		"InvertSelection",
		"ClearSelection"
	};

	public MltnCrossConnectsApplicationContext() {
		super("MltnCrossConnects", MltnCrossConnects.class);
	}
	
	/**
	 * Text form of an unset termination point; a B point whose toString equals this counts as
	 * free.
	 */
	private static final String ZERO_SPDCBKLM = "0/0/0 0.0.0";
	
	
	public final void initialize() {
		super.initialize();
		
		String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");	

		// The named base actions must be added before the getAction calls below, which dereference
		// the result directly.
		addActions(actions);
		add(new PropertiesAction());

		add(new SetAPAction());
		add(new SetBPAction());
		add(new UnprotectActionSxu());
		add(new SNCPActionSxu());
		add(new CrossConnectionHelp());
		
		// editing actions are not available to guest users
		getAction(UnprotectActionSxu.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetBPAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetAPAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetAAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetBAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(CommitAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(DeleteAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(AddAction.class).setFeatureDependency("!"+viewUserFeature);
		
		// The same dependency covers the free-list double-click, the leg-setting actions and
		// AddLeg; each of these has to be registered by this point or the call fails.
		getAction(FreeListDoubleClickedAction.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetB2Action.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetB1Action.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetA2Action.class).setFeatureDependency("!"+viewUserFeature);
		getAction(SetA1Action.class).setFeatureDependency("!"+viewUserFeature);
		getAction(AddLegAction.class).setFeatureDependency("!"+viewUserFeature);
	}
	
	/**
	 * Enables SetA/SetB only for rows whose B point is still free.
	 */
	public void setActionEnabled(String action, boolean enabled) {
		AxxAction a = getAction(action);
		// Only a request to enable SetA or SetB gets the extra check; disabling, and every other
		// action, goes straight to the else branch.
		if((a instanceof SetAAction || a instanceof SetBAction) && enabled){
			AbstractXcClient axc = ((AbstractXcClient) getDesktopWindow());
			AbstractXcPanel panel = axc.getXcPanel();
			// Here the enabled argument is ignored: the action is enabled exactly when the model
			// reports the selected row as added.
			if (panel instanceof MltnXcPPPanel) {
				AxxTable table = panel.getTable();
				AxxTableModel atm = (AxxTableModel) table.getModel();
				if(atm.isRowAdded(table.getSelectedRow())){
					super.setActionEnabled(action, true);
				}else{
					super.setActionEnabled(action, false);
				}
			}else if (panel instanceof MltnEthernetXcPanel) {
				AxxTable table = panel.getTable();
				int index = table.getSelectedRow();
				AxxTableModel model = (AxxTableModel) table.getModel();
				// With no row at that index the requested state is applied unchanged.
				Map<?, ?> map = model.getRow(index);
				if(map!=null){
					MOID moid = (MOID) map.get("Id");
					ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
					try {
						// B is read live from the row's managed object rather than from the table,
						// then compared as text: '0/0/0 0.0.0' enables the action, any other point
						// disables it.
						TPointInfo tPointInfo =  (TPointInfo) mgtService.getAttribute(moid, "B");
						String spdcbklmB = tPointInfo.toString();
						if(spdcbklmB.equals(ZERO_SPDCBKLM)){
							super.setActionEnabled(action, true);
						}else{
							super.setActionEnabled(action, false);
						}
					} catch (OperationException e) {
						Logger.getLogger().error(e);
					} catch (MBeanException e) {
						Logger.getLogger().error(e);
					}
				}else{
					super.setActionEnabled(action, enabled);
				}
			}
		}else{
			super.setActionEnabled(action, enabled);
		}
	}

	/**
	 * Returns the static array itself, so a caller changing it would also change what initialize
	 * registers.
	 */
	public static String[] getActions() {
		return actions;
	}
}
