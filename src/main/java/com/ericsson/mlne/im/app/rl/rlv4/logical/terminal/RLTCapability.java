package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

/**
 * RadioLinkTerminal Capability
 * 
 */
public class RLTCapability extends MrBean {

	/**
	 * Attribute names for the capability getters; each name matches the getter with a "get"
	 * prefix.
	 */
	public static final String ATTR_XPIC_SUPPORTED = "XpicSupported";
    public static final String ATTR_TDM_PROTECTED_TRAFFIC_SUPPORTED = "TDMProtectedTrafficSupported";
    public static final String ATTR_CT_AUTO_SELECTION = "CTAutoSelectionSupported";
    public static final String ATTR_EQP_SUPPORTED = "EQPSupported";	
    public static final String ATTR_EQP_MANUAL_SWITCH_SUPPORTED = "EqpManualSwitchSupported";
	public static final String ATTR_ONE_PLUS_ZERO_SUPPORTED = "OnePlusZeroSupported";
    public static final String ATTR_ONE_PLUS_ONE_RLP_SUPPORTED = "OnePlusOneRLPSupported";
    public static final String ATTR_ONE_PLUS_ONE_RLP_WITH_EQP_SUPPORTED = "OnePlusOneRLPWithEQPSupported";
    public static final String ATTR_TWO_PLUS_ZERO_ARLB_SUPPORTED = "TwoPlusZeroARLBSupported";
    public static final String ATTR_TWO_PLUS_ZERO_RLB_WITH_EQP_SUPPORTED = "TwoPlusZeroRLBWithEQPSupported";
    public static final String ATTR_FOUR_PLUS_ZERO_RLB_WITH_EQP_SUPPORTED = "FourPlusZeroRLBWithEQPSupported";
    public static final String ATTR_XPIC_MEMBERS_AUTO_SELECTION_SUPPORTED = "XpicMembersAutoSelectionSupported";
    public static final String ATTR_XPIC_BETWEEN_BOARDSN_SUPPORTED = "XpicBetweenBoardsSupported";
    
    final static private long serialVersionUID = 1L;

    /**
     * Bit positions within CapabilityBits. They are not in declaration order, and 2 and 9 are
     * unused; for example, 1+1 RLP with EQP is bit 7 while 2+0 ARLB is bit 6.
     */
    private final int RLT_CAPABILITY_POS_XPIC = 0;
    private final int RLT_CAPABILITY_POS_TDM = 1;
    private final int RLT_CAPABILITY_POS_CT_AUTO_SELECTION = 3;
    private final int RLT_CAPABILITY_POS_ONE_PLUS_ZERO = 4;
    private final int RLT_CAPABILITY_POS_ONE_PLUS_ONE_RLP = 5;
    private final int RLT_CAPABILITY_POS_ONE_PLUS_ONE_RLP_WITH_EQP = 7;
    private final int RLT_CAPABILITY_POS_TWO_PLUS_ZERO_ARLB = 6;
    private final int RLT_CAPABILITY_POS_TWO_PLUS_ZERO_RLB_WITH_EQP = 8;
    private final int RLT_CAPABILITY_POS_FOUR_PLUS_ZERO_RLB_WITH_EQP = 10;
    private final int RLT_CAPABILITY_POS_XPIC_BETWEEN_BOARDS = 11;
    private final int RLT_CAPABILITY_POS_XPIC_MEMBERS_AUTO_SELECTION  = 12;
    private final int RLT_CAPABILITY_POS_MANUAL_EQP_SWITCH = 13;
    
    private String radioLinkTermNodeIndex;

    public RLTCapability(MBeanInfo mbi) {
		super(mbi);
	}

    @Override
    public void onCreate() {
    	super.onCreate();
        // The index is taken from the moid during creation, so the capability getters depend on
        // onCreate having run.
        this.radioLinkTermNodeIndex = MOIDUtil.getIndexPart(moid);
    }
    
    /**
     * XPIC support indicating bit of the CapabilityBits attribute
     * 
     * @return XPIC supported or not
     */
    public boolean getXpicSupported() {
        boolean isSupported = getCapability(RLT_CAPABILITY_POS_XPIC);
        return isSupported;
    }
    
    /**
     * XPIC Members Auto Selection support indicating bit of the CapabilityBits attribute
     * 
     * @return XPIC members auto selection supported or not
     */
    public boolean getXpicMembersAutoSelectionSupported() {
        boolean isSupported = getCapability(RLT_CAPABILITY_POS_XPIC_MEMBERS_AUTO_SELECTION);
        return isSupported;
    }

    /**
     * TDM support indicating bit of the CapabilityBits attribute
     * 
     * @return TDM supported or not
     */
    public boolean getTDMProtectedTrafficSupported() {
        boolean isSupported = getCapability(RLT_CAPABILITY_POS_TDM);
        return isSupported;
    }
    
