/*
 * Sets which loop links a module form shows when it is installed. The handler reads IsMMUType from
 * the form's MO and, for MMUs, branches on the MMU class. Dual and single carrier MMUs show an RLT
 * loops link only for an RLT with TDM enabled and some TDM capacity allocated, while any other MMU
 * shows the legacy loops link. The MMU loops related task is turned on whenever one of these links
 * is shown and is never turned off here, and nothing is undone on uninstall.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

public class ModuleLoopsHandler implements IFormHandler {

	private static final String TDM_ENABLE_ATTR_NAME = "TdmEnable";
	private static final String ACTUAL_TDM_ALLOCATION__ATTR_NAME = "ActualTDMAllocation";

	@Override
	public void installHandler(ApplicationContext context, AxxFormContainer form) {
		setRelatedTaskGroupVisibility(form);

	}

	private void setRelatedTaskGroupVisibility(AxxFormContainer form) {
		MOID formMoid = form.getModel().getMOID();
		ManagementServer mgServer = MgtUtil.getInstance().getMgtService();
		try {
			// Non-MMU forms change no link. Any exception thrown while choosing the links is
			// logged here and stops further changes.
			if ((Boolean) mgServer.getAttribute(formMoid, "IsMMUType")) {
				if (mgServer.isInstanceOf(formMoid, "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.DualCarrierMMU")) {
					setLinkVisibilityForDualCarrierMmu(formMoid);
				} else if (mgServer.isInstanceOf(formMoid,
						"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.SingleCarrierMMU")) {
					setLinkVisibilityForSingleCarrierMmu(formMoid);
				} else {
					setLinkVisibilityForLegacyMmu();
				}
			}
		} catch (Exception e) {
			Logger.getLogger().error("Exception in setRelatedTaskGroupVisibility in ModuleLoopsHandler.", e);
		}
	}

	private void setLinkVisibilityForDualCarrierMmu(MOID formMoid) {
		// Each RLT's link is set on its own, and the related task appears if either link is shown.
		boolean isRlt1Display = isRltLoopsLinkDisplay(formMoid, "Rlt1");
		boolean isRlt2Display = isRltLoopsLinkDisplay(formMoid, "Rlt2");
		setLinkVisibility("Rlt1Loops", isRlt1Display);
		setLinkVisibility("Rlt2Loops", isRlt2Display);
		if (isRlt1Display || isRlt2Display) {
			setLinkVisibility("MmuLoopsRelatedTask", true);
		}
	}

	private void setLinkVisibilityForSingleCarrierMmu(MOID formMoid) {
		boolean isRlt1Display = isRltLoopsLinkDisplay(formMoid, "Rlt1");
		setLinkVisibility("Rlt1Loops", isRlt1Display);
		if (isRlt1Display) {
			setLinkVisibility("MmuLoopsRelatedTask", true);
		}
	}

	/**
	 * RltLoops linkVisibility is based on TDM Allocation Capacity of the RLT:
	 * the link is displayed if TDM is enabled and RLT Tdm allocation > 0E1
	 */
	private boolean isRltLoopsLinkDisplay(MOID formMoid, String rltName) {
		boolean isDisplay = false;
		try {
			// The attribute holds an RLT reference whose part before the first dot is its index;
			// for example, 2.1 gives RLT 2. An empty value means no RLT and leaves the link
			// hidden.
			String rltIdx = (String) MgtUtil.getInstance().getMgtService().getAttribute(formMoid, rltName);
			if (!"".equals(rltIdx)) {
				rltIdx = rltIdx.substring(0, rltIdx.indexOf("."));
				IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance()
						.getRLT(Integer.parseInt(rltIdx));
				AttributeList tdmAttr = MgtUtil.getInstance()
						.getMgtService()
						.getAttributes(rlt.getMOID(),
								new String[] { TDM_ENABLE_ATTR_NAME, ACTUAL_TDM_ALLOCATION__ATTR_NAME });
				isDisplay = isTdmEnabledAndAllocated(tdmAttr);
			}
		} catch (OperationException | MBeanException e) {
			Logger.getLogger().error("OperationException|MBeanException in isRltLoopsDisplay in ModuleLoopsHandler.",
					e);
		}
		return isDisplay;
	}

	private boolean isTdmEnabledAndAllocated(AttributeList tdmAttr) {
		if (tdmAttr.getAttribute(TDM_ENABLE_ATTR_NAME).getBooleanValue()) {
			AxxBitArray ba = (AxxBitArray) tdmAttr.getAttribute(ACTUAL_TDM_ALLOCATION__ATTR_NAME).getValue();
			byte b[] = ba.getValue();
			// Any non-zero byte in the allocation bitmap counts as allocated, so bytes 0, 0, 4
			// give true and all zeros give false.
			for (int i = 0; i < b.length; i++) {
				if (b[i] != 0) {
					return true;
				}
			}
		}
		return false;
	}

	private void setLinkVisibilityForLegacyMmu() {
		setLinkVisibility("MmuLoopsRelatedTask", true);
		setLinkVisibility("legacyMmuLoopsLink", true);
	}

	private void setLinkVisibility(String linkName, boolean visibility) {
		// The node is looked up by name, and a name with no matching node is skipped.
		AxxFormNode n = UIUtils.getFormNodeByName(linkName);
		if (n != null) {
			n.setProperty("visible", (visibility ? true : false));
		}
	}

	public void uninstallHandler(ApplicationContext context, AxxFormContainer form) {
	}
}
