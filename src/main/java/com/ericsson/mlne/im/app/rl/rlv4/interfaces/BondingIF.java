/*
 * Management bean for a bonding interface, with getters for the related RLT's logical index, alarm
 * severities from a linked CGIfAlarms object, a performance type chosen from the RLT mode, and a
 * view-performance flag, plus a counter-clearing setter. It offers one attribute group,
 * BONDING_IF_CT_DETAILS_GROUP, and rebuilds its CarrierTerminationStatusGroup helper on each
 * getFieldInfo or getTitle call. The alarm getters look up cgIfAlarmsMoid through the CGIfAlarms
 * attribute on first use, cache it, and then read severities through the management server. The
 * RLT mode is reached by mapping the interface index to a logical index in the xfLIMappingEntry
 * SNMP table and then finding the RLT node.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 *  Mr Bean class for the Bonding IF entity 
 */
public class BondingIF extends Interface implements IAttributeGroupProvider {
    private static final long serialVersionUID = -2172953084880363929L;
    /**
     * This is for identify the AttributeGroup for the client.
     */
    private static final String CT_DETAILS_GROUP = "BONDING_IF_CT_DETAILS_GROUP";
    private final int CARRIER = 5;
    /**
     * The AttributeGroup for the carrier termination status.
     */
    private IAttributeGroupHelper carrierTerminationStatusGroup;
    /**
     * The MOID of the CGIfAlarms entity
     */
    MOID cgIfAlarmsMoid= null;
    
    public BondingIF(MBeanInfo info) {
       super(info);
    }
 
    /**
     * Returns the fields of the given AttributeGroup.
     * @param id the group id.
     * @return the list of the attributes in the AttributeGroup, or null
     */
    public List<FieldInfo> getFieldInfo(String id) {
        // For the matching id the helper is rebuilt with the current moid and context before use;
        // any other id leaves the previous helper in place and returns null.
        initCarrierTerminationStatusGroup(id);
        if (id.equals(CT_DETAILS_GROUP)) {
            return carrierTerminationStatusGroup.getFieldInfo();
        }
        return null;
    }
  
    /**
     * Initialise the corresponding AttributeGroup object from a given id.
     * @param id the group id.
     */
    private synchronized void initCarrierTerminationStatusGroup(String id) {
        // create the object corresponding to the id.
        if (id.equals(CT_DETAILS_GROUP)) {
            carrierTerminationStatusGroup = new CarrierTerminationStatusGroup(id, moid,  getContext());
        }
    }
    
