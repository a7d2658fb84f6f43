/*
 * Sets whether the high-slot and low-slot ATPC fallback output power attributes are enabled, and
 * what value they hold, based on the enable and max flags, the operational status of each slot's
 * MMU, and the fallback power the device reports. evaluate handles each slot the same way. A slot
 * that is out of service has all of its fallback controls disabled. A slot with fallback off has
 * its power fields disabled. Selecting max copies the ATPC max output power into the fallback
 * field. Clearing max re-enables that field only after an earlier max selection, and only when the
 * device's xfRFPowerEntry table holds 254 for the slot's RF. evaluate stores the context MOID and
 * attribute list in fields that the RF and terminal lookups read later, so those helpers rely on
 * evaluate having run first.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntStepConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class OutputPowerEnableFunctionRule extends RLAbstractRule
{
	
	/**
	 * Attribute names that evaluate reads from the list and that the enable, disable and value
	 * change events target.
	 */
	private static final String	EnableHighSlotATPCFallback		= "EnableHighSlotATPCFallback";
	private static final String	EnableLowSlotATPCFallback 		= "EnableLowSlotATPCFallback";
	private static final String	HighSlotOutputPowerFallback		= "HighSlotOutputPowerFallback";
	private static final String	LowSlotOutputPowerFallback		= "LowSlotOutputPowerFallback";
	private static final String	HighSlotOutputPowerFallbackMax	= "HighSlotOutputPowerFallbackMax";
	private static final String	LowSlotOutputPowerFallbackMax	= "LowSlotOutputPowerFallbackMax";
	
	public static final String	MLC_RL_HOP					= "Radio_Link_Hop";
	
	/**
	 * Replaced at the start of each evaluate call, so getRFAttr always reads ProtectionMode from
	 * the list of the most recent evaluation.
	 */
	private AttributeList		attrList;
	/**
	 * Context of the most recent evaluate call. The SNMP adapter, the far-end test and the
	 * terminal lookup are all derived from it.
	 */
	private MOID				moid;
	/**
	 * Set once max has been selected for a slot, so that a later clearing of max can re-enable the
	 * fallback field and mark it edited a single time before the flag is cleared again.
	 */
	private boolean 			firstTimeEditedOnHS =false;
	private boolean 			firstTimeEditedOnLS =false;

	/**
	 * Rule calculation
	 */
	public AttributeList evaluate(Object sourceContext,
	                              AttributeList list,
	                              IContextProvider callback,
	                              Object userData)
	{
		this.moid = (MOID) sourceContext;
		attrList = list;
		
		// The two enable flags are read without any null check, unlike the max flags and power
		// attributes below. The later == false tests unbox them.
		final Boolean ATPCEnableHS = (Boolean) list.getAttribute(EnableHighSlotATPCFallback)
		                                           .getValue();
		final Boolean ATPCEnableLS = (Boolean) list.getAttribute(EnableLowSlotATPCFallback)
		                                           .getValue();
		
		Boolean HighSlotOutPutMaxSelected = false;
		final Attribute highSlotMax = list.getAttribute(HighSlotOutputPowerFallbackMax);
		final Attribute outputPowerLSAttr = list.getAttribute("LowSlotAtpcMaxOutputPower");
		final Attribute outputPowerHSAttr = list.getAttribute("HighSlotAtpcMaxOutputPower");		
		// Each power value stays 0 when its ATPC max output power attribute is absent, and 0 is
		// then what gets copied into the fallback field if max is selected.
		long powerValueLS = 0;
		long powerValueHS = 0;
		if (outputPowerLSAttr != null) {
			powerValueLS = ((AxxStepInteger) outputPowerLSAttr.getValue()).value();
		}
		if (outputPowerHSAttr != null) {
			powerValueHS = ((AxxStepInteger) outputPowerHSAttr.getValue()).value();
		}

		if (highSlotMax != null)
		{
			HighSlotOutPutMaxSelected = (Boolean) highSlotMax.getValue();
		}
		Boolean LowSlotOutPutMaxSelected = false;
		final Attribute lowSlotMax = list.getAttribute(LowSlotOutputPowerFallbackMax);
		if (lowSlotMax != null)
		{
			LowSlotOutPutMaxSelected = (Boolean) lowSlotMax.getValue();
		}	
		
		MOID moid = (MOID) sourceContext;
		
		try {
			// A failed read is ignored. The status fields are assigned in order, so any that were
			// not reached keep the value from the previous call, which starts as null.
			LowRAUOperStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "LowSlotMMUOperStatus");
			HighRAUOperStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "HighSlotMMUOperStatus");
		} catch (Exception e1) {}
		
		boolean LowMMUisInService = false;
		boolean HighMMUisInService = false;
		
		// A slot counts as in service only if both statuses were read and its own status value is
		// 1. If either status is missing, both slots are treated as out of service.
		if (LowRAUOperStatus != null && HighRAUOperStatus != null) {
			if (((Integer) LowRAUOperStatus.getValue()).intValue() == 1) {
				LowMMUisInService = true;
			}
			if (((Integer) HighRAUOperStatus.getValue()).intValue() == 1) {
				HighMMUisInService = true;
			}
		}
        // High slot. When out of service, the enable flag and timer are disabled along with the
        // power fields. When in service with fallback off, only the power and max fields are
        // disabled.
        if (HighMMUisInService)
		{
		    if (ATPCEnableHS == false)
		    {
		        disableAttribute(moid, HighSlotOutputPowerFallback);
		        disableAttribute(moid, HighSlotOutputPowerFallbackMax);
		    }
		    else
		    {
		        enableAttribute(moid, HighSlotOutputPowerFallbackMax);
		        if (HighSlotOutPutMaxSelected)
		        {
		        	disableAttribute(moid, HighSlotOutputPowerFallback);
		        	
					// The new step integer reuses the min, max and step of the current fallback
					// value's constraint. For example, if HighSlotAtpcMaxOutputPower is 20, the
					// fallback becomes 20 and its bounds stay the same.
					AxxInteger powerFallback = (AxxInteger)list.getAttribute(HighSlotOutputPowerFallback).getValue();
					AxxIntStepConstraint stepConstr = (AxxIntStepConstraint)(Object)powerFallback.getConstraint();
					changeValue(moid, HighSlotOutputPowerFallback, new AxxStepInteger(powerValueHS, stepConstr.getMinValue(), stepConstr.getMaxValue(), stepConstr.getStepSize()));
		        
					// Records the max selection so that the else branch below can undo the disable
					// exactly once.
					firstTimeEditedOnHS =true;
		        }
		        else
		        {
		        	// The SNMP lookup is evaluated before the flag, so the device is queried on
		        	// every evaluation where fallback is on and max is off. A result of -1 from a
		        	// missing row never equals 254.
		        	if (POWER_FALLBACK_MAX == searchRFAtpcFallbackOutputPower(true) && firstTimeEditedOnHS)
		        	{
	        			enableAttribute(moid, HighSlotOutputPowerFallback);
	        			madeEdited(moid, HighSlotOutputPowerFallback, true);
	        			firstTimeEditedOnHS =false;
		        	}
		        }
		    }
		}
		else
		{
               disableAttribute(moid, HighSlotOutputPowerFallback);
               disableAttribute(moid, HighSlotOutputPowerFallbackMax);
               disableAttribute(moid, "HighSlotAtpcFallbackTimer");
           disableAttribute(moid, "EnableHighSlotATPCFallback");
		}
        
	    // The low slot mirrors the high slot, using the low-slot attributes,
	    // searchRFAtpcFallbackOutputPower(false) and firstTimeEditedOnLS.
	    if (LowMMUisInService)
		{
		    if (ATPCEnableLS == false)
		    {
		        disableAttribute(moid, LowSlotOutputPowerFallback);
		        disableAttribute(moid, LowSlotOutputPowerFallbackMax);
		    }
		    else
		    {
		        enableAttribute(moid, LowSlotOutputPowerFallbackMax);
		        if (LowSlotOutPutMaxSelected)
		        {
		        	disableAttribute(moid, LowSlotOutputPowerFallback);

		        	AxxInteger powerFallback = (AxxInteger)list.getAttribute(LowSlotOutputPowerFallback).getValue();
					AxxIntStepConstraint stepConstr = (AxxIntStepConstraint)(Object)powerFallback.getConstraint();
					
					changeValue(moid, LowSlotOutputPowerFallback, new AxxStepInteger(powerValueLS, stepConstr.getMinValue(), stepConstr.getMaxValue(), stepConstr.getStepSize()));
		        
		        	firstTimeEditedOnLS =true;
		        }
		        else
		        {
		        	if (POWER_FALLBACK_MAX == searchRFAtpcFallbackOutputPower(false) && firstTimeEditedOnLS)
		        	{
		        		enableAttribute(moid, LowSlotOutputPowerFallback);
		        		madeEdited(moid, LowSlotOutputPowerFallback, true);
		        		firstTimeEditedOnLS =false;
		        	}
		        }
		    }
		}
		else
		{
           	disableAttribute(moid, LowSlotOutputPowerFallback);
           	disableAttribute(moid, LowSlotOutputPowerFallbackMax);
           	disableAttribute(moid, "LowSlotAtpcFallbackTimer");
           disableAttribute(moid, "EnableLowSlotATPCFallback");
		}
		// All results are delivered through the events fired above.
		return null;
	}
	/**
	 * Value of xfRFAtpcFallbackOutputPower that, together with an earlier max selection, allows
	 * the fallback field to be enabled again.
	 */
	private static final int POWER_FALLBACK_MAX = 254;
	private AxxEnum LowRAUOperStatus = null;
	private AxxEnum HighRAUOperStatus = null;
	
	
	/**
	 * Returns the xfRFAtpcFallbackOutputPower value from the row whose index equals the index part
	 * of the slot's RF MOID, or -1 if no row matches. When no RF MOID is found, idx stays 0 and
	 * only a row indexed 0 can match.
	 */
	private int searchRFAtpcFallbackOutputPower(final boolean isHighSlot)
	{
		final SnmpAdapter adapter = getAdapter(moid.getResourceId());
		
        //get the values
        final String[] ATPC_FALLBACK_OUTPUT_POWER =
        { "xfRFAtpcFallbackOutputPower" };
        
        // Only the fallback power column is requested, so column 0 of each row holds that value,
        // and column 0 of the index table holds the row index as a string.
        final SnmpTable helpTable = adapter.getTable("xfRFPowerEntry", ATPC_FALLBACK_OUTPUT_POWER, -1, null);
        final SnmpTable indexTable = helpTable.getIndexTable();
        
        int idx=0;
        final MOID rfMoid = getRFAttr("MaxOutputPower", isHighSlot);
        if(rfMoid != null)
        {
        	// parseInt throws NumberFormatException if the index part is not an integer string,
        	// and the exception propagates out of evaluate.
        	idx = Integer.parseInt(MOIDUtil.getIndexPart(rfMoid));
        }
        
        for(int i=0 ;    i<helpTable.getRowCount() ; i++)
        {
            final Object refColumn = helpTable.getValueAt(i, 0);
            final String index = (String)indexTable.getValueAt(i, 0);

            // Rows are checked in table order, and the first matching index wins.
            if(idx == Integer.parseInt(index))
            {
            	return ((Integer)refColumn).intValue();
            }
        }
        return -1;
	}
	/**
	 * Fires an edited-state change for attr on the given context, with no old value and no user
	 * data.
	 */
	private void madeEdited(final Object contextId, final String attr, final boolean edited)
	{
		final AttributeEditedStateChangeEvent event =
		new AttributeEditedStateChangeEvent(contextId, attr, null, edited);
		event.setUserData(null);
		firePropertyChange(event);		
	}
	
    /**
     * Looks up the MBeanContainer service and returns the adapter of the resource if it is an
     * SnmpResource. Returns null if the resource is of another type or the lookup throws; in the
     * latter case the exception is logged.
     */
    private SnmpAdapter getAdapter(final RID resourceId)
    {
        final ServiceLocator locator = ServiceLocator.getInstance();
        final MBeanContainer cont =
        (MBeanContainer)locator.lookup("MBeanContainer", true);
        ManagedResource res;
        SnmpAdapter adapter = null;
        try
        {
            res = cont.getMResource(resourceId);
            if(res instanceof SnmpResource)
            {
                final SnmpResource snmpRes = (SnmpResource)res;
                adapter = snmpRes.getAdapter();
            }
        }
        catch(final Exception e)
        {
            Logger.getLogger().error(e);
        }

        return adapter;
    }
    
    /**
     * Chooses the RF MOID for a slot from ProtectionMode in the last evaluated list. A missing
     * attribute or value 0 counts as 2. Mode 2 with the high slot uses the unprotected high-slot
     * RF; every other combination uses RLMoidHelper.getRFMoid. For example, mode 0 with highSlot
     * true is treated as 2 and goes to getUnprotHighSlotRFMoid. An OperationException yields null.
     */
    protected MOID getRFAttr(final String attr, final boolean highSlot)
    {
    	try
    	{
    		final Attribute attrLocal =this.attrList.getAttribute("ProtectionMode");
    		int protMode =0;
    		if (attrLocal!=null)
    		{
    			protMode =((AxxEnum)attrLocal.getValue()).value();
    		}
    		if (protMode == 0) // not using protMode
    		{
    			protMode =2; // set it as 2+0
    		}
    		
    		if(protMode == 2 && highSlot)
    		{
    			// THis RF is unprot... 
    			final MOID rfMoid = getUnprotHighSlotRFMoid();
    			if (rfMoid ==null)
    			{
    				return null;
    			}
    			
    			return rfMoid;
    		}
    		else
    		{
    			final MOID rfMoid= getRFMoid(highSlot);
    			if (rfMoid != null)
    			{
    				return rfMoid;
    			}
    			else
    			{
    				return null;
    			}
    		}
    	} catch (final OperationException e)
    	{
    		return null;
    	}
    }
    /**
     * All four far-end and slot combinations pass identical arguments, so the result is always
     * RLMoidHelper.getRFMoid for the terminal, isFarEnd() and highSlot.
     */
    private MOID getRFMoid(final boolean highSlot)
    {
    	if (!isFarEnd() && !highSlot) 
    	{
    		return RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(), highSlot);
    	}
    	else if (!isFarEnd() && highSlot) 
    	{
    		return RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(), highSlot);
    	}	
    	else if (isFarEnd() && !highSlot) 
    	{
    		return RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(), highSlot);
    	}	
    	else if (isFarEnd() && highSlot) 
    	{
    		return RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(),isFarEnd(), highSlot);
    	}	
    	return null;
    }    
    
    /**
     * The far end is recognised by "farEnd" appearing anywhere in the string form of the context
     * MOID.
     */
    private boolean isFarEnd() 
    {
		return moid.toString().contains("farEnd");
	}
    private MOID getUnprotHighSlotRFMoid()
    {
    	final MOID termMoid = getRLXFMLTNTermMOID();
	
    	return RLMoidHelper.getUnprotHighSlotRF(termMoid);
    }
    private MOID getRLXFMLTNTermMOID()
    {
    	// Cuts the object id from its first colon (inclusive) to its last colon (exclusive). For
    	// example, "x:3:farEnd" gives ":3", making the hop id "Radio_Link_Hop:3". An id with no
    	// colon makes substring throw.
    	String index =moid.getObjectId().getId();
    	index = index.substring(index.indexOf(":"));
    	index = index.substring(0,index.lastIndexOf(":"));

            final MOID hopMOID = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop."+MLC_RL_HOP, MLC_RL_HOP+index, moid.getResourceId());
            String className ="";
            if (moid.toString().contains("farEnd")) 
            {
                className = "com.ericsson.mlne.im.app.rl.common.logical.terminal."+"Radio_Link_Terminal_Far_End";
            }
            else {
                className = "com.ericsson.mlne.im.app.rl.common.logical.terminal."+"Radio_Link_Terminal";
            }

	// The first child of the hop with the near-end or far-end terminal class is returned. If there
	// is none, an error is logged and null is returned, which the RF lookups then hand on to
	// RLMoidHelper.
	final no.dravivio.mgt.MOIDList list = com.ericsson.mlcraft.common.util.RelationSearchUtil.getChildren(hopMOID, className, 1);

	    if(list.size() > 0)
	    {
		return list.get(0);
	    }
	    else
	    {  	
		Logger.getLogger().error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
		return null;
	    }

    }
    
	/**
	 * Notifies panel of changes in the attribute
	 * 
	 * @param contextId the context, moid
	 * @param attr the attribute name
	 * @param newValue the new attribute value
	 */
	public void changeValue(final Object contextId, final String attr, final Object newValue)
	{
		// The event carries newValue with no old value and no user data.
		final AttributeValueChangeEvent event =
		        new AttributeValueChangeEvent(contextId, attr, null, newValue);
		event.setUserData(null);
		firePropertyChange(event);
	}

	/**
	 * Gets the destination attribute name
	 * 
	 * @return the destination attribute name
	 */
	@Override
	public String getDestinationAttributeName()
	{

		// Only the high-slot fallback is reported here, although evaluate also changes low-slot
		// attributes.
		return HighSlotOutputPowerFallback;
	}

	/**
	 * Gets the source attribute names
	 * 
	 * @return the source attribute names
	 */
	@Override
	public String[] getSourceAttributeNames()
	{

		// Evaluation is triggered by changes to either slot's enable flag or fallback max flag.
		return new String[]
		{ EnableHighSlotATPCFallback,// 0
				EnableLowSlotATPCFallback,//1
				HighSlotOutputPowerFallbackMax,//2
				LowSlotOutputPowerFallbackMax//3
		};

	}
}
