/*
 * Validates and saves the radio link terminal (RLT) configuration form, covering RLT mode, near
 * and far end carrier terminations (CTs), terminal IDs and TDM settings. validate runs first. It
 * records the near and far terminal lists, detects a mode change, blocks that change while TDM or
 * XPIC is configured, and checks each near end CT together with its far end partner found through
 * the model's CT map. While checking, it fills per-CT maps of near end values to copy to the far
 * end. preSave reads those maps and the recorded terminals, writes the CT assignment and each far
 * end CT list directly, and only then hands the rest to the base save. postSave refreshes the
 * radio link model and reports any switch into or out of EQP mode, so the three overrides share
 * instance state and expect validate to run before the save on the same instance.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTUtil;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.im.rules.WarningException;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

/**
 * The overrides keep their working data in instance fields, so an instance carries state from one
 * validation into the save that follows it.
 */
public class RadioLinkTerminalCallback extends FormSaveCallback implements
		ConfigureRadioLinkConstants {

	/**
	 * recordTerminals compares each list's MOID class name with this value to pick the terminal
	 * lists out of the form's lists.
	 */
	private static final String RADIO_LINK_TERMINAL_CLASS = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
	/**
	 * checkModeChange reads the stored mode from this name with the suffix "_Old" and the edited
	 * mode from the plain name.
	 */
	private final String RLT_MODE  = "RltMode";
    private static Logger log = Logger.getLogger();
    private static TranslationManager tm = TranslationManager.getInstance();
    protected ManagementServer mgtServer;
    protected ApplicationContext appContext;
    protected boolean isFarEndInContact = false;
    protected boolean isFarendPT2020 = false;
    protected int nearendLowSlotOutputPowerMode = 0;
    protected int nearendHighSlotOutputPowerMode = 0;
    protected int farendLowSlotOutputPowerMode = 0;
    protected int farendHighSlotOutputPowerMode = 0;
    protected int ETSI = 1;
    protected int ANSI = 2;
    protected Integer telecomStandard = ETSI;
    static MOID otherBpiMMU = null;
    protected String assignedCTColumnName = "AssignedCarrierTermination";
    protected String availableCTColumnName = "AvailableCarrierTermination";
    /**
     * preSave sets this flag when any list carries RltMode, and validate clears it each time.
     * postSave reads it to decide whether to append an empty RltMode attribute before the base
     * save.
     */
    private LicenseCheck licenseCheck = new LicenseCheck();
    private static final String SELECTED_MAX_ACM = "SelectedMaxACM";
    /**
     * Holds the copy list of the CT being handled. saveAttributesToCopy replaces it during
     * validation, and preSaveCT looks it up again for each CT by far end CT name.
     * isTheAttributeCopied, getUpdatedFarEndList and AddFarEndAttributes read it.
     */
    private MoAttributeList copyNeToFeList = null;
	
	/**
	 * When the current RLT's string form begins with this prefix, isOtherRLTHasSelectedTributaries
	 * skips every other RLT and so reports no tributaries.
	 */
	private static final String ATTR_FAR_RLT_PREFIX = "FRLT";
	private static final String ATTR_TDM_ENABLE = "TdmEnable";
	private static final String ATTR_WANTED_TDM_ALLOCATION = "WantedTDMAllocation";
	private static final String ATTR_WANTED_LICENSED_CAPACITY = "WantedLicensedCapacity";
	private static final String ERROR_TITLE = "Configure Carrier Termination";
	/**
	 * The %s receives the capacity taken from the Selected Max ACM label, formatted as a double,
	 * for example 400.0.
	 */
	private static final String INVALIDE_WANTED_LICENSED_CAPACITY = "The wanted licensed capacity must be between 0 and\r\n"
			+                                                         "the capacity of Selected Max ACM(%sMbps) and\r\n"
			+                                                         "2 digits after the decimal point at most.";

	/**
	 * The %s receives "near end", "near and far end" or "far end", depending on which frame id
	 * edit triggered the warning.
	 */
	private static final String FRAME_ID_IS_CHANGED = "You are about to change %s Frame Id, all changes except Frame Id and Description will be discarded, do you want to continue?";
	
	private static final String SELECTED_MIN_OUTPUT_POWER = "SelectedMinOutputPower";
	private static final String SELECTED_MAX_OUTPUT_POWER = "SelectedMaxOutputPower";
	private static final String DUPLEX_FREQUENCY = "DuplexFreq";
	private static final String TX_FREQUENCY = "TxFrequency";
	private static final String RX_FREQUENCY = "RxFrequency";
	
	/**
	 * CT attribute that turns on copying of near end edits to the far end. saveAttributesToCopy
	 * also appends it with value true to each copy list it builds.
	 */
	private static final String COPY_NE_DATA_TO_FE = "CopyNeDataToFe";
    /**
     * Both ATPC flags are set during validateCT from the output power range, and preSaveCT reads
     * them to decide whether TargetInputPowerFarEnd is kept.
     */
    private boolean isAtpcEnabledNearEnd = false;
    private boolean isAtpcEnabledFarEnd = false;
    /**
     * validateCT recomputes this for every CT it checks, so between validation and save it holds
     * the value of the last CT checked.
     */
    private boolean isCopyNeToFeEnabled = false;
    private static final String LABEL = "Label";
    
    /**
     * These two maps are keyed by far end CT attribute names such as "FarEndCT2", as returned by
     * getCTNum. validateCT and saveAttributesToCopy fill them, and saveAttributesToCopy and
     * preSaveCT read them.
     */
    private HashMap<String, Boolean> copyNeToFeEnabledMap = new HashMap<String, Boolean>();
    private HashMap<String, MoAttributeList> updatedFarEndListMap = new HashMap<String, MoAttributeList>();
    /**
     * Maps a far end CT name to the list of near end values to copy to it. Entries are added only
     * when copying is enabled for that CT.
     */
    private HashMap<String, MoAttributeList> copyNeToFeListMap = new HashMap<String, MoAttributeList>();
    /**
     * Filled by validateCT with each validated near end CT list. preSaveCT looks a list up by its
     * MOID to find that CT's NearEndCTn attribute name.
     */
    private HashMap<MOID, MoAttributeList> nearEndListMap = new HashMap<MOID, MoAttributeList>();
    /**
     * ctMap is the model's CT map as of the last validateCT. ctSuiteMap maps each near end CT MOID
     * string to its far end MOID string, or to "" when the form holds no far end CT lists.
     */
    private Map<String, ICarrierTermNode> ctMap = null;
    private Map<String, String> ctSuiteMap = null;
    
	/**
	 * Set by recordTerminals from the lists passed to validate. preSave, postSave and the mode
	 * checks depend on nearEndTerminal having been recorded.
	 */
	private MoAttributeList nearEndTerminal;
    private MoAttributeList farEndTerminal;
    /**
     * checkModeChange sets isModeChanged on every validate, but it updates the two EQP switch
     * flags only when the mode actually changed.
     */
    private boolean isModeChanged = false;
    private boolean isModeSwitchedToEqp = false;
    private boolean isModeSwitchedFromEqp = false;

	/**
	 * The fixed number for predefined RLT mode  
	 */
    private static final int XPIC_ENABLED = 2;
	/**
	 * The mode values below are compared with the integer value of the RltMode enum.
	 */
	private static final int RLT_MODE_NOT_CONFIGURED = 1;
	private static final int RLT_MODE_1P0 = 2;
	private static final int RLT_MODE_1P1 = 3;
	private static final int RLT_MODE_2P0 = 4;
	private static final int RLT_MODE_1P1_EQP = 5;
	private static final int RLT_MODE_2P0_EQP = 6;
	private static final int RLT_MODE_4P0_EQP = 8;
	private static final Integer[] RLT_EQP_MODE_VALUES = new Integer[] {RLT_MODE_1P1_EQP, RLT_MODE_2P0_EQP, RLT_MODE_4P0_EQP};
	/**
	 * A switch counts as into or out of EQP only when exactly one of the old and new modes is in
	 * this set. For example, 5 to 6 is neither.
	 */
	private static final Set<Integer> RLT_EQP_MODES = new HashSet<Integer>(Arrays.asList(RLT_EQP_MODE_VALUES));

	/**
	 * Before saving the form, the current carrier termination assignment is stored in the RLT MO.
	 */
	@Override
	public void preSave(final ApplicationContext appContext, final MoAttributeList[] moListArray) {
		// Keys are "<near end terminal index part>.<CT index>" and every value is "Assign". For
		// example, index part "3" and CT_Assignment 2 give the key "3.2". This relies on
		// nearEndTerminal having been recorded by validate.
		Map rlt_ct_assignment = new HashMap();
		boolean ctAssignmentChanged = false;
		for (MoAttributeList moAtt : moListArray) {
			// A changed RltMode anywhere in the save arms the license check that postSave acts on.
			if (moAtt.getAttribute(RLT_MODE) != null) {
				licenseCheck.setNeedLicenseCheck(true);
			}
			Attribute ct_assignMentAtt = moAtt.getAttribute("CT_Assignment");
			if (ct_assignMentAtt != null) {
				AxxEnum ctAssignValue = (AxxEnum) ct_assignMentAtt.getValue();
				int ct_index = ctAssignValue.value();
				rlt_ct_assignment.put(MOIDUtil.getIndexPart(nearEndTerminal.getMOID()) + "." + ct_index, "Assign");
				ctAssignmentChanged = true;
			}
			// The wanted TDM allocation is written to its MO right away and taken out of the list,
			// so the base save does not send it.
			if (moAtt.getAttribute(ATTR_WANTED_TDM_ALLOCATION)!=null) {
				preSaveWantedTDMAllocation(moAtt);
			} 
		}
		// All assignments go in one write of the TempData attribute on the near end terminal MO,
		// before the CT and base saves. A RemoteException is reported in a dialog, and any other
		// failure is only printed.
		if (ctAssignmentChanged) {
			try {
				MgtUtil.getInstance().setAttribute(nearEndTerminal.getMOID(), "TempData", rlt_ct_assignment);
			} catch (RemoteException e) {
				handleCtAssignmentError(appContext, e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This must come before super.preSave because it writes and then empties the far end CT
		// lists, which keeps the base save from writing them again.
		processPreSaveCT(moListArray);
		super.preSave(appContext, moListArray);
	}

	/**
	 * Rewrites the SNMP error text through the message handler. A dialog appears only for a
	 * non-empty message, but the exception is logged in every case.
	 */
	private void handleCtAssignmentError(final ApplicationContext appContext, final RemoteException e) {
		Throwable updated = SnmpToMbeanExceptionMsgHandler.getInstance().changeExceptionMsg(e);
		String errMsg = updated.getMessage();
		if (errMsg != null && errMsg.length() > 0) {
			appContext.showErrorDialog(tm
					.getString("$MLCraftCommon.RL_CONF_ERR"), errMsg);
		}
		log.error(e);
	}
	/**
	 * Pairs each near end CT with its far end list through the ctSuiteMap built in validateCT. The
	 * far end is null when the form has no far end CT lists, when ctSuiteMap was never built
	 * (validation skips CTs after a mode change), or when the mapped far end has no list.
	 */
	private void processPreSaveCT(final MoAttributeList[] moListArray) {
        Map<String, MoAttributeList> preSaveNearEndCTs = getCtMoMap(moListArray, false);
        Map<String, MoAttributeList> preSaveFarEndCTs = getCtMoMap(moListArray, true);

        if (preSaveFarEndCTs.isEmpty()) {
            for (String nearEndCTMOID : preSaveNearEndCTs.keySet()) {
                preSaveCT(preSaveNearEndCTs.get(nearEndCTMOID), null);
            }
        } else {
            for (String nearEndCTMOID : preSaveNearEndCTs.keySet()) {
                preSaveCT(preSaveNearEndCTs.get(nearEndCTMOID), ctSuiteMap == null ? null
                        : preSaveFarEndCTs.get(ctSuiteMap.get(nearEndCTMOID)));
            }
        }
    }
	
	/**
	 * After saving, the radio link model is updated and a switch to or from
	 * EQP mode is passed on to the RLT.
	 */
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
	    // When preSave saw an RltMode change, an empty RltMode enum is appended to the first list
	    // before the base postSave runs.
	    if (licenseCheck.isNeedLicenseCheck() && moList != null) {
	        moList[0].add(new Attribute(RLT_MODE, new AxxEnum()));
	    }
		super.postSave(appContext, moList);
		// The model is refreshed after the save so that later lookups of RLTs and CTs see the
		// saved state.
		RadioLinkModelStructure.getInstance().update();
		postEqpModeChange();
	}
	
	/**
	 * Does nothing unless checkModeChange flagged a switch into or out of EQP. The RLT index is
	 * the second colon-separated field of the terminal's object id, for example 4 for an id of the
	 * form "x:4".
	 */
	private void postEqpModeChange() {
		if (isModeSwitchedToEqp || isModeSwitchedFromEqp) {
			int rltIndex = Integer.parseInt(nearEndTerminal.getMOID().getObjectId().getId().split(":")[1]);
			RLTUtil.postEqpModeChange(isModeSwitchedToEqp, rltIndex);
		}
	}
    
    /**
     * Keeps only lists whose class is the radio link terminal. A match on the case-sensitive
     * substring "nearend" or "farend" in the object id fills the field, and a later match
     * overwrites an earlier one.
     */
    private void recordTerminals(MoAttributeList[] MolistArray) {
        for (MoAttributeList list : MolistArray) {
            if (RADIO_LINK_TERMINAL_CLASS.equals(list.getMOID().getClassname())) {
                String oid = list.getMOID().getObjectId().toString();
                if (oid.contains("nearend")) {
                    nearEndTerminal = list;
                } else if (oid.contains("farend")) {
                    farEndTerminal = list;
                }
            }
        }
    }

	/**
	 * Checks RLT mode and CT changes, warns about TDM enable/disable changes
	 * and validates the terminal common attributes.
	 */
	@Override
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {
		// The base result is not used. Whether validation passes is decided entirely by the checks
		// below.
		super.validate(appContext, list);
        
        // record near/far end terminals
        recordTerminals(list);
		boolean pass = true;
		this.appContext = appContext;

        // The mode check must run before isRltModeChangePossible and validateCT, because both read
        // isModeChanged. Clearing the license flag means only the next preSave can arm it again.
        checkModeChange();
        licenseCheck.setNeedLicenseCheck(false);

        if (!isRltModeChangePossible(appContext)) {
            return false;
        }

        // After a mode change the CT checks are skipped entirely, and preSaveCT later empties the
        // near end CT lists.
        if (!isModeChanged && !validateCT(list)) {
            return false;
        }
		try {
			// Every list, CT lists included, goes through the common checks. A list counts as far
			// end when the first colon-separated field of its object id ends with "farend", a
			// case-sensitive match.
			for (MoAttributeList attributeList : list) {
                String moOidString = attributeList.getMOID().getObjectId().toString();
                boolean isFarEnd = moOidString.split(":")[0].endsWith("farend");
				validateTerminalCommonAttributes(attributeList, isFarEnd);
			}
		} catch (WarningException e) {
			return false;
		} catch (ValidationException ex) {
			String errMsg = ex.getMsg().getMsg();
			if (errMsg != null && errMsg.length() > 0) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), errMsg);
				return false;
			} else if (errMsg == null) {
				return false;
			}
		}
		return pass;
	}

    /**
     * Acts only on a mode change. A configured old mode with TDM enabled, and XPIC being
     * configured, each add a reason. For example, both together give "Can not change RLT
     * Mode:\nTDM is configured.\nXPIC is configured."
     */
    private boolean isRltModeChangePossible(ApplicationContext appContext) {
        String errMsg = "";
        if (nearEndTerminal != null && isModeChanged) {
            AxxEnum oldMode = (AxxEnum) nearEndTerminal.getAttribute(RLT_MODE + "_Old").getValue();
            if (oldMode.value() != RLT_MODE_NOT_CONFIGURED) {
                boolean tdmEnabled = (Boolean) nearEndTerminal.getAttribute(ATTR_TDM_ENABLE).getValue();
                if (tdmEnabled) {
                    errMsg = "Can not change RLT Mode:\nTDM is configured.";
                }
            }
            if (isXpicConfigured()) {
                if(errMsg.equals("")) {
                    errMsg = "Can not change RLT Mode:\nXPIC is configured.";
                } else {
                    errMsg += "\nXPIC is configured.";
                }
            }
            // If TDM or XPIC configured on the RLT, mode modification should be blocked and error message will be given out.
            if(!errMsg.equals("")) {
                appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), errMsg);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Reads xfXPICPairAdminStatus over SNMP and tries three instance forms in turn, stopping at
     * the first non-null value. For RLT index 3 these are "…3.1", "…3.2" and "…3". The result is
     * true only when that value equals XPIC_ENABLED, and false when none is found.
     */
    private boolean isXpicConfigured() {
        boolean xpicConfigured = false;
        IRadioLinkTermNode rlt = getRlt(nearEndTerminal.getMOID(), false);
        Integer rltIndex = rlt.getIndex();
        Object xpicAdminStatus = ((SnmpResource) SnmpUtil.getSnmpResource())
                .getAdapter().getAttribute("xfXPICPairAdminStatus." + rltIndex + ".1", null);
        if (xpicAdminStatus == null) {
            xpicAdminStatus = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter()
                    .getAttribute("xfXPICPairAdminStatus." + rltIndex + ".2", null);
        }
        if (xpicAdminStatus == null) {
            xpicAdminStatus = ((SnmpResource) SnmpUtil.getSnmpResource())
                    .getAdapter().getAttribute("xfXPICPairAdminStatus." + rltIndex,
                            null);
        }
        
        if (xpicAdminStatus != null) {
            if(((Integer) xpicAdminStatus).intValue() == XPIC_ENABLED) {
                xpicConfigured = true;
            }
        } 
        return xpicConfigured;
    }
    
    /**
     * The mode counts as changed when the integer values of RltMode_Old and RltMode differ.
     * Without a recorded near end terminal, every flag keeps its previous value.
     */
    private void checkModeChange() {
        if (nearEndTerminal != null) {
            AxxEnum oldMode = (AxxEnum) nearEndTerminal.getAttribute(RLT_MODE + "_Old").getValue();
            AxxEnum newMode = (AxxEnum) nearEndTerminal.getAttribute(RLT_MODE).getValue();
            isModeChanged = oldMode.value() != newMode.value();
            if (isModeChanged) {
            	isModeSwitchedToEqp = isModeSwitchedToEqp(newMode, oldMode);
            	isModeSwitchedFromEqp = isModeSwitchedFromEqp(newMode, oldMode);
            }
        }
    }
    
    /**
     * For example, old 3 (1+1) and new 5 (1+1 EQP) give true, while old 5 and new 6 give false
     * because both modes are EQP.
     */
    private boolean isModeSwitchedToEqp(AxxEnum newMode, AxxEnum oldMode) {
    	Integer oldValue = (Integer) oldMode.value();
    	Integer newValue = (Integer) newMode.value();
		return RLT_EQP_MODES.contains(newValue) && !RLT_EQP_MODES.contains(oldValue);
    }
    
    private boolean isModeSwitchedFromEqp(AxxEnum newMode, AxxEnum oldMode) {
    	Integer oldValue = (Integer) oldMode.value();
    	Integer newValue = (Integer) newMode.value();
		return RLT_EQP_MODES.contains(oldValue) && !RLT_EQP_MODES.contains(newValue);
    }

    /**
     * Rebuilds ctSuiteMap on each call. With far end lists present, each near end CT is matched to
     * the model CT whose MOID string equals its key, and that CT's far end MOID picks the far end
     * list, which may be null. A near end CT with no model match is neither paired nor checked.
     * The first failing CT stops validation.
     */
    private boolean validateCT(MoAttributeList[] list) {
        Map<String, MoAttributeList> nearEndCTMap = getCtMoMap(list, false);
        Map<String, MoAttributeList> farEndCTMap = getCtMoMap(list, true);
        ctMap = RadioLinkModelStructure.getInstance().getCTs();
        ctSuiteMap = new HashMap(2);

        boolean pass = true;
        if (farEndCTMap.isEmpty()) {
            for (String nearEndMOID : nearEndCTMap.keySet()) {
                ctSuiteMap.put(nearEndMOID, "");
                if (!validateCT(nearEndCTMap.get(nearEndMOID), null)) {
                    return false;
                }
            }
        } else {
            for (String nearEndMOID : nearEndCTMap.keySet()) {
                for (String ctMapkey : ctMap.keySet()) {
                    if (nearEndMOID.equals(ctMap.get(ctMapkey).getMOID().toString())) {
                        String farEndMOID = ctMap.get(ctMapkey).getFarEnd().getMOID().toString();
                        ctSuiteMap.put(nearEndMOID, farEndMOID);
                        if (!validateCT(nearEndCTMap.get(nearEndMOID), farEndCTMap.get(farEndMOID))) {
                            return false;
                        }
                    }
                }
            }
        }
        return pass;
    }

    /**
     * The CT name comes from the list that validateCT stored for this MOID. For example,
     * "NearEndCT2" becomes "FarEndCT2", which selects the copy list and the updated far end list
     * saved during validation.
     */
    private void preSaveCT(MoAttributeList nearEndList, MoAttributeList farEndList) {

        MOID neListMoid = nearEndList.getMOID();
        String ctNum = getCTNum(nearEndListMap.get(neListMoid),false);
        String feCtNum = (ctNum == null) ? null : ctNum.replace("NearEnd", "FarEnd");
        // When copying near end data to the far end is on, the attributes copied for this CT's far
        // end during validation are merged into the far end list first, even if that list was null.
        copyNeToFeList = (feCtNum == null) ? null : copyNeToFeListMap.get(feCtNum);
        farEndList = getUpdatedFarEndList(farEndList);
        // Far end contact is queried again for each CT at save time, and only then are the far end
        // frame id trimming and target power removal applied.
        boolean farEndInContact = isFarEndInContact(nearEndList);
        
        MoAttributeList updatedfarEndList = (feCtNum == null) ? null : updatedFarEndListMap.get(feCtNum);
        // When validation kept an updated far end list, the current attributes are rewrapped in a
        // new list under that stored list's MOID.
        if(farEndList != null && updatedfarEndList != null) {
            AttributeList attlist = new AttributeList();
            for (Attribute att : farEndList) {
                attlist.add(att);
            }
            farEndList = new MoAttributeList(updatedfarEndList.getMOID(), attlist);
        }
        // A frame id change reduces the list to frame id, label and copy flag, matching the
        // discard warning shown during validation.
        removeAttributesIfFrameIdIsChanged(nearEndList);
        if (farEndInContact) {
            removeAttributesIfFrameIdIsChanged(farEndList);
        }
        // A mode change throws away every near end CT edit.
        if (isModeChanged) {
            nearEndList.clear();
        }
        String TARGET_INPUT_POWER_FAR_END = "TargetInputPowerFarEnd";
        // the target input power is only kept when ATPC is enabled
        if (nearEndList != null && !isAtpcEnabledNearEnd) {
            nearEndList.removeAttribute(TARGET_INPUT_POWER_FAR_END);
        }
        if (farEndInContact && farEndList != null && !isAtpcEnabledFarEnd) {
            farEndList.removeAttribute(TARGET_INPUT_POWER_FAR_END);
        }
        // The far end is written right away, before the near end goes through the base save. If
        // this write fails with a RemoteException its error is shown, other failures are only logged,
        // and the list is emptied in every case, so the base save never writes the far end again.
        saveFarEndAttributesBeforeNearEnd(farEndList);
    }

    /**
     * A null list means this CT has neither far end edits nor copied data, so nothing is written.
     */
    private void saveFarEndAttributesBeforeNearEnd(MoAttributeList farEndList) {

        if (farEndList == null) {
            return;
        }

        try {
            MgtUtil.getInstance().setAttributes(farEndList.getMOID(), farEndList.getAttributeList());
        } catch (final RemoteException e) {
            handleCtAssignmentError(appContext, e);
        } catch (final Exception e) {
            log.error("FarEnd attributes set failed!", e);
        } finally {
            farEndList.clear();
        }
    }

    /**
     * When copying is on and a copy list exists, each copied value overwrites or adds the
     * same-named attribute in the far end list. A null far end list is replaced by a new list
     * under the copy list's MOID. Otherwise the far end list is returned unchanged.
     */
    private MoAttributeList getUpdatedFarEndList(MoAttributeList feList) {

        if (isCopyNeToFeEnabled && copyNeToFeList != null) {
            Iterator<Attribute> iter = copyNeToFeList.iterator();
            Attribute att = null;
            MoAttributeList farEndList = (feList == null) ? new MoAttributeList(copyNeToFeList
                    .getMOID()) : feList;

            while (iter.hasNext()) {
                att = iter.next();
                farEndList.set(att.getName(), att.getValue());
            }
            return farEndList;
        }
        return feList;
    }

    /**
     * Acts only when the list carries an enum RadioFrameId. The form value is compared with
     * xfCarrierTermRadioFrameId at the CT's index. When the MIB value is missing or differs, for
     * example 3 in the MIB and 4 in the form, the list keeps only frame id, a non-null label and a
     * non-null copy flag.
     */
    private void removeAttributesIfFrameIdIsChanged(MoAttributeList ctMoidList) {
        if (ctMoidList != null) {
            Attribute frameIdAttr = ctMoidList.getAttribute("RadioFrameId");
            Attribute ctLabelAttr = ctMoidList.getAttribute(LABEL);
            Attribute copyNeToFe = ctMoidList.getAttribute(COPY_NE_DATA_TO_FE);
            if (frameIdAttr != null && frameIdAttr.getValue() instanceof AxxEnum) {
                MOID ctMoid = ctMoidList.getMOID();
                String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
                SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
                Integer frameIdInMIB = (Integer) snmpAdapter.getAttribute(
                        "xfCarrierTermRadioFrameId." + ctIdx, null);
                if (frameIdInMIB == null
                        || frameIdInMIB.intValue() != ((AxxEnum) frameIdAttr.getValue()).value()) {
                    ctMoidList.clear();
                    ctMoidList.add(frameIdAttr);
                    if (ctLabelAttr != null && ctLabelAttr.getValue() != null) {
                        ctMoidList.add(ctLabelAttr);
                    }
                    if (copyNeToFe != null && copyNeToFe.getValue() != null) {
                        ctMoidList.add(copyNeToFe);
                    }
                }
            }
        }
    }

    /**
     * Selects CarrierTermination lists whose object id starts with the case-sensitive prefix
     * "farEnd:" or "nearEnd:", keyed by the full MOID string. Lists with duplicate MOIDs collapse
     * to the last one.
     */
    private Map<String, MoAttributeList> getCtMoMap(MoAttributeList[] list, boolean farEnd) {
        Map<String, MoAttributeList> ctMoList = new HashMap<String, MoAttributeList>(2);
        String objectId = farEnd ? "farEnd:" : "nearEnd:";
        for (MoAttributeList mo : list) {
            MOID moid = mo.getMOID();
            if (moid.getClassname().equals(
                    "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination")
                    && moid.getObjectId().toString().startsWith(objectId)) {

                ctMoList.put(mo.getMOID().toString(), mo);
            }
        }

        return ctMoList;
    }

    /**
     * The copy flag has to be computed before isFrameIdCopied, which depends on it. The near end
     * list is stored for preSaveCT before any check can fail.
     */
    private boolean validateCT(MoAttributeList nearEndList, MoAttributeList farEndList) {

        boolean farEndInContact = isFarEndInContact(nearEndList);
        isCopyNeToFeEnabled = isCopyNeDataToFeEnabled(farEndList, farEndInContact);
        boolean isFrameIdCopied = isFrameIdCopied(nearEndList, farEndList);
        nearEndListMap.put(nearEndList.getMOID(), nearEndList);
        // A stored frame id of 0, or one that cannot be read, skips every near end field check.
        boolean isFrameIdOk = isFrameIdOk(nearEndList.getMOID());
        try {
            if (!isModeChanged) {
                validateLabel(nearEndList);
                validateCTAssignment(nearEndList);
                if (isFrameIdOk) {
                    // When the frame id is edited, the other near end checks are skipped, since
                    // preSave keeps only frame id, description and copy flag. Choosing Cancel (a
                    // non-zero result) aborts quietly.
                    if (isFrameIdEdited(nearEndList.getMOID())) {
                        String ends = "near end";
                        if (isFrameIdCopied) {
                            ends = "near and far end";
                        }
                        if (appContext
                                .showWarningDialog(
                                        String.format(FRAME_ID_IS_CHANGED, ends),
                                        ApplicationContext.TYPE_OK_CANCEL) != 0) {
                            throw new ValidationFailedException(null);
                        }
                    } else {
                        isAtpcEnabledNearEnd = isAtpcEnabled(nearEndList);
                        validateMaxAcmAndWantedLicensedCapacity(nearEndList);
                        validateMinAndMaxOutputPower(nearEndList);
                        validateRxFrequency(nearEndList);
                        validateTxTransmitter(nearEndList);
                        validateAutoRemoveLoops(nearEndList);
                    }
                }
            }

            // Far end work needs both contact with the far end and a far end list in the form.
            if (farEndInContact && farEndList != null) {
                String farEndCT = getCTNum(farEndList, true);
                if (farEndCT != null) {
                    // The flag is stored before saveAttributesToCopy, which reads it back by far
                    // end CT name to decide whether to build a copy list.
                    copyNeToFeEnabledMap.put(farEndCT, isCopyNeToFeEnabled);
                }
                saveAttributesToCopy(nearEndList, farEndList);
                farEndList = getUpdatedFarEndList(farEndList);
                if (farEndCT != null) {
                    updatedFarEndListMap.put(farEndCT, farEndList);
                }
                // A missing or zero far end RxFrequency skips every far end check.
                Attribute rxAttr = farEndList.getAttribute(RX_FREQUENCY);
                AxxStepDouble rxValue = rxAttr != null ? (AxxStepDouble) rxAttr.getValue() : null;
                if (rxValue != null && rxValue.getValue() != null && rxValue.doubleValue() != 0) {
                    validateLabel(farEndList);
                    // The far end field checks run when isFrameIdCopied is true or the far end
                    // frame id is not edited. Otherwise the user is warned that far end changes
                    // other than frame id and description will be discarded.
                    if (isFrameIdCopied || !isFrameIdEdited(farEndList.getMOID())) {
                        isAtpcEnabledFarEnd = isAtpcEnabled(farEndList);
                        validateMaxAcmAndWantedLicensedCapacity(farEndList);
                        validateMinAndMaxOutputPower(farEndList);
                        validateRxFrequency(farEndList);
                        validateTxTransmitter(farEndList);
                        validateAutoRemoveLoops(farEndList);
                    } else {
                        if (appContext.showWarningDialog(
                                String.format(FRAME_ID_IS_CHANGED, "far end"),
                                ApplicationContext.TYPE_OK_CANCEL) != 0) {
                            throw new ValidationFailedException(null);
                        }
                    }
                }
            }
            return true;
        } catch (ValidationFailedException e) {
            if (copyNeToFeList != null) {
                copyNeToFeList.clear();
            }
            showErrorMsg(e.getErrorBoxTitle(), e.getErrorMsg());
            return false;
        }
    }

    /**
     * Called for every list in validate. The ID checks run first, and then the TDM check, which
     * can show warnings.
     */
    protected void validateTerminalCommonAttributes(MoAttributeList attributeList, boolean isFarEnd) throws WarningException {
    	checkId(attributeList.getAttribute("RltId"), "Terminal ID");
    	checkId(attributeList.getAttribute("RltExpectedFarEndId"), "Expected Far End ID");
    	checkTdm(attributeList, isFarEnd);
    }

	/**
	 * A missing attribute or a null value passes. The pattern accepts any run of ASCII characters
	 * 0–127 except '%', including an empty string. For example, "RLT-1" passes, while "50%" and
	 * any non-ASCII letter are rejected.
	 */
	private void checkId(Attribute idAttribute, String name) {
		if (idAttribute == null || idAttribute.getValue() == null) {
			return;
		}
		String id = idAttribute.getValue().toString();
		if (!Pattern.matches("[\\x00-\\x7F&&[^%]]*", id)) {
			throw new ValidationException(tm.getFormattedString("$MLCraftCommon.RLT_CONF_INVALID_ID_ERR", new String[]{name}));
		}
	}

	/**
	 * Applies only to RadioLinkTerminalBase MOs whose TDM enable field was edited. If the MMU
	 * supports TDM in two directions and the companion RLT has TDM on, the user is warned of a
	 * restart and may cancel. Otherwise, enabling TDM on the near end while another RLT on the
	 * same MMU has tributaries shows a warning and always fails.
	 */
	private void checkTdm(MoAttributeList attributeList, boolean isFarEnd) throws WarningException {
		MOID rltMoid = attributeList.getMOID();
		if (MgtUtil.getInstance().getMgtService().isInstanceOf(rltMoid, "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase") && isTdmEdited(isFarEnd)) {
			IRadioLinkTermNode rlt = getRlt(rltMoid, isFarEnd);
			TdmConfigUtil tdmConfigUtil = TdmConfigUtil.getInstance();
			if (tdmConfigUtil.isTdmIn2DirectionSupport(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU))) {
				if (isCompanionRltTdmEnabled(rlt, isFarEnd)) {
					if (appContext.showWarningDialog("Disabling/Enabling the TDM would lead to the "+(isCompactNode()?"Node":"corresponding MMU")+" cold restart and traffic disturbing.\n" +
						"                                        Do you want to continue?", tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL) != 0) {
						throw new WarningException();
					}
				}
			} else if (attributeList.getAttribute(ATTR_TDM_ENABLE).getBooleanValue() && !isFarEnd && isOtherRLTHasSelectedTributaries(rlt)){
				appContext.showWarningDialog("The number of tributaries("+tdmConfigUtil.getTribName()+"s) should be zero on other RLT", tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK);
				throw new WarningException();
			}
		} 
	}
	
	/**
	 * Looks in the near end or far end TDM group for the child whose id is TdmEnable. A missing
	 * group or child counts as not edited.
	 */
	private boolean isTdmEdited(boolean isFarEnd) {
		AxxFormNode tdmGroup = UIUtils.getFormNodeByName(isFarEnd ? "FeTdmConfigureGroup" : "NeTdmConfigureGroup");
		if (tdmGroup != null) {
			for (AxxFormNode child : tdmGroup.getChildren()) {
				if (ATTR_TDM_ENABLE.equals(child.getId())) {
					return child.isEdited();
				}
			}
		}
		return false;
	}
	
	private IRadioLinkTermNode getRlt(MOID rltMoid, boolean isFarEnd) {
		String indexPart = MOIDUtil.getIndexPart(rltMoid);
		if (isFarEndInContact || indexPart.contains(".")) {
			// With the far end in contact, or a dot in the index part, the index part holds two
			// dot-separated numbers, near end first and far end second; otherwise it is a single
			// RLT index.
			String[] oids = indexPart.split("\\.");
			// For example, an index part of "5.7" gives RLT 5 for the near end and RLT 7 for the
			// far end.
			return RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(isFarEnd ? oids[1] : oids[0]));
		} else {
			return RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(indexPart));
		}
	}

	
	/**
	 * Only the first companion returned by the collection is checked, by reading xfTDMEnable at
	 * its index over SNMP. With no companions the result is false.
	 */
	private boolean isCompanionRltTdmEnabled(
			IRadioLinkTermNode currentRlt, boolean isFarEnd) {
		Collection<IRadioLinkTermNode> companions = currentRlt.getCompanions();
		if (!companions.isEmpty()) {
			IRadioLinkTermNode rltCompanion = companions.iterator().next();
			Integer rltCompanionIndex = rltCompanion.getIndex();
			return (Boolean) ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfTDMEnable."+rltCompanionIndex.toString(), null);
		}
		return false;
	}
	
	/**
	 * Scans every RLT in the model, skips the current one (same first "/" field, slot and
	 * position), and returns true at the first other RLT on the same MMU whose TdmEnable is true
	 * and whose WantedTDMAllocation is not "0". Any exception is logged and gives false.
	 */
	private boolean isOtherRLTHasSelectedTributaries(IRadioLinkTermNode currentRlt) {
		HashMap<String, IRadioLinkTermNode> allRlts = (HashMap) RadioLinkModelStructure.getInstance().getRLTs();
		int currentRltMMUindex = currentRlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
		String[] currentRltGroup = currentRlt.toString().split("/");
		String currentRltR = currentRltGroup[0];
		String currentRltSlot = currentRlt.getSlotNumber();
		int currentRltPosition = currentRlt.getPosition();

		try {
			for (Iterator<Map.Entry<String, IRadioLinkTermNode>> itr = allRlts.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<String, IRadioLinkTermNode> rltEntry = itr.next();
				IRadioLinkTermNode tempRlt = rltEntry.getValue();
				if (null != tempRlt.toString() && !tempRlt.toString().isEmpty()) {
					String[] rltGroup = rltEntry.getValue().toString().split("/");
					String tempRLtR = rltGroup[0];
					String tempRLtSlot = tempRlt.getSlotNumber();
					int tempRLtPosition = tempRlt.getPosition();
					// Since && binds tighter than ||, an entry is skipped when it is the current
					// RLT, or when the current RLT's name starts with FRLT.
					if (currentRltR.equals(tempRLtR) && 
							currentRltSlot.equals(tempRLtSlot) && 
							currentRltPosition == tempRLtPosition || 
							currentRltR.startsWith(ATTR_FAR_RLT_PREFIX)) {
						 continue;
					} else {
						IRadioLinkTermNode rltIRadioLinkTermNode = rltEntry.getValue();
						MOID rltMoid = rltIRadioLinkTermNode.getMOID();
						int rltMMUindex = rltIRadioLinkTermNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU);
						// The management service is fetched on first use and kept in the field.
						if (mgtServer == null) {
							mgtServer = MgtUtil.getInstance().getMgtService();
						}
						AttributeList attributeList = mgtServer.getAttributes(rltMoid, new String[] {
								ATTR_TDM_ENABLE, ATTR_WANTED_TDM_ALLOCATION });
						if (attributeList != null && attributeList.size() > 0) {
							Attribute attribute = attributeList.getAttribute(ATTR_TDM_ENABLE);
							if (attribute != null && attribute.getBooleanValue()) {
								attribute = attributeList
										.getAttribute(ATTR_WANTED_TDM_ALLOCATION);

								if (!"0".equals(attribute.getValue().toString()) && currentRltMMUindex == rltMMUindex) {
									return true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			log.error(e);
		}

		return false;
	}

	/**
	 * True when the equipment Type read from the MOID stored under EQUIPMENT.MOID contains CN. Any
	 * failure is logged and gives false, and the TDM warning then names the MMU.
	 */
	private boolean isCompactNode() {
		try {
			EnumSet<MLNE.NodeType> equpimentType = (EnumSet<MLNE.NodeType>) MgtUtil.getInstance().getAttribute((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"), "Type");
			return equpimentType.contains(MLNE.NodeType.CN);
		} catch(Exception e) {
			log.error(e);
		}
		return false;
	}
	
	 /**
	  * Validates whether the wanted licensed capacity is legal or not. 
	     "\\d{1,7}": 
	            numbers with a length between 1 and 7 characters
	     "\\.":      
	            a decimal point
	     "\\d{1,2}": 
	            numbers with a length between 1 and 2 characters
	     "$"
	            to the end of a line
	  */
	private void validateWantedLicensedCapacity(
			MoAttributeList ctMoList) throws ValidationFailedException {
		String wantedLicensedCapacityStr = (String) ctMoList.getAttribute(ATTR_WANTED_LICENSED_CAPACITY).getValue();
		Double wantedLicensedCapacity = null;
		AxxEnum maxAcm = (AxxEnum) ctMoList.getAttribute(SELECTED_MAX_ACM).getValue();
		double maxAcmCapacity = getAcmCapacityFrom(maxAcm);
		
		try {
			// The text is parsed first, and a value that is not numeric gets the same range
			// message.
			wantedLicensedCapacity = Double.valueOf(wantedLicensedCapacityStr);
		} catch (NumberFormatException e) {
			throw new ValidationFailedException(ERROR_TITLE, 
					String.format(INVALIDE_WANTED_LICENSED_CAPACITY, maxAcmCapacity));
		}
		
		// The pattern is matched against Double.toString of the parsed value, not against the raw
		// text. "5" becomes "5.0" and passes, "12.345" keeps three decimals and fails, and 1.0E7
		// or more turns into exponent form and fails.
		final String WANTED_LICENSED_CAPACITY_PATTERN = "^(\\d{1,7}|\\d{1,7}\\.\\d{1,2})$";
		Pattern pattern = Pattern.compile(WANTED_LICENSED_CAPACITY_PATTERN);
		Matcher mat = pattern.matcher(wantedLicensedCapacity.toString());
		
		if (!mat.find() || wantedLicensedCapacity < 0 || wantedLicensedCapacity > maxAcmCapacity) {
			throw new ValidationFailedException(ERROR_TITLE, 
					String.format(INVALIDE_WANTED_LICENSED_CAPACITY, maxAcmCapacity));
		}
	}


	/**
	 * Takes the text between the first "(" and "Mbps" in the enum label. For example, a label such
	 * as "X (400Mbps)" gives 400.0.
	 */
	private double getAcmCapacityFrom(AxxEnum acm) {
		String acmLabel = acm.getLabel();
		String capacity = acmLabel.substring(acmLabel.indexOf("(") + 1,
				acmLabel.indexOf("Mbps"));
		return Double.parseDouble(capacity);
	}
	
	/**
	 * When the capacity is edited it gets the full check. When only Max ACM is edited, the
	 * existing capacity must not exceed the new ACM capacity. When neither is edited, nothing is
	 * checked.
	 */
	private void validateMaxAcmAndWantedLicensedCapacity(
			MoAttributeList ctMoList) throws ValidationFailedException {
		boolean isWantedCapacityEdited = isAttributeEdited(ATTR_WANTED_LICENSED_CAPACITY, ctMoList.getMOID());
		boolean isMaxAcmEdited = isAttributeEdited(SELECTED_MAX_ACM, ctMoList.getMOID());
		
		if (isMaxAcmEdited || isWantedCapacityEdited) {
			if (isWantedCapacityEdited) {
				validateWantedLicensedCapacity(ctMoList);
			} else {
				String wantedLicensedCapacityStr = (String) ctMoList
						.getAttribute(ATTR_WANTED_LICENSED_CAPACITY)
						.getValue();
				AxxEnum maxAcm = (AxxEnum) ctMoList.getAttribute(SELECTED_MAX_ACM).getValue();
				if (wantedLicensedCapacityStr != null && maxAcm != null) {
					double maxAcmCapacity = getAcmCapacityFrom(maxAcm);
					Double wantedLicensedCapacity = Double.valueOf(wantedLicensedCapacityStr);
					if (wantedLicensedCapacity > maxAcmCapacity) {
						throw new ValidationFailedException(ERROR_TITLE, ctMoList
								.getAttribute("DistinguishedName")
								.getValue().toString() + ": "
								+ "The capacity of Max ACM must not less than wanted licensed capacity.");
					}
				}
			}
		}
	}

	/**
	 * Runs only when either power was edited. Equal values pass, and only min greater than max is
	 * rejected.
	 */
	private void validateMinAndMaxOutputPower(
			MoAttributeList ctMoList) throws ValidationFailedException {
		if (isAttributeEdited(SELECTED_MIN_OUTPUT_POWER, ctMoList.getMOID())
				|| isAttributeEdited(SELECTED_MAX_OUTPUT_POWER, ctMoList.getMOID())) {
			AxxStepInteger minOutputPower = (AxxStepInteger) ctMoList.getAttribute(
					SELECTED_MIN_OUTPUT_POWER).getValue();
			AxxStepInteger maxOutputPower = (AxxStepInteger) ctMoList.getAttribute(
					SELECTED_MAX_OUTPUT_POWER).getValue();
			
			if (minOutputPower.value() > maxOutputPower.value()) {
				throw new ValidationFailedException(
						ERROR_TITLE,
						ctMoList.getAttribute("DistinguishedName").getValue().toString() + ": "
								+ "Max Output Power cannot be less than Min Output Power.");
			}
		}
	}
	
	
	/**
	 * The RF MO is found from the CT MOID's index at position 2, and a Transmitter edit is refused
	 * while that RF is administratively down.
	 */
	private void validateTxTransmitter(
			MoAttributeList ctMoList) throws ValidationFailedException {
		MOID ctMoid = ctMoList.getMOID();
		if (isAttributeEdited("RfTxAdminStatus", ctMoid)) {
			int RAU_IF_INDEX_POS = 2;
			AxxEnum rfAdminStatus = (AxxEnum) RFUtils.getRfAttribute(RFUtils.getRfMoid(
					MOIDUtil.getIndexAt(ctMoid, RAU_IF_INDEX_POS)), "AdminStatus");
			// admin status 2 means the RF is down
			if (rfAdminStatus.value() == 2) {
				throw new ValidationFailedException(
						ERROR_TITLE,
						ctMoList.getAttribute("DistinguishedName").getValue().toString() + ": "
								+ "Can not change the value of Transmitter while its RF Admin Status is Down.");
				
			}
		}
	}
	
	/**
	 * For a far end MOID while copying is on, an attribute counts as edited only if it is in the
	 * copy list. Otherwise the form model's nodes with that name are scanned for one bound to the
	 * same MOID, and if there is none the result is false.
	 */
	private boolean isAttributeEdited(String nodeName, MOID ctMoid) {
		if (ctMoid != null) {
			if (isCopyNeToFeEnabled && isFarEndMoid(ctMoid)) {
				return isTheAttributeCopied(nodeName, ctMoid);
			} else {
				AxxFormModel formModel = ((MLCraftFormViewer)appContext.getDesktopWindow()).getModel();
				AxxFormNode[] nodes = formModel.getNodes(nodeName);

				for (AxxFormNode node : nodes) {
					if (ctMoid.equals(node.getMOID())) {
						return node.isEdited();
					}
				}
			}
		}
		return false;
	}
	
	private boolean isFrameIdEdited(MOID ctMoid) {
		return isAttributeEdited("RadioFrameId", ctMoid);
	}

	/**
	 * A null message returns without a dialog, which is how cancelled confirmations end. The
	 * assert fails when no ApplicationContext has been stored by validate.
	 */
	private void showErrorMsg(String title, String errorMessage) {

		Assert.assertNotNull("Application Context can not be null", appContext);
		if (null == errorMessage) {
			return;
		}
		appContext.showErrorDialog(title, errorMessage);
	}

	/**
	 * A new CTFarEndInContact is built for each query, with the near end CT MOID as its context.
	 */
	private boolean isFarEndInContact(MoAttributeList nearend) {
		CTFarEndInContact farend = new CTFarEndInContact();
		farend.setContextMoid(nearend.getMOID());
		return farend.isFarEndInContact();
	}

	/**
	 * Reads the stored frame id through MgtUtil. A value of 0, or any exception, gives false.
	 */
	private boolean isFrameIdOk(MOID ctMoid) {

		boolean isFrameIdOk = false;
		try {
			AxxEnum frameId = (AxxEnum) MgtUtil.getInstance().getAttribute(ctMoid,
					"RadioFrameId");
			isFrameIdOk = !(frameId.value() == 0);
		} catch (Exception e) {
		}
		return isFrameIdOk;
	}

	/**
	 * Only a present, non-null value is checked. The near end message is chosen by the "nearEnd:"
	 * prefix, and every other MOID gets the far end message.
	 */
	private void validateRxFrequency(
			MoAttributeList ctMoList) throws ValidationFailedException {

		Attribute rfFreqAttr = ctMoList.getAttribute(RX_FREQUENCY);
		if (rfFreqAttr != null && rfFreqAttr.getValue() != null) {
			AxxStepDouble rfFreq = (AxxStepDouble) rfFreqAttr.getValue();
			if (!rfFreq.isLegal()) {
				MOID moid = ctMoList.getMOID();
				if (moid.getObjectId().toString().startsWith("nearEnd:")) {
					throw new ValidationFailedException(
							ERROR_TITLE,
							ctMoList.getAttribute("DistinguishedName").getValue().toString() + ": "
									+ "Value specified for Near End Rx frequency is invalid.");
				} else {
					throw new ValidationFailedException(
							ERROR_TITLE,
							ctMoList.getAttribute("DistinguishedName").getValue().toString() + ": "
									+ "Value specified for Far End Rx frequency is invalid. Try refreshing the page.");
				}
			}
		}
	}
	
	/**
	 * ATPC counts as enabled when min and max output power differ, or when either value is null.
	 * For example, -10 and 20 give true, and 15 and 15 give false.
	 */
	private boolean isAtpcEnabled(
			MoAttributeList ctMoList) {		
	    
        AxxStepInteger minOutputPower = (AxxStepInteger) ctMoList.getAttribute(
                SELECTED_MIN_OUTPUT_POWER).getValue();
        AxxStepInteger maxOutputPower = (AxxStepInteger) ctMoList.getAttribute(
                SELECTED_MAX_OUTPUT_POWER).getValue();
        return (minOutputPower != null && maxOutputPower != null)
                ? !(minOutputPower.value() == maxOutputPower.value()) : true;
	}
	
    /**
     * Checks only an edited description, rejecting any extended ASCII character found by
     * StringUtils.
     */
    private void validateLabel(MoAttributeList ctMoList) throws ValidationFailedException {
        final String LABEL = "Label";
        if (isAttributeEdited(LABEL, ctMoList.getMOID())) {
            Attribute labelAttr = ctMoList.getAttribute(LABEL);
            if (labelAttr != null && labelAttr.getValue() != null) {
                if (StringUtils.hasExtendedAcsiiCharacter(labelAttr.getValue().toString())) {
                    throw new ValidationFailedException(
                            tm.getFormattedString("$MLCraftCommon.CT_CONF_INVALID_DESCRIPTION_ERR",
                                    new String[] { "Description" }));
                }
            }
        }
    }
	
    /**
     * The message key follows the MOID prefix. An edited EnableAutoRemoveLoop asks for
     * confirmation, and Cancel throws a message-less exception that fails validation silently.
     */
    private void validateAutoRemoveLoops(MoAttributeList ctMoList) throws ValidationFailedException {
        MOID moid = ctMoList.getMOID();
        String warningMsg = null;
        if (moid.getObjectId().toString().startsWith("nearEnd:")) {
            warningMsg = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_NE";
        } else if (moid.getObjectId().toString().startsWith("farEnd:")) {
            warningMsg = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_FE";
        }
        if (isAttributeEdited("EnableAutoRemoveLoop", moid)) {
            String message = tm.getString(warningMsg);
            int goAhead = appContext
                    .showWarningDialog(message, ApplicationContext.TYPE_OK_CANCEL);
            if (goAhead != 0) {
                throw new ValidationFailedException(null);
            }
        }
    }

	/**
	 * With copying on, true means the near and far RadioFrameId attributes are not equal. A null
	 * far end list gives a null far end attribute, so the result is true.
	 */
	private boolean isFrameIdCopied(MoAttributeList nearEndList, MoAttributeList farEndList) {

		if (isCopyNeToFeEnabled) {
			Attribute neFrameId = GetAttribute("RadioFrameId", nearEndList);
			Attribute feFrameId = GetAttribute("RadioFrameId", farEndList);
			return !(neFrameId.equals(feFrameId));
		}
		return false;
	}

	private Attribute GetAttribute(String name, MoAttributeList list) {
		return (list != null) ? list.getAttribute(name) : null;
	}

	/**
	 * Only applies when the far end is in contact. The CT's CopyNeDataToFe value is used when
	 * present. Otherwise the user preference CRAFT.COPY_NE_TO_FE under the "Login" node decides,
	 * defaulting to false, and a NullPointerException there is logged and gives false.
	 */
	private Boolean isCopyNeDataToFeEnabled(MoAttributeList farEndList, boolean farEndInContact) {

		Boolean result = false;
		if (farEndInContact) {
			Attribute copyNeDataToFe = (farEndList != null) ? farEndList
					.getAttribute(COPY_NE_DATA_TO_FE) : null;
			if (copyNeDataToFe == null || copyNeDataToFe.getValue() == null) {
			    try {
			        Preferences userRoot = Preferences.userRoot();
				    Preferences loginNode = userRoot.node("Login");
				    result = loginNode.getBoolean("CRAFT.COPY_NE_TO_FE", false);
			    } catch (NullPointerException e) {
		            log.error("Login root could not be found");
		        }
			} else {
				result = copyNeDataToFe.getBooleanValue();
			}
		}
		return result;
	}

	private boolean isTheAttributeCopied(String attStr, MOID moid) {
	    if (isCopyNeToFeEnabled && isFarEndMoid(moid) && copyNeToFeList != null && copyNeToFeList
                .getAttribute(attStr) != null) { return true; }
	    return false;
	}

    /**
     * A MOID counts as far end when its object id without the index is exactly "farEnd:".
     */
    private boolean isFarEndMoid(MOID moid) {

        return MOIDUtil.getOidWithoutIndex(moid).equals("farEnd:");
    }

	private void saveAttributesToCopy(MoAttributeList nearEndList, MoAttributeList farEndList) {

        // Copying happens only for far end CTs marked as enabled in validateCT; a new copy list is
        // created for each CT.
        String feCtNum = getCTNum(farEndList, true);
        Boolean copyNeToFeEnabled = copyNeToFeEnabledMap.get(feCtNum);
		if (copyNeToFeEnabled != null && copyNeToFeEnabled && nearEndList != null) {
			Attribute duplexFreq = null;
			Attribute rxFreq = null;
			Attribute txFreq = null;

			// The far end MOID comes from the model's CT map, keyed by the near end MOID's index
			// at position 1. Without a far end, no copy list is built.
			MOID feMoid = getFeCtMOID(nearEndList.getMOID());
			if (feMoid == null) {
				return;
			}
			copyNeToFeList = new MoAttributeList(feMoid);

			// Only edited near end attributes are copied, and Label and EnableAutoRemoveLoop are
			// never copied. The near end Tx frequency becomes the far end Rx and the reverse, and
			// the duplex frequency is negated.
			for (Attribute tmp : nearEndList) {
				if (isAttributeEdited(tmp.getName(), nearEndList.getMOID())) {
					if (!tmp.getName().equals(LABEL)
							&& !tmp.getName().equals("EnableAutoRemoveLoop")) {
						if (tmp.getName().equals(DUPLEX_FREQUENCY)) {
							duplexFreq = GetDuplexAttribute(tmp);
						} else if (tmp.getName().equals(TX_FREQUENCY)) {
							rxFreq = new Attribute(RX_FREQUENCY, tmp.getValue());
						} else if (tmp.getName().equals(RX_FREQUENCY)) {
							txFreq = new Attribute(TX_FREQUENCY, tmp.getValue());
						} else {
							copyNeToFeList.add(tmp);
						}
					}
				}
			}
			// The frequency attributes are appended after the loop, followed by a CopyNeDataToFe
			// value of true, and the finished list is stored under the far end CT name.
			AddFarEndAttributes(duplexFreq, txFreq, rxFreq);
			Attribute copy= new Attribute(COPY_NE_DATA_TO_FE, true);
			copyNeToFeList.add(copy);
			copyNeToFeListMap.put(feCtNum, copyNeToFeList);
		}
	}
	
	/**
	 * Returns null when the CT is not in the model or has no far end.
	 */
	private MOID getFeCtMOID(MOID ctNeMoid) {
		ICarrierTermNode ct = RadioLinkModelStructure
				.getInstance()
				.getCTs()
				.get(MOIDUtil.getIndexAt(ctNeMoid, 1));
		MOID feCtMoid = null;
		if (ct != null && ct.getFarEnd() != null) {
			feCtMoid = ct.getFarEnd().getMOID();
		}
		return feCtMoid;
	}

	/**
	 * setValue is called on the same AxxStepDouble object taken from the near end attribute, so
	 * both attributes now hold the negated number. For example, 266.0 becomes -266.0.
	 */
	private Attribute GetDuplexAttribute(Attribute attribute) {

		AxxStepDouble stepDoubleValue = (AxxStepDouble) attribute.getValue();
		double value = -(Double) stepDoubleValue.getValue();
		stepDoubleValue.setValue(value);
		return new Attribute(attribute.getName(), stepDoubleValue);
	}

	/**
	 * Null entries are skipped, and the rest are appended in argument order to the current copy
	 * list.
	 */
	private void AddFarEndAttributes(Attribute... attributes) {

		for (Attribute attribute : attributes) {
			if (attribute != null) {
				copyNeToFeList.add(attribute);
			}
		}
	}
	
	/**
	 * A CT_Assignment whose enum value is 0 is rejected with a message naming the CT's
	 * DistinguishedName. A missing or null attribute passes.
	 */
	private void validateCTAssignment(
			MoAttributeList ctMoList) throws ValidationFailedException {
		String ctAssignment ="CT_Assignment";
		if(ctMoList.getAttribute(ctAssignment) != null && ctMoList.getAttribute(ctAssignment).getValue() != null ) {
			Integer ctAssignmentValue = (Integer) ((AxxEnum) ctMoList.getAttribute(ctAssignment).getValue()).getValue();
			if(ctAssignmentValue==0) {
				throw new ValidationFailedException(ERROR_TITLE, 
						tm.getFormattedString("$MLCraftCommon.CT_ASSIGNMENT_ERR", new String[]{
							ctMoList.getAttribute("DistinguishedName").getValue().toString()})
					);
			}
		}
	}
	

	/**
	 * Sets the wanted TDM allocation directly on the MO and removes it from the list.
	 */
	private void preSaveWantedTDMAllocation(MoAttributeList moAttributeList) {
		if (moAttributeList == null) {
            return;
        }
		Attribute attr = moAttributeList.getAttribute(ATTR_WANTED_TDM_ALLOCATION);
		if(attr != null){
		    try {
		        MgtUtil.getInstance().setAttribute(moAttributeList.getMOID(), ATTR_WANTED_TDM_ALLOCATION, attr.getValue());
	        } catch (RemoteException e) {
	        	// A RemoteException propagates out of preSave, while any other failure is logged
	        	// at debug level. The finally block removes the attribute in every case, so the
	        	// base save never writes it.
	        	throw e;
	        } catch (Exception e) {
                log.debug("Failed to set the Selected E1s", e);
            }finally{
                moAttributeList.removeAttribute(ATTR_WANTED_TDM_ALLOCATION);
            }
		}
    }
  

	private boolean isCtAutoSelectionSupported(){
		boolean ctAutoSelectionSupported = false;
        if (nearEndTerminal != null) {
            int rltIndex = Integer.parseInt(nearEndTerminal.getMOID().getObjectId().getId().split(":")[1]);
            IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
            MOID rltMoid = rlt.getMOID();
				try {
					ctAutoSelectionSupported = (Boolean) MgtUtil.getInstance().getAttribute(rltMoid, "Capability.CTAutoSelectionSupported");
				} catch (Exception e) {
					Logger.getLogger().error(e);
				}
        }
		return ctAutoSelectionSupported;
	}
	
	/**
	 * Checks the names <prefix>CT1 through <prefix>CT4 in order and returns the last one present.
	 * For example, a list holding NearEndCT2 and NearEndCT3 gives "NearEndCT3", a list with none
	 * gives null, and a null list gives null.
	 */
	private String getCTNum(MoAttributeList list, boolean farEnd) {
	    
	    if(list == null) return null;
	    
	    String ctNum = null;
	    String preFix = farEnd?"FarEnd":"NearEnd";
	    String ct1 = "CT1";
	    String ct2 = "CT2";
	    String ct3 = "CT3";
	    String ct4 = "CT4";
	    List<String> ctAttrNames = new ArrayList<String>();
	    ctAttrNames.add(preFix + ct1);
	    ctAttrNames.add(preFix + ct2);
	    ctAttrNames.add(preFix + ct3);
	    ctAttrNames.add(preFix + ct4);
	    
	    for(String ctAttrName:ctAttrNames){
	        Attribute ctAttr = list.getAttribute(ctAttrName);
	        if (ctAttr != null && ctAttrName.equals(ctAttr.getName())) {
	            ctNum = ctAttrName;
	        }
	    }
	    return ctNum;
	}
	/**
	 * Holds the flag that preSave sets and validate clears, and that postSave reads.
	 */
	class LicenseCheck {
	    private boolean needLicenseCheck;

	    void setNeedLicenseCheck(boolean needLicenseCheck) {
	        this.needLicenseCheck = needLicenseCheck;
	    }

	    boolean isNeedLicenseCheck() {
	        return needLicenseCheck;
	    }
	}
}
