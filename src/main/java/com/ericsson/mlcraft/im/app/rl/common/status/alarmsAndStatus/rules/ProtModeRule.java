/*
 * Drives the protection-related parts of the alarms-and-status form from a terminal's
 * ProtectionMode enum. evaluate treats modes HOT, WORK, SD and ERB as protected, shows the XPIC
 * indicator group when the indicator reports support, then shows or hides SwitchMode, the high
 * slot transmitter status, ERBType and the near end MLCN switch mode group. It enables or disables
 * the low slot transmitter status from the low slot RAU oper and admin status. For a far end
 * source it applies the same transmitter-status rules to far end attributes on the near terminal
 * MOID and toggles the far end MLCN switch mode group. srcCtx and formViewer are set at the start
 * of evaluate and read by the helpers.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatusTerminal;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.RLAlarmsAndStatusConstants;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * ProtModeRule manages visibility of the SwitchMode, transmitter status and the XPIC
 * attributes, depending on the ProtectionMode attribute.
 */
public class ProtModeRule extends RLAbstractRule implements RLAlarmsAndStatusConstants {
	
	private static final int UNPROT = 2;
    /**
     * HOT, WORK, SD and ERB are the ProtectionMode values counted as protected; any other value
     * counts as unprotected.
     */
    private static final int HOT = 3;

    private static final int WORK = 4;
    private static final int SD = 5;

