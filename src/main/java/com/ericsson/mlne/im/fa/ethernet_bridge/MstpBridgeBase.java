package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.ValueConverter;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;

/**
 * MSTP bridge bean that orders dependent attribute writes before the remaining list is handled by
 * the superclass.
 */
public class MstpBridgeBase extends StpBridgeBase{

	/** @see java.io.Serializable */
	private static final long serialVersionUID = 805043033006968604L;

	public MstpBridgeBase(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getResetToDefault(){
		Object result = this.resource.getAttribute(this.moid, "ResetToDefault");
		// The device returns a Long, which is cut to int for the enum.
		return new AxxEnum(((Long)result).intValue(), "MSTP_RESET_TO_DEFAULT");
	}

	public void setResetToDefault(AxxEnum value){
		this.resource.setAttribute(this.moid, "ResetToDefault", new Integer(value.value()));    
	}

	public Integer getFormatSelector(){
		Object result = this.resource.getAttribute(this.moid, "FormatSelector");
		return ValueConverter.byteArrayToInt((ByteArray)result);
	}

	public String getVLanIds(){
		Object result = this.resource.getAttribute(this.moid, "VLanIds");
		return ValueConverter.byteArrayToRangeString((ByteArray)result);
	} 

	@Override
	public AttributeList setAttributes(AttributeList list) throws MBeanException {		
		Attribute formForwardDelayRef = list.getAttribute("BridgeForwardDelay");
		Attribute formMaxAgeRef = list.getAttribute("BridgeMaxAge");
		Attribute resetToDefault = list.getAttribute("ResetToDefault");
		Attribute revisionLevel = list.getAttribute("RevisionLevel");
		Attribute configurationName = list.getAttribute("ConfigurationName");
		/** Order matters here: the revision level and the configuration name are set
		before the reset to default */
		if (resetToDefault != null  &&  revisionLevel != null) {
			/** set this first */
			setAttribute(revisionLevel);
			list.remove(revisionLevel);
			if (configurationName != null) {
				setAttribute(configurationName);
				list.remove(configurationName);
			}
			/** then this */
			setAttribute(resetToDefault);
			list.remove(resetToDefault);
		}
		// The forward delay and max age are bound by the rule 2 * (forwardDelay - 1) >= maxAge, so
		// the value that keeps the pair valid against the current node value is written first.
		if (formForwardDelayRef != null  &&  formMaxAgeRef != null) {
			/** Bridge max age */
			final AxxStepInteger nodeMaxAge = (AxxStepInteger)getAttribute(this.moid, "BridgeMaxAge");
			/** ForwardDelay */
			final AxxStepInteger formForwardDelayValue = (AxxStepInteger)formForwardDelayRef.getValue(); 
			final Long formForwardDelayLongValue =(Long) formForwardDelayValue.getValue();
			// Example: with node max age 20, a form delay of 10 gives 18 < 20, so max age goes
			// first; a delay of 11 gives 20, so forward delay goes first.
			if (2 * (formForwardDelayLongValue-1) < nodeMaxAge.value()) {
				/** set this first, the forward delay is set with the rest of the list */
				setAttribute(formMaxAgeRef);
				list.remove(formMaxAgeRef);
			} else {
				/** set this first, the max age is set with the rest of the list */
				setAttribute(formForwardDelayRef);	
				list.remove(formForwardDelayRef);
			}
		}
		return super.setAttributes(list);
	}

	/**
	 * Sets the configuration name without leading or trailing spaces.<br>
	 *
	 */
	public void setConfigurationName(String val) {		
		// A null value throws NullPointerException at trim.
		this.resource.setAttribute(this.moid, "ConfigurationName", val.trim());
	}
}
