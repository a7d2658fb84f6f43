package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 *
 * This Rule shows either CapacityGroup or ChannelSpacingOrBitpipeGroup based on BitPipeSupport and ChannelSpacingNotBitpipeSupport values.
 */
public class CapacityForBitPipeGroupRule extends EnhancedAbstractDefaultRule {
	
	private final String BIT_PIPE_SUPPORT = "BitPipeSupport";
	private final String CHANNEL_SPACING_NOT_BIT_PIPE_SUPPORT = "ChannelSpacingNotBitpipeSupport";
	/**
     * This variable show if BitPipe is supported or not.  
     */
	protected Boolean bitPipeSupported = false;
	/**
     * This variable show if ChannelSpacing is supported or not.  
     */
	protected Boolean channelSpacingSupported = false;
	
    /**
	 * The log.
	 */
protected static Logger log = Logger.getLogger();
	
	/*
	 * 1) set CapacityGroup / ChannelSpacingOrBitpipeGroup visibility based on BitPipeSupport and ChannelSpacingNotBitpipeSupport
	 *  
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	
	public AttributeList evaluate(Object userData,
			AttributeList attributes, IContextProvider callback, Object object) {
		MOID crl = (MOID)userData; 
        // Both support attributes are cast without null checks; a missing attribute throws, and a
        // null value throws when unboxed in ChangeVisibility.
        Attribute bI = attributes.getAttribute(BIT_PIPE_SUPPORT);
        // Stored in fields so subclasses overriding ChangeVisibility can read them; the values are
        // only valid during the current evaluation.
        bitPipeSupported = (Boolean)bI.getValue();
        
        Attribute cs = attributes.getAttribute(CHANNEL_SPACING_NOT_BIT_PIPE_SUPPORT);
        channelSpacingSupported = (Boolean)cs.getValue();
        
        ChangeVisibility(crl);

		return null;
	}
	
	protected void ChangeVisibility(MOID crl){
		// CapacityGroup is shown only when neither bit pipe nor channel spacing is supported; any
		// support shows the other group instead, so exactly one of the two is visible.
		if(!bitPipeSupported && !channelSpacingSupported)
		{
			showAttributes(crl, "CapacityGroup");
			hideAttributes(crl, "ChannelSpacingOrBitpipeGroup");
			
		}else{
			showAttributes(crl, "ChannelSpacingOrBitpipeGroup");
			hideAttributes(crl, "CapacityGroup");	
		}
		
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getDestinationAttributeName()
	 */
	@Override
	public String getDestinationAttributeName() {
		return "ChannelSpacingOrBitpipeGroup";
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.mgt.rule.AbstractDefaultRule#getSourceAttributeNames()
	 */
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { BIT_PIPE_SUPPORT, CHANNEL_SPACING_NOT_BIT_PIPE_SUPPORT};
	}
}