    private static final int ERB = 6;
    /**
     * A level string equal to this makes showXPICIndicatorLevels disable the matching level
     * display.
     */
    private static final String NA_XPIC_INDICATOR = "N/A";
    /**
     * Set on every evaluate call so isNearEndMLCN and showXPICIndicatorGroup can read the source
     * context without a parameter.
     */
    private Object srcCtx;
    /**
     * Looked up on every evaluate call; getXpicRestoreButtonComponent reads it to find the restore
     * buttons.
     */
    private MLCraftFormViewer formViewer = null;

    
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object object) {
        srcCtx = sourceContext;
		Attribute protModeAttr = list.getAttribute("ProtectionMode");
		// Needs a non-null ProtectionMode and a form-model callback; otherwise null is returned
		// with nothing changed.
		if (protModeAttr != null && protModeAttr.getValue() != null && callback instanceof AxxFormModel)
		{
			int protMode = ((AxxEnum) protModeAttr.getValue()).value();
			boolean isProtected = false;
			if (protMode == HOT || protMode == WORK || protMode == SD || protMode == ERB)
			{
				isProtected = true;
			}
			
			// Must run before the transmitter-status step, since enableLowSlotTransmitterStatus
			// reads formViewer.
			formViewer = UIUtils.getActiveFormViewer("ProtectionMode");

			
			// Show/hide XPIC levels
			String aNeType = (String) list.getAttribute("NEType").getValue();
			// Any NEType without "MLCN" in it falls back to the "MLTN" prefix, which
			// showXPICIndicatorGroup puts in front of the indicator attribute names.
			String neType = "MLTN";
			if (aNeType.contains("MLCN") ) {
				neType = "MLCN";
			}
			showXPICIndicatorGroup(callback, isProtected, neType);

			
			if (isProtected)
			{
				showAttribute((MOID)sourceContext, "SwitchMode");
				// SD protection has no high slot transmitter, so its status is hidden.
				if (protMode != SD) {
					showAttribute((MOID)sourceContext, "HighSlotTransmitterStatus");
				} else {
					hideAttribute((MOID)sourceContext, "HighSlotTransmitterStatus");
				}
				// ERBType is only shown for ERB mode and hidden for the other protected modes.
				if (protMode == ERB) {
					showAttribute((MOID)sourceContext, "ERBType");
				} else {
					hideAttribute((MOID)sourceContext, "ERBType");
				}

				// The near end MLCN group is toggled only for a near end source whose eqroot NE
				// has the MLCN class, and only when an AlarmsAndStatus context exists.
				if(!isFarEnd(sourceContext) && isNearEndMLCN()){
                    MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
                    if(alarmsAndStatusMoid!=null){
                        showAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");
                    }
                }
			}
			else {
				// Unprotected modes hide all three protection attributes together.
				hideAttribute((MOID)sourceContext, "SwitchMode");
				hideAttribute((MOID)sourceContext, "HighSlotTransmitterStatus");
				hideAttribute((MOID)sourceContext, "ERBType");
				if(!isFarEnd(sourceContext) && isNearEndMLCN()){
				    MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
				        if(alarmsAndStatusMoid!=null){
				            hideAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_NEAR_END_GROUP_ID");

				        }
				}
			}
			
			
			
			// Low slot RAU oper and admin status decide if the low slot transmitter status is enabled
			AxxEnum rauStatus = null;
			// Both statuses default to 1, so if a lookup fails or returns null the check below
			// passes and the status is enabled.
			int LSoperStatus = 1;
			
			try {
				rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute((MOID)sourceContext, "LowSlotRAUOperStatus");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
			if (rauStatus != null) {
				// The enum value is parsed from its string form; a value of 3 here gives
				// LSoperStatus 3, which disables the status.
				LSoperStatus = Integer.parseInt(rauStatus.getValue().toString());
			}
			int LSadminStatus = 1;
			try {
				rauStatus = (AxxEnum) MgtUtil.getInstance().getAttribute((MOID)sourceContext, "LowSlotRAUAdminStatus");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
			if (rauStatus != null) {
				LSadminStatus = Integer.parseInt(rauStatus.getValue().toString());
			}


			// Enabled only when oper status is neither 3 nor 2 and admin status is not 2; for
			// example oper 1 with admin 2 disables it. Even on the enable path, a visible XPIC
			// restore button leaves the attribute unchanged.
			if (LSoperStatus != 3 && LSoperStatus != 2 && LSadminStatus != 2) {
				enableLowSlotTransmitterStatus(sourceContext, false);
			} else {
				disableAttribute((MOID) sourceContext, "LowSlotTransmitterStatus");
			}


			// Show/hide Switch Mode status
			MOID aasMoid = null;


			// Get contexts associated with IContextProvider callback.
			if (callback.getContexts() != null) {
				// There is no break, so the last matching AlarmsAndStatus context is the one used.
				for (int i = 0; i < callback.getContexts().length; i++) {
					MOID moid = (MOID) callback.getContexts()[i];
					if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
						aasMoid = moid;
					}
				}
				if (aasMoid != null) {
					// The ":farEnd" marker in the object id picks the far end or near end switch
					// mode link name.
					boolean isFarEnd = (((MOID) sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0);
					String name = "NearEndSwitchModeLink";
					if (isFarEnd) {
						name = "FarEndSwitchModeLink";
					}
					if (isProtected) {
						showAttribute(aasMoid, name);
					} else {
						hideAttribute(aasMoid, name);
					}
				}

				// Handle far end transmitter status and MLCN switch mode group
				if (isFarEnd(srcCtx)) {
					MOID neMoid = null;
					MOID farMoid = null;
					// AlarmsAndStatusTerminal contexts are split by the ":farEnd" marker into the
					// near and far terminal MOIDs; for each, the last match wins.
					for (int i = 0; i < callback.getContexts().length; i++) {
						MOID moid = (MOID) callback.getContexts()[i];
						if (moid.getClassname().compareTo(AlarmsAndStatusTerminal.class.getName()) == 0) {
							if (moid.getObjectId().getId().indexOf(":farEnd") < 0) {
								neMoid = moid;
							} else if (moid.getObjectId().getId().indexOf(":farEnd") >= 0) {
								farMoid = moid;
							}
						}
					}
					boolean isFarEndProtected = false;
					// Uses the same four protected modes as isProtected above.
					if (protMode == HOT || protMode == WORK || protMode == SD || protMode == ERB) {
						isFarEndProtected = true;
					}
					if (isFarEndProtected) {
						if (protMode != SD) {
							// The far end high slot status is shown and hidden on the near terminal
							// MOID.
							showAttribute(neMoid, "FarEndHighSlotTransmitterStatus");
						} else {
							hideAttribute(neMoid, "FarEndHighSlotTransmitterStatus");
						}
						MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
						// The far end MLCN group changes only when the far end radio terminal
						// reports IsFarEndMLCN equal to 1.
						if (alarmsAndStatusMoid != null && isFarEndMLCN(farMoid)) {
							showAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
						}
					} else {
						hideAttribute(neMoid, "FarEndHighSlotTransmitterStatus");
						MOID alarmsAndStatusMoid = getAlarmsAndStatusMOID(callback);
						if (alarmsAndStatusMoid != null && isFarEndMLCN(farMoid)) {
							hideAttribute(alarmsAndStatusMoid, "MLCN_SWITCH_MODE_FAR_END_GROUP_ID");
						}
					}


					// Far end low slot transmitter status follows the same RAU status check
					if (LSoperStatus != 3 && LSoperStatus != 2 && LSadminStatus != 2) {
						// Reuses the source's low slot RAU statuses, but enables
						// FarEndLowSlotTransmitterStatus on the near terminal MOID.
						enableLowSlotTransmitterStatus(neMoid, true);
					} else {
						disableAttribute(neMoid, "FarEndLowSlotTransmitterStatus");
					}
				}
			}
		}
		else {
			return null;
		}
		
		return null;
	}

    private boolean isNearEndMLCN() {
        // Builds an eqroot MOID with a null class on the source's resource and asks for its NE;
        // the result is true only if that NE's class name exactly equals the MLCN class name.
        MOID eqRootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", ((MOID) srcCtx).getResourceId()));
        return (eqRootMoid != null) && eqRootMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN");
    }

	private void enableLowSlotTransmitterStatus(Object sourceContext, boolean isFarEnd) {
		// A missing button counts as not visible, so the attribute is then enabled.
		boolean isXpicRestoreButtonVisible = false;
		JComponent xpicRestoreButton = getXpicRestoreButtonComponent(isFarEnd);
		if(null != xpicRestoreButton){
			isXpicRestoreButtonVisible = xpicRestoreButton.isVisible();
		}
		if(!isXpicRestoreButtonVisible){
			// For example, isFarEnd true enables FarEndLowSlotTransmitterStatus on the MOID passed
			// in.
			String statusTransmitterName = isFarEnd? "FarEndLowSlotTransmitterStatus" : "LowSlotTransmitterStatus";
			enableAttribute((MOID) sourceContext, statusTransmitterName);
		}
	}


	/**
	 * Get XPIC restore button depending on IsFarEnd.<br>
	 * @param isFarEnd
	 * @return xpicRestoreButton
	 */
	private JComponent getXpicRestoreButtonComponent(boolean isFarEnd) {
		String xpicRestoreButtonName = isFarEnd ? "FarEndXpicRestoreButton" : "NearEndXpicRestoreButton";
		// Searches the active form container for a component with this name.
		return FormUtil.getComponent(formViewer.getFormContainer(), xpicRestoreButtonName);
	}


	/**
	 * Get AlarmsAndStatus MOID from a given context<br>
	 * @param callback
	 * @return alarmsAndStatusMoid
	 */
	private MOID getAlarmsAndStatusMOID(IContextProvider callback) {
		// Null entries are skipped and the last AlarmsAndStatus match wins; the result is null
		// when there are no contexts or no match.
		if (callback == null || callback.getContexts() == null) {
			return null;
		}
		MOID alarmsAndStatusMoid = null;
		for (int i = 0; i < callback.getContexts().length; i++) {
			MOID moid = (MOID) callback.getContexts()[i];
            if (moid==null) {
                continue;
            }
			if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName()) == 0) {
				alarmsAndStatusMoid = moid;
			}
		}
		return alarmsAndStatusMoid;
	}


	/**
	 * Checks the IsFarEndMLCN attribute of the far end radio terminal<br>
	 * @param asTerminalMOID the far end alarms and status terminal.<br>
	 * @return true if the far end is MLCN.<br>
	 */
	private boolean isFarEndMLCN(MOID asTerminalMOID) {
		AxxEnum isFarendCNEnum = null;
		try {
			ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
			// Resolves the far end radio terminal from the terminal's object and resource ids,
			// then reads IsFarEndMLCN; lookup exceptions are only logged.
			isFarendCNEnum = (AxxEnum) mgtService.getAttribute(getFarEndRadioTerminalMOID(asTerminalMOID.getObjectId(), asTerminalMOID.getResourceId()), "IsFarEndMLCN");
		} catch (final OperationException e) {
			Logger.getLogger().error(e);
		} catch (final MBeanException e) {
			Logger.getLogger().error(e);
		}
		// A failed lookup leaves the enum null and counts as not MLCN; value 1 means MLCN.
		return isFarendCNEnum != null && (Integer) (isFarendCNEnum.getValue()) == 1;
	}
	
	
	/**
	 * It takes the far end RadioTerminal AttrRef from RadioLink MO.<br>
	 * If it does not find the attribute, the function do nothing.
	 * @param oid the object id of the terminal.<br>
	 * @param resourceId the resource id of the terminal.<br>
	 * @return the far end radio terminal MOID.<br>
	 */
	private MOID getFarEndRadioTerminalMOID(OID oid, RID resourceId) {
		MOID radioTerminalMOID = null;
		// The radio link id is the terminal object id up to its last colon, so "rl1:farEnd" gives
		// "rl1"; the id is expected to contain a colon.
		MOID radioLinkMOID = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", oid.getId().substring(0, oid.getId().lastIndexOf(":")), resourceId);
		try {
			ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
			// FarEndConfig on the radio link holds an AttRef to the far end radio terminal.
			radioTerminalMOID = ((AttRef) mgtService.getAttribute(radioLinkMOID, "FarEndConfig")).getMoid();
			// Fetches an empty attribute set from the resolved MOID and discards the result; an
			// exception here is logged, and the MOID already resolved is still returned.
			mgtService.getAttributes(radioTerminalMOID, new String[] {});
		} catch (final OperationException e) {
			Logger.getLogger().error(e);
		} catch (final MBeanException e) {
			Logger.getLogger().error(e);
		}
		return radioTerminalMOID;
	}
	
	@Override
	public String[] getSourceAttributeNames() {
		// ProtectionMode is the only source attribute, matching the attribute evaluate reads.
		return new String[] { "ProtectionMode" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "SwitchMode";
	}

    /**
     * Gets the xpic indicator MOID
     * 
     * @return Gets the xpic indicator MOID
     * @throws Exception
     */
    private MOID getXpicIndicatorMoid(MOID sourceContext) throws Exception {
        // The XpicIndicator reference is read again on every call; callers make one lookup per
        // level they read.
        AttRef xpicIndicatorRef = (AttRef) MgtUtil.getInstance().getAttribute(sourceContext, "XpicIndicator");
        return xpicIndicatorRef.getMoid();
    }
    
    /**
     * Checks if alarmAndStatus MOID is null
     * 
     * @param callback
     * @return isNullAas If alarmAndStatus MOID is null
     */
    private boolean isNullAlarmAndStatusMOID(IContextProvider callback) {
        return getAlarmsAndStatusMOID(callback) == null;
    }

    /**
     * Changes the visibility of the XPI and SNIR levels attributes
     * 
     * @param sourceContext
     * @param callback
     * @param isProtected
     */
    private void showXPICIndicatorLevels(MOID sourceContext, IContextProvider callback, boolean isProtected) {
        
        // Without an AlarmsAndStatus context there is nowhere to show the levels, so nothing
        // changes.
        if(isNullAlarmAndStatusMOID(callback)){
            return;
        }
        
        try {
            
            MOID asMoid = getAlarmsAndStatusMOID(callback);
                    
            
            // Show Low slot XPI levels
            showAttribute(asMoid, !isFarEnd(sourceContext) ? "displayLowSlotXPICLevels"
                    : "displayFarEndLowSlotXPICLevels");
            String lsXPILevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                    "LowSlotXPILevel");
            String lsSNIRLevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                    "LowSlotSNIRLevel");

            // Putting the constant first keeps a null level from throwing; a null level leaves its
            // display enabled.
            if (NA_XPIC_INDICATOR.equals(lsXPILevel)) {
                disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableXPILevel" : "disableFarEndXPILevel");
            }
            if (NA_XPIC_INDICATOR.equals(lsSNIRLevel)) {
                disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableSNIRLevel" : "disableFarEndSNIRLevel");
            }
            
            // The high slot levels only apply when the mode is protected.
            if(isProtected){
                // Show high slot XPI levels
                showAttribute(asMoid, !isFarEnd(sourceContext) ? "displayHighSlotXPICLevels"
                        : "displayFarEndHighSlotXPICLevels");
                String hsXPILevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                        "HighSlotXPILevel");
                String hsSNIRLevel = (String) MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(sourceContext),
                        "HighSlotSNIRLevel");
                
                if (NA_XPIC_INDICATOR.equals(hsXPILevel)) {
                    disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableHighSlotXPILevel" : "disableFarEndHighSlotXPILevel");
                }
                if (NA_XPIC_INDICATOR.equals(hsSNIRLevel)) {
                    disableAttribute(asMoid, !isFarEnd(sourceContext) ? "disableHighSlotSNIRLevel" : "disableFarEndHighSlotSNIRLevel");
                }
            }
        } catch (Exception e) {
            // Any failure, including the indicator lookup, is logged at debug level; changes made
            // before the failing step stay applied and the later steps are skipped.
            Logger.getLogger().debug(e);
        }
    }

    /**
     * Sets visibility of the XPIC indicator group. 
     * Shows it if the XPIC Status is supported
     * 
     * @param callback
     * @param isProtected
     * @param neType
     */
    private void showXPICIndicatorGroup(IContextProvider callback, boolean isProtected, String neType){

        // A LowSlotXPICStatus value of -1 is treated as unsupported.
        final int UNSUPPORTED_ON_OLD_SBL = -1;

        if (isNullAlarmAndStatusMOID(callback)) {
            return;
        }
        
        boolean isShowXPICIndicatorGroup = false;
        try {
            Object lsXPICStatus = MgtUtil.getInstance().getAttribute(getXpicIndicatorMoid(((MOID) srcCtx)), "LowSlotXPICStatus");
            // A non-AxxEnum value, including null, counts as unsupported, so nothing is shown; the
            // group is never hidden here.
            isShowXPICIndicatorGroup = lsXPICStatus instanceof AxxEnum ? ((AxxEnum) lsXPICStatus).value() != UNSUPPORTED_ON_OLD_SBL
                    : false;
        } catch (Exception e) {
            Logger.getLogger().debug(e);
            // A failed lookup returns before any visibility change.
            return;
        }
        
        // Show/hide XPIC indicator group and XPIC indicator levels
        MOID asMoid = getAlarmsAndStatusMOID(callback);
        boolean isFarEnd = isFarEnd(srcCtx);
        
        if (isShowXPICIndicatorGroup){
            // For example, neType "MLTN" on a near end source shows "MLTNshowXPICIndicator".
            showAttribute(asMoid, !isFarEnd(srcCtx) ? neType+ "showXPICIndicator" : neType+ "showFarEndXPICIndicator");
            if(isProtected){
                showAttribute(asMoid, !isFarEnd(srcCtx) ? neType+ "showHighSlotXPICIndicator" : neType+ "showFarEndHighSlotXPICIndicator");
            }

            // The levels are only handled once the group itself has been shown.
            showXPICIndicatorLevels((MOID) srcCtx, callback, isProtected);
        }
    }
}
