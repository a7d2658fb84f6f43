/*
 * Backs a radio link terminal managed bean: it reads and writes terminal attributes through the
 * inherited resource, and works out which RltMode values the user may pick from capability flags
 * and the current mode. It also resolves carrier termination, far-end and equipment protection
 * references from the shared RadioLinkModelStructure, and rolls the highest alarm severity up from
 * related interfaces, MMUs, WAN ports and allocated E1/DS1 interfaces. onCreate fills three cached
 * values: the terminal index parsed from the MOID, the parent MMU MOID found through the relation
 * service, and the equipment protection MOID. Most node lookups go through the cached index.
 * Subclasses supply the TDM capacity, allocation, alarm and loop accessors.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.RLTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.EquipmentProtection;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.XpicPairAutoSelection;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IEquipmentProtection;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Abstract base; each concrete subclass must implement the TDM accessors declared abstract further
 * down, while all other attributes are served here from the inherited resource and moid.
 */
public abstract class RadioLinkTerminalBase extends MrBean
{
    /**
     * Attribute names passed to the resource; RltMode and CarrierTerminationTable also act as
     * license keys and are special-cased when set together.
     */
    private static final String TDM_ENABLE 					= "TdmEnable";
    private static final String RLT_MODE           			= "RltMode";
    private static final String CT_TABLE    				= "CarrierTerminationTable";	
    private static final long   serialVersionUID 			= 4604763502558483019L;
    /**
     * Placeholder returned by the NE name and type getters when the stored value is blank.
     */
    private final String NO_DATA = "-";
    /**
     * Bit position inside the MMU's MmuCapabilityBits that getIsTDMSupport reads.
     */
    private static final int    TDM_SUPPORT_INDEX 			=  0;
    /**
     * Null until the MOID index part parses as an integer; if parsing fails it stays null and
     * getRltIndex retries on every call.
     */
    private Integer	rltIndex = null;
    /**
     * Set once by setParentMMU; it becomes MOID.NULL rather than null when no MMU relation is
     * found, so the lookup is not repeated.
     */
    private MOID	parentMMU = null;
    /**
     * Cached equipment protection MOID; getEquipmentProtectionMOID rebuilds it when it no longer
     * matches the terminal's MMU index.
     */
    private MOID equipmentProtectionMOID;
    /*
     * --------------------------------------------------------------------------
     * Values returned by getResetEnabled:
     * --------------------------------------------------------------------------
     */
    private static final int RLT_RESET_ENABLED      	= 0;
    /**
     * For a near-end terminal, an out-of-service MMU is reported before any mode or TDM check.
     */
    private static final int MMU_OUT_OF_SERVICE 		= 1;
    private static final int TDM_ENABLED              	= 2;
    /**
     * Returned whenever RltMode still holds DEFAULT_INDEX, overriding both TDM_ENABLED and
     * RLT_RESET_ENABLED.
     */
    private static final int RLT_NOT_CONFIGURED      	= 3;
    /**
     * Label given to the DEFAULT_INDEX entry placed first in the sorted mode constraint.
     */
    public static final String SELECTED_MODE            = "Not Configured";
    /**
     * RltMode value meaning the terminal is not configured; it is dropped from the offered modes
     * once another mode is set.
     */
    private static final Integer DEFAULT_INDEX          = 1;
    /**
     * Prefix joined to a capability name by generateRLTCapabilityAttr.
     */
    public static final String ATTR_CAPABILITY                      = "Capability";

	public RadioLinkTerminalBase( final MBeanInfo info )
    {
        super( info );
        
    }

	/**
	 * Fills the caches in order: the index first, because the equipment protection MOID is built
	 * from the model node that is looked up by that index.
	 */
	@Override
	public void onCreate()
    {
        super.onCreate();
        
        getRltIndex();
        setParentMMU();
        setEquipmentProtectionMOID();
    }
	/**
	 * Looks up this terminal's node in the shared model singleton by the cached index.
	 */
	private IRadioLinkTermNode getRadioLinkTermNode()
	{
		return RadioLinkModelStructure.getInstance().getRLT(getRltIndex());	
	}
	
	private Integer getRltIndex()
	{
		if (null == rltIndex )
		{
			setRltIndex();
		}
		return rltIndex;
	}
	
	/**
	 * Parses the MOID index part as an integer; any exception is swallowed and leaves rltIndex
	 * null.
	 */
	private void setRltIndex()
	{
		try
        {
            rltIndex = Integer.parseInt( MOIDUtil.getIndexPart( moid ) );
        }
        catch ( Exception e )
        {
        }
	}

	/**
	 * Both license keys map to the same single-element list holding "xfRLTMode", so both
	 * attributes depend on that one license attribute.
	 */
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes()
	{
	    final Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
	    final ArrayList<String> att = new ArrayList<String>();
	    att.add( "xfRLTMode" );
	    licensedAttributes.put( RLT_MODE, att );
        licensedAttributes.put( CT_TABLE, att );
	    return licensedAttributes;
	}
	
	/**
	 * When RltMode and CarrierTerminationTable arrive in one batch, the table is set before the
	 * mode, each through its own call. Both are then removed so the batch call does not set them a
	 * second time. The returned list comes only from the batch call on the attributes that remain.
	 */
	@Override
    public AttributeList setAttributes(AttributeList attributes)
            throws MBeanException, OperationException {
        Attribute rltModeAttr = attributes.getAttribute(RLT_MODE); 
        Attribute ctTableAttr = attributes.getAttribute(CT_TABLE); 
        //if both set at the same time, set individually
        if(rltModeAttr != null && ctTableAttr != null) 
        {
        	super.setAttribute(ctTableAttr); 
        	super.setAttribute(rltModeAttr); 
        	attributes.remove(rltModeAttr); 
        	attributes.remove(ctTableAttr); 
        }
        return super.setAttributes(attributes);
    }

