/*
 * Exposes an Ethernet bridge's management attributes as getters and a setter, reading each value
 * from the resource or management server by MOID lookups. Several feature-support flags combine a
 * utility check with the bridge mode read by isNonConfigureBridgeMode. The class also acts as
 * attribute group provider for the ERP status group: initStatusGroup builds erpInfoGroup from the
 * ERP ring table rows, getTitle runs it first, and getFieldInfo reads the group a previous
 * initStatusGroup or getTitle call built for the same id.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.fa.ethernet.status.ERPStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.LAGUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Implementation of {@link IAttributeGroupProvider}, provide information for {@link ERPStatusGroup}
 */

public class EthernetSwitch extends MrBean implements IAttributeGroupProvider,MLCraftConstants{

	private static final long serialVersionUID = 6688838204430592334L;

	/**
	 * SNMP entry and column names that getVariantforType uses to find the row for a service type
	 * and then read that row's variant.
	 */
	private static final String ATTR_ETHERNET_VARIANT_ENTRY = "xfEthernetServiceEntry";

	private static final String ATTR_ETHERNET_VARIANT = "xfEthernetServiceVariant";

	/**
	 * Service type value that getVariant looks up in the variant column.
	 */
	private static final String TYPE_BRIDGE = "2";
	
	/**
	 * The only group id that getFieldInfo, getTitle and initStatusGroup act on; any other id gives
	 * null or does nothing.
	 */
	private static final String ERP_INFO_GROUP = "ERP_INFO_GROUP";

    /**
     * Null until initStatusGroup runs for ERP_INFO_GROUP, then replaced on every later call.
     */
    IAttributeGroupHelper erpInfoGroup = null;

    public EthernetSwitch(MBeanInfo info) {
		super(info);
	}

	public String getLabel() {
		// The tree label key depends on whether automatic switch port assignment is supported.
		if(EthernetUtil.isAutoSwPortAssignmentSupported())
			return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN");
		else
			return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
	}

    /**
     * Get link aggregation supported attribute.
     * @return true if any switch port has a LAG usage set.
     */
    public Boolean getLagSupported() {
		boolean supported = false;
		MOIDList switchPorts = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", 1);

    	// Stops at the first port whose LagUsage enum value is nonzero; with no child ports the
    	// result stays false.
    	Iterator iter = switchPorts.iterator();
    	while (iter.hasNext())
    	{
    		MOID switchPort = (MOID) iter.next();
    		MOID switchPortConfig = (MOID)resource.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
    		AxxEnum lagUsage = (AxxEnum)getAttribute(switchPortConfig, "LagUsage");
    		
    		if (lagUsage.value() != 0){
    			supported = true;
    			break;
    		}
    	}
		return supported;
    }

    /**
     * Gets the index table of rows whose variant column equals iType and takes cell (0,0) as the
     * row index. It then reads the OID built from the column name and that index, e.g. index "3"
     * gives "xfEthernetServiceVariant.3". Returns null when no table comes back or reading the
     * cell fails.
     */
    private Integer getVariantforType(String iType) {
    	
		SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
		SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY, ATTR_ETHERNET_VARIANT, iType, null);
		String index = "";
		Integer i = null;
		if (table != null)
		{
			try
			{
				// A failure here is swallowed, leaving index empty so no variant is read.
				index = (String)table.getValueAt(0, 0);
			}
			catch (Exception e)
			{
			}
		}		
		
		if (index != "")
		{
			String variantOid = ATTR_ETHERNET_VARIANT + "." + index;
			i = (Integer)((SnmpResource)resource).getAdapter().getAttribute(variantOid, Boolean.valueOf(true));
		}
		