    /**
     * CT Auto Selection indicating bit of CapabilityBits attribute
     * 
     * @return CtAutoSelection supported or not
     */
    public boolean getCTAutoSelectionSupported() {
        final int position = RLT_CAPABILITY_POS_CT_AUTO_SELECTION;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * Shortcut method to find out whether EQP (Equipment Protection) is supported.<p>
     * If CT Auto Selection is supported, then EQP Protection is supported too.
     * 
     * @return EQP supported or not
     */
    public boolean getEQPSupported() {
    	return getCTAutoSelectionSupported();
    }

    /**
     * Reads bit 13 of CapabilityBits.
     */
    public boolean getEqpManualSwitchSupported() {
        boolean isSupported = getCapability(RLT_CAPABILITY_POS_MANUAL_EQP_SWITCH);
        return isSupported;
	}

    /**
     * 1+0 Supported
     * 
     * @return 1+0 supported or not
     */
    public boolean getOnePlusZeroSupported() {
        final int position = RLT_CAPABILITY_POS_ONE_PLUS_ZERO;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * 1+1 Radio Link Protection (RLP) Supported
     * 
     * @return 1+1 Radio Link Protection (RLP) supported or not
     */
    public boolean getOnePlusOneRLPSupported() {
        final int position = RLT_CAPABILITY_POS_ONE_PLUS_ONE_RLP;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * 1+1 Radio Link Protection (RLP) Supported with Equipment Protection (EQP)
     * 
     * @return 1+1 Radio Link Protection (RLP) supported with Equipment Protection (EQP) or not
     */
    public boolean getOnePlusOneRLPWithEQPSupported() {
        final int position = RLT_CAPABILITY_POS_ONE_PLUS_ONE_RLP_WITH_EQP;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * 2+0 Advanced Radio Link Bonding (ARLB) Supported
     * 
     * @return 2+0 Advanced Radio Link Bonding (ARLB) supported or not
     */
    public boolean getTwoPlusZeroARLBSupported() {
        final int position = RLT_CAPABILITY_POS_TWO_PLUS_ZERO_ARLB;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * 2+0 Radio Link Bonding (RLB) Supported with Equipment Protection (EQP)
     * 
     * @return 2+0 Radio Link Bonding (RLB) supported with Equipment Protection (EQP) or not
     */
    public boolean getTwoPlusZeroRLBWithEQPSupported() {
        final int position = RLT_CAPABILITY_POS_TWO_PLUS_ZERO_RLB_WITH_EQP;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * 4+0 Radio Link Bonding (RLB) Supported with Equipment Protection (EQP)
     * 
     * @return 4+0 Radio Link Bonding (RLB) supported with Equipment Protection (EQP) or not
     */
    public boolean getFourPlusZeroRLBWithEQPSupported() {
        final int position = RLT_CAPABILITY_POS_FOUR_PLUS_ZERO_RLB_WITH_EQP;
        boolean isSupported = getCapability(position);
        return isSupported;
    }
    
    /**
     * Uses the node index cached in onCreate.
     */
    private boolean getCapability(int position) {
        return getCapability(this.radioLinkTermNodeIndex, position);
    }

	/**
	 * Reads one bit of the CapabilityBits attribute; returns false when the attribute is absent or
	 * not a ByteArray. The radioLinkTermNodeIndex argument is passed down only.
	 */
	private boolean getCapability(String radioLinkTermNodeIndex, int position) {
		boolean capabilityValue = false;
        ByteArray rltCapabilityBits = getCapabilityBits(radioLinkTermNodeIndex);
        if (rltCapabilityBits != null) {
            // Only position 0 is read from a one-byte attribute; every other position needs a
            // length above one, so on a single-byte value every capability except XPIC reports
            // false.
            if (rltCapabilityBits.length() > 1 || position == 0) {
				// The bit is taken from byteValue() alone, so the position is applied to that
				// single value and never selects a later byte of the array.
				capabilityValue = BitsWrap.getBitValue(rltCapabilityBits.byteValue(), position);
            }
        }
		return capabilityValue;
	}

    private ByteArray getCapabilityBits(String radioLinkTermNodeIndex) {
        // Looked up on this bean's own moid on every call, so each getter reflects the current
        // resource value rather than a cached copy.
        Object bits = resource.getAttribute(moid, "CapabilityBits");
        if (bits instanceof ByteArray) {
            return (ByteArray) bits;
        } else {
            return null;
        }
    }

	public boolean getXpicBetweenBoardsSupported() {
		final int position = RLT_CAPABILITY_POS_XPIC_BETWEEN_BOARDS;
		boolean isSupported = getCapability(position);
		return isSupported;
	}
}