	/**
	 * Adds "_Old" snapshots next to TdmEnable and RltMode so callers can compare edited values
	 * against what was read. The mode snapshot is a clone, so it is not the same instance as the
	 * live value.
	 */
	@Override
	public AttributeList getAttributes(String[] attributes)
	{
		AttributeList attrs = super.getAttributes(attributes);
		Attribute tdm = attrs.getAttribute(TDM_ENABLE);
		if (tdm != null)
			attrs.add(new Attribute (TDM_ENABLE + "_Old", tdm.getValue()));
		
		Attribute mode = attrs.getAttribute(RLT_MODE);
		if (mode != null)
		{
			AxxEnum modeEnum = (AxxEnum) mode.getValue();
			attrs.add(new Attribute(RLT_MODE + "_Old", modeEnum.clone()));
		}
		return attrs;
	}
	
	/**
	 * A name that is empty or only whitespace is shown as "-".
	 */
	public String getRltNeName()
    {
        String neName = (String) resource.getAttribute( moid, "RltNeName" );
        return (neName.trim().length() > 0) ? neName : NO_DATA;
    }	

    public String getRltNeType()
    {
        String neType = (String) resource.getAttribute( moid, "RltNeType" );
        return (neType.trim().length() > 0 )? neType : NO_DATA;
    }
    
    /**
     * Wraps a nullable integer in an enum of the given constraint; for example, a null value with
     * default 1 yields value 1.
     */
    private AxxEnum axxEnumReturn(Integer value, int defaultValue,
			String constraintId) {
		// if value exists, init AxxEnum, otherwise init AxxEnum with
		// defaultValue.
		if (value != null) {
			return new AxxEnum(value.intValue(), constraintId);
		}
		return new AxxEnum(defaultValue, constraintId);
	}
 