		return i;
    }

    /**
     * Get Ethernet Service Variant of the bridge type.
     * @return the variant, or 1 when none is found.
     */
    public Integer getVariant() {

		Integer i = null;
		
		// Bridge type "2"; when no variant is found, 1 is returned instead of null.
		i = getVariantforType(TYPE_BRIDGE);    		
		
		if (i == null)
			return 1; // default variant
		
		return i;

    }
	
    /**
     * Derives the LAG row limit from NumBridgePorts on the first BridgeConfigAndStatus of this
     * resource. For example, 8 ports give 8/2-1 = 3 and 7 ports give (7-1)/2 = 3. Any exception is
     * logged and null is returned.
     */
    public Integer getMaxLAGRows(){
		Integer lagMaxRows = null;
		try {                
	    	MOIDList switches = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "*", resource.getRID()));
	    	MOID bridgeConfigAndStatusMoid = switches.get(0);   
			Integer ports = (Integer) MgtUtil.getInstance().getAttribute(bridgeConfigAndStatusMoid, "NumBridgePorts");
			
			if(ports.intValue()%2 ==0){
				lagMaxRows = (ports.intValue()/2)-1;
			}
			else {
				lagMaxRows = (ports.intValue()-1)/2;
			}
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		return lagMaxRows;
	}    

    /**
     * Get switch protection config and status attribute.
     * @return AttRef to switch protection config and status.
     */
	 public AttRef getSwitchProtectionConfigAndStatus() {
	        // For the equipment type tested here, only nodes that pass MMUUtil.isCN710 get a real
	        // reference; the rest get an empty AttRef.
	        MOID neMoid = MgtUtil.getInstance().getNe(moid);
	        boolean isCN = resource.getEquipmentType().equals("MLCN");
	        boolean isCN710 = MMUUtil.isCN710(neMoid); 
	      
	        if(isCN && !isCN710){ // only MLCN-710 support switch protection.
	        	return new AttRef();
	        }
		   MOID workingNPUMoid = RelationSearchUtil.getWorkingNPU(moid);
		   
		   //get MOID, then forward it as AttRef 
	       String spOid = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus".substring("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus".lastIndexOf(".")+1)+":"+Util.getIndex(workingNPUMoid);
	       MOID spMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus",spOid,resource.getRID());
	       return new AttRef(spMoid);
	    }
	 
	 /**
	  * Get Switch protection supported attribute.
	  * @return true when switch protection is supported.
	  */
	 public Boolean getSwitchProtectionSupported() {
		 	// Any other equipment type gets false. Otherwise it needs SwitchProtectionVariant
		 	// equal to 1 on the switch object (object id "EthernetSwitch") and a module at the
		 	// other NPU index whose class name contains "npu" in any case.
		 	boolean isTN = resource.getEquipmentType().equals("MLTN");
		 	if(!isTN){ // only MLTN support switch protection.
		 		return false;
		 	}
	    	String ethSwitchOid = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".substring("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch".lastIndexOf(".")+1);
	        MOID ethSwitchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",ethSwitchOid,resource.getRID());
	        Integer spVariant = (Integer) resource.getAttribute(ethSwitchMoid,"SwitchProtectionVariant");
	        Boolean ifHasSecondNpu = false;
	        String npuClass = null;
	        long npuIndex= getNpuIndex();
	        // getNpuIndex returns -1 when no chassis label matched, and then no module is
	        // searched, so the result is false.
	        if(npuIndex != - 1){
	        	MOID searchNpuMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*" + ":"+ npuIndex,resource.getRID());
	        	MOIDList otherNpuList =  context.getManagementServer().queryMBeans(searchNpuMoid);
	        	if(!otherNpuList.isEmpty()){
		            // Only the class name of the first matching module is checked.
		            npuClass = otherNpuList.get(0).getClassname();	            
		            if (npuClass.toLowerCase().contains("npu")) {
		            	ifHasSecondNpu = true;
		            }
	        	}
	        	
	        }
	        
	        return spVariant!=null && spVariant.intValue() == 1 && ifHasSecondNpu;
	    }
	 
	 /**
	  * Get ERP supported attribute.
	  * @return true when ERP is supported and bridge mode is not in "non configurable" mode.
	  */
	 public Boolean getIsErpSupported() {
	 	return EthernetUtil.isErpSupported() && !isNonConfigureBridgeMode();
	 }
	 
	/**
	 * Reads NPUSlotPosition and Type from the first chassis at the static chassis index and finds
	 * the module index of the neighbouring slot. Labels containing "20p" or "2p" use slot minus
	 * one, and "6p" uses slot plus one; e.g. slot 3 with a "6p" label looks up slot 4.
	 * MBeanException is rethrown unchecked.
	 */
	private long getNpuIndex(){
		long npuIndex = -1;
		MOID searchChassisMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*" + ":"+ StaticSnmpIdxHelper.instance().getChassisIdx(),null);

		MOIDList mList =  context.getManagementServer().queryMBeans(searchChassisMoid);

		try {
			Long npuSlotPosition = (Long) context.getManagementServer().getAttribute(mList.get(0), "NPUSlotPosition");
			AxxEnum chassiType = (AxxEnum)context.getManagementServer().getAttribute(mList.get(0), "Type");
			
			if(chassiType.getLabel().contains("20p")){
				npuIndex =StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition - 1,chassiType);
			}
			if(chassiType.getLabel().contains("6p")){
				npuIndex =StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition + 1,chassiType);
			}
			if(chassiType.getLabel().contains("2p")){
				npuIndex =StaticSnmpIdxHelper.instance().getModuleIdx(npuSlotPosition - 1,chassiType);
			}
		} catch (MBeanException e) {
			throw new RuntimeException(e);
		}

		return npuIndex;
	}

	@Override
	public String getHelpContext() {
		// Nodes that are not CN_R2, or are ML6651, get the auto port assignment key or null; the
		// remaining nodes get the fixed R2 help key.
		if(!MLNEUtil.getType().contains(MLNE.NodeType.CN_R2) || MLNEUtil.getType().contains(MLNE.NodeType.ML6651)){
			return EthernetUtil.isAutoBridgePortAssignmentSupported()?"AUTO_SW_PORT_ASSIGNED":null;
		}
		return "MLCN510_R2";
	}
	
	/**
	 * Get LACP system priority attribute
	 * @return LACPSystemPrio if correctly initialized, otherwise -1
	 * is returned
	 */
	public Integer getLACPSystemPrio(){
		return LAGUtil.getInstance().getLACPSystemPrio();
	}
	
	/**
	 * Set LACP system priority attribute
	 * @param Integer systemPrio - New attribute value
	 */
	@SuppressWarnings("unchecked")
	public void setLACPSystemPrio(Integer systemPrio){
		// Walks LAG instances mapped to their current priority. If an instance already holds the
		// new value, nothing is written. Otherwise the value goes to the first instance whose
		// LACPMode is an Integer other than static (2), at this switch's object id with
		// ":<instance>" appended.
		Map<Integer, Integer> map=LAGUtil.getInstance().getLACPSystemPrioMap(); //get map for each instance and its attribute value
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) iter.next();
			int instance=entry.getKey().intValue();
			int oldSystemPrio=entry.getValue().intValue();
			// Instances visited earlier were all static or had no Integer mode, because a write to
			// a non-static instance ends the loop.
			if(oldSystemPrio==systemPrio){
				return;
			}
			MOID lagMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus", "LAG Config" + ":" + instance,
					moid.getResourceId());
			Object lacpMode = resourceGetAttribute(lagMoid, "LACPMode");
			int LACP_MODE_STATIC = 2;
			if (lacpMode instanceof Integer && (Integer) lacpMode != LACP_MODE_STATIC) {
				MOID systemPrioMoid = new MOID(moid.getClassname(), moid.getObjectId().toString() + ":" + instance,
						moid.getResourceId());
				resourceSetAttribute(systemPrioMoid, "LACPSystemPrio", systemPrio);
				break; // set on the first non-static instance only
			}
		}
	}
	
	 public Boolean getIsLACPSupported() {
		 	// A priority of -1 counts as not supported, even when LAGUtil reports LACP support.
		 	return LAGUtil.getInstance().isLACPSupported() && getLACPSystemPrio().intValue() != -1;
	 }
	
	 /**
	  * Get loop detection supported attribute.
	  * @return true when loop detection is supported and bridge mode is not in "non configurable" mode.
	  */
	 public Boolean getIsLoopDetectionSupported() {
	 	return EthernetUtil.isLoopDetectionSupported() && !isNonConfigureBridgeMode();
	 }
	 
	 /**
	  * Get PTP supported attribute.
	  * @return true when PTP is supported and bridge mode is not in "non configurable" mode.
	  */
	 public Boolean getIsPTPSnmpSupported() {
	 	return (EthernetUtil.getPTPSupportedType().contains(EthernetUtil.PTPSupportedType.SNMP_SUPPORT))&& !isNonConfigureBridgeMode();
	 }
	
     /**
      * Reads BridgeMode from the BridgeConfigAndStatus that shares this switch's object id and
      * resource. Only an Integer value of 1 counts as non-configurable; any other type or value
      * gives false.
      */
     private boolean isNonConfigureBridgeMode(){
      	MOID bridgeConfigureAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", moid.getObjectId().toString(), moid.getResourceId());
    	Object bridgeMode = resourceGetAttribute(bridgeConfigureAndStatusMoid, "BridgeMode");
    	if(bridgeMode instanceof Integer && 1 == (Integer)bridgeMode ){
    		return true;
	    }
    	return false;
    }

    public List<FieldInfo> getFieldInfo(String id) {
        // erpInfoGroup must already be built for this id by initStatusGroup or getTitle.
        if(id.equals(ERP_INFO_GROUP)) {
            return erpInfoGroup.getFieldInfo();
        }
        else {
            return null;
        }
    }

    public String getTitle(String id) {
        // Rebuilds the group on every call so the title comes from the current ring rows.
        initStatusGroup(id);
        if(id.equals(ERP_INFO_GROUP)) {
            return erpInfoGroup.getTitle();
        }
        else {
            return null;
        }
    }

    /**
     * Synchronized so that concurrent callers rebuild and replace erpInfoGroup one at a time.
     */
    public synchronized void initStatusGroup(String id) {
        if(id.equals(ERP_INFO_GROUP)) {
			MOID erpConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.erp.ERPConfig", "*", resource.getRID());
            // The RingTable attribute holds the MOID of the ring table whose rows feed
            // ERPStatusGroup.
            MOID ringTbMoid = (MOID)resource.getAttribute(erpConfigMoid,"RingTable");
            MOIDList ringRows = new MOIDList();
            try {
                AxxMBTableMBean ringTb = (AxxMBTableMBean)IMUtil.getInstance().getMBeanProxy(ringTbMoid);
                MOID[] moids = ringTb.getRows();
                // we need to return an MOIDList to do the statusInfo
                for(int i=0;i<moids.length;i++)  {
                    ringRows.add(moids[i]);
                }
            }
            catch (ClassNotFoundException e) {
                // ignored, the group is built from the rows found so far
            }
            erpInfoGroup = new ERPStatusGroup(id,ringRows,getContext());
        }
    }
    
    /**
     * Returns this switch's own MOID as the attribute group provider.
     */
    public MOID getProvider(){
    	return this.moid;
    }

}
