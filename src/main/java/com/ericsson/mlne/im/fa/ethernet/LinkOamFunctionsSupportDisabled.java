/*
 * Presents link OAM functions as disabled flags whose stored bits are inverted, so a clear bit
 * means the function is disabled. The getters decode bits 0 to 3 of FunctionsSupportDisabledBits.
 * Each setter reads its own named attribute, writes the negated flag at the same bit index and
 * stores it back. getDisableLinkOamFunctionsSupported gates the whole feature on two conditions:
 * the disabled-bits attribute must be readable, and at least one local capability from
 * LinkOamCapability must be supported.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanInfo;

public class LinkOamFunctionsSupportDisabled extends MrBean {
	private static final long serialVersionUID = 1190597874724067178L;
	private static final String LINKOAMCAPABILITY = "LinkOamCapability";
	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public LinkOamFunctionsSupportDisabled(MBeanInfo info) {
		super(info);
	}
	
    /**
     * Both a failed read and a null value become an empty ByteArray, so the getters below need
     * only a length check.
     */
    private ByteArray getFunctionsSupportDisabledBits() {
    	ByteArray supportDisabledBits = null;
    	try {
        supportDisabledBits = (ByteArray) resource.getAttribute(moid, "FunctionsSupportDisabledBits");
    	} catch(AttributeOperationException e){}
    	return supportDisabledBits != null ? supportDisabledBits : new ByteArray();
    }
    
    /**
     * Returns false when FunctionsSupportDisabledBits is null or cannot be read. Otherwise it
     * looks up the four local support enums through the "LinkOamCapability." attribute path and
     * returns true if any of them has value 1.
     */
    public Boolean getDisableLinkOamFunctionsSupported() {
    	try {
    		resource.getAttribute(moid, "FunctionsSupportDisabledBits");
    		Object bits = resource.getAttribute(moid, "FunctionsSupportDisabledBits");
    		if(bits == null) {
    			return false;
    		}
    	} catch(AttributeOperationException e) {
    		return false;
    	}
    	//LinkOamCapability    	
        AxxEnum localUnidirSupport = (AxxEnum)getAttribute(LINKOAMCAPABILITY + ".LocalUniDirSupport");
        AxxEnum localLoopbackSupport = (AxxEnum)getAttribute(LINKOAMCAPABILITY + ".LocalLoopBackSupport");
        AxxEnum localNotificationSupport = (AxxEnum)getAttribute(LINKOAMCAPABILITY + ".LocalNotificationSupport");
    	AxxEnum localVariableSupport = (AxxEnum)getAttribute(LINKOAMCAPABILITY + ".LocalVariableSupport");

        // if atleast one local feature is true (supported), return true
    	return (localUnidirSupport.value() == 1) ||
    	       (localLoopbackSupport.value() == 1) ||
    	       (localNotificationSupport.value() == 1) || 
    	       (localVariableSupport.value() == 1);
    }   
	
    public boolean getUnidirectionalSupportDisabled() {
    	ByteArray disableBits = getFunctionsSupportDisabledBits();
    	// An empty array reports not disabled; this covers a missing or unreadable attribute too.
    	// When bits are present, a clear bit 0 reports disabled, so a device value with bit 0 set
    	// returns false.
    	if(disableBits.length() > 0 ) {
    		if(BitsWrap.getBitValue(disableBits.byteValue(),0) == false){
    			return true;
    		}
    	}
    	return false;
    }
    
	public void setUnidirectionalSupportDisabled(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "UnidirectionalSupportDisabled");
		// The flag is negated before writing, so passing true clears bit 0 and passing false sets
		// it.
		BitsWrap.setBitValue(bits.byteValue(), 0, !value);
		resource.setAttribute(moid, "UnidirectionalSupportDisabled", bits);		
	}
	
    public boolean getLoopbackSupportDisabled() {
    	ByteArray disableBits = getFunctionsSupportDisabledBits();
    	if(disableBits.length() > 0 ) {
    		// Bit 1 is the loopback bit and is decoded with the same inversion as bit 0.
    		if(BitsWrap.getBitValue(disableBits.byteValue(),1)== false){
    			return true;
    		}
    	}
    	return false;
    }
    
	public void setLoopbackSupportDisabled(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "LoopbackSupportDisabled");
		BitsWrap.setBitValue(bits.byteValue(), 1, !value);
		resource.setAttribute(moid, "LoopbackSupportDisabled", bits);		
	}
	
    public boolean getNotificationSupportDisabled() {
    	ByteArray disableBits = getFunctionsSupportDisabledBits();
    	if(disableBits.length() > 0 ) {
    		if(BitsWrap.getBitValue(disableBits.byteValue(),2)==false){
    			return true;
    		}
    	}
    	return false;
    }
	
	public void setNotificationSupportDisabled(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "NotificationSupportDisabled");
		BitsWrap.setBitValue(bits.byteValue(), 2, !value);
		resource.setAttribute(moid, "NotificationSupportDisabled", bits);		
	}
	
    public boolean getVariableSupportDisabled() {
    	ByteArray disableBits = getFunctionsSupportDisabledBits();
    	if(disableBits.length() > 0 ) {
    		if(BitsWrap.getBitValue(disableBits.byteValue(),3) == false){
    			return true;
    		}
    	}
    	return false;
    }
	
	public void setVariableSupportDisabled(boolean value) {
		ByteArray bits = (ByteArray)resource.getAttribute(moid, "VariableSupportDisabled");
		BitsWrap.setBitValue(bits.byteValue(), 3, !value);
		resource.setAttribute(moid, "VariableSupportDisabled", bits);		
	}

}
