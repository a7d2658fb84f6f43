/*
 * Selects a management tree node from a MOID string, optionally mapping it first to its device or
 * bridge, and can then run the selection refresh.
 */
package no.dravivio.client.appl.mgttree.cmd;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * Select a given node in the management tree.
 * 
 * @AxxActionCategory mgttree
 */
public class Select extends AxxAction {
	private static final long serialVersionUID = -7031723454656401613L;

	/**
	 * Constructor.
	 */
	public Select() {
		super("Select", "$SELECT", "Select.gif", "$ManagementTree.SELECT_DESCR", null, ' ');
	}

	/**
	 * Select the MOID.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		ManagementTree view = (ManagementTree) appContext.get(ManagementTree.class);
		SelectParam p = (SelectParam) params;
		MOID m = MOID.createMOID(p.moid.value());
		if (p.type.value() != null) {
			String ts = p.type.value();
			// "device" and "bridge" replace the MOID with the id of the matching BSLookup object.
			// Any other type value leaves the parsed MOID unchanged.
			if ("device".equals(ts)) {
				m = BSLookup.getDevice(m).getId();
			} else if ("bridge".equals(ts)) {
				m = BSLookup.getBridge(m).getId();
			}
		}
		view.setSelectedMoid(m);
		// Boolean.valueOf returns the shared TRUE constant only for "true" in any letter case.
		// Null, empty or other text skips the refresh.
		if (Boolean.valueOf(p.trigger.value()) == Boolean.TRUE) {
			view.refreshSelected(false);
		}
		return OK;
	}

	/**
	 * Parameters for the action.
	 */
	public static class SelectParam extends AxxParam {
		public AxxString moid = AxxString.create(null, null, "MOID of the node to be selected");
		public AxxString type = AxxString.create(null, null,
				"Object type (device,bridge,etc)");
		public AxxString trigger = AxxString.create(null, null,
				"Whether the selection-script will be triggered or not");
	}

}
