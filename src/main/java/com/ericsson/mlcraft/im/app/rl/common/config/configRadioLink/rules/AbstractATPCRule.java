/*
 * Decides whether ATPC-related properties are visible from the protection mode and the power mode
 * of each slot, then pushes visibility and enabled-state changes to the matching context objects.
 * evaluate reads the source attributes and stores the RAU out-of-service flags, the protection
 * mode and the end in fields. It computes one visibility flag for terminal properties and one for
 * the fallback group, then walks the contexts: same-end RadioTerminal objects go to update, and
 * ConfigRadioLink objects go to updateGroup only for the fallback destinations. The updateRFState
 * helpers read the fields, so they reflect the last evaluate. Tx attenuator support is read live
 * from the management server.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.AC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public abstract class AbstractATPCRule extends AbstractDefaultRule implements AC, IMC, ConfigureRadioLinkConstants{
	/**
	 * Reset on each evaluate from whether the source id contains ":farEnd". updateGroup reads it
	 * to choose the attribute prefix.
	 */
	protected boolean isFarEnd = false;
	
	/**
	 * Obtained once per rule instance. It is used only to read the attenuator support flags.
	 */
	private ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();;
	
	private static Logger logger = Logger.getLogger();
	
	/// Set when the low slot RAU operational status is down or out of service.
	protected boolean lowSlotRAUOutOfService = false;
	/// Set when the high slot RAU operational status is down or out of service.
	protected boolean highSlotRAUOutOfService = false;

	/// Caches the last evaluated "ProtectionMode" value
	private int protection = -1;
	
	/**
	 * Always returns null, because all effects are delivered as fired events.
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider context, Object o) {
		isFarEnd =  ((no.dravivio.mgt.MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
		
		Attribute ATPCFallbackSupported = sourceAttributes.getAttribute("ATPCFallbackSupported");
		Attribute ATPCFallBackSupportInOtherEndAttr = sourceAttributes.getAttribute("ATPCFallBackSupportInOtherEnd");
		Attribute lowSlotOutputPowerModeAttr = sourceAttributes.getAttribute("LowSlotPowerMode");
		Attribute highSlotOutputPowerModeAttr = sourceAttributes.getAttribute("HighSlotPowerMode");
		
		// A missing power mode or protection mode ends evaluation before any field is updated, so
		// the out-of-service flags and the cached protection keep their previous values.
		if ((lowSlotOutputPowerModeAttr == null) || (lowSlotOutputPowerModeAttr.getValue() == null))
		     return null;
		
		if ((highSlotOutputPowerModeAttr == null) || (highSlotOutputPowerModeAttr.getValue() == null))
		     return null;

		Attribute  protModeAttr = sourceAttributes.getAttribute("ProtectionMode");
		if (protModeAttr == null  || (protModeAttr.getValue() == null)) {
			return null;
		}
		
		Attribute lowSlotOperStatusAttr = sourceAttributes.getAttribute("LowSlotRAUOperStatus");
		// A missing status defaults to 1 and counts as in service. Only values 3 and 2 mark the
		// slot out of service.
		int lowSlotOperStatus = ((lowSlotOperStatusAttr != null) ? (((AxxEnum)lowSlotOperStatusAttr.getValue()).value()) : 1);
		lowSlotRAUOutOfService = (lowSlotOperStatus  == 3)    ||
			                     (lowSlotOperStatus  == 2)     ;

		Attribute highSlotOperStatusAttr = sourceAttributes.getAttribute("HighSlotRAUOperStatus");
		int highSlotOperStatus = ((highSlotOperStatusAttr != null) ? (((AxxEnum)highSlotOperStatusAttr.getValue()).value()) : 1);
		highSlotRAUOutOfService = (highSlotOperStatus == 3) ||
                                  (highSlotOperStatus == 2)   ;

		// Cached before visibility is worked out, so that enableOutPutPowerFallBackBackGround
		// later sees the same mode.
		int protMode = ((AxxEnum)protModeAttr.getValue()).value();
		protection = protMode;
		
		int lowSlotOutputPowerMode = ((AxxEnum)lowSlotOutputPowerModeAttr.getValue()).value();
		int highSlotOutputPowerMode = ((AxxEnum)highSlotOutputPowerModeAttr.getValue()).value();
		// If the other-end attribute is missing, this is false, which forces atpcFallbackVisible
		// to false in every branch.
		Boolean ATPCFallBackSupportInOtherEnd = (ATPCFallBackSupportInOtherEndAttr == null)? false : ATPCFallBackSupportInOtherEndAttr.getBooleanValue();
		
		boolean visible = false, atpcFallbackVisible = false;
		
		// Mode 2 (and mode 5 below) checks only the low slot, while modes 3, 4 and 6 need both
		// slots at 3. With low 3 and high 1, mode 2 gives visible true but mode 4 gives false. Any
		// other mode leaves both flags false, which hides the properties.
		if (protMode == 2) {
			visible = (lowSlotOutputPowerMode == 3);
			atpcFallbackVisible = ATPCFallBackSupportInOtherEnd && (lowSlotOutputPowerMode == 3);
		}
		else  if ((protMode == 3) || (protMode == 4) || (protMode == 6)) {
			visible = ((lowSlotOutputPowerMode == 3) && (highSlotOutputPowerMode == 3));
			atpcFallbackVisible = ATPCFallBackSupportInOtherEnd && (lowSlotOutputPowerMode == 3) && (highSlotOutputPowerMode == 3);
		}
		else if(protMode==5){
			visible = (lowSlotOutputPowerMode == 3);
			atpcFallbackVisible = ATPCFallBackSupportInOtherEnd && (lowSlotOutputPowerMode == 3);
		}
		
		// A null context array skips all updates.
		Object contexts[] = context.getContexts();
		if( contexts != null ){
			for( int i=0; i<contexts.length; i++ ){
				no.dravivio.mgt.MOID moid = (no.dravivio.mgt.MOID)contexts[i];
				if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0){
					// Only terminals on the same end as the source are updated, so a far-end
					// source never touches near-end terminals.
					if(isFarEnd == (moid.getObjectId().getId().indexOf(":farEnd") >= 0))
						update(moid, protMode, visible);
				}
				if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0){
					// The group update runs only for the two fallback destinations. The support
					// flag is the ATPCFallbackSupported source value, unboxed to boolean.
					if (getDestinationAttributeName().equals("FAR_ATPC_OUTPUT_POWER_FALLBACK") 
							|| getDestinationAttributeName().equals("NEAR_ATPC_OUTPUT_POWER_FALLBACK"))
						updateGroup(moid, atpcFallbackVisible, (Boolean)ATPCFallbackSupported.getValue());
				}
			}
		}

		return null;
	}
	
	/**
	 * Visibility is applied first, and the attenuator check then sets the enabled state only when
	 * the property is shown.
	 */
	protected void update(no.dravivio.mgt.MOID moid, int protMode, boolean visible) {
		propertyVisibilityChange(moid, visible, null);
		// If TxAttenuator is visible then update it's state with IsSupportedTxAttenuator
		controlForTxAttenuator(moid,visible,null);
	}
	
	protected void controlForTxAttenuator(MOID moid,boolean visible,Object userData){
		if(visible){
			try {
				// The slot comes from a case-insensitive "highslot" match in the destination name.
				// A null name falls back to the low slot.
				boolean isHighSlot = getDestinationAttributeName() != null && getDestinationAttributeName().toLowerCase().contains("highslot");
				// The property's state is set to the negation of the support flag read from the
				// server. A null result leaves the state unchanged.
				Boolean isSupportedTxAttenuator = (Boolean)(mgtServer.getAttribute(moid, 
							isHighSlot ? 
									"IsSupportedHighSlotTxAttenuator":
									"IsSupportedLowSlotTxAttenuator"));
				if(isSupportedTxAttenuator != null && isSupportedTxAttenuator instanceof  Boolean){
					propertyStateChange(moid, !isSupportedTxAttenuator, null);
				}
			} catch (OperationException e) {
				// A failed read is only logged, and the state stays as it was.
				logger.error(e);
			} catch (MBeanException e) {
				logger.error(e);
			}
		}
	}
	
	/// Disables the property when it is visible and the low slot RAU is out of service.
	protected void updateRFStateWithLSRAUOoS(MOID sourceContext, boolean isVisible, Object userData) {
		// This only disables and never re-enables. The fallback background event is considered
		// whether or not this branch runs.
		if (isVisible && lowSlotRAUOutOfService) {
			propertyStateChange(sourceContext, false, userData);
		}
		
		// Output power fallback background color handling
		enableOutPutPowerFallBackBackGround(sourceContext, userData);
	}
	
	/// Disables the property when it is visible and the high slot RAU is out of service.
	protected void updateRFStateWithHSRAUOoS(MOID sourceContext, boolean isVisible, Object userData) {
		if (isVisible && highSlotRAUOutOfService) {
			propertyStateChange(sourceContext, false, userData);
		}
		
		// Output power fallback background color handling
		enableOutPutPowerFallBackBackGround(sourceContext, userData);
	}
	
	protected void updateGroup(MOID moid, boolean visible, boolean ATPCFallbackSupported) {
		boolean isHighSlot = getDestinationAttributeName() != null && getDestinationAttributeName().toLowerCase().contains("highslot");
		// When fallback is unsupported, the group is hidden whatever visible says.
		if (ATPCFallbackSupported) {
			propertyVisibilityChange(moid, visible, null);
			if(visible){
				try {
					String prefix = null;
					// The attribute lives on the ConfigRadioLink under an end prefix, for example
					// a far-end high-slot rule reads
					// "FarEndConfig.IsSupportedHighSlotTxAttenuator".
					if(isFarEnd){
						prefix="FarEndConfig.";
					}else{
						prefix="NearEndConfig.";
					}
					Boolean isSupportedTxAttenuator = (Boolean)(mgtServer.getAttribute(moid, 
							isHighSlot ? 
									prefix + "IsSupportedHighSlotTxAttenuator" :
										prefix + "IsSupportedLowSlotTxAttenuator"));
					if(isSupportedTxAttenuator != null && isSupportedTxAttenuator instanceof  Boolean){
						propertyStateChange(moid, !isSupportedTxAttenuator, null);
					}
				} catch (OperationException e) {
					logger.error(e);
				} catch (MBeanException e) {
					logger.error(e);
				}
			}
		} else {
			propertyVisibilityChange(moid, false, null);
		}
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Only these two attributes are declared as sources. The other attributes evaluate reads
		// are taken from the same list but are not declared here.
		return new String[]{"LowSlotPowerMode","HighSlotPowerMode"};
	}
	
	private void enableOutPutPowerFallBackBackGround(MOID sourceContext, Object userData) {
		// This uses the protection mode cached by the last evaluate. Before the first evaluate it
		// is -1, so no event fires.
		boolean sd =  (protection == 3);
		boolean fd =  (protection == 4);
		boolean onePlusHotStandby = (protection == 6);
		
		
		// For modes 3, 4 and 6 the event always targets NEAR_ATPC_OUTPUT_POWER_FALLBACK with true,
		// even for a far-end source.
		if (sd || fd || onePlusHotStandby) {
			AttributeStateChangeEvent event =  new AttributeStateChangeEvent(sourceContext, "NEAR_ATPC_OUTPUT_POWER_FALLBACK", null, new Boolean(true));
			event.setUserData(userData);
			firePropertyChange(event);
		}
	}
}
