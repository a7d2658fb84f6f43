package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * Bean for a row of the linktrace test table.
 */
public class LinktraceTestTable extends MrBean {

    /** <code>serialVersionUID</code> - for serialization */
    private static final long serialVersionUID = 8082199857859111375L;
    
    /** Indicate the test is in listening for result or not */
    private boolean isTestListening = false;
    
    /**
     * Constructs a Soam Node
     * @param info - bean info
     */
    public LinktraceTestTable(final MBeanInfo info) {
        super(info);
    }
    
    /**
     * @return UseFDBonly
     */
    public boolean getUseFDBonly() {
    	// True only when the single byte reads "80"; any other value, including "00", is false.
    	ByteArray useFDBonly = (ByteArray) resource.getAttribute(moid, "UseFDBonly");
    	if (useFDBonly.toString().equals("80")) {
    	    return true;
    	} else {
    	    return false;
    	}
    }
    
    /**
     * @param useFDBOnly - set UseFDBonly
     */
    public void setUseFDBonly(final boolean useFDBOnly) {
        // set UseFDBonly or not, if the value is FALSE, then set 0x00.
        resource.setAttribute(moid, "UseFDBonly", useFDBOnly ? new ByteArray("80") : new ByteArray("00"));
    }
    
    /**
     * @return EgressIdentifier
     */
    public String getEgressIdentifier() {
    	ByteArray egressIdentifier = (ByteArray) resource.getAttribute(moid, "EgressIdentifier");
    	return SOAMUtil.convertToMacAddress(egressIdentifier, ".");
    }
    
    /**
     * @return TestStatus
     */
    public AxxColorEnum getTestStatus() {
    	final int status = ((Integer) resource.getAttribute(moid, "Start")).intValue();
    	// Only status 1 maps to 1; every other equipment value, including 2, is shown as 0.
    	if(status == 1) return new AxxColorEnum(1, "LB_LT_TEST_STATUS");
    	return new AxxColorEnum(0, "LB_LT_TEST_STATUS");
    }
    
    /**
     * This is here the user press the test button
     * @return command of the start button
     */
    public ButtonCommand getStart() {
    	// Each call builds a new action, so the button is never shared between rows.
    	return new ButtonCommand("Start", new LinktraceTestAction());
    }
    
    /**
	 * This method delete the TargetMEP or TargetMACaddr according to the value
	 * of TargetIsMepId.
	 * 
	 * @param attributes
	 *            to be set
	 * @return set attributes
	 */
    @Override
    public AttributeList setAttributes(final AttributeList attributes)
    throws MBeanException, OperationException {
    	// Only one of TargetMEP and TargetMACAddr is sent, chosen by TargetIsMepId; if
    	// TargetIsMepId is missing or null, both are kept.
    	final Attribute targetIsMepId = attributes.getAttribute("TargetIsMepId");
    	if (targetIsMepId != null && targetIsMepId.getValue() != null) {
    		if (targetIsMepId.getBooleanValue()) {
    			attributes.removeAttribute("TargetMACAddr");
    		} else {
    			attributes.removeAttribute("TargetMEP");
    		}
    	}
    	
		return super.setAttributes(attributes);
	}

    /**
     * The flag lives only in this bean instance and is not sent to the equipment.
     */
    public void setTestListening(boolean isListening) {
    	isTestListening = isListening;
    }
    
    public boolean getTestListening() {
    	return isTestListening;
    }
    
}
