/*
 * Models a line terminal plug-in unit as a managed object whose getters and setters mostly read
 * and write attributes on related objects, through the resource and the management server.
 * Protection settings live on an LTU2_155_Protection object found through a cross relation.
 * Interface-mode and active-unit state is kept on the lower-slot unit of a pair, which
 * getLowSlotLTU locates. initStatusGroup builds the status groups for the craft forms, and
 * getTitle and getFieldInfo then serve them, all keyed on the same string ids. The alarm summaries
 * reduce the MostSevereAlarm values of child objects to the smallest one.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.LTU2MSPAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.MSAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.PMAlarmStatusGroup;
import com.ericsson.mlcraft.common.status.STM1StatusGroup;
import com.ericsson.mlcraft.common.status.VC12StatusGroup;
import com.ericsson.mlcraft.common.status.VC4StatusGroup;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlne.im.app.ltu.rules.LTU155ConfigRule;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * Extends LTU_155 and overrides its protection, SDH, VC threshold, SFP and alarm accessors for
 * this unit type. Fields used here such as moid, resource, context, log and most status group
 * holders are inherited.
 */
public class LTU2_155 extends LTU_155 implements IMC {

	private static final long serialVersionUID = -352947536890767958L;
	
	/** Status group IDs
	 */
	protected static final String E1_STATUS_GROUP_ID = "LTU_E1_GROUP";
	/**
	 * Ids that initStatusGroup, getTitle and getFieldInfo match against; each id selects one
	 * holder field.
	 */
	private static final String LTU_TITLE_GROUP_ID = "LTU_TITLE_GROUP";
	private static final String VC4_STATUS_GROUP_ID = "LTU_155_VC4_GROUP";
	private static final String VC12_STATUS_GROUP_ID = "LTU_155_VC12_GROUP";
	private static final String PM_ALARMS_STATUS_GROUP_ID = "LTU_155_PM_ALARMS_GROUP";
	private static final String LTU_STM1_STATUS_GROUP_ID = "LTU_155_STM1_GROUP";
    private static final String LTU_MSP_STATUS_GROUP_ID = "LTU_MSP_GROUP";
    private static final String LTU_RS_STATUS_GROUP_ID = "LTU_RS_GROUP";
    private static final String LTU_MS_STATUS_GROUP_ID = "LTU_MS_GROUP";
    private static final String X1_RUNNING_TESTS_GROUP_ID = "X1_RUNNING_TESTS_GROUP";
    private static final String X1_RECENT_TESTS_GROUP_ID = "X1_RECENT_TESTS_GROUP";

    /**
     * Test-type codes passed to X1TestsGroup to tell the running-tests group apart from the
     * recent-results group.
     */
    private static final int TESTTYPE_RUNNING   = 1;
    private static final int TESTTYPE_RECENT    = 2;

    /**
     * Set by initStatusGroup for the LTU_MS and LTU_RS ids and read by getTitle and getFieldInfo;
     * they stay null until that id has been initialised.
     */
    IAttributeGroupHelper ltuMsStatusGroup = null;
    IAttributeGroupHelper ltuRsStatusGroup = null;

    private static final int EV_LTU2_155 = 2;