    /**
     * @return true when TDM interfaces are supported for the MMU type attached 
     *                to this RLT
     */
	public boolean getIsTDMSupport() 
	{
	    // Rebuilds the base terminal MOID from the part of the object id before the first dot,
	    // then follows parent relations up to five levels to reach an MMU and uses the first
	    // result. A missing capability byte array, or any exception such as an empty result,
	    // reports TDM as supported.
	    String[] toClass = new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
		MOID rlt = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal", moid.getObjectId().getId().split("\\.")[0],
				moid.getResourceId());
		try
		{
			RelationResult[] result = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent", rlt, "child", toClass, 5 );
			MOID mmuMoid = result[0].getMOID();
			ByteArray MmuCapability = (ByteArray) resource.getAttribute( mmuMoid,
			        "MmuCapabilityBits" );
			return MmuCapability == null ? true : BitsWrap.getBitValue( MmuCapability.byteValue(),
			        TDM_SUPPORT_INDEX );
		}
		catch (Exception e)
		{
			Logger.getLogger().warn(e);
			return true;
		}
	}
	
	/**
	 * A missing RltStatus is reported as value 1 of RL4_STATUS.
	 */
	public AxxEnum getRltStatus() 
	{
		Integer rltStatus = (Integer) resource.getAttribute(moid, "RltStatus");
		return axxEnumReturn(rltStatus, 1, "RL4_STATUS");
	}
	
	public String getRltDistinguishedName()
    {
		String rltDistinguishedName = (String)resource.getAttribute( moid, "RltDistinguishedName" );
		return rltDistinguishedName;
    }
	
	/**
	 * MOIDs containing "nearend" get a dynamic constraint limited to the modes this terminal
	 * supports; any other MOID uses the full RL4_RLT_MODE constraint. Both branches cache a clone
	 * as the RltMode MBean property, which setRltMode later reads as the old value.
	 */
	public AxxEnum getRltMode()
    {
		Integer rltModeValue = (Integer)resource.getAttribute( moid, RLT_MODE );
        
		if(moid.toString().contains("nearend"))
		{
			AxxEnum rltModeEnum = new AxxEnum();
			AxxEnumConstraint rltModeConstraint = getSupportedModeConstraint(rltModeValue);
			rltModeEnum.setDynamicConstraint(rltModeConstraint);
			rltModeEnum.setValue(rltModeValue);
            setMBeanProperty( RLT_MODE, rltModeEnum.clone() );
            return rltModeEnum;
		}
		else
		{
			AxxEnum rltModeEnum = new AxxEnum(rltModeValue.intValue(), "RL4_RLT_MODE" );
            setMBeanProperty( RLT_MODE, rltModeEnum.clone() );
            return rltModeEnum;
		}
		
    }
	
    /**
     * With CT auto-selection the list is filtered by per-mode capability flags; otherwise by EQP
     * support, terminal position and MMU type. Once a mode other than DEFAULT_INDEX is set, the
     * "Not Configured" entry is removed from the result.
     */
    public AxxEnumConstraint getSupportedModeConstraint(int rltModeValue) {
        AxxEnumConstraint constraint = null;
        boolean isCTAutoSelectionSupported = (Boolean)getAttribute(moid, generateRLTCapabilityAttr("CTAutoSelectionSupported"));
        if(isCTAutoSelectionSupported) {
           constraint = getSupportedModeConstraintBasedOnRLTCapability(rltModeValue);
        } else {
           constraint = getSupportedModeConstraintBasedOnRltModeValue(rltModeValue); 
        }				
		if(isRltModelConfigured(rltModeValue)){
			constraint.removeValue(DEFAULT_INDEX);	
		}
        return constraint;
    }

	/**
	 * Starts from the full sorted list and drops each mode whose capability flag is false: 2, 3,
	 * 5, 4, 6 and 8 in turn. It then narrows further. A current mode of 5 or 6, with more than two
	 * labels left, keeps only that mode. A current mode of 2 or 3, or of 4 with more than four
	 * labels left, keeps only 2, 3 and 4. Example: current mode 5 and labels {Not Configured, 2,
	 * 3, 5} is four labels, so only 5 remains.
	 */
	private AxxEnumConstraint getSupportedModeConstraintBasedOnRLTCapability(int rltModeValue) {
		AxxEnumConstraint sortedRltModeConstraint = getSortedRltModeList();
		boolean isOnePlusZeroSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("OnePlusZeroSupported"));
		boolean isOnePlusOneRLPSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("OnePlusOneRLPSupported"));
		boolean isOnePlusOneRLPWithEQPSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("OnePlusOneRLPWithEQPSupported"));		
		boolean isTwoPlusZeroARLBSupported  = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("TwoPlusZeroARLBSupported"));
        boolean isTwoPlusZerRLBWithEQPSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("TwoPlusZeroRLBWithEQPSupported"));		
        boolean isFourPlusZerRLBWithEQPSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("FourPlusZeroRLBWithEQPSupported"));		
        
		if(!isOnePlusZeroSupported){
			sortedRltModeConstraint.removeValue(2);			
		}
		if(!isOnePlusOneRLPSupported){
			sortedRltModeConstraint.removeValue(3);			
		}
		if(!isOnePlusOneRLPWithEQPSupported){
			sortedRltModeConstraint.removeValue(5);			
		}
		if(!isTwoPlusZeroARLBSupported){
			sortedRltModeConstraint.removeValue(4);			
		}
		if(!isTwoPlusZerRLBWithEQPSupported){
			sortedRltModeConstraint.removeValue(6);			
		}
		if(!isFourPlusZerRLBWithEQPSupported){
			sortedRltModeConstraint.removeValue(8);			
		}
		if((rltModeValue == 5 || rltModeValue == 6) && sortedRltModeConstraint.getLabels().length>2)
        {
            sortedRltModeConstraint.removeAllBut(new int[] { rltModeValue});
        }
        else if(rltModeValue == 2 || rltModeValue == 3 || (rltModeValue == 4 && sortedRltModeConstraint.getLabels().length>4))
        {
            sortedRltModeConstraint.removeAllBut(new int[] { 2, 3, 4 });
        }
		return sortedRltModeConstraint;
	}

	/**
	 * Used without CT auto-selection. If EQPSupported is false, modes 5, 6 and 8 are removed. A
	 * position-2 terminal, or one on a single-carrier MMU, keeps only mode 2 and its current mode.
	 * Example: current mode 1 on a single-carrier MMU leaves {Not Configured, 2}.
	 */
	private AxxEnumConstraint getSupportedModeConstraintBasedOnRltModeValue(int rltModeValue){
		AxxEnumConstraint sortedRltModeConstraint = getSortedRltModeList();
		boolean isEQPSupported = (Boolean) getAttribute(moid, generateRLTCapabilityAttr("EQPSupported"));
		
		if (!isEQPSupported)
		{
		    sortedRltModeConstraint.removeValues(new int[] { 5, 6, 8});
		}
		if(isRLT2() || isBelongSingleCarrierMMU())
		{
		    sortedRltModeConstraint.removeAllBut(new int[] { 2, rltModeValue});
		}
		
		return sortedRltModeConstraint;
	}
	
	/**
	 * Copies the repository constraint into an insertion-ordered one. DEFAULT_INDEX comes first
	 * with the "Not Configured" label, followed by all other values sorted by label using
	 * case-sensitive String comparison. The repository's own value 1 is skipped, so its label is
	 * replaced.
	 */
	@SuppressWarnings("serial")
	private AxxEnumConstraint getSortedRltModeList()
	{
		final Object constraintObject = resource.getConstraintRepository().get( "RL4_RLT_MODE" );
        AxxEnumConstraint rltModeConstraint = (AxxEnumConstraint) constraintObject;
        
        AxxEnumConstraint sortedRltModeConstraint = new InOrderAxxEnumConstraint(rltModeConstraint.getConstraintId());
        sortedRltModeConstraint.addValue(DEFAULT_INDEX, SELECTED_MODE,  null);

        AxxEnum[] axxEnums = rltModeConstraint.getAxxValueSet();
        Arrays.sort(axxEnums, new Comparator<AxxEnum>(){

            @Override
            public int compare(AxxEnum o1, AxxEnum o2) {
                return o1.getLabel().compareTo(o2.getLabel());
            }});
        
        for(AxxEnum e: axxEnums) {
            if(!e.getValue().equals(DEFAULT_INDEX)){
                
                // Converts the enum value to an int through its string form before adding it with
                // its label, description and id.
                sortedRltModeConstraint.addValue(Integer.parseInt(e.getValue().toString()), e.getLabel(), e.getDescription(), e.getId());
            }
        }
        
        return sortedRltModeConstraint;
	}
	
	/**
	 * Comparing an Integer with an int unboxes it, so this is a numeric comparison and not a
	 * reference comparison.
	 */
	private boolean isRltModelConfigured(int rltMode){
		return DEFAULT_INDEX != rltMode;
	}
	
	/**
	 * True when the model node holds an equipment protection object; this enables members 3 and 4
	 * and the assigned-CT path for members 1 and 2.
	 */
	private boolean isRltEqpModeConfigured()
	{
		IRadioLinkTermNode currentRlt = getRadioLinkTermNode();
		final IEquipmentProtection eqp = currentRlt.getEquipmentProtection();
        
		return eqp != null;
	}
    
    private boolean isRLT2()
    {
    	IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();
        final int rltPosition = radioLinkTermNode.getPosition();
        return rltPosition==2;
    }

    /**
     * Sends a map with "Old" and "New" entries to the resource. The old value comes from the MBean
     * property cached by getRltMode, so it relies on that getter having run. An unchanged value
     * causes no write.
     */
    public void setRltMode(final AxxEnum rltMode)
    {
    	final AxxEnum old_mode = (AxxEnum)getMBeanProperty( RLT_MODE );
    	
    	final Map<String, Integer> old_new_value = new HashMap<String, Integer>();
    	
    	old_new_value.put("Old", old_mode.value());
    	old_new_value.put("New", rltMode.value());
 
        // only do something if the new value is different from the old
    	if(old_mode.value() != rltMode.value() )
        	resource.setAttribute( moid, RLT_MODE, old_new_value );
    }
    
    public void setRltReset( final Integer rltReset )
    {
        resource.setAttribute( moid, "RltReset", rltReset );
    }
    
    /**
     * The resource value is cast to Long and unboxed to the primitive return type.
     */
    public long getRltLimitedTotalCapacity()
    {
        return (Long)resource.getAttribute( moid, "RltLimitedTotalCapacity");
    }
    
    public long getRltActualTXPacketCapacity()
    {
    	return (Long)resource.getAttribute( moid, "RltActualTXPacketCapacity");
    }
    
    /**
     * A missing TdmEnable reads as false.
     */
    public boolean getTdmEnable()
    {
    	Object tdmEnable = resource.getAttribute( moid, TDM_ENABLE );
    	return tdmEnable != null ? ((Boolean) tdmEnable) : false;
    }
    
    /**
     * Sets whether TDM is enabled on this RLT
     * @param tdmEnable
     */
    public void setTdmEnable(boolean tdmEnable)
    {
    	resource.setAttribute( moid, TDM_ENABLE, tdmEnable );
    }
    public abstract int getActualTDMCapacity();
    
    public abstract Object getActualTDMAllocation();
    
    public abstract Object getWantedTDMAllocation();
    
    public abstract void setWantedTDMAllocation( final AxxBitArray wantedTdmAllocation );
    
    public abstract String getTdmIfAlarms();
    
    public abstract AxxEnum getTdmRxLoop();
    
    public abstract void setTdmRxLoop( final AxxEnum tdmRxLoop );
    
    public String getTribName() {
    	return TdmConfigUtil.getInstance().getTribName();
    }
    /**
     * The companion position is (position % 2) + 1, so 1 maps to 2 and 2 maps to 1. The name is
     * the current node's text with its last character replaced by that number, so a name ending in
     * "1" becomes the same name ending in "2".
     */
    public String getCompanionRLTName()
    {
    	IRadioLinkTermNode currentRlt = RadioLinkModelStructure.getInstance().getRLT(rltIndex);
		final int currentRLTNumber = currentRlt.getPosition();
		final int companionRLTNumber = (currentRLTNumber % 2) +1 ;
		
		/****** Get current RLT Name********/
		String currentName = currentRlt.toString();
		String conpanionName = currentName.substring(0, currentName.length()-1);		
		conpanionName = conpanionName.concat(String.valueOf(companionRLTNumber));		
		
		return conpanionName;			
    }
    
    /**
     * Checks in order. A near-end terminal whose MMU is out of service returns 1. Otherwise
     * RltMode equal to DEFAULT_INDEX returns 3, TDM enabled returns 2, and anything else returns
     * 0. Example: mode 1 with TDM enabled gives 3, not 2.
     */
    public int getResetEnabled()
    {
    	if(moid.toString().contains("nearend"))
    	{
    		int rltIndex = Integer.parseInt( MOIDUtil.getIndexPart( moid ) );
            if (MMUUtil.isMmuOoS(rltIndex)) 
                return MMU_OUT_OF_SERVICE;
    	}
        final int resetEnabled = (getTdmEnable()) ? TDM_ENABLED : RLT_RESET_ENABLED;
        return (getRltMode().value() == DEFAULT_INDEX) ? RLT_NOT_CONFIGURED : resetEnabled;
    }
    
    /**
     * Each call asks a new RLTFarEndInContact, with this MOID as its context, whether the far end
     * is in contact.
     */
    public Boolean getFarEndInContact()
    {
		IRLv4FarEndInContact farEndContact = new RLTFarEndInContact();
		farEndContact.setContextMoid(moid);
		return farEndContact.isFarEndInContact();
    }
    
    // XPIC_AUTO_SELECTION: Show XPIC attributes only when supported on a specific RLT node.
    public Boolean getXpicSupported()
    {
    	// Either XPIC capability flag is enough, but a single-carrier MMU always hides XPIC.
    	boolean isXPICSupported = (Boolean)getAttribute(moid, generateRLTCapabilityAttr("XpicSupported"));
		boolean isXpicBetweenBoardsSupported = (Boolean)getAttribute(moid, generateRLTCapabilityAttr("XpicBetweenBoardsSupported"));
		return ( (isXPICSupported || isXpicBetweenBoardsSupported) && !isBelongSingleCarrierMMU());
    }
    // XPIC_AUTO_SELECTION__START
    public AttRef getXpicPair1() 
    { 
        return getXpicPairAutoSelection(1); 
    }

    public AttRef getXpicPair2() 
    { 
        return getXpicPairAutoSelection(2); 
    }
    
    /**
     * Builds the pair MOID as "XipcPairAutoSelection." plus the terminal object id plus the pair
     * index, under the same resource. Creation is attempted on every call; its failures are
     * ignored and the reference is returned either way.
     */
    private AttRef getXpicPairAutoSelection(final Integer xpicPairIndex)
    {
        MOID xpicPairMoid = MOID.NULL;

        final String className = XpicPairAutoSelection.class.getName();

        final String rltOID = this.moid.getObjectId().toString();
        final String oid = "XipcPairAutoSelection." + rltOID + "." + xpicPairIndex;

        final RID rid = this.moid.getResourceId();
        xpicPairMoid = new MOID(className, oid, rid);

        try 
        { 
            MgtUtil.getInstance().getMgtService().create(xpicPairMoid, null, null); 
        } 
        catch (final OperationException e) 
        { 
        } 
        catch (final MBeanException e) 
        {
        }

        return new AttRef(xpicPairMoid);
    }
    
    public Boolean getEqpManualSwitchSupported()
    {
    	return (Boolean)getAttribute(moid, generateRLTCapabilityAttr("EqpManualSwitchSupported"));
    }
    
    // XPIC_AUTO_SELECTION__END
    
    public TableRef getCarrierTerminationTable()
    {
         return (TableRef) defaultGetObject(CT_TABLE);
    }
    
    public TableRef getCarrierTerminationFETable()
    {
        return (TableRef) defaultGetObject( "CarrierTerminationFETable" );
    }
    
    
    /*
     * Solution to rollup alarms between the Rlt, Rlp, Rf, Rau and the mmu
     * Adding all the possible alarms to the MOIDList and then iterating through the list
     */
    MOIDList mAll = new MOIDList();
    
    /**
     * Collects related MOIDs and takes the highest SummaryAlarm value among them; WAN values are
     * first remapped by label onto the XF_SEVERITY scale. An exception ends the loop but keeps the
     * maximum found so far. The allocated E1/DS1 severity is then remapped and included unless its
     * label is "N/A". Example: an RLP at 3 and a WAN "Major" (mapped to 4) give 4.
     */
    public AxxEnum getSummaryAlarm()
    {
    	mAll.clear();
        addRLPOrBondingIF();

        addRauRfIf();

        addMMU();
        addWANMoid();

        int highSev = 0;

        try
        {
            for (final MOID m : mAll)
            {
                AxxEnum ae = (AxxEnum) context.getManagementServer().getAttribute(
                        m,
                        "SummaryAlarm");
                if(m.getObjectId().toString().contains("WAN"))
                {
                	ae = reOrderAlarm(ae);
                }
                highSev = Math.max( highSev, ae.value() );
            }
        }
        catch (final Exception e)
        {
            log.warn( e );
        }
        
        AxxEnum x1 = getAllocateX1SummaryAlarm();
        x1 = reOrderAlarm(x1);
        if(!"N/A".equals(x1.getLabel())){
        	highSev = Math.max( highSev, x1.value() );
        }
        return new AxxEnum( highSev, "XF_SEVERITY" );
    }
    
    /**
     * Only a positive interface relation index is used. The interface's Moc chooses the class:
     * "RLP IF" gives an RLP_IF MOID "RLP IF:<idx>", "BONDING IF" gives a BondingIF MOID "BONDING
     * IF:<idx>", and any other Moc adds nothing.
     */
    private void addRLPOrBondingIF() 
    {
        final int rltIfIdx = getRadioLinkTermNode().getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
        if(rltIfIdx>0)
        {
            MOID interfaceMOID = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", rltIfIdx+"", moid.getResourceId());
            String rltMapIFName = (String)resource.getAttribute(interfaceMOID, "Moc");
            if (rltMapIFName!=null && rltMapIFName.equals("RLP IF"))
            {
                mAll.add(new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF", "RLP IF:" + rltIfIdx+"", moid.getResourceId()));
            }
            else if(rltMapIFName!=null && rltMapIFName.equals("BONDING IF"))
            {
                mAll.add(new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:" + rltIfIdx, moid.getResourceId()));
            }
        }
    }
    
    /**
     * Adds the MMU 
     */
    private void addMMU()
    {
        // Adds children of the three listed MMU classes found within three relation levels.
        String[] mmuList = new String[] {"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A",
                "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002","com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001"};
        MOIDList mmuMOID = RelationSearchUtil.getChildren(moid, mmuList, 3);
        if(mmuMOID != null && !mmuMOID.isEmpty())
        {
        	mAll.addAll(mmuMOID);
        }
    }

    /**
     * Adds the rf or rau for a rlt
     */
    private void addRauRfIf() 
    {
        // Gathers RF and RAU children within five levels, then filters them by RltMode. Modes 1,
        // 2, 5 and 6 keep only children whose MOI index equals the last character of
        // RltDistinguishedName. Modes 3, 4 and 8 add every child, and other modes add none.
        String[] interfaceList = new String[]{
                "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC",
                "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC"
                };
        AxxEnum rltMode = null;
        String rltMocMoi = null;
        MOIDList moidList = new MOIDList();
        
        try {
            rltMode = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(moid, "RltMode");
            rltMocMoi = (String)MgtUtil.getInstance().getAttribute(moid, "RltDistinguishedName");
        } catch (Exception e1) {
            log.error("Exception occurs in getting radio link moc", e1);
        }
        
        String rltIndex = rltMocMoi.substring((rltMocMoi.length()-1));
        
        for(String interf : interfaceList)
        {
            moidList.addAll(RelationSearchUtil.getChildren(moid, interf, 5));
        }
        
        switch(rltMode.value())
        {
        case 1:
        case 2:
        case 5:
        case 6:
            for(MOID m : moidList)
            {
                String mocMoi = null;
                try {
                    mocMoi = (String)MgtUtil.getInstance().getAttribute(m, "MocMoi");
                } catch (Exception e) {
                    //nothing to do
                }
                String mocMoiIndex = "";
                // For RF entries the index is the text between the first '.' and the last '/' of
                // MocMoi; for example, "a.1/3" gives "1". Other entries use the last character.
                if(m.getObjectId().toString().contains("RF"))
                {
                    mocMoiIndex = mocMoi.substring(mocMoi.indexOf(".") + 1,mocMoi.lastIndexOf('/'));
                }
                else
                {
                    mocMoiIndex = getMoiNumber(mocMoi);
                }
                if(mocMoiIndex.equals(rltIndex))
                    mAll.add(m);                
            }
            break;
        case 3:
        case 4:
        case 8:
            if(moidList != null && !moidList.isEmpty() && !mAll.contains(moidList))
                mAll.addAll(moidList); 
            break;
        default:
            break;
        }
    }
    /**
     * For each Port child within six levels whose OID contains "WAN", the part after ':' is used
     * to read entAliasMappingIdentifier.<part>.0 over SNMP. The last dot-separated field of the
     * returned alias becomes the WanInterface OID "WAN:<field>". The bean is created with failures
     * ignored and is added to the roll-up list either way.
     */
    private void addWANMoid() {
    	String wan = "com.ericsson.mlne.im.common.physical.Port";
    	MOIDList moidList=RelationSearchUtil.getChildren(this.moid,wan,6);
    	for(MOID moid:moidList){
    		String oid=moid.getObjectId().toString();
    		if(oid.contains("WAN")){
    			String rltOid=moid.getObjectId().toString();
    			String searchOid="entAliasMappingIdentifier."+rltOid.substring(rltOid.indexOf(":")+1)+".0";
    			SnmpAdapter adapter=((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
    			String alias=(String)adapter.getAttribute(searchOid, null);
    			oid="WAN:"+alias.substring(alias.lastIndexOf(".")+1);
    			MOID moduleMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", oid, moid.getResourceId());
    			try {
					context.getManagementServer().create(moduleMoid, null, null);
				} catch (OperationException e) {
					
				} catch (MBeanException e) {
				}
    			mAll.add(moduleMoid);
    		}
    	}
    }
    
    /**
     * Maps severity labels to 0 through 5 in XF_SEVERITY so values from different constraints can
     * be compared with max. A label not in the map, such as "N/A", is returned unchanged.
     */
    private AxxEnum reOrderAlarm(AxxEnum toBeReOrderAlarm){
    	Map<String,Integer> aemap = new HashMap<String,Integer>();
    	aemap.put("No Alarm", 0);
    	aemap.put("Indeterminate", 1);
    	aemap.put("Warning", 2);
    	aemap.put("Minor", 3);
    	aemap.put("Major", 4);
    	aemap.put("Critical", 5);
    	String constrainLabel = toBeReOrderAlarm.getLabel();
    	if(aemap.containsKey(constrainLabel))
    		return new AxxEnum(aemap.get(constrainLabel), "XF_SEVERITY");
    	else
    		return toBeReOrderAlarm;
    }
    
    /**
     * Only an AxxBitArray allocation counts; one whose string form is "0" means nothing is
     * allocated.
     */
    public boolean getIsX1Allocated()
    {
    	Object wantedTdmAllocationObj = getWantedTDMAllocation();
    	
    	if( wantedTdmAllocationObj instanceof AxxBitArray )
    		return !"0".equals( ((AxxBitArray)getWantedTDMAllocation()).toString() );
    	else
    		return false;
    }
    
    /**
     * Starts at 6 and keeps the lowest AlarmStatusSummary among allocated E1/DS1 interfaces, in
     * MLCRAFT_SEVERITY numbering. With none allocated it stays 6. Failed reads are logged and
     * skipped.
     */
    private AxxEnum getAllocateX1SummaryAlarm()
    {
		int summaryAlarm = 6;
		for (MOID x1 : getAllocatedX1()) {
			try {
				AxxEnum alarmStatusSummary = (AxxEnum) context
						.getManagementServer().getAttribute(x1,
								"AlarmStatusSummary");
				summaryAlarm = Math.min(summaryAlarm,
						alarmStatusSummary.value());
			} catch (OperationException | MBeanException e) {
				log.error("Exception when getAllocateX1SummaryAlarm", e);
			}
		}
		return new AxxEnum(summaryAlarm, "MLCRAFT_SEVERITY");
	}

	/**
	 * Walks the entity cache from the terminal's interface index to its child interfaces. For each
	 * child whose Moc is contained in "TDM IF", it takes that child's own children and keeps those
	 * whose Moc contains "DS1" or "E1". Duplicate MOIDs are added once.
	 */
	public MOIDList getAllocatedX1() {
		MOIDList x1s = new MOIDList();
		if (getIsX1Allocated()) {
			MLNE_EntityCacheIf entityCache = MLNE_EntityCache
					.instance(moid.getResourceId());
			final int cgIfIndex = getRadioLinkTermNode()
					.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE);
			Collection<MLNE_IfInfo> tdmIfs = entityCache.getIfChildren(
					cgIfIndex, true);
			for (MLNE_IfInfo tdmIf : tdmIfs) {
				Collection<MLNE_IfInfo> x1Ifs = getChildrenFromIf(entityCache,
						tdmIf, "TDM IF");
				for (MLNE_IfInfo x1 : x1Ifs) {
					if (!x1.getMoc().contains("DS1")
							&& !x1.getMoc().contains("E1")) {
						continue;
					}
					MOID x1Moid = genX1Moid(x1.getMoc(), x1.getIdx(), moid);
					if (!x1s.contains(x1Moid)) {
						x1s.add(x1Moid);
					}
				}
			}
		}
		return x1s;
	}

	/**
	 * Returns the last character of the MOI, or "-1" when it is null, so a null never matches a
	 * terminal index.
	 */
	private String getMoiNumber(String moi)
    {
        if(moi != null)
        {
            return moi.substring(moi.length()-1);
        }
        return "-1";
    }
	/**
	 * Tests whether a listed name contains the interface's Moc, not whether they are equal; with
	 * no match an empty list is returned.
	 */
	@SuppressWarnings("unchecked")
	private Collection<MLNE_IfInfo> getChildrenFromIf(
			final MLNE_EntityCacheIf mltnEntityCache,
			final MLNE_IfInfo ifInfo, final String... ifNames) {
		for (String ifName : ifNames) {
			if (ifName.contains(ifInfo.getMoc())) {
				return mltnEntityCache.getIfChildren(ifInfo.getIdx(), true);
			}
		}
		return Collections.EMPTY_LIST;
	}

	@SuppressWarnings("static-access")
	private MOID genX1Moid(String x1Moc, long x1Idx, MOID moid) {
		String className, oid;
		if (x1Moc.contains("E1")) {
			className = "com.ericsson.mlne.im.common.interfaces.E1";
			oid = "E1:" + x1Idx;
		} else {
			className = "com.ericsson.mlne.im.common.interfaces.DS1";
			oid = "DS1:" + x1Idx;
		}
		return new MOID(className, oid, moid.getResourceId());
	}
    
    /**
     * Members 1 and 2 map to list positions 0 and 1 in getCtMember.
     */
    public AttRef getCtMember1() { return getCtMember(0); }
    
    public AttRef getCtMember2() { return getCtMember(1);  }
    
    /**
     * Members 3 and 4 exist only with equipment protection; otherwise an empty reference is
     * returned.
     */
    public AttRef getCtMember3() 
	{
		if (isRltEqpModeConfigured())
		{
			return getCtAssigned(3);
		}
		else
	        return new AttRef( MOID.NULL );
	}
	
	public AttRef getCtMember4() 
	{
		if (isRltEqpModeConfigured())
		{
			return getCtAssigned(4);
		}
		else
	        return new AttRef( MOID.NULL );
	}
    
    /**
     * Position 0 maps to CT number 1 and any other position to 2. A single-carrier MMU without
     * equipment protection has no second member. With equipment protection, or with CT
     * auto-selection in mode 2, the CT is taken from the assigned list. Otherwise it comes from
     * the membership collection by position, and a position past its size gives an empty
     * reference.
     */
    private AttRef getCtMember( final int pos ) 
    {
    	final int ctNum = (pos == 0) ? 1 : 2;
    	
    	boolean isRltEqpModeConfigured = isRltEqpModeConfigured();
		boolean isCTAutoSelectionSupported = (Boolean)getAttribute(moid, generateRLTCapabilityAttr("CTAutoSelectionSupported"));

        if(isBelongSingleCarrierMMU() && !isRltEqpModeConfigured && pos == 1) {
           return new AttRef( MOID.NULL );
        }
        // Background: In case of CT Auto-selection, CT assignments and CT
        // membership (carrier_termination table) order are independent.
        // Therefore the nth CT assigned in the CT auto selection list (CT
        // assignment) may or may not be the nth CT membership CT Auto Selection
        // capable shall always show the members assigned electronically and
        // therefore CT assignment is what shall be shown to the user. User cant
        // change the CT membership in case of CT Auto Selection.
    	
    	if (isRltEqpModeConfigured || (isCTAutoSelectionSupported && getRltMode().value() == 2))
    	{
    		return getCtAssigned(ctNum);
    	}
    	else
    	{
    		IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();    		
            final Collection<ICarrierTermNode> ctMembers = radioLinkTermNode.getCTMembers();
            final ICarrierTermNode ct = ctMembers.size() <= pos ? null : ((List<ICarrierTermNode>) ctMembers).get(pos);
            		
             return ct == null ? new AttRef( MOID.NULL ) : new AttRef( ct.getMOID() );
        }
    }
    
    /**
     * Asks the model structure for the ctNum-th CT among this terminal's assigned CTs; if none is
     * found, an empty reference is returned.
     */
    private AttRef getCtAssigned(final int ctNum)
    {
        final IRadioLinkTermNode currentRlt = getRadioLinkTermNode();        
    	ICarrierTermNode ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctNum, currentRlt);
    	return ct == null ? new AttRef( MOID.NULL ) : new AttRef( ct.getMOID() );
    }
    
    
    /**
     * Returns an empty reference when the model node has no far end.
     */
    public AttRef getFarEndRLT()
    {
        IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();    		
    	IRadioLinkTermNode farendRlt = radioLinkTermNode.getFarEnd();            		
         return farendRlt == null ? new AttRef( MOID.NULL ) : new AttRef( farendRlt.getMOID() );
    }

    
    /**
     * The number after ':' in the cached object id is compared with the current MMU index. Far-end
     * terminals use the far-end MMU index and near-end terminals use the MMU relation index. A
     * mismatch rebuilds the MOID, so the reference follows MMU changes.
     */
    private MOID getEquipmentProtectionMOID()
    {
    	IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();
		int equipmentProtectionOID = Integer.parseInt( equipmentProtectionMOID.getObjectId().getId().split(":")[1]);
		
		if (null == equipmentProtectionMOID)
		{
			setEquipmentProtectionMOID();
		}
		else if ((radioLinkTermNode.isFarEnd() && equipmentProtectionOID != RLTHierarchyModuleUtil.getFarEndMmuIdxForFarEndRlt(radioLinkTermNode.getIndex(), false).intValue())||
				(!radioLinkTermNode.isFarEnd() && equipmentProtectionOID != radioLinkTermNode.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU)))
		{
			setEquipmentProtectionMOID();
		}
		
        return equipmentProtectionMOID;
    }
    
    /**
     * Delegates building the MOID to EquipmentProtection, using the current model node.
     */
    private void setEquipmentProtectionMOID()
    {
    	IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();
		equipmentProtectionMOID = EquipmentProtection.createEquipmentProtectionMOID(radioLinkTermNode);
    }
    
    public AttRef getEquipmentProtection() 
    { 
    	return new AttRef ( getEquipmentProtectionMOID() );
    }
	
	// Show Protection Attribute only for allowed rlt mode
    // RLT1- 2 or 4 CTs AND RLT Mode is protected 
	public boolean getProtectionSupported()
	{
		// Requires a protection mode (3, 5, 6 or 8) and exactly two or four assigned CTs; for
		// example, mode 6 with three CTs gives false.
		IRadioLinkTermNode radioLinkTermNode = getRadioLinkTermNode();
			
		boolean isProtectionMode = getRadioLinkProtectionSupported() || getEquipmentProtectionSupported();
		boolean is2CTAssigned = radioLinkTermNode.getAssignedCTs().size() == 2;
		boolean is4CTAssigned = radioLinkTermNode.getAssignedCTs().size() == 4;
		
		return isProtectionMode && ( is2CTAssigned || is4CTAssigned );
	}
	
	// Show Radio link protection attribute only in 1+1 RLP modes, with or without EQP
	public boolean getRadioLinkProtectionSupported()
	{
        // The Integer mode is unboxed by the switch; only modes 3 and 5 return true.
        Integer rltModeValue = (Integer)resource.getAttribute( moid, RLT_MODE );
        boolean isSupported = false;
        switch(rltModeValue)
        {
            case 3: 
            case 5: isSupported = true;
                    break;
        }
        return isSupported;
	}

	// Show Equipment protection attribute only in modes with EQP
	public boolean getEquipmentProtectionSupported()
	{
	    // Only modes 5, 6 and 8 return true.
	    Integer rltModeValue = (Integer)resource.getAttribute( moid, RLT_MODE );
        boolean isSupported = false;
        switch(rltModeValue)
        {
            case 5: 
            case 6:
            case 8: isSupported = true;
                     break;
        }
        return isSupported;
	}

    /**
     * @return whether this RL terminal belongs to single carrier MMU.
     */
    public boolean isBelongSingleCarrierMMU() {
        // With no parent MMU found, the terminal is treated as not single-carrier.
        MOID mmuMoid = getParentMMU();
        if (MOID.NULL == mmuMoid || mmuMoid.isNull() ) {
            return false;
        } else {
            return RelationSearchUtil.isSingleCarrierMMU(mmuMoid);
        }
    }
    

    /**
     * set the transmitter property of each carrier terminal on the near end linked to the given
     * radio link terminal to the passed value
     * 
     * @param on
     */
    public void setTransmitterOnCTs( boolean on ) {
        // After updating the carrier terminals, the form viewer is refreshed to show the new
        // transmitter state.
        RFUtils.setTransmitterOnCTs(moid, on);
        UIUtils.getFormViewer().refresh();
    }
    
    /**
     * Lazy access; after the first lookup the field holds either an MMU MOID or MOID.NULL.
     */
    private MOID getParentMMU(){
    	if ( null == parentMMU)
    	{
    		setParentMMU();
    	}
    	return parentMMU;
    }
    
    /**
     * Uses the same parent-relation search as getIsTDMSupport, up to five levels, and takes the
     * first result. A missing relation, or an empty or null result, caches MOID.NULL.
     */
    private void setParentMMU(){
    	MOID mmuMoid = MOID.NULL;
    	String[] toClass = new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" };
        String classname = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
        final String oid = moid.getObjectId().getId().split("\\.")[0];
        final RID rid = moid.getResourceId();
        MOID rlt = new MOID(classname, oid, rid);
        try
        {            
            final RelationResult[] relationResult = MgtUtil.getInstance().getRelationService()
                    .getReferencedMBeans("*", "parent", rlt, "child", toClass, 5);
            if (null != relationResult && relationResult.length >= 1)
            {
                mmuMoid = relationResult[0].getMOID();                
            }
        }
        catch ( RelationNotFoundException e )
        {
        }
        parentMMU = mmuMoid;
    }
    
    /**
     * For example, "XpicSupported" becomes "Capability.XpicSupported".
     */
    private String generateRLTCapabilityAttr(String attribute){
        return ATTR_CAPABILITY + "." + attribute;
    }
}