    /**
     * Get the logical index of the RLT related to this bonding interface
     * @return the index, or 0 if none is found
     */
    public int getRLTLogicalIndex() {
        // Every RLT is scanned without stopping, so when several relate to this interface the last
        // one iterated wins; 0 means none matched.
        int rltId = 0;
        String bondingIfIndex = MOIDUtil.getIndexPart(moid);
        for (IRadioLinkTermNode rlt : RadioLinkModelStructure.getInstance().getRLTs().values()) {
            // The match is on text: relation index 3 becomes "3" and is compared with the MOID's
            // index part.
            if (String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.INTERFACE)).equals(bondingIfIndex)) {
                rltId = rlt.getIndex();
            }
        }
        return rltId;   
    }
  
    public MOID getProvider() {
        return moid;
    }

    /**
     * This returns the ATTRIBUTE_GROUP title.
     * @param id the group id
     * @return The group title, or null
     */
    public String getTitle(String id) {
        initCarrierTerminationStatusGroup(id);
        if (id.equals(CT_DETAILS_GROUP)) {
            return carrierTerminationStatusGroup.getTitle();
        }
        return null;
    }
  
    public AxxEnum getRltIdAlarm() {
        AxxEnum result = null;
        String moc = getMoc();
        // When the object id lacks "BONDING IF", the moid field itself is replaced by a BondingIF
        // MOID whose id is the managed object class, a colon and the old object id, so later calls
        // use the rebuilt MOID.
        if(!moid.getObjectId().getId().contains("BONDING IF")) {
            moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", moc+":" + moid.getObjectId(), getId().getResourceId());
        }
        // The alarms MOID is looked up once and then reused by every alarm getter of this
        // instance.
        if(cgIfAlarmsMoid == null) {
            cgIfAlarmsMoid = (MOID) resource.getAttribute(moid, "CGIfAlarms");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(cgIfAlarmsMoid, "RltId");
            // The raw severity is converted by MLNEUtil; on MBeanException a warning is logged and
            // null is returned.
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }catch(MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return result;
    }
    
    public AxxEnum getHccNe() {
        AxxEnum result = null;
        String moc = getMoc();
        if(!moid.getObjectId().getId().contains("BONDING IF")) {
            moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", moc+":" + moid.getObjectId(), getId().getResourceId());
        }
        if(cgIfAlarmsMoid == null) {
            cgIfAlarmsMoid = (MOID) resource.getAttribute(moid, "CGIfAlarms");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(cgIfAlarmsMoid, "HccNe");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }catch(MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return result;
    }
    
    public AxxEnum getUnableToProtect() {
        // The result starts as CARRIER under MLCRAFT_SEVERITY and keeps that value if the read
        // throws.
        AxxEnum result = new AxxEnum(CARRIER, "MLCRAFT_SEVERITY");
        if(cgIfAlarmsMoid == null) {
            // This getter builds a temporary MOID from the current object id without the class
            // prefix and leaves the moid field unchanged.
            MOID rlbIfMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", moid.getObjectId().toString(), getId().getResourceId());
            cgIfAlarmsMoid = (MOID) resource.getAttribute(rlbIfMoid, "CGIfAlarms");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(cgIfAlarmsMoid, "UnableToProtect");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        }catch(MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return result;
    }
    
    public AxxEnum getSummaryAlarm() {
        int highSev = 0;
        // Only RltId and HccNe count toward the summary.
        String[] bondingIFAlarmList = new String[] {"RltId","HccNe"};
        String moc = getMoc();
        // The MOID is not rebuilt when the object id is "-1".
        if(!moid.getObjectId().getId().contains("BONDING IF") && !moid.getObjectId().getId().equals("-1")) {
            moid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", moc+":" + moid.getObjectId(), getId().getResourceId());
        }
        if(cgIfAlarmsMoid == null) {
            cgIfAlarmsMoid = (MOID) resource.getAttribute(moid, "CGIfAlarms");
        }
        try {
            // One bulk read gives the highest raw value, ignoring null entries: RltId 2 and HccNe
            // 4 give 4, and two nulls give 0. The result is not converted, and an MBeanException
            // is rethrown as a RuntimeException.
            AttributeList alarmsAttrList = context.getManagementServer().getAttributes(cgIfAlarmsMoid, bondingIFAlarmList);
            for (int i = 0; i < bondingIFAlarmList.length ; i++) {
                AxxEnum axxEnum = (AxxEnum) alarmsAttrList.getValue(bondingIFAlarmList[i]);             
                int val = 0;
                if (axxEnum != null) {
                    val = axxEnum.value();
                    if (val > highSev) {
                        highSev = val; 
                    }
                }
            }
        } catch (MBeanException e) {
            throw new RuntimeException(e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    }
    
	public AxxEnum getPerformanceType() {
		String rltIndex = getRltIfLogicalIdx(this.moid);
		int rltMode = getRadioLinkTerminalRltMode(rltIndex);
		// Modes 4, 6 and 8 give performance type 5; any other mode, including -1 from a failed
		// read, gives 3.
		if (rltMode == 4 
				|| rltMode == 6
				|| rltMode == 8) {
			return new AxxEnum(5,"PERFORMANCE_TYPE");
		}
		return new AxxEnum(3,"PERFORMANCE_TYPE");
	}
	
	public Boolean getViewPerformance() {
		// ConfigureRadioPerformance yields another MOID, and the ViewPerformance flag is read from
		// that object.
		MOID configurePerformance = (MOID) resource.getAttribute(moid,
				"ConfigureRadioPerformance");
		return (Boolean) getAttribute(configurePerformance,
				"ViewPerformance");
	}
	
	public void setClearCounters(Integer clearCounters) {
		// The counters are cleared on an RlpIfPerf object with this interface's object id and
		// resource id.
		MOID m = new MOID(
				"com.ericsson.mlcraft.im.common.performance.rlv4.RlpIfPerf",
				moid.getObjectId().getId(), moid.getResourceId());
		resource.setAttribute(m,  "ClearCounters", clearCounters);
	}
	
	/**
	 * Get the logical entity index mapped to the interface index of the
	 * given Bonding interface
	 * 
	 * @param bondingIf
	 *            Bonding interface moid
	 * @return Radio Link Terminal logical entity index, or null
	 */
    private String getRltIfLogicalIdx(MOID bondingIf) {
        // The resource must be an SnmpResource, or the cast throws ClassCastException.
        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        int bondingIdx = Integer.parseInt(MOIDUtil.getIndexPart(bondingIf));
        // Row values follow this column order: 0 is the logical index, 1 the interface index, 2
        // the description.
        SnmpTable ltMappingSnmpTab = snmpAdapter.getTable(
                "xfLIMappingEntry", new String[] {
                        "liEntLogicalIndex",
                        "liIfIndex",
                        "xfLIIfDescr" }, -1, null);
        int numRows = ltMappingSnmpTab.getRowCount();
        String entLogicalIdx = null;
        for (int i = 0; i < numRows; i++) {
            List<Object> rowData = ltMappingSnmpTab.getRow(i);
            // The first row with this interface index and the exact description "Bonding" ends the
            // scan even if its logical index is null; no match gives null.
            if ((Integer)  rowData.get(1) == bondingIdx && ((String) rowData.get(2)).equals("Bonding")) {
                Object entLogicalIdxAttr = rowData.get(0);
                if (entLogicalIdxAttr != null) {
                    entLogicalIdx = entLogicalIdxAttr.toString();
                }
                break;
            }
        }
        return entLogicalIdx;
    }
    
	private int getRadioLinkTerminalRltMode(String rltIndex) {
		IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(
				Integer.valueOf(rltIndex));
		// Stays -1 when the RltMode read throws.
		int rltMode = -1;
		try {
			rltMode = (Integer) this.resource.getAttribute(rlt.getMOID(),
					"RltMode");
		} catch (Exception e) {
			this.log.error(e);
		}
		return rltMode;
	}
	
}