	public LTU2_155(MBeanInfo info) {
		super(info);
	}
	/**
	 * Reads ActiveRxEnum from the first protection object related through phys_role_1. With no
	 * such relation it returns value 1 of the not-configured enum. Unlike getIsActiveRx, it does
	 * not also try phys_role_2.
	 */
	@Override
	public AxxEnum getActiveRx(){
		AxxEnum adminStatus = null;
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" };
		MOIDList mList = searchRelation("MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
		if(mList.size() > 0)
		{
			adminStatus = (AxxEnum)getAttribute(mList.get(0), "ActiveRxEnum");	
		}
		else
		{			
			adminStatus = new AxxEnum(1, notConfiguredConstr);
		}				
		return adminStatus;
		
	}
	/**
	 * Tries the relation from phys_role_1 first and then from phys_role_2, so either member of a
	 * protected pair reaches the shared protection object. The result is 1 only when that object's
	 * ActiveRx attribute equals this unit's own MOID.
	 */
	@Override
	public AxxEnum getIsActiveRx(){
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" };
		MOID activeUnitMoid = null;
		MOIDList m = searchRelation("MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
		if(m.size() == 0) {
			m = searchRelation("MLCCrossRelation", "phys_role_2", "prot_role", toClasses, 3);
	    }
	    if(m.size()>0) 
	    {
	    	MOID protMoid = m.get(0);
	    	try {
	    		// Find the rx in active mode
	    		activeUnitMoid = (MOID) context.getManagementServer().getAttribute(protMoid, "ActiveRx");
	    	} catch (OperationException e) {
	    		// A failed read is only logged; activeUnitMoid stays null, so the unit reports 0.
	    		log.error(e);
	    	} catch (MBeanException e) {
	    		log.error(e);
	    	}
	    }
	    if (activeUnitMoid != null && activeUnitMoid.equals(this.moid))
	    {
	    	// This is the active unit
	    	return new AxxEnum(1, "BOOLEAN");
	    } else 
	    {
	    	// This is not the active unit
	    	return new AxxEnum(0, "BOOLEAN");
	    }
	}
	/**
	 * Forwards the value to ActiveRxLine on the protection object; a unit with no phys_role_1
	 * relation ignores the write without error.
	 */
	@Override
	public void setActiveRx(AxxEnum setVal){
		{
			String[] toClasses = { "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" };
			MOIDList mList = searchRelation("MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
			if (mList.size() > 0) 
			{
				this.resource.setAttribute(mList.get(0), "ActiveRxLine", setVal.value());		
			}
		}
	}
	
	/**
	 * The low-slot unit's ActiveUnit attribute names the active member of the pair: 1 means the
	 * low-slot unit itself and 2 means its higher-slot partner. For example, if the lower slot
	 * reports 2, the lower unit returns false and the higher one returns true. Without a
	 * protection relation both return false.
	 */
	@Override
	public AxxEnum getActiveLTU() {
		Integer activeUnit = 0;  //By default, nonactive.
		AxxEnum retValTrue = new AxxEnum(1, "BOOLEAN");
		AxxEnum retValFalse = new AxxEnum(0, "BOOLEAN");
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" };
		MOIDList m = searchRelation("MLCCrossRelation", "phys_role_1",
				"prot_role", toClasses, 4);
		if (m.size() > 0) {
			if (isLTULowSlot()) {
				activeUnit = (Integer) this.resource.getAttribute(this.moid,
						"ActiveUnit");
				if (activeUnit!=null && activeUnit.intValue() == 1) {
					/* LTU2 in low slot */
					return retValTrue;
				}
				return retValFalse;
			} else {
				// A higher-slot unit has no ActiveUnit of its own to consult, so it reads the
				// value from its low-slot partner.
				MOID lowSlot = getLowSlotLTU();
				activeUnit = (Integer) this.resource.getAttribute(lowSlot,
						"ActiveUnit");
				if (activeUnit == null) {
					return retValFalse;
				}
				if (activeUnit.intValue() == 1) {
					return retValFalse;
				}

				if (activeUnit.intValue() == 2) {
					return retValTrue;
				}
			}
		}
		return retValFalse;
	}
	/**
	 * The value is stored on the low-slot unit of the pair, so both members share a single
	 * setting, and getSDHInterfaceMode reads it back from the same place.
	 */
	@Override
	public void setSDHInterfaceMode(AxxEnum ActiveInterfaceMode) {
		//Check RAC rule   - LTU must be OOS if trying to update value
		if(getLTUAdminStatus().value() == 2)
		{
			return;
		}
		MOID lowSlotMoid = this.moid;
		if(!isLTULowSlot())
		{
			lowSlotMoid = getLowSlotLTU();
		}
		this.resource.setAttribute(lowSlotMoid, "SDHInterfaceMode", ActiveInterfaceMode.value());
	}
	/**
	 * When a protection relation exists from either role, returns the low-slot unit's
	 * SDHInterfaceMode as a SWITCH_MODE enum. Otherwise it returns value 1 of the not-configured
	 * enum.
	 */
	@Override
	public AxxEnum getSDHInterfaceMode() {

		Integer switchMode = 0;
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection" };
		MOIDList m = searchRelation("MLCCrossRelation", "phys_role_1",
				"prot_role", toClasses, 3);
		if (m.size() == 0) {
			m = searchRelation("MLCCrossRelation", "phys_role_2", "prot_role",
					toClasses, 3);
		}

		if (m.size() > 0) {
			MOID lowSlotMoid = this.moid;
			if(!isLTULowSlot())
			{
				lowSlotMoid = getLowSlotLTU();
			}
			switchMode = (Integer) this.resource.getAttribute(lowSlotMoid, "SDHInterfaceMode");
			return new AxxEnum(switchMode.intValue(), "SWITCH_MODE");
		}

		return new AxxEnum(1, notConfiguredConstr);
	}
	/**
	 * Returns an empty enum when the config rule reports no STM-1 on this unit. Otherwise it reads
	 * H4 from the first Port child, and falls back to BIT_MODE 0 when there is no port.
	 */
	public AxxEnum getSTM1H4() {
		if (!LTU155ConfigRule.hasSTM1(moid)) {
			return new AxxEnum();
		}
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Port" };
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 4);
		if (moidList.size() > 0) {
			// The port found under the Port class is addressed again under the STM1Port class,
			// keeping its object id and resource id, so H4 is read from the STM-1 view of the same
			// object.
			MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port",moidList.get(0).getObjectId()
					.toString(), moidList.get(0).getResourceId());
			Integer bitMode = (Integer) this.resource.getAttribute(stm1Moid,
					"H4");
			return new AxxEnum(bitMode.intValue(), "BIT_MODE");
		} 
		// Default return value.
		return new AxxEnum(0, "BIT_MODE");
	}

	/**
	 * Writes H4 on the same STM1Port address that getSTM1H4 reads.
	 */
	public void setSTM1H4(AxxEnum newAdminStatus) {
		//Check RAC rule   - LTU must be OOS if trying to update value
		if(getLTUAdminStatus().value() == 2)
		{
			return;
		}
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Port" };
		// Unlike the read, there is no STM-1 check; a unit with no port child ignores the write.
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 4);
		if (moidList.size() > 0) {
			MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port",moidList.get(0).getObjectId()
					.toString(), moidList.get(0).getResourceId());
			this.resource.setAttribute(stm1Moid, "H4", newAdminStatus.getValue());
		}
	}
	@Override
	public AxxEnum getType() {
		return new AxxEnum(52, "PLUGIN_UNIT");
	}

	/**
	 * Reads from the first Line_Section or LTU_RS child. AutoInterface 2 gives 2; otherwise
	 * PhysInterface 2 gives 3. With no such child, or any exception while reading, the result is
	 * 2.
	 */
	@Override
	public AxxEnum getPhysicalInterface()
	{
		Integer result = null;
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section","com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS" };
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 4);
		if(moidList.size() > 0) {
			MOID lineMoid = moidList.get(0);
			try
			{
				Integer autoInterface = (Integer) this.resource.getAttribute(lineMoid,"AutoInterface");
				if(autoInterface.intValue() != 2) 
				{
					Integer physInterface = (Integer) this.resource.getAttribute(lineMoid,"PhysInterface");
					if(physInterface.intValue() == 2)
					{
						result = 3;
					}
				} else {
				    result = 2;
				}
				return new AxxEnum(result.intValue(), "STM1_PHYSICAL_INTERFACE_LTU155E");
			} 
			catch(Exception e)
			{
				return new AxxEnum(2, "STM1_PHYSICAL_INTERFACE_LTU155E");
			}
			
		}	
		return new AxxEnum(2, "STM1_PHYSICAL_INTERFACE_LTU155E");
	}
	
    /**
     * Stores the first LTU2_VC4 child in the inherited VC4_MOID field instead of returning it, so
     * callers must invoke it before reading that field.
     */
    @Override
    public void getVC4Moid() {
        VC4_MOID = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4", 5);
    }
    
    @Override
    public int getOperatingMode(){
		return 2;
	}
    
	/**
	 * Rebuilds the holder field for the given id from the unit's current children on every call,
	 * replacing any earlier group. Ids not listed here, including the title group, leave all
	 * fields unchanged. It is synchronized on this object, so concurrent callers take turns on the
	 * shared holder fields.
	 */
	@Override
	public synchronized void initStatusGroup(String id) {
	
		MOIDList m = null;
		if (id.equals(E1_STATUS_GROUP_ID)) 
		{
			String toClasses[] = new String[] { "com.ericsson.mlne.im.common.interfaces.X1" };
			m = RelationSearchUtil.getChildren(moid, toClasses, 9);
			e1StatusGroup = new X1StatusGroup(id, m, getContext());
		}			
		else if(id.equals(VC12_STATUS_GROUP_ID))
		{
		    String toClasses[] = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12" };
			// ANSI units use VT_1_5 children in place of LTU2_VC12. The VC4 and PM alarm groups
			// below switch to STS_1 in the same way.
			if (isANSI()) 
			{
				toClasses = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.VT_1_5"};
			}
			m = RelationSearchUtil.getChildren(moid, toClasses, 8);
			vc12StatusGroup = new VC12StatusGroup(id, m, getContext());
		}
		else if(id.equals(VC4_STATUS_GROUP_ID))
		{
		    String toClasses[] = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4" };
			if (isANSI()) 
			{
				toClasses = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.STS_1"};
			}
			m = RelationSearchUtil.getChildren(moid, toClasses, 7);
			vc4StatusGroup = new VC4StatusGroup(id, m, getContext());
		}
		else if(id.equals(LTU_STM1_STATUS_GROUP_ID))
		{
		    String toClasses[] = new String[] { "com.ericsson.mlne.im.common.physical.STM1Port" };
			m = RelationSearchUtil.getChildren(moid, toClasses, 3);
			ltuStm1StatusGroup = new STM1StatusGroup(id, m, getContext(),false);
		}
	    else if(id.equals(PM_ALARMS_STATUS_GROUP_ID))
		{
	    	String toClasses[] = new String[] { "com.ericsson.mlne.im.common.interfaces.VC_4" };
	    	if(isANSI()){
	    		toClasses = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.STS_1"};
	    	}
	    	m =  RelationSearchUtil.getChildren(moid, toClasses, 8);
	        pmAlarmStatusGroup = new PMAlarmStatusGroup(id, m, getContext());
		}
	    else if(id.equals(LTU_RS_STATUS_GROUP_ID))
        {
            String toClasses[] = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS"};
            m = RelationSearchUtil.getChildren(moid, toClasses,4); 
            ltuRsStatusGroup = new MSAlarmStatusGroup(id, m, getContext());
        }
		else if(id.equals(LTU_MS_STATUS_GROUP_ID))
        {
            String toClasses[] = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS"};
            m = RelationSearchUtil.getChildren(moid, toClasses,5); 
            ltuMsStatusGroup = new MSAlarmStatusGroup(id, m, getContext());
        }
	    else if(id.equals(LTU_MSP_STATUS_GROUP_ID))
		{
	    	String toClasses[] = new String[] { "com.ericsson.mlne.im.app.ltu.interfaces.MSP" };
	        m =  RelationSearchUtil.getChildren(moid, toClasses, 6);
	        ltuMspStatusGroup = new LTU2MSPAlarmStatusGroup(id, m, getContext(), true);
		}
        else if (id.equals(X1_RUNNING_TESTS_GROUP_ID))
        {
            // The test groups take their interface lists from inherited helpers rather than from a
            // child search, plus a test-type code that separates running tests from recent
            // results.
            x1RunningTestsGroup = new X1TestsGroup(id, TESTTYPE_RUNNING, "Running tests on NE", getTesttypeRunningInterfaces(), getContext());
        } 
        else if (id.equals(X1_RECENT_TESTS_GROUP_ID))
        {
            x1RecentTestsGroup = new X1TestsGroup(id, TESTTYPE_RECENT, "Test Result", getRecentTestInterfaces(), getContext());
        } 

		//	note - here you should init other status groups 
		//	which are referenced by the unit containers . . .

	}	

    /**
     * Calls initStatusGroup first, so each title comes from a freshly built group. The title group
     * is not built here and must already exist. Returns null for an unknown id.
     */
    @Override
    public String getTitle(String id)  {        
        initStatusGroup(id);
        if(id.equals(LTU_TITLE_GROUP_ID)) {
            return this.ltuTitleGroup.getTitle();
        } else if (id.equals(E1_STATUS_GROUP_ID)) {
            return this.e1StatusGroup.getTitle();
        } else if (id.equals(VC12_STATUS_GROUP_ID)) {
            return this.vc12StatusGroup.getTitle();
		} else if (id.equals(VC4_STATUS_GROUP_ID)) {
	        return this.vc4StatusGroup.getTitle();
		} else if (id.equals(LTU_STM1_STATUS_GROUP_ID)) {
	        return this.ltuStm1StatusGroup.getTitle();
	    } else if (id.equals(PM_ALARMS_STATUS_GROUP_ID)) {
	        return this.pmAlarmStatusGroup.getTitle();
        } else if (id.equals(LTU_RS_STATUS_GROUP_ID)) {
            return this.ltuRsStatusGroup.getTitle();
        } else if (id.equals(LTU_MS_STATUS_GROUP_ID)) {
            return this.ltuMsStatusGroup.getTitle();
        } else if (id.equals(LTU_MSP_STATUS_GROUP_ID)) {
            return this.ltuMspStatusGroup.getTitle();
        } else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            return this.x1RunningTestsGroup.getTitle();
        } else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            return this.x1RecentTestsGroup.getTitle();
        }
        return null;
    }
    /**
     * Unlike getTitle, this does not build the group, so the matching holder must already be set,
     * for instance by an earlier getTitle call with the same id. Unknown ids give null.
     */
    @Override
    public List<FieldInfo> getFieldInfo(String id) {
        if(id.equals(LTU_TITLE_GROUP_ID)) {
            return this.ltuTitleGroup.getFieldInfo();
        } else if (id.equals(E1_STATUS_GROUP_ID)) {
            return this.e1StatusGroup.getFieldInfo();
        } else if (id.equals(VC12_STATUS_GROUP_ID)) {
            return this.vc12StatusGroup.getFieldInfo();
		} else if (id.equals(VC4_STATUS_GROUP_ID)) {
	        return this.vc4StatusGroup.getFieldInfo();
		} else if (id.equals(LTU_STM1_STATUS_GROUP_ID)) {
	        return this.ltuStm1StatusGroup.getFieldInfo();
	    } else if (id.equals(PM_ALARMS_STATUS_GROUP_ID)) {
	        return this.pmAlarmStatusGroup.getFieldInfo();
        } else if (id.equals(LTU_RS_STATUS_GROUP_ID)) {
            return this.ltuRsStatusGroup.getFieldInfo();
        } else if (id.equals(LTU_MS_STATUS_GROUP_ID)) {
            return this.ltuMsStatusGroup.getFieldInfo();
        } else if (id.equals(LTU_MSP_STATUS_GROUP_ID)) {
            return this.ltuMspStatusGroup.getFieldInfo();
        } else if (id.equals(X1_RUNNING_TESTS_GROUP_ID)) {
            return this.x1RunningTestsGroup.getFieldInfo();
        } else if (id.equals(X1_RECENT_TESTS_GROUP_ID)) {
            return this.x1RecentTestsGroup.getFieldInfo();
        }
        
        return null;
    }
    
	/**
	 * Returns 30 unless the unit is in service and its STM-1 port admin check passes. In that case
	 * it returns the DEGTHR of the first VC12 from getAllVC12MOIDs; the setter writes the same
	 * value to every VC12 it finds.
	 */
	@Override
	public Integer getSDHVTDEGThreshold() 
    {
		Integer sdhVTDEGThreshold = 30;
		if(this.getLTUISInService() && this.getSDHSTM1PortAdmStatus())
		{
			MOIDList vc12list = this.getAllVC12MOIDs();
			if (vc12list.size() > 0) 
			{
				sdhVTDEGThreshold = (Integer) this.resource.getAttribute(vc12list.get(0), "DEGTHR");
			} 
		}
        return sdhVTDEGThreshold;
    }

    /**
     * Writes the threshold to every VC12 without the in-service check that the getter applies; an
     * empty list makes it a no-op.
     */
    @Override
    public void setSDHVTDEGThreshold(Integer sdhVTDEGThreshold) 
    {
		MOIDList vc12list = this.getAllVC12MOIDs();

		for(MOID m:vc12list)
		{
			this.resource.setAttribute(m, "DEGTHR", sdhVTDEGThreshold);
		}
    }
	
	/**
	 * Looks for LTU2_VC12 children directly under the unit; if there are none, it takes the VC12s
	 * under the first LTU2_VC4 child. Returns an empty list when neither step finds anything, so
	 * callers can loop without a null check.
	 */
	protected MOIDList getAllVC12MOIDs() 
	{
		MOIDList vc12list = RelationSearchUtil.getChildren(this.moid,
				"com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12");
		if (vc12list.size() > 0) 
		{
			return vc12list;
		}
		else
		{
			MOIDList vc4list = RelationSearchUtil.getChildren(this.moid,
					"com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4");
			if(vc4list.size()>0)
			{
				return RelationSearchUtil.getChildren(vc4list.get(0),
						"com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12");					
			}
		}
		return new MOIDList();
	}



    /**
     * Follows the same pattern as the threshold: 7 by default, otherwise DEGM from the first VC12
     * when the unit is in service and the STM-1 port check passes.
     */
    @Override
    public Integer getSDHVTDEGMonPeriod() {

    	Integer sdhVTDEGMonPeriod = 7;
    	if(this.getLTUISInService() && this.getSDHSTM1PortAdmStatus())
		{
	        MOIDList vc12list = this.getAllVC12MOIDs();
	        if (vc12list.size() > 0) 
	        {
	            sdhVTDEGMonPeriod = (Integer) this.resource.getAttribute(vc12list.get(0), "DEGM");
	        } 
		}
        return sdhVTDEGMonPeriod;
    }
    
    @Override
    public void setSDHVTDEGMonPeriod(Integer sdhVTDEGMonPeriod) {

        // Like the threshold setter, this writes to each VC12 found, whatever the service state.
        MOIDList vc12list = this.getAllVC12MOIDs();
        for(MOID m:vc12list)
        {
        	this.resource.setAttribute(m, "DEGM", sdhVTDEGMonPeriod);
        }
	}
    
	@Override
	public boolean isCardSupportingMigrationToLtu2() 
	{
		return false;
	}
	
	/**
	 * Finds the partner unit in the lower slot. This unit's slot comes from the second
	 * colon-separated field of its object id, and the partner slot from parseNeighbourSlotName.
	 * The candidates are the units of the same class under the first chassis of the network
	 * element. A candidate is returned only when its slot equals the neighbour slot and is lower
	 * than this slot: slot 5 with neighbour 4 returns the slot-4 unit, while a neighbour of 6
	 * gives null.
	 */
	private MOID getLowSlotLTU()
	{
		long idx = Long.parseLong(this.moid.getObjectId().getId().split(":")[1]);
		long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
		long neighbourslot = parseNeighbourSlotName(slot);
		MOIDList ltuMoidList = RelationSearchUtil.getChildren(IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId())), "com.ericsson.mlne.im.barebone.chassis.Chassis", 2);
    	MOID chassi = ltuMoidList.get(0);
    	
    	ltuMoidList = RelationSearchUtil.getChildren(chassi, moid.getClassname(), 2);
    	for(MOID m:ltuMoidList)
    	{
    		long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
    		long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
    		if(nSlot == neighbourslot && slot > nSlot)
    		{
    			return m;
    		}
    	}
	
    	return null;
	}

	/**
	 * Returns the Moc attribute of the SFP child whose index at position 1 decodes to the
	 * requested sub-slot. A read failure, or no matching child, gives "SFP Unknown".
	 */
	@Override
	protected String getSfpType(int subSlot) {
		MOIDList children = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.physical.SFP");
		for (MOID c : children) {
			long childSubSlot = StaticSnmpIdxHelper.instance().getSubSlotNo(Long.parseLong(MOIDUtil.getIndexAt(c, 1)));
			if (subSlot == childSubSlot) {
				try {
					return (String) context.getManagementServer().getAttribute(c, "Moc");
				} catch (OperationException e) {
					log.error(e);
					return "SFP Unknown";
				} catch (MBeanException e) {
					log.error(e);
					return "SFP Unknown";
				}
			}
		}
		return "SFP Unknown";
	}
	
	/**
	 * Keeps the smallest MostSevereAlarm value among the LTU_MS and LTU_RS children, starting from
	 * 6. With no children, or with every read failing, the result is 6; children reporting 4 and 2
	 * give 2.
	 */
	@Override
	public AxxEnum getMsRsAlarmSummary() 
	{
		String toClasses[] = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS","com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS"};
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,8);
		int highSev = 6;
		for(int i=0;i<m.size();i++)
		{
			MOID msrsMoid = m.get(i);
			try 
			{
				AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(msrsMoid,"MostSevereAlarm");
				int sevVal = sev.value();
				if(sevVal<highSev)
				{
					highSev = sevVal;
				}
			} 
			catch (OperationException e) 
			{
				log.error(e);
			} 
			catch (MBeanException e) 
			{
				log.error(e);
			}			
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");			
	}
	
	/**
	 * Applies the same smallest-value reduction over the LTU2_VC4 children; a child whose read
	 * throws is logged and left out.
	 */
	@Override
	public AxxEnum getVC4AlarmSummary() 
	{
		String toClasses[] = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4"};
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,8);
		int highSev = 6;
		for(int i=0;i<m.size();i++)
		{
			MOID vc4Moid = m.get(i);
			try 
			{
				AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(vc4Moid,"MostSevereAlarm");
				int sevVal = sev.value();
				if(sevVal<highSev)
				{
					highSev = sevVal;
				}
			} 
			catch (OperationException e) 
			{
				log.error(e);
			} 
			catch (MBeanException e) 
			{
				log.error(e);
			}			
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");			
	}
	/**
	 * Applies the same smallest-value reduction over the LTU2_VC12 children, starting from 6.
	 */
	@Override
	public AxxEnum getVC12AlarmSummary() 
	{
		String toClasses[] = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12"};
		MOIDList m = RelationSearchUtil.getChildren(moid, toClasses,10);
		int highSev = 6;
		for(int i=0;i<m.size();i++)
		{
			MOID vc12Moid = m.get(i);
			try 
			{
				AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(vc12Moid,"MostSevereAlarm");
				int sevVal = sev.value();
				if(sevVal<highSev)
				{
					highSev = sevVal;
				}
			} 
			catch (OperationException e) 
			{
				log.error(e);
			} 
			catch (MBeanException e) 
			{
				log.error(e);
			}			
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");			
	}
	
	/**
	 * Applies the same reduction over the MSP children, found through searchChildren rather than
	 * RelationSearchUtil.
	 */
	@Override
	public AxxEnum getMspAlarmSummary() 
	{
		String toClasses[] = new String[] {"com.ericsson.mlne.im.app.ltu.interfaces.MSP"};
		MOIDList m = searchChildren(moid, toClasses,8);
		int highSev = 6;
		for(int i=0;i<m.size();i++)
		{
			MOID msrsMoid = m.get(i);
			try 
			{
				AxxEnum sev = (AxxEnum) context.getManagementServer().getAttribute(msrsMoid,"MostSevereAlarm");
				int sevVal = sev.value();
				if(sevVal<highSev)
				{
					highSev = sevVal;
				}
			} 
			catch (OperationException e) 
			{
				log.error(e);
			} 
			catch (MBeanException e) 
			{
				log.error(e);
			}			
		}
		return new AxxEnum(highSev, "MLCRAFT_SEVERITY");			
	}
	
	/**
	 * The unit counts as protected exactly when an MSP child exists below it.
	 */
	@Override
	public Boolean getIsProtected() {
		MOID msp = RelationSearchUtil.getChild(moid, "com.ericsson.mlne.im.app.ltu.interfaces.MSP", 7);
		if (msp!=null) return true;
		return false;
	}
	
	/**
	 * Fixed sub-slot accessors for the two SFP positions; both delegate to getSfpType.
	 */
	public String getSfpTypeSlot1() {
		return getSfpType(1);
	}

	public String getSfpTypeSlot2() {
		return getSfpType(2);
	}

}
