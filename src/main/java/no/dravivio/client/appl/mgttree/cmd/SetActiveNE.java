/*
 * Makes an NE the current one in MgtUtil and then runs the view's NE selection script. The target
 * comes from the path parameter, then the tree's selected address, then the moid parameter, in
 * that order. It is mapped to its NE before use. When the view sits in a Desktop, the
 * feature-dependent menus are refreshed afterwards.
 */
package no.dravivio.client.appl.mgttree.cmd;

import java.util.List;

import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.appl.mgttree.ManagementTreeConstants;
import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Set active NE.
 * 
 * @AxxActionCategory mgttree
 */
public class SetActiveNE extends AxxAction implements ManagementTreeConstants {
	private static final long serialVersionUID = -4472325578976962321L;

	/**
	 * Constructor.
	 */
	public SetActiveNE() {
		super("SetActiveNE", "$ManagementTree.SET_ACTIVE_NE", "Select.gif",
				"$ManagementTree.SET_ACTIVE_NE_DESCR", null, ' ');
	}

	/**
	 * Set active NE.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		ManagementTree view = (ManagementTree) appContext.get(ManagementTree.class);
		ManagementTreePanel panel = view.getManagementTreePanel();
		SetActiveNEParam p = (SetActiveNEParam) params;
		MOID moid = null;
		MOIDPath path = new MOIDPath(p.path.value());
		// An empty path falls back to the current selection. The moid parameter is consulted only
		// when that selection is also null.
		if (path.getSize() == 0) {
			path = view.getSelectedAddress();
		}
		if (path != null) {
			moid = path.getLast();
		} else {
			String moidStr = p.moid.value();
			if (moidStr != null) {
				moid = MOID.createMOID(moidStr);
			}
		}
		if (moid != null) {
			moid = MgtUtil.getInstance().getNe(moid);
			// If getNe gives null, the current NE, the script and the menus are all left
			// untouched.
			if (moid != null) {
				MgtUtil.getInstance().setCurrentNe(moid);
				List<String> script = (List<String>) view.getNeSelectScript();
				// The script runs with the panel's context provider, after the current NE has been
				// set.
				CommandManager.getInstance().executeScript(script, panel.getContextProvider());
				if (view.getDesktopParent() instanceof Desktop) {
					((Desktop) view.getDesktopParent()).updateFeatureDependentMenus();
				}
			}
		}
		return OK;
	}

	/**
	 * Parameters for the action.
	 */
	public static class SetActiveNEParam extends AxxParam {
		public AxxString path = AxxString.create(null, null,
				"The management tree path to the equipment");
		public AxxString moid = AxxString.create(null, null, "");
	}
}
