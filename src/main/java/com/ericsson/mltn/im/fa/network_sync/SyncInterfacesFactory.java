/*
 * Builds, once and then from a static cache, the enumeration of selectable sync interfaces for a
 * network element. The list starts with a fixed "<Not Selected>" entry at 0, followed by an entry
 * for each sync-candidate ifIndex read over SNMP that has a matching Interface MO; each label is
 * the interface's MocMoi, sometimes with " (2 MHz)" appended. createConstraint reads the chassis
 * type and derives the NPU slot into instance fields first, because getNPU and getFirstX1OfNPU
 * depend on those fields. Whether the suffix is added depends on the per-interface clock-enable
 * flags from getClockEnableList, the node's SyncVariant and SystemType, and the NPU's ClockEnable
 * attribute. clearConstraintCache must be called to force a rebuild.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;

/**
 * This class provides logic for creating back values for
 * Network SyncInterfaces attribute.
 */
public class SyncInterfacesFactory extends ResourceConstraintFactory  implements IMC 
{

    private static Logger logger = Logger.getLogger();

    /**
     * SYNC_SOURCE_PREFIX is appended to the end of a label, and its presence is tested with
     * contains so it is never added twice.
     */
    private static final String SYNC_SOURCE_PREFIX = " (2 MHz)", 
            DEFAULT_SYNC_INTERFACE_LABEL="<Not Selected>";
    private static final int DEFAULT_SYNC_INTERFACE_VALUE=0;
    
    /**
     * An interface whose MocMoi is exactly SYNC is relabelled with SYNC_INPUT_MOC, so it passes
     * the sync-input test in createConstraint and shows that text as its label.
     */
    private static final String SYNC_MOC="SYNC", SYNC_INPUT_MOC="Sync Input";
    
    /**
     * Shared by all instances. Once built, the same constraint is returned for every later
     * resource until clearConstraintCache resets it.
     */
    private static AxxEnumConstraint constraint=null;
    
    /**
     * Both fields are set by createConstraint before getNPU and getFirstX1OfNPU run. npuSlotNr
     * stays -1 when the chassis type maps to no NPU slot.
     */
    private AxxEnum chassisTpye=null;
    private int npuSlotNr=-1;

