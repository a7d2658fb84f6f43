/*
 * Exposes network synchronisation settings as bean attributes, read and written through the
 * inherited resource by moid or directly over SNMP. The switch-mode getter builds its enum choices
 * from the rows of a sync source table proxy, while the setter maps 0 to a separate clear code.
 * The sync format and squelch accessors all pick the SNMP instance suffix the same way. On some
 * NPU types and releases they look it up in the entity cache, and otherwise they use a fixed
 * instance. Reads that return nothing yield a 999 NA_ENUM value.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class NetworkSync extends MrBean implements IMC
{
    public String getNetworkSyncSupported() {
		return NetworkSyncSupported;
	}

	public String getFirstX1Port2MHzSyncSupported() {
		return FirstX1Port2MHzSyncSupported;
	}

	public String getMultipleX1Port2MHzSyncSupported() {
		return MultipleX1Port2MHzSyncSupported;
	}
	
	public String getActiveSyncSource() {
		return ActiveSyncSource;
	}

	/**
	 * These four flags are set only here and never reassigned in this class, so their getters
	 * always return "1".
	 */
	private String NetworkSyncSupported = "1";
	private String FirstX1Port2MHzSyncSupported = "1";
	private String MultipleX1Port2MHzSyncSupported = "1";
	private String ActiveSyncSource = "1";
	
	private static final long   serialVersionUID          = 6218958665235784559L;
    /**
     * Written in place of 0 by setSyncSwitchMode, so the resource receives a distinct clear code.
     */
    private static final int    SYNC_SWITCH_MODE_CLEAR    = 101;
    public static final String  SWITCH_MODE_PREFIX        = "Forced To ";
    /**
     * Instance suffix used in the SNMP OIDs whenever isFetchSyncInputInstanceLikeNPU1D returns
     * false.
     */
    private static final String CNX10_SYNC_INPUT_INSTANCE = "2147467520";
	/**
	 * Entity-cache class names that getSyncInputInstance tries in this order.
	 */
	private static final String SYNC_INPUT_MOC            = "SYNC";
	private static final String SYNC_INPUT_MOC_R1         = "Sync Input";
	

    public NetworkSync(MBeanInfo info)
    {
        super(info);
    }
    
    //////////////////////////////////////////////////////////////////////////
    //// start get/setSyncSwitchMode
    //////////////////////////////////////////////////////////////////////////

    public AxxEnum getSyncSwitchMode()
    {
    	// get Sync Switch mode from Resource.
        Integer syncSwitchModeValue = (Integer) resource.getAttribute(moid, "SyncSwitchMode");
        
        //create enum with the current value
        AxxEnum switchMode = new AxxEnum(syncSwitchModeValue.intValue(), "SYNC_SWITCH_MODE");
        
        //clone the enum constraint
        AxxEnumConstraint constraint = (AxxEnumConstraint) switchMode.getConstraint().clone();
        
        // now collect values based on Sync Source.
        
        TableRef syncSourceTableRef = (TableRef) getAttribute("SyncSourceTable");
        
        AxxMBTableMBean table = null;
        try {
			// If proxy creation fails, the error is only logged and table stays null, so the
			// result keeps just the values of the cloned base constraint.
			table = (AxxMBTableMBean) MBeanProxy.createInstance(syncSourceTableRef.getMoid(), context.getManagementServer());
		} catch (ClassNotFoundException e) {
			Logger.getLogger().error(e);
		}
		
		String[] cols = new String[] { "Interface", "Lockout","Index"};
		
		//include values to the switch enum based on the sync source table
		if (null != table) {
			AxxIterator<?> iter = table.getRowIterator(cols);
			while (iter.hasNext()) {
				// Takes one row per pass; each row arrives as a MoAttributeList holding the three
				// requested columns.
				Object[] o = iter.next_n(1);
				if (o.length > 0) {
					MoAttributeList attributelist = (MoAttributeList) o[0];
					AxxEnum syncSourceInterface = (AxxEnum) attributelist
							.getAttribute("Interface").getValue();
					
					// Rows whose Interface value is 0 name no source and are skipped.
					if (syncSourceInterface.value() != 0) {
						int index = attributelist.getAttribute("Index").getIntValue();
						AxxEnum syncSourceLockedOut = (AxxEnum) attributelist
								.getAttribute("Lockout").getValue();
						//include the source if it is the actual switch mode or its lockout value is 2
						if (syncSwitchModeValue.intValue() == index
								|| syncSourceLockedOut
										.value() == 2) {
							// Example: with current mode 3 and a row of Index 3 whose Interface
							// label is "X", value 3 is added as "Forced To X"; the row index
							// doubles as the switch mode code.
							String switchModeLabel = SWITCH_MODE_PREFIX+ syncSourceInterface.getLabel();
							constraint.addValue(index,switchModeLabel, null);
						}
					}

				}
			}
		}
        // The returned enum pairs the resource value with the extended constraint rather than the
        // plain SYNC_SWITCH_MODE one.
        return new AxxEnum(syncSwitchModeValue.intValue(), constraint);
    }
    
    public void setSyncSwitchMode(AxxEnum syncSwitchMode)
    {
        // value 0 is sent as the clear value
        int syncSwitchModeValue = syncSwitchMode.value();
        // Example: an enum of value 0 is written as 101; any other value is written unchanged.
        if(syncSwitchModeValue == 0)
            syncSwitchModeValue = SYNC_SWITCH_MODE_CLEAR;
        resource.setAttribute(this.moid, "SyncSwitchMode", syncSwitchModeValue);
    }
    
    //////////////////////////////////////////////////////////////////////////
    //// end get/setSyncSwitchMode
    //////////////////////////////////////////////////////////////////////////    

    /**
     * Replaces a missing SyncVariant value with 0.
     */
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList attrList = super.getAttributes(attributes);
        
        //check SyncVariant
        Attribute syncVariant = attrList.getAttribute("SyncVariant");
        if(syncVariant!=null && syncVariant.getValue() == null)
        {
            // Removing the old entry first keeps a single SyncVariant in the list.
            attrList.remove(syncVariant);
            attrList.add(new Attribute("SyncVariant", 0));
        }
        return attrList;
    }

    
    /**
     * Returns sync mode 2 with the values 3, 4 and 5 removed from the constraint.
     */
    public AxxEnum getSyncMode()
    {
        // This enum only supplies the SYNC_MODE constraint to clone; its value 1 is not used in
        // the result.
        AxxEnum syncMode = new AxxEnum(1, "SYNC_MODE");
        AxxEnumConstraint newValue = (AxxEnumConstraint) syncMode.getConstraint().clone();
        newValue.removeValue(3);
        newValue.removeValue(4);
        newValue.removeValue(5);
        return new AxxEnum(2, newValue);
    }
    
    private String getSyncInputInstance()
    {
    	// The pattern ".*" matches any name, so the first SYNC interface cached for this resource
    	// supplies the index.
    	List<MLNE_IfInfo> ifInfos = MLNE_EntityCache.instance(moid.getResourceId())
				.getIfInfos(SYNC_INPUT_MOC, ".*");
    	if (ifInfos.size() > 0) {
			return ifInfos.get(0).getIdx() + "";
		}else
		{
			//Fallback to the R1 sync input name
			ifInfos = MLNE_EntityCache.instance(moid.getResourceId())
			.getIfInfos(SYNC_INPUT_MOC_R1, ".*");
			if (ifInfos.size() > 0) {
			return ifInfos.get(0).getIdx() + "";}
		}
    	
    	// Reached only when neither class name yields any cached interface.
    	log.error("Can't find SyncInput Instance.");
    	return null;
    }
    
    /////////////////////////////////////////////////////
    ////Sync Format control
    ////////////////////////////////////////////////////
    public AxxEnum getSyncFormat()
    {
    	SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
		String inputInstance = "";
		if(isFetchSyncInputInstanceLikeNPU1D()){
			inputInstance = getSyncInputInstance();
		}else{
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		
		// The SNMP attribute name is the column name joined to the instance suffix by a dot.
		String oid = "xfDsx1SyncClockEnable." + inputInstance;
		Object obj = adapter.getAttribute(oid, null);
		// A null reply means the agent returned no value; the getter then reports 999 from NA_ENUM
		// instead of a SYNC_FORMAT value.
		if (null != obj) {
			Integer val = (Integer) obj;
			return new AxxEnum(val.intValue(), "SYNC_FORMAT");
		} else
			return new AxxEnum(999, "NA_ENUM");
    }
    
    private boolean isFetchSyncInputInstanceLikeNPU1D()
	{
		MOID neMoid = MMUUtil.getNE(moid);
		AxxEnum npuType = Util.getNpuType();
		// True for four NPU type codes, or for a CNX10 release 2 element that is none of CN810,
		// CN710 or CN810_R2; neMoid matters only in the second case.
		if (npuType.value() == 87
						|| npuType.value() == 97
						|| npuType.value() == 107
						|| npuType.value() == 110
				|| (MMUUtil.isCNX10Release2(neMoid)&& !MMUUtil.isCN810(neMoid)
				&& !MMUUtil.isCN710(neMoid) && !MMUUtil.isCN810_R2(neMoid)))
		{ 
			return true;
		}
		return false;
	}
    
    public void setSyncFormat(AxxEnum newValue)
    {
    	SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
		String inputInstance = "";
		if(isFetchSyncInputInstanceLikeNPU1D()){
			inputInstance = getSyncInputInstance();
		}else{
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		String oid = "xfDsx1SyncClockEnable." + inputInstance;
		// Writes the enum's raw value to the same OID the getter reads.
		adapter.setAttribute(oid, newValue.getValue(), null);
    }
    
    ////////////////////////////////////////
    ///Sync input squelch control
    ////////////////////////////////////////////////
    
    public AxxEnum getSyncSquelchControl() {
		SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
		String inputInstance = "";
		if(isFetchSyncInputInstanceLikeNPU1D()){
			inputInstance = getSyncInputInstance();
		}else{
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		// Same instance choice as the sync format accessors, but against the squelch column.
		String oid = "xfIfXSquelch." + inputInstance;
		Object obj = adapter.getAttribute(oid, null);
		//obj is null when no value is returned for this attribute
		if (null != obj) {
			Integer val = (Integer) obj;
			// The value is read as an ENABLE_STATUS enum.
			return new AxxEnum(val.intValue(), "ENABLE_STATUS");
		} else
			return new AxxEnum(999, "NA_ENUM");
	}
    
    public void setSyncSquelchControl(AxxEnum newValue) {
        SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
		String inputInstance = "";
		if (isFetchSyncInputInstanceLikeNPU1D()) {
			inputInstance = getSyncInputInstance();
		} else {
			inputInstance = CNX10_SYNC_INPUT_INSTANCE;
		}
		String oid = "xfIfXSquelch." + inputInstance;

		adapter.setAttribute(oid, newValue.getValue(), null);
	}
}
