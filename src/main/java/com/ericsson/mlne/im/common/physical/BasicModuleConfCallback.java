/*
 * Checks and tracks saves of the RAU basic configuration form, as a callback the form framework
 * calls through validate, preSave and postSave. validate reads the RAU attribute list and
 * management attributes of the parent MMU, the hop and its terminals, and returns false after an
 * error or confirmation dialog to stop the save. preSave, when a ModemSDC list is part of the
 * save, drops the SDC path if SDC is disabled or else records the current DADE status in
 * m_dadeStatus. postSave then waits while the SDC operation status reports an update in progress
 * and, if the SDC path field was edited, polls the DADE status into the form, comparing each
 * reading with the recorded value.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.ICommonLang;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

public class BasicModuleConfCallback extends AbstractAdminStatusCheckCallback implements IMC, ICommonLang {
	/**
	 * DADE status text, label prefix included, set in preSave and compared with each reading in
	 * updateState; it stays empty until preSave has read it.
	 */
	private String								m_dadeStatus	= "";
	protected static Logger						log				= Logger.getLogger();
	/**
	 * Attribute of the form's managed object whose value is an AttRef to the SDC table; see
	 * getAttRef.
	 */
	private final String						sdcTableName	= "ModemSDC";

	/**
	 * Substring searched for in the SDC operation status label by HandleUpdateInProgress.
	 */
	private final String						UPDATE_IN_PROGRESS		= "In Progress";

	/**
	 * Indexes into the parallel arrays attributeNames, lableIds and lables: index 0 is the DADE
	 * status, and index 4 is the SDC operation status, which has an empty label and node id.
	 */
	private static final int					DADE_STATUS		= 0;
	private static final int					SDC_OPER_STATUS	= 4;

	/**
	 * Matches one or more ASCII characters other than backslash and double quote, so newlines
	 * pass; the empty string never matches, which is why validateNotes checks the length first.
	 */
	private static final String NOTES_PATTERN = "[\\p{ASCII}&&[^\\\\\"]]+";
    
	
	// Max constraint for Notes
	private static final int MAXIMUM_NOTES_LEN = 800;

    // Basic RAU Notes - labels and error codes
    private static final String BASIC_RAU_CONF_NOTES = "Notes"; 
    /**
     * Joined to the Notes key before translation in validateNotes, while the invalid-character
     * text below is appended after translation.
     */
    private static final String BASIC_RAU_CONF_NE_NOTES_TOO_LONG = "No more than 800 characters are allowed.";
    private static final String BASIC_RAU_NOTES_INVALID_CHARACTER = "Only the following characters are allowed:\n\n" +
            "A-Z, a-z, 0-9, Space, New Line characters, " +
            "! # $ % & ( ) [ ] { } * + - = ,  : ; < > ? @  ^ ` / _  ' . ~";
    
	/**
	 * Parallel with lableIds and lables by index: the attribute read, the form node that shows it,
	 * and the text GetAttributeValue puts before its value.
	 */
	private static final String[]				attributeNames	= {"MMUSdcDadeStatus", "TRXSdcDateTimeCalibration", "MMUSdcGain",
	        "TRXSdcSerialNumber", "MMUSdcOperStatus"};

	private static final String[]				lableIds		= {"sdcStatus", "sdcCalibrationTime", "sdcGain", "trxSerialNo", "",};

	private static final String[]				lables			= {"DADE Status   ", "Calibration Time   ", "SDC Gain   ",
	        "TRX SDC Serial Number   ", ""};

	/**
	 * Does nothing, not even the superclass call, unless a ModemSDC list is part of the save. If
	 * MMUSdcAdminStatus is present and false, the path is removed so it is not written; otherwise,
	 * including when the admin status is not in the list, the DADE status is recorded before the
	 * write so updateState can compare against it.
	 */
	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] attrLists) {
		if (sdcAttrAvaliable(attrLists, "com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC")) {
			String[] className = {"com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC"};
			MoAttributeList sdcAttrList = getMoAttributeListFromClassName(attrLists, className);

			Attribute enableSdc = sdcAttrList != null ? sdcAttrList.getAttribute("MMUSdcAdminStatus") : null;
			if (enableSdc != null && !enableSdc.getBooleanValue()) {
				// Currently, SDC is disabled: no need to set SdcPath attribute
				sdcAttrList.removeAttribute("MMUSdcPath");
			} else {
				AttRef attriRet = getAttRef(appContext);

				if (attriRet != null) {
					m_dadeStatus = GetAttributeValue(attriRet.getMoid(), lables[DADE_STATUS], attributeNames[DADE_STATUS], "");
				}
			}

			super.preSave(appContext, attrLists);
		}
	}

	/**
	 * Polls the SDC operation status once a second while its label contains the in-progress text,
	 * giving up after 30 readings (30000 ms). Returns at once if the SDC table reference cannot be
	 * read. An interrupt during the sleep is swallowed and polling continues.
	 */
	private void HandleUpdateInProgress(ApplicationContext appContext) {
		AttRef attriRet = getAttRef(appContext);
		String value = "";
		int maxWaitTime = 30000;
		int currentWaitTime = 0;

		while (currentWaitTime < maxWaitTime && attriRet != null) {
			// An empty label means the bare status text is searched.
			value = GetAttributeValue(attriRet.getMoid(), "", attributeNames[SDC_OPER_STATUS], "");
			if (value.contains(UPDATE_IN_PROGRESS)) {
				try {
					currentWaitTime += 1000;
					Util.sleepAtLeast(1000);
				} catch (InterruptedException e) {
				}
			} else {
				currentWaitTime = maxWaitTime;
				break;
			}
		}
	}

	/**
	 * Acts only when ModemSDC was saved: first waits out an SDC update, then polls the DADE status
	 * only if the SDC path field was edited; the superclass call is skipped otherwise.
	 */
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		AxxFormNode sdcPathNode = getFormNode(appContext, "MMUSdcPath");

		if (sdcAttrAvaliable(moList, "com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC")) {
			// Wait for SDC operation status to return to normal
			// before checking the SDC path
			HandleUpdateInProgress(appContext);
			if (sdcPathNode != null && sdcPathNode.isEdited()) {
				updateState(appContext, DADE_STATUS);
			}

			super.postSave(appContext, moList);
		}
	}

	/**
	 * Runs the checks in order and stops at the first one that fails. Later checks use the MOIDs
	 * found by earlier ones, so when the MMU is not found, hopMoid stays null and both the far-end
	 * confirmation and the protection check are skipped.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		if (!super.validate(appContext, list))
			return false;

		AxxEnum adminStatus;

		String[] className = {"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End",
		        "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"};
		// The RAU list may be either near-end class; the first matching list in the array is used.
		MoAttributeList rauAttrList = getMoAttributeListFromClassName(list, className);

		if (rauAttrList == null) {
			// Protection against a null pointer exception
			log.error("Failed to load the page of BasicModuleConfRAU.form");
			return false;
		}
		adminStatus = rauAttrList != null ? (AxxEnum) rauAttrList.getAttribute("AdminStatus").getValue() : null;

		// Check RAU
		// admin state can only be changed when the oper status of the containing MMU is unlocked
		MLCraftFormViewer mlcfv = (MLCraftFormViewer) appContext.getDesktopWindow();
		AxxFormModel mdl = mlcfv.getModel();

		MOID mmuMoid = null;
		try {
			// Searches upward with depth 2. A failure is only logged; if it happens in getParent,
			// mmuMoid stays null.
			mmuMoid = RelationSearchUtil.getParent(rauAttrList.getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 2);
			if (isEdited(mdl, "AdminStatus") && (mmuMoid != null)) {
				// An admin status change is refused unless the MMU OperStatus value is 1.
				if (1 != ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(mmuMoid, "OperStatus")).value()) {
					appContext.showErrorDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), getPhrase("$MLCraftCommon.CANNOT_CHANGE_RAU_ADMIN_STATUS"));
					return false;
				}
			}
		} catch (MBeanException e) {
			log.error("Configure RAU MBeanException", e);
		}

		// Stays false if the far-end lookup fails, so the index confirmation is then not shown.
		Boolean isFarEndInContact = false;
		MOID farEndTerminal = null;
		MOID hopMoid = null;
		if (mmuMoid != null && !(mmuMoid.isNull())) {
			try {
				hopMoid = RelationSearchUtil.getParent(RelationSearchUtil.getTerminal(mmuMoid),
				        "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
				farEndTerminal = RelationSearchUtil.getChild(hopMoid,
				        "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End", 1);
				isFarEndInContact = (Boolean) MgtUtil.getInstance().getMgtService().getAttribute(farEndTerminal, "InContact");
			} catch (MBeanException e) {
				log.error("Configure RAU MBeanException", e);
			}

			if (isEdited(mdl, "RAUIndex")) {
				if (isFarEndInContact) {
					int rauIndexWarning = appContext.showWarningDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_INDEX_CONFIRM"),
					        getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), ApplicationContext.TYPE_YES_NO);

					// A dialog result of 1 cancels the save; any other result continues
					// validation.
					if (rauIndexWarning == 1) {
						return false;
					}
				}
			}
		}

		// RAUIndex cannot be changed when the near-end terminal protection mode is 3
		if (isEdited(mdl, "RAUIndex")) {
			if (hopMoid != null) {
				MOIDList termList = RelationSearchUtil.getChildren(hopMoid,
				        "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 2);
				// Only the first near-end terminal found under the hop is checked.
				if (termList.size() > 0) {
					AxxEnum protMode;
					try {
						protMode = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(termList.get(0), "Protection");
						if ((protMode != null) && (protMode.value() == 3)) {
							appContext.showErrorDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), getPhrase("$MLCraftCommon.CONFIGURE_RAU_HSB_ERROR"));
							return false;
						}
					} catch (MBeanException e) {
						log.error(e);
					}
				}
			}
		}

		// Confirm the node restart caused by changing the RAU sub-band
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		// Asked on every validation for CN nodes other than the CNX10 variants, whether or not any
		// field was edited.
		if (MMUUtil.isCN(neMoid) && !MMUUtil.isCNX10(neMoid) && !MMUUtil.isCNX10Release2(neMoid)) {
			int restartWarning = appContext.showWarningDialog(getPhrase("Configure RAU sub-band will trigger a restart of the node. Do you want to continue?"),
			        getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), ApplicationContext.TYPE_YES_NO);

			if (restartWarning == 1) {
				return false;
			}
		}

		// only unlock RAU can change Notifications
		if (adminStatus.value() != 1 && isEdited(mdl, "Notifications")) {
			appContext.showErrorDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), getPhrase("$MLCraftCommon.CANNOT_CHANGE_RAU_NOTIFICATIONS"));
			return false;
		}
		// Validate the RAU Notes if free text fields are supported
		if (!validateNotes(rauAttrList, appContext)) {
			return false;
		}

		return true;
	}
	
	/**
	 * Validate Notes. Check the Notes length and whether it contains any restricted characters.
	 * 
	 * @param  rauAttrList RAU attribute list
	 * @param  appContext context of application
	 * @return true - if the note text is valid,
	 *         false - if notes text contains non-allowed characters or is too long.
	 */
	private boolean validateNotes(MoAttributeList rauAttrList, ApplicationContext appContext) {
	    // Notes are checked only when IsFreeTextFieldSupp is in the list and true and RAUNotes is
	    // present; in every other case the notes pass.
	    Attribute isFreeTextFieldSuppAttr = rauAttrList.getAttribute("IsFreeTextFieldSupp");
	    Attribute notesAttr = rauAttrList.getAttribute("RAUNotes");
	    
	    if(isFreeTextFieldSuppAttr != null) {
	        // check RAUNotes only when IsFreeTextFieldSupport is supported
	        if (isFreeTextFieldSuppAttr.getBooleanValue() && notesAttr != null) {
	            String notes = notesAttr.getValue().toString();
	            int notesLen = notes.length();
	            // The character check runs first, so an 801-character note holding a quote reports
	            // the character error. An empty note skips both checks, since 0 is not over 800.
	            if (notesLen > 0 && !Pattern.matches(NOTES_PATTERN, notes)) {
	                appContext.showErrorDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), getPhrase(BASIC_RAU_CONF_NOTES) + " " + BASIC_RAU_NOTES_INVALID_CHARACTER);
	                return false;
	            } else if (notesLen > MAXIMUM_NOTES_LEN) {
	                appContext.showErrorDialog(getPhrase("$MLCraftCommon.CONFIGURE_RAU_TITLE"), getPhrase(BASIC_RAU_CONF_NOTES + " " + BASIC_RAU_CONF_NE_NOTES_TOO_LONG));
	                return false;
	            }
	        }
	    }   
	    
	    return true;
	}

	/**
	 * True if any node bound to the attribute is edited; an empty node array gives false.
	 */
	private boolean isEdited(AxxFormModel model, String attribute) {
		AxxFormNode[] nodes = model.getNodes(attribute);
		for (AxxFormNode n : nodes) {
			if ((n != null) && (n.isEdited())) {
				return true;
			}
		}
		return false;
	}

	private String getPhrase(String s) {
		return TranslationManager.getInstance().getString(s);
	}

	/**
	 * The outer loop runs over the lists, so array order decides which list is returned when
	 * several match; null when none does.
	 */
	private MoAttributeList getMoAttributeListFromClassName(MoAttributeList[] list, String[] className) {
		for (MoAttributeList attributeList : list) {
			for (String s : className) {
				if (s.equals(attributeList.getClassname())) {
					return attributeList;
				}
			}
		}
		return null;
	}

	private boolean sdcAttrAvaliable(MoAttributeList[] list, String className) {
		for (MoAttributeList attributeList : list) {
			if (className.equals(attributeList.getClassname())) {
				return true;
			}
		}
		return false;
	}

	private AxxFormNode getFormNode(ApplicationContext appContext, String componentID) {
		return getFormContainer(appContext).getModel().getNode(componentID);
	}

	/**
	 * Returns lable followed by the enum label or string value. Any other type, null, or a failed
	 * read keeps defaultValue, so a failed DADE read gives "DADE Status   " with nothing after it.
	 */
	private String GetAttributeValue(MOID mo, String lable, String attribute, String defaultValue) {
		String value = defaultValue;
		try {
			Object obj = MgtUtil.getInstance().getAttribute(mo, attribute);
			if (obj instanceof AxxEnum) {
				value = ((AxxEnum) obj).getLabel();
			} else if (obj instanceof String) {
				value = (String) obj;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return lable + value;
	}

	private AxxFormModel getFormModel(ApplicationContext appContext) {
		AxxFormContainer formContainer = getFormContainer(appContext);
		AxxFormModel model = formContainer.getModel();
		return model;
	}

	private AxxFormContainer getFormContainer(ApplicationContext appContext) {
		MLCraftFormViewer view = (MLCraftFormViewer) appContext.getDesktopWindow();
		return view.getFormContainer();
	}

	/**
	 * Reads the SDC table reference from the form's managed object; returns null on any failure,
	 * which makes both polling loops exit at once.
	 */
	private AttRef getAttRef(ApplicationContext appContext) {
		AxxFormContainer form = getFormContainer(appContext);
		AttRef attriRet = null;
		try {
			attriRet = (AttRef) MgtUtil.getInstance().getAttribute(form.getModel().getMOID(), sdcTableName);
		} catch (Exception e) {
			log.error("Error occurs when getting SDC table MOID", e);
		}
		return attriRet;
	}

	/**
	 * Polls every 500 ms for up to 30000 ms, so at most 60 readings. While a reading differs from
	 * the preSave value it is shown in the node named by lableIds and polling goes on. The first
	 * reading equal to it is shown and ends the loop, because the time is set to the maximum and
	 * the added 500 fails the loop test.
	 */
	private void updateState(ApplicationContext appContext, int componentID) {
		AttRef attriRet = getAttRef(appContext);
		String value = "";
		int maxWaitTime = 30000;
		int currentWaitTime = 0;

		while (currentWaitTime < maxWaitTime && attriRet != null) {
			value = GetAttributeValue(attriRet.getMoid(), lables[componentID], attributeNames[componentID], "");
			if (value.compareTo(m_dadeStatus) != 0) {
				getFormModel(appContext).getNode(lableIds[componentID]).setProperty("text", value);
			} else {
				currentWaitTime = maxWaitTime;
				getFormModel(appContext).getNode(lableIds[componentID]).setProperty("text", m_dadeStatus);
			}
			try {
				currentWaitTime += 500;
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}
}
