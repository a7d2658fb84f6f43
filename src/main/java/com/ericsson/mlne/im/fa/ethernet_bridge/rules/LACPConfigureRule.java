/*
 * Re-evaluates a LAG configuration row when its LACPMode changes, enabling or disabling the LACP,
 * protection, hashing and alarm fields to fit the mode. It acts only when the LAG utility reports
 * LACP support, a source object exists, the row has an LACPMode attribute and the context provider
 * is a table model. After the field states are set, it finds the current row of the on-screen
 * LAGConfigTable and, if that row is edited or added, resets its LACPActivity and LACPTimeout
 * values to suit the mode. The method always returns null, so all its effects are side effects on
 * the form and the table model's row map.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * The rule handles the activation of different configuration items which make up
 * a LAG.
 */
public class LACPConfigureRule extends EnhancedAbstractDefaultRule implements IMC {
	private final static String LAG_PROTECTION_MODE = "LagProtectionMode";

	/**
	 * In this mode the protection pair (UnableToProtectAlarmEnable, LagProtectionMode) is editable
	 * and the hashing/degraded-service pair is not; every other mode gets the reverse.
	 */
	private static final int LACP_MODE_ONE_PLUS_ONE = 3;

	private static final String HASHING_ALGORITHM = "HashingAlgorithm";

	private static final String DEGRADED_SERVICE_ALARM_ENABLE = "DegradedServiceAlarmEnable";

	private static final String UNABLE_TO_PROTECT_ALARM_ENABLE = "UnableToProtectAlarmEnable";

	private static final String LAG_CONFIG_TABLE = "LAGConfigTable";

	/**
	 * These four are toggled as a group: all enabled on an existing non-static row, all disabled
	 * otherwise, with LACPAdminStatus alone re-enabled for active mode.
	 */
	private static final String[] DISABLE_ATTR_WHEN_STATIC_LACP = new String[] { "LACPTimeout", "LACPActivity",
			"LACPAdminStatus", "LACPExtendedBuffer" };

	public LACPConfigureRule() {
	}

	/**
	 * Compared with lacpMode.value(); together with LACP_MODE_ONE_PLUS_ONE these values pick which
	 * attribute groups are editable.
	 */
	private final int LACP_MODE_ACTIVE = 1;

	private final int LACP_MODE_STATIC = 2;

	public AttributeList evaluate(Object sourceObject, AttributeList object, IContextProvider callback, Object userData) {
		// Nothing to do when LACP is not supported or there is no source object.
		if (LAGUtil.getInstance().isLACPSupported()
				&& sourceObject != null
				&& (object.getAttribute("LACPMode") instanceof Attribute)
				&& ((callback instanceof AxxMBTableModel))) {
			// The guard only checks that LACPMode is an Attribute, so this cast relies on its
			// value being an AxxEnum.
			final AxxEnum lacpMode = (AxxEnum) object.getAttribute("LACPMode").getValue();
			// A newly added row has no Id yet.
			boolean isAddedRow = object.getAttribute("Id") == null || object.getAttribute("Id").getValue() == null;
			// LACP attributes are only editable on existing rows not in static mode.
			if (lacpMode.value() != LACP_MODE_STATIC && !isAddedRow) {
				enableAttributes(sourceObject, DISABLE_ATTR_WHEN_STATIC_LACP);
			} else {
				disableAttributes(sourceObject, DISABLE_ATTR_WHEN_STATIC_LACP);
				// In active mode the admin status stays editable.
				if (lacpMode.value() == LACP_MODE_ACTIVE) {
					enableAttributes(sourceObject, "LACPAdminStatus");
				}
			}
			// Protection settings apply to 1+1 mode, hashing and degraded service alarm to the other modes.
			changeAttributesState(sourceObject, (lacpMode.value() == LACP_MODE_ONE_PLUS_ONE), UNABLE_TO_PROTECT_ALARM_ENABLE, LAG_PROTECTION_MODE);
			changeAttributesState(sourceObject, (lacpMode.value() != LACP_MODE_ONE_PLUS_ONE), DEGRADED_SERVICE_ALARM_ENABLE, HASHING_ALGORITHM);

			// The table is found through the running form viewer rather than through the source
			// object.
			AxxFormContainer container = this.getFormContainer();
			Table table = null;
			int currUpdateRowIdx = 0;
			AxxFormNode lagConfigTableNode = container.getModel().getNode(LAG_CONFIG_TABLE);
			if (lagConfigTableNode != null && container.getElement(lagConfigTableNode) != null) {
				table = (Table) container.getElement(lagConfigTableNode);
				// Defaults to the last row, and a selected row overrides it: with 5 rows and none
				// selected index 4 is used, with row 1 selected index 1.
				currUpdateRowIdx = table.getTable().getRowCount() - 1;
				if (table.getTable().getSelectedRow() > -1) {
					currUpdateRowIdx = table.getTable().getSelectedRow();
				}
				Map<String, AxxEnum> currUpdateRow = ((AxxMBTableModel) callback).getRow(currUpdateRowIdx);
				// Only an edited or added row has its values reset, so an untouched row keeps its
				// stored activity and timeout.
				if (currUpdateRow != null
						&& (((AxxMBTableModel) callback).isRowEdited(currUpdateRow) || ((AxxMBTableModel) callback)
								.isRowAdded(currUpdateRowIdx))) {
					// Outside static mode both cells get entry 0 of the named SNMP constraint; in
					// static mode they get a single-choice N/A value.
					currUpdateRow.put("LACPActivity",
							(lacpMode.value() != LACP_MODE_STATIC) ? createComboEnum(0, "LACP_ACTIVITY")
									: createNAEnum());
					currUpdateRow.put("LACPTimeout",
							(lacpMode.value() != LACP_MODE_STATIC) ? createComboEnum(0, "LACP_TIMEOUT")
									: createNAEnum());
				}
			}
		}
		return null;
	}

	/**
	 * Looks up the MLCraftFormViewer by class through the ApplicationManager singleton and returns
	 * its top-level form container; the cast relies on the registered application being that
	 * viewer.
	 */
	private AxxFormContainer getFormContainer() {
		// Get the AbstractApplication reference. The class is not derived
		// from any instance reference but a class name is provided
		// instead.
		MLCraftFormViewer mlcraftformap = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
				MLCraftFormViewer.class);

		AxxFormContainer topLevelFormContainer = mlcraftformap.getFormContainer();
		return topLevelFormContainer;

	}

	/**
	 * Builds a new one-entry constraint with value -1 labelled "N/A" and returns an enum already
	 * set to it, so the cell can show nothing else.
	 */
	private AxxEnum createNAEnum() {
		AxxEnumConstraint aec = new AxxEnumConstraint();
		aec.addValue(-1, "N/A", null);

		AxxEnum anAxxEnum = new AxxEnum(-1, aec);

		return anAxxEnum;
	}

	/**
	 * Binds defaultInt to the shared constraint registered under constId in the SNMP constraint
	 * repository, so the cell offers that constraint's choices.
	 */
	private AxxEnum createComboEnum(int defaultInt, String constId) {
		return new AxxEnum(defaultInt, (AxxEnumConstraint) SnmpUtil.getSnmpResource().getConstraintRepository()
				.getConstraint(constId));
	}

	/**
	 * Source and destination are both LACPMode; the rule's effects land on sibling attributes of
	 * the same row.
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "LACPMode" };
	}

	public String getDestinationAttributeName() {
		return "LACPMode";
	}

}
