package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class InterfaceUtil {
	private static final Logger log = Logger.getLogger();
	
	private static final String TEXT_ADMIN_WARNING = "WARNING!\nSetting Administrative Status to Down will disturb the\n traffic. Do you want to continue?";
	
	private static final String RAU_IF_CONF_WARN = "Warning";


	
	private final static List<String> SPECIAL_ATTRIBUTE = Arrays.asList("Notifications", "AdminStatus");
	
	
	/**
	 * For Interface AdminStatus, send warning dialog to user when the new Admin
	 * Statue is set to disable or 'down'. If the user continue to apply or OK,
	 * the validation will be passed.
	 */
	public static boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Starts true and only ever turns false, so one declined warning fails the whole batch
		// even if other entries pass.
		boolean result = true;

		for (int i = 0; i < list.length; i++) {

			if (list[i].getAttribute("AdminStatus") != null) {
				AxxEnum newAdminStatus = (AxxEnum) list[i].getAttribute("AdminStatus").getValue();
				AxxEnum currentAdminStatus = null;
				
				try {
					// The current value is read only when the new AdminStatus is 2; for any other
					// value currentAdminStatus stays null and no dialog is shown.
					if (newAdminStatus.value() == 2) {
						currentAdminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(list[i].getMOID(), "AdminStatus");
					}
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}

				// No warning when the device already holds the same value, so re-applying an
				// unchanged AdminStatus never prompts.
				if (currentAdminStatus != null && currentAdminStatus.value() != newAdminStatus.value()) {
					int res = appContext.showWarningDialog(TEXT_ADMIN_WARNING, RAU_IF_CONF_WARN, ApplicationContext.TYPE_OK_CANCEL);
					// Any answer other than 0 from the dialog counts as not continuing.
					if (res != 0) {
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 *  Check if the RAU's OperStatus is IN_SERVICE.
	 *  When OperStatus is not IN_SERVICE, stop attribute edit with proper warning message.
	 */
	public static boolean validateRAUOperStatus(ApplicationContext appContext, MoAttributeList[] list) {

		/*
		 * only when Notifications or AdminStatus is edited, it will apply this validation. 
		 */
		List<String> editAttr = InterfaceUtil.getSpecialEditedAttribute(appContext);
		
		// Empty when neither Notifications nor AdminStatus was edited, or when no form model is
		// active; the operational status check is then skipped.
		if (editAttr.size() < 1) {
			return true;
		}
		
		/*
		 * get the MMU MOID to Check.
		 */
		MOID mmuMoid = null;
		
		int size = list.length;
		for (int i=0; i<size; i++) {
			// The first entry with an MMU ancestor decides which MMU is checked; later entries are
			// not looked at.
			MOID tmpMMUMoid = RelationSearchUtil.getParent(list[i].getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
			if (tmpMMUMoid != null) {
				mmuMoid = tmpMMUMoid;
				break;
			}
		}

		if (mmuMoid == null) {
			return true;			
		}
		
		MOID rauMoid = null;
		/*
		 * for CARRIER MMU, it could be one-one relationship type. Or it is one to n type (non-carrier)
		 */
		if (RelationSearchUtil.isCarrierMMU(mmuMoid)) {
			rauMoid = getRauMoidForCarrierMMU(list, mmuMoid);
		} else {
			MOID termMoid = RelationSearchUtil.getTerminal(mmuMoid);
			rauMoid = RLMoidHelper.getRAUMoid(termMoid, false, false);
		}
		
		AxxEnum operStatus = null;
		
		try {
			operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(rauMoid, "OperStatus");
		} catch (Exception e) {
			Logger.getLogger().error(e);
			return true;
		}
		
		// 1 is IN_SERVICE
		if (operStatus.value() != 1) {		
			// Only the first special attribute edited is named in the message, even if both were
			// edited.
			appContext.showErrorDialog(TranslationManager.getInstance().getFormattedString("$MLCraftCommon.CANNOT_CHANGE_IN_OUT_OF_STATUS", new String[]{editAttr.get(0)})); 			 
			return false;
		}
		
		return true;
	}

	/**
	 * @param list RAU_IF_xx host PTP list
	 * @param mmuMoid carrier mmu MOID
	 * @return the RAU found by index comparison.
	 */
		private static MOID getRauMoidForCarrierMMU(MoAttributeList[] list, MOID mmuMoid) {
			/*
			 * Get the RAU_IF MOID to check which index it has.
			 */
			MOID rauIfMoid = null;
			// The first RAU_IF_Near_End_MC entry in the list picks the RAU; further entries of
			// that class are ignored.
			for (MoAttributeList moList : list) {
				if ("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC".equals(moList.getMOID().getClassname())) {
					rauIfMoid = moList.getMOID();
					break;
				}
			}
			
			if (rauIfMoid == null) {
				// MOID.NULL rather than null is returned when nothing matches.
				return MOID.NULL;
			}
			
			/*
			 * Based on the index format we know which index
			 */
			long rauIfNo = StaticSnmpIdxHelper.instance().getIfNr(Long.parseLong(MOIDUtil.getIndexPart(rauIfMoid)));
			
			MOIDList moidList = null;
			moidList = RelationSearchUtil.getChildren(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", 3);

			for (MOID rauMoid : moidList) {
				if (rauIfNo == StaticSnmpIdxHelper.instance().getSubSlotNo(Long.parseLong(MOIDUtil.getIndexPart(rauMoid)))) {
					return rauMoid;
				}
			}

			return MOID.NULL;
		}	
		
	private static List<String> getSpecialEditedAttribute(ApplicationContext appContext) {
		List<String> editList = new ArrayList<String>();
		// The instanceof test also rejects a missing form model, since instanceof is false on
		// null.
		if ((appContext != null) && (appContext.getActiveStore().get(AxxFormModel.class) instanceof AxxFormModel)) {

			AxxFormNode[] editNodes = ((AxxFormModel) appContext.getActiveStore().get(AxxFormModel.class)).getEditedNodes();

			for (AxxFormNode editNode : editNodes) {

				// Only edits to Notifications or AdminStatus are collected, in the order the form
				// reports them.
				if (SPECIAL_ATTRIBUTE.contains(editNode.getId()))
					editList.add(editNode.getId());
			}
			return editList;
		} else {
			return editList;
		}

	}	
}
