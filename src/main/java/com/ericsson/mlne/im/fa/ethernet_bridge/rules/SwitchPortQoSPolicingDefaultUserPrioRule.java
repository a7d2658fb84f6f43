/*
 * Turns PolicingDefaultUserPriority on only when BandwidthProfileTarget is 3 and TrustedPort is
 * not 1. The two source values sit in different tables on one form, SwitchPortPolicingTable and
 * SwitchPortUserPriorityConfigTable. When the rule is evaluated in one table, it takes the other
 * value from the other table's edited rows for the same PortID, and falls back to the expression's
 * value when no edit exists. When it is evaluated from the user priority table, it also replaces
 * the policing row's priority value with one that carries an integer range chosen by TrustedPort.
 * It sends that change through the policing table's business rule listeners.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** Enables the policing default user priority when the bandwidth profile target is 3 and the trusted port is not 1.
 * When the trusted port is changed, the constraint of the priority value is adapted to the trusted port selection.
 */
public class SwitchPortQoSPolicingDefaultUserPrioRule 
extends AbstractDefaultRule
implements IMC{

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList expression, IContextProvider contextProvider, Object userData) {

		// Index 1 of the source names is TrustedPort and index 0 is BandwidthProfileTarget.
		AxxEnum trustedPort = (AxxEnum)expression.getAttribute(getSourceAttributeNames()[1]).getValue();
		AxxEnum profileTarget = (AxxEnum)expression.getAttribute(getSourceAttributeNames()[0]).getValue();
		// A missing PortID becomes -1, which is then used as the key for the edited-row and row
		// lookups.
		Integer portId = expression.getAttribute("PortID") == null ? -1 : expression.getAttribute("PortID").getIntValue();

		// A MOID source means no table context, so both cross-table branches are skipped;
		// otherwise the provider is cast to a table model and its object id picks which table is
		// being edited.
		if(!(sourceContext instanceof MOID) && ((AxxMBTableModel) contextProvider).getMOID().getObjectId().toString().contains("SwitchPortPolicingTable")) 
		{
			AxxMBTableModel model = this.getTableModel("SwitchPortUserPriorityConfigTable");
			AxxEnum _trustedPort = this.getTrustedPort(model, portId);
			if(_trustedPort != null) {
				trustedPort = _trustedPort;
			}
		} else if(!(sourceContext instanceof MOID) && ((AxxMBTableModel) contextProvider).getMOID().getObjectId().toString().contains("SwitchPortUserPriorityConfigTable")) {

			// Evaluated from the user priority table, so the pending profile target and the
			// priority cell both come from the policing table.
			AxxMBTableModel model = this.getTableModel("SwitchPortPolicingTable");

			AxxEnum _profileTarget = this.getSelectedBandwidthProfileTarget(model, portId);
			if(_profileTarget != null) {
				profileTarget = _profileTarget;
			}

			HashMap<String,Object> prioAndMoid = this.getUserPriority(model, portId);

			this.checkConstraint(sourceContext, prioAndMoid, userData, trustedPort, model);
		}

		// For example, target 3 with TrustedPort 2 enables the field, while target 3 with
		// TrustedPort 1, or target 2 with any port, disables it.
		if( profileTarget.value() == 3 && trustedPort.value() != 1) {
			propertyStateChange(sourceContext, true,null);
		} else {

			propertyStateChange(sourceContext, false,null);
		}

		return null;
	}

	/**
	 * Maps TrustedPort to a constraint id: 1, 3 and 6 give INTEGER_0_0, while 2, 4, 7 and 8 give
	 * INTEGER_0_63, 5 gives INTEGER_0_7, and unknown values keep INTEGER_0_0. It acts only when
	 * the priority exists, has a constraint id and that id differs; for example, TrustedPort 5 on
	 * an INTEGER_0_63 value triggers an update to INTEGER_0_7.
	 */
	private void checkConstraint(Object sourceContext, HashMap<String,Object> prioAndMoid, Object userData, AxxEnum trustedPort, AxxMBTableModel model) {

		AxxInteger prio = (AxxInteger) prioAndMoid.get("PRIO");
		if(prio == null) return;

		String orgConstraint = prio.getConstraintId();
		String newConstraintId = "INTEGER_0_0";

		switch (trustedPort.value()) {
		case 1:
		case 3:
		case 6:
			newConstraintId = "INTEGER_0_0";
			break;
		case 2:
		case 4:
		case 7:
		case 8:
			newConstraintId = "INTEGER_0_63";
			break;
		case 5:
			newConstraintId = "INTEGER_0_7";
			break;
		default:
			break;
		}

		if(orgConstraint != null && !orgConstraint.equals(newConstraintId)) {
			this.updateConstraint(model, newConstraintId, prioAndMoid, userData);
		}
	}

	/**
	 * The policing table's rule listeners are attached to this rule only for the single value
	 * change, so the new value reaches that table's row, and are detached afterwards so later
	 * events from this rule do not go there.
	 */
	private void updateConstraint(AxxMBTableModel model, String newConstraintId, HashMap<String,Object> prioAndMoid, Object userData) {

		for(PropertyChangeListener pl : model.getBusinessRule().getPropertyChangeListeners()) {
			this.addPropertyChangeListener(pl);
		}

		AxxInteger prio = (AxxInteger)prioAndMoid.get("PRIO");
		// Keeps the same integer and changes only the constraint id it is bound to.
		AxxInteger prioNew = new AxxInteger(prio.value(),newConstraintId);

		Map<?,?> row = (Map<?,?>)prioAndMoid.get("ROW");

		this.propertyValueChange(row, prioNew, prio, userData);

		for(PropertyChangeListener pl : model.getBusinessRule().getPropertyChangeListeners()) {
			this.removePropertyChangeListener(pl);
		}
	}

	@Override
	public String getDestinationAttributeName() {
		return "PolicingDefaultUserPriority";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"BandwidthProfileTarget","TrustedPort"};
	}

	private AxxMBTableModel getTableModel(String table) {
		return UIUtils.getTableModelByTableIdOnForm(table);
	}

	/**
	 * The presence test is textual: it passes when the name appears anywhere in the string form of
	 * the edited entries. The value then comes from the edited row with a matching PortID, or
	 * null.
	 */
	private AxxEnum getTrustedPort(AxxMBTableModel tableModel, Integer portId) {

		AxxEnum ret = null;
		Map<?,?> m = tableModel.getEditedRows();
		boolean isTrustedPortEdited = m.entrySet().toString().contains("TrustedPort");
		if(isTrustedPortEdited) {
			ret =  (AxxEnum)this.getValueFromEditedRows(m, "TrustedPort", portId);
		}
		return ret;
	}

	/**
	 * Same textual presence test and PortID lookup as getTrustedPort, for BandwidthProfileTarget.
	 */
	private AxxEnum getSelectedBandwidthProfileTarget(AxxMBTableModel tableModel, Integer portId) {

		AxxEnum ret = null;
		Map<?,?> m = tableModel.getEditedRows();
		boolean isTrustedPortEdited = m.entrySet().toString().contains("BandwidthProfileTarget");
		if(isTrustedPortEdited) {
			ret = (AxxEnum)this.getValueFromEditedRows(m, "BandwidthProfileTarget", portId);
		}	 
		return ret;
	}

	/**
	 * Returns a map whose ROW and PRIO keys are both null when no row has the PortID; if several
	 * rows match, the last one wins.
	 */
	private HashMap<String,Object> getUserPriority(AxxMBTableModel tableModel, Integer portId) {

		HashMap<String,Object> h = new HashMap<String,Object>();
		h.put("ROW", null);;
		h.put("PRIO", null);

		Map<?,?>[] rows = tableModel.getRows();
		for(Map<?,?> row : rows) {
			Integer pid = (Integer)row.get("PortID");
			if(pid != null && portId.intValue() == pid.intValue()) {			
				h.put("PRIO",row.get("PolicingDefaultUserPriority"));
				h.put("ROW", row);
			}
		}
		return h;
	}

	/**
	 * The keys of the edited-rows map are the row maps themselves; the first row whose PortID
	 * matches supplies the column value.
	 */
	private Object getValueFromEditedRows(Map<?,?> m, String element, Integer portId) {

		Object ret = null;
		Iterator<?> i = m.keySet().iterator();

		Map<?,?> o;
		Integer pid;
		while(i.hasNext()) {
			o = (Map<?,?>)i.next();
			pid = (Integer)o.get("PortID");
			if(pid.intValue() == portId.intValue()) {
				ret = o.get(element);
				break;
			}
		}
		return ret;
	}
}
