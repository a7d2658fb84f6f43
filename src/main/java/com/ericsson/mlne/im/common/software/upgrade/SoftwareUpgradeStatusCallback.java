/*
 * Form save callback that decides during validation whether saving the software-upgrade form will
 * drop the node connection, and records a restart reason after the save if it will. validate picks
 * out attribute lists of the SoftwareUpgrade class and runs checkExpectedDisconnectionStatus,
 * which sets the isExpectedDisconnection field. postSave only reads that field, so validate must
 * run first on the same instance. The flag is set when the product-number check or the main-unit
 * revision check finds a difference from the current software.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.model.SblRevision;
import com.ericsson.client.appl.suwizard.service.ISoftware;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;

import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class SoftwareUpgradeStatusCallback extends FormSaveCallback
	implements IExpectedDisconnection, IMC, IFormCallback {
	/**
	 * Written by checkExpectedDisconnectionStatus and read by postSave; it keeps the last result
	 * until the next validate.
	 */
	private boolean isExpectedDisconnection;
	
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		// Records the restart reason and type only when the preceding validate judged this save
		// disruptive.
		if (isExpectedDisconnection) {
			ConnectionLostHelper.setRestartReasonAndType(3, 1);
		}
	}
	
	private boolean isMainUnit(String unitName) {
		// A unit counts as main when its name contains "NPU" or "CN" anywhere; null gives false,
		// and "LTU CN" would match.
		return unitName != null && (unitName.indexOf("NPU") >= 0 ||
			unitName.indexOf("CN") >= 0);
	}

	private void checkExpectedDisconnectionStatus(MoAttributeList attrList) {
		// Reset first so an earlier true result never carries over to this save.
		isExpectedDisconnection = false;
		
		AxxEnum activeCancelUpgrade = (AxxEnum)attrList.getAttribute("ActivateCancelUpgrade").getValue();
		// An enum value other than 5 ends the check with the flag false; a null value fails the
		// instanceof test and goes on to the comparisons.
		if (activeCancelUpgrade instanceof AxxEnum &&
			activeCancelUpgrade.value() != 5) {
			return;
		}
		// Short-circuits: the revision check runs only when every product number matches.
		if (!checkIsSameProductNumber(attrList) ||
			!checkIsSameRevision(attrList)) {
			isExpectedDisconnection = true;
		}
	}
	
	/**
	 * Returns false at the first release row with AdminStatus not 5 whose ProductNumber differs
	 * from the current SBL's; an empty table gives true.
	 */
	private boolean checkIsSameProductNumber(MoAttributeList attrList) {
		ISoftware softwareUpgrade = new NeSoftwareUpgrade();
		AxxMBTableModel releaseTableModel = 
			(AxxMBTableModel)attrList.getAttribute("SwReleaseTable").getValue();
		int size = releaseTableModel.getRowCount();
		
		for (int i = 0; i < size; i++) {
			Map rowData = releaseTableModel.getRow(i);
			AxxEnum adminStatus = (AxxEnum)rowData.get("AdminStatus");
			String productNumber = (String)rowData.get("ProductNumber");
			
			if (adminStatus.value() != 5) {
				SblRevision mibSBL = softwareUpgrade.getCurrentSbl();
				if (!mibSBL.getProductNumber().equals(productNumber)) {
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean checkIsSameRevision(MoAttributeList attrList) {
		ISoftware softwareUpgrade = new NeSoftwareUpgrade();
		List<ModuleRevision> mibModules = 
			softwareUpgrade.getCurrentModules();
		AxxMBTableModel upgradeTableModel = 
			(AxxMBTableModel)attrList.getAttribute("SwLmUpgradeTable").getValue();
		// An empty SwLmUpgradeTable falls back to SwModuleTable, so revisions come from whichever
		// table has rows.
		if (upgradeTableModel.getRowCount() == 0) {
			upgradeTableModel = 
				(AxxMBTableModel)attrList.getAttribute("SwModuleTable").getValue();
		}
		int rowSize = upgradeTableModel.getRowCount();
		
		for (int i = 0; i < rowSize; i++) {
			Map rowData = upgradeTableModel.getRow(i);
			String uiRevision = (String)rowData.get("Revision");
			String uiUnit = (String)rowData.get("Description");
			
			// Each main-unit form row is compared with every current main-unit module, so the
			// first mismatch with any of them returns false.
			if (isMainUnit(uiUnit)) {
				for (ModuleRevision mibModule: mibModules) {
					String mibUnit = mibModule.getUnitName();
					if (isMainUnit(mibUnit)) {
						if (!uiRevision.equals(mibModule.getRevision())) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		for (MoAttributeList attrList : list) {
			// validate always returns true, so this check never blocks the save; it only primes
			// postSave.
			if ("com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade".equals(attrList.getMOID().getClassname())) {
				checkExpectedDisconnectionStatus(attrList);
			}
		}
		return true;
	}
}