    /**
     * Create a constraint for an attribute belonging to a specific mo, on the device corresponding to the
     * provided ml-resource.
     */
    @Override
    public AxxValueConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) 
    {
        /*
         * Pick all interfaces that relate to sync source, determine which
         * should be marked as 2 MHz sources by asking snmp, and then create
         * human readable labels for each source.
         */
        if(constraint == null)
        {
            constraint = new AxxEnumConstraint();
            constraint.addValue(DEFAULT_SYNC_INTERFACE_VALUE, DEFAULT_SYNC_INTERFACE_LABEL, null);

            // The resource must be an SnmpResource; any other type makes this cast throw
            // ClassCastException.
            SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
            
            chassisTpye = getChassis();
            npuSlotNr = getNpuSlot(chassisTpye);
            
            SnmpTable syncCadidateTable = adapter.getTable("xfSyncCandidateEntry", new String[] {"xfSyncCandidateNominee"},-1, null);
            
            // Column 0 of the index table holds the ifIndex of each candidate row, as values whose
            // string form parses as an integer.
            List<?> ifIndexList = syncCadidateTable.getIndexTable().getColumn(0);
           
            ManagementServer mgtService=MgtUtil.getInstance().getMgtService();

            MOID neMoid=IMUtil.getInstance().getNe(new MOID(null, "eqroot", resource.getRID()));
            // Returns null when no NPU slot is known. That skips the NPU ClockEnable read below
            // and leaves firstX1OfNPU at -1.
            MOID npuMOID = getNPU(resource, mgtService);
            
            boolean npuClockEnable=false;
            int firstX1OfNPU = -1;
            
            try 
            {
                /*ClockEnable of the NPU is not read for CN210/CN510 nodes*/
				if( npuMOID!=null && !MMUUtil.isCN210(neMoid) && !MMUUtil.isCN510(neMoid) )
				{
					Boolean npuClockEnableValue = (Boolean) mgtService.getAttribute(npuMOID, "ClockEnable");
					npuClockEnable = npuClockEnableValue == null ? false:npuClockEnableValue.booleanValue();
                	if(npuClockEnable){
						// This is only computed when the NPU has ClockEnable set. Otherwise -1
						// keeps the NPU clause of the 2 MHz test false.
						firstX1OfNPU = getFirstX1OfNPU(ifIndexList);
					}
				}
                
                int syncVariant = (Integer) mgtService.getAttribute(neMoid, "SyncVariant");
                int telecomStandard = ((AxxEnum) mgtService.getAttribute(neMoid, "SystemType")).value();
                List<Integer> clockEnableList = getClockEnableList(resource);
                
                for(int i = 0; i < ifIndexList.size(); i++)
                {
                    int ifIndex = Integer.valueOf(ifIndexList.get(i).toString());
                    MOID moid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface",
                                                  "*:"+ifIndexList.get(i),
                                                  resource.getRID());
                    // The wildcard MOID matches an Interface whose instance part is the ifIndex.
                    // Candidates with no match get no entry at all, and only the first match is
                    // used.
                    MOIDList syncInterfaceMOIDList = resource.queryMBeans(moid);
                    if(syncInterfaceMOIDList.size() > 0)
                    {
                        MOID syncInterface = syncInterfaceMOIDList.get(0);
                        String interfaceMocMoi = (String) mgtService.getAttribute(syncInterface, "MocMoi");
                        if(interfaceMocMoi.equals(SYNC_MOC))
                        {
                            interfaceMocMoi = SYNC_INPUT_MOC;
                        }        	
                        if(interfaceMocMoi.contains("E1") || interfaceMocMoi.contains("DS1") || interfaceMocMoi.contains(SYNC_INPUT_MOC))
                        {
                        	if(clockEnableList.contains(ifIndex))
                        	{
                        		// With syncVariant 2 and telecomStandard 1, a clock-enabled
                        		// interface labelled "E1" becomes "E1 (2 MHz)". With
                        		// telecomStandard 2 the variant must be at least 3.
                        		if((syncVariant >= 2 && telecomStandard == 1) || (syncVariant >= 3 && telecomStandard == 2))
                        		{
                        			interfaceMocMoi+=SYNC_SOURCE_PREFIX;
                        		}
                        	}
                        	// As grouped, the first clause needs the NPU clock enabled, this
                        	// ifIndex to be the lowest on the NPU slot, syncVariant below 2 and
                        	// telecomStandard 1. The second clause alone marks every E1, DS1 or
                        	// sync-input interface when syncVariant is below 3 and telecomStandard
                        	// is 2.
                        	if((((npuClockEnable) && (ifIndex == firstX1OfNPU) && (syncVariant < 2) && (telecomStandard == 1)) || ((syncVariant < 3) && (telecomStandard == 2))))
                        	{
	                        	if(!interfaceMocMoi.contains(SYNC_SOURCE_PREFIX))
	                        	{
	                        		interfaceMocMoi+=SYNC_SOURCE_PREFIX;
	                        	}
                        	}
                        }

                        // Interfaces of other types still get an entry, with their plain MocMoi as
                        // the label.
                        constraint.addValue(ifIndex, interfaceMocMoi, null);
                    }
                }
            }
            catch (OperationException e) 
            {
                // On failure the entries added so far remain. Because constraint is already
                // non-null, that partial list stays cached until it is cleared.
                logger.error(e);
            }
            catch (MBeanException e) 
            {
                logger.error(e);
            }
        }

        return constraint;
    }
    
	/**
	 * Scans all candidate ifIndexes and keeps the smallest one whose slot, as given by
	 * StaticSnmpIdxHelper, equals npuSlotNr. It returns Integer.MAX_VALUE when none is on that
	 * slot. For example, candidates 300, 120 and 150 on slots 7, 7 and 3 with npuSlotNr 7 give
	 * 120.
	 */
	private int getFirstX1OfNPU(List<?> ifIndexList) 
    {
		StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();
		int firstIfIndex = Integer.MAX_VALUE;
		int listLength = ifIndexList.size();
		
        for(int i = 0; i < listLength; i++)
        {
			int ifIndex = Integer.valueOf((String)ifIndexList.get(i));
			if(npuSlotNr == staticSnmpIdxHelper.getSlotNo(ifIndex) )
			{
				if( firstIfIndex > ifIndex )
				{
					firstIfIndex = ifIndex;
				}
			}		
        }
		
		return firstIfIndex;
	}

	/**
	 * Looks up the Module MO whose instance is the module index computed from npuSlotNr and the
	 * chassis type, and returns the first match. It returns null when no NPU slot is known.
	 */
	private MOID getNPU(ManagedResource resource,
			ManagementServer mgtService) 
    {
		
		if( npuSlotNr != -1)
		{
            long moduleIndex = StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotNr, chassisTpye);

			MOID npu = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" +moduleIndex, resource.getRID());
			MOIDList npuList = resource.queryMBeans(npu);
			return  npuList.get(0);
		}
		return null;
	}
    
    
   	/**
   	 * Slot number of the NPU for the given chassis type, or -1 if unknown.
   	 */
   	private int getNpuSlot(AxxEnum chassisTypeEnum) 
    {
       	String chassisTypeLabel=chassisTypeEnum.getLabel();
       	int chassisType = chassisTypeEnum.value();
        // Codes are tested branch by branch, so a label containing "atu" gives slot 1 only when
        // the code did not already match one of the earlier branches.
        if(chassisType == 2 || chassisType == 18)
        {
            return  11;
        }
        else if(chassisType == 3 || chassisType == 4 ||
        		chassisType == 15 || chassisType == 16)
        {
            return  7;
        }
        else if(chassisType == 5 ||
        		chassisType == 17 ||
        		chassisTypeLabel.contains("atu") ||
        		chassisType == 22 ||
        		chassisType == 23 ||
        		chassisType == 24 )
        {
        	return  1;
        }
        else if(chassisType == 20)
        {
        	return  2;
        }
        else if(chassisType == 25)
        {
        	return  4;
        }
    	
    	// Returning -1 makes getNPU return null, so NPU ClockEnable is never consulted.
    	return  -1;
    }
    
    /** 
     * Chassis type of the node, or "N/A" when it cannot be read.
     */
    private AxxEnum getChassis()
    {
        AxxEnum chassisType = null;
        
        try
        {
        	chassisType = Util.getChassisType();
        }
        catch(Exception e)
        {
            // Any exception yields an "N/A" enum, and getNpuSlot then works from whatever value
            // and label that enum carries.
            chassisType = new AxxEnum("N/A");
        }
        
        return chassisType;
    }
    
    /**
     * Reads the sync clock-enable column of the DS1 config table and returns the ifIndexes whose
     * value is 1. The index and value lists are paired by row position, and an empty table gives
     * an empty list.
     */
    private List<Integer> getClockEnableList(ManagedResource resource)
    {
        List<Integer> clockEnableList = new ArrayList<Integer>();
        SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
        
        SnmpTable dsX1ConfigTable = adapter.getTable("xfDsx1ConfigXEntry", new String[] {"xfDsx1SyncClockEnable"},-1, null); 
        if(dsX1ConfigTable.getRowCount() != 0)
        {
            List<?> ifIndexList = dsX1ConfigTable.getIndexTable().getColumn(0);
            List<?> ifClockEnableList = dsX1ConfigTable.getColumn(0);           
                  
        	for(int i = 0; i < ifIndexList.size(); i++)
        	{
        		boolean ifClockEnable = Integer.parseInt(ifClockEnableList.get(i).toString()) == 1 ? true : false;
        	  if(ifClockEnable)
        	  {
        	    clockEnableList.add(Integer.valueOf(ifIndexList.get(i).toString()));
        	  }
        	}
        }
                 
        return clockEnableList;
    }

    /**
     * Clear cache used by this service facility. 
     */
    public static void clearConstraintCache()
    {
        // The next createConstraint call rebuilds the list and re-reads the chassis type and NPU
        // slot.
        constraint = null;
        
    }
    
}
