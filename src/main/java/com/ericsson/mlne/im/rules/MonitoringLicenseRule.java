/*
 * Adjusts the license monitoring table in the active form viewer each time evaluate runs. It first
 * builds the table's exclude property. Id is always hidden, the unlocked and installed quantity
 * columns are hidden when MonitoringEnabled is 2 or 3, and the status columns hidden depend on the
 * LicenseMissingStatus flag of the object that LicenseCapability references. It then makes the
 * table read-only when the user lacks write access to MonitorLicenseFeature on the owning network
 * element. evaluate returns null and acts only through the viewer's model and table.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MonitoringLicenseRule extends EnhancedAbstractDefaultRule implements IMC {
	/**
	 * Used both as the key for finding the active form viewer and as the node name inside its
	 * model.
	 */
	private static final String licenseMonitoringTable = "LicenseMonitoringTable";

	public MonitoringLicenseRule() {
	}

	public AttributeList evaluate(Object moid, AttributeList currentData, IContextProvider callback, Object userData) {

		// Both helpers below assume an active viewer for this table exists and use it directly.
		MLCraftFormViewer view = UIUtils.getActiveFormViewer(licenseMonitoringTable);
		hideColumns(currentData, view, moid);
		lockTable((MOID) moid, view);

		return null;
	}

	private void hideColumns(AttributeList currentData, MLCraftFormViewer view, Object moid) {
		Attribute attrib = currentData.getAttribute("MonitoringEnabled");
		AxxEnum enable = (AxxEnum) attrib.getValue();
		// Every later addition starts with a comma, so the result is one comma-separated list. For
		// example, MonitoringEnabled 2 and a missing license give
		// "Id,UnlockedQty,SumUnlockedInstalled,Status".
		String columnsToHide = "Id";
		Table moduleTableNode = (Table) view.getModel().getNode(licenseMonitoringTable);

		// The casts require the enum value to be an Integer.
		if ((Integer) enable.getValue()==2 || (Integer) enable.getValue()==3) {
			// hide Unlocked quantity and Total Installed quantity from license
			// monitoring
			columnsToHide += ",UnlockedQty,SumUnlockedInstalled";
		}

		columnsToHide += hideStatusOrLicenseStatus((MOID) moid,view);
		moduleTableNode.setProperty("exclude", columnsToHide);
	}

	/**
	 * Returns ",Status" only when LicenseMissingStatus is read and is true. A null or empty
	 * result, or false, gives ",LicenseStatus,FeatureStatus". Any exception, including a failed
	 * cast, gives "" so that no extra column is hidden.
	 */
	private String hideStatusOrLicenseStatus(MOID moid, MLCraftFormViewer view) {
		MgtUtil instance = MgtUtil.getInstance();
		try {
			AttRef licenseCapability = (AttRef) instance.getAttribute(moid, "LicenseCapability");
			AttributeList attrlist = instance.getMgtService().getAttributes(licenseCapability.getMoid(),
					new String[] { "LicenseMissingStatus" });
			if (attrlist != null && attrlist.size() != 0) {
				Attribute licenseMissingStatus = attrlist.getAttribute(0);
				if (licenseMissingStatus.getBooleanValue()) {
					return ",Status";
				}
			}
			return ",LicenseStatus,FeatureStatus";
		} catch (Exception e) {
			Logger.getLogger().error("Failed to get attribute LicenseCapability", e);
		}
		return "";
	}

	private void lockTable(MOID MonitoringLicence, MLCraftFormViewer view) {
		MOID neMoid = MgtUtil.getInstance().getNe(MonitoringLicence);
		AxxFormContainer formContainer = view.getFormContainer();
		AxxFormModel formModel = formContainer.getModel();
		AxxFormNode formNode = formModel.getNode(licenseMonitoringTable);
		// If the model has no table node, the table is left as it is.
		if (formNode != null) {
			no.dravivio.client.gui.forms.elements.Table comp = (no.dravivio.client.gui.forms.elements.Table) formContainer
					.getComponent(formNode);

			AxxTable table = comp.getTable();
			boolean configureMonitorLicenseAuthorized = UserRoleUtil.hasWriteAccess(neMoid, "MonitorLicenseFeature");
			// Only ever turns editing off. A user with write access leaves the table's current
			// editable state unchanged.
			if (!configureMonitorLicenseAuthorized) {
				table.setEditable(false);
			}
		}
	}

	@Override
	public String getDestinationAttributeName() {
		return licenseMonitoringTable;
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Changes to either of these attributes are the inputs this rule declares.
		return new String[] { "LicenseMonitoringTable", "MonitoringEnabled" };
	}
}
