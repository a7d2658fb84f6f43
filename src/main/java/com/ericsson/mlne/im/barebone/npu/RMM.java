/*
 * Management bean for an RMM plug-in unit that reduces three alarm attributes, Inaccessible,
 * HardwareError and WrongNPUSoftware, to one severity value, read either from the live attributes
 * or from the alarm handling strategy. It asks the relation service for its parent NPU, which the
 * EEM launch URL needs, and for its parent Module, whose MocMoi serves as the inventory unit id.
 * It also serves one attribute group, NPU_RMM_GROUP, which getTitle or getFieldInfo build on first
 * request and then reuse.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.RmmStatusGroup;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.MLTN_EEMLaunchHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * The MBean class for an RMM plug-in unit.
 * 
 */
public class RMM extends Module implements IAttributeGroupProvider, MLCraftConstants {

	private static final long serialVersionUID = 1L;
	private static final String RMM_STATUS_GROUP_ID = "NPU_RMM_GROUP";
	private static final String RMM_STATUS_GROUP_TITLE = "Unit Alarms";
	private static Logger log = Logger.getLogger();
	/**
	 * Created once by initStatusGroup and kept for the bean's lifetime; stays null until a caller
	 * asks for the NPU_RMM_GROUP id.
	 */
	IAttributeGroupHelper rmmStatusGroup = null;
	MOID equipmentStatusMoid = null;

	public RMM(MBeanInfo info) {
		super(info);
	}
	
	
    public AxxEnum getType()
    {
        return new AxxEnum(40, "PLUGIN_UNIT");
    }
    
	/**
	 * Generic GetMethod to get the Modules's Alarm Status 
	 */
	public AxxEnum getAlarmStatusSummary() {
		// Keeps the lowest numeric value of the three alarm attributes; for example Inaccessible
		// 5, HardwareError 2 and WrongNPUSoftware 4 give 2.
		int maxSev = getInaccessible().value();
        maxSev = (getHardwareError().value() < maxSev) ? getHardwareError().value() : maxSev;               
        maxSev = (getWrongNPUSoftware().value() < maxSev) ? getWrongNPUSoftware().value() : maxSev;       

		return new AxxEnum(maxSev, "MLCRAFT_SEVERITY");
	}
	
	
    public AxxEnum getModuleSeverity() {
        return this.getMostSevereAlarm();
    }

	
	/**
	 * The most severe alarm status of available alarms
	 */
	public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {

		// Starts at 5, so when no alarm has a severity, or the lookup fails before any is found,
		// the result is 5.
		int highSeverity = 5;

		String[]  attributes = {"Inaccessible", "HardwareError", 
				"WrongNPUSoftware"};

		try {
			AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup("AlarmHandlingStrategy", true); 
			for (String attr : attributes) {
				// The probable cause is mapped from this bean's own class name, while the severity
				// below is read for realMoid.
				String prob = (String) strategy.mapAlarmAttribute(moid.getClassname(), attr, "probcauseq"); 
				Severity sev = strategy.retriveSingleAlarmSeverity(realMoid, prob);	
				// A null severity means no alarm for that cause and leaves the running minimum
				// unchanged; otherwise the lower value wins.
				if (sev != null) 
					highSeverity = ((highSeverity <= sev.value()) ? highSeverity : sev.value());	
			}
		} catch (Exception e) {
			// Any failure, including a failed strategy lookup, is only logged; severities found
			// before the failure are still returned.
			log.error(e);
		}
		return new AxxEnum (highSeverity, "MLCRAFT_SEVERITY");
	}
	
	public String getEemLaunchBaseURL( ) {
		// Relies on getNpuMoid, which returns null when no parent NPU is found, and expects the
		// bean's resource to be an SnmpResource.
		String url = MLTN_EEMLaunchHelper.instance((SnmpResource)resource).getURLBase(getNpuMoid());
		return url;
	}
	
    /**
     * The id of this unit for inventory management
     *
     * @return the id
     */
    public String getUnitId()
    {
        try
        {
            ManagementServer mgtserver = getContext().getManagementServer();
            RelationService relService = getContext().getRelationService();

            String toClass = Module.class.getCanonicalName();

			// Same relation query as getNpuMoid, but filtered to Module, so the first matching
			// referenced bean supplies the unit id.
			RelationResult[] result = relService.getReferencedMBeans("*",
					"child", moid, "parent", new String[] { toClass },
					3);

            String unitId = null;
            if (result.length > 0)
            {
            	try {
            		// A non-String MocMoi leaves unitId null, so the method returns null in that
            		// case, but an empty string when no Module is found or a relation call fails.
            		unitId = (String) mgtserver.getAttribute(result[0].getMOID(), "MocMoi");
            	} catch (ClassCastException e) {
            		log.error("RMM.java failed to cast Id to String!");
            	}
            	
                return unitId;
            }
        }
        catch (RelationNotFoundException e)
        {
            log.error(e);
        }
        catch (OperationException e)
        {
            log.error(e);
        }
        catch (MBeanException e)
        {
            log.error(e);
        }
        return new String("");
    }
    
    
    public MOID getNpuMoid() {

        MOID npuMoid = null;

        try{
            String	toClass = NPU.class.getCanonicalName();

            RelationService relService = getContext().getRelationService();
            
			RelationResult[] result = relService.getReferencedMBeans("*",
					"child", moid, "parent", new String[] { toClass },
					3);

            if (result != null && result.length > 0)
            {
            	// Only the first result is used when several NPUs are returned.
            	npuMoid = result[0].getMOID();
            }
            else {
				log.warn("com.ericsson.mlne.im.barebone.npu.getNpuMoid() failed to get parent NPU");
            }
        }
        catch (RelationNotFoundException e){
            Logger.getLogger().warn(e);
        } catch (OperationException e) {
        	Logger.getLogger().warn(e);
		}
        // Null when no parent NPU was found or the relation lookup failed; both cases are logged
        // as warnings.
        return npuMoid;
    }
    
    
    /**
	 * Get the provider for RMM
	 */
	public MOID getProvider() {
		return moid;
	}
	
	/**
	 * Initialize the RMM alarms attribute group
	 */
	public synchronized void initStatusGroup(String id) {
		// Synchronized so that concurrent first calls create the group only once; ids other than
		// NPU_RMM_GROUP leave it untouched.
		MOIDList m = new MOIDList();

		if (id.equals(RMM_STATUS_GROUP_ID) && rmmStatusGroup == null) {
			m.add(moid);
			rmmStatusGroup = new RmmStatusGroup(id, RMM_STATUS_GROUP_TITLE, m, getContext());
		}
	}

	/**
	 * Get the title for the RMM attribute group
	 */
	public String getTitle(String id) {
		// Makes sure the group exists before it is read; any other id gives null.
		initStatusGroup(id);
		if (id.equals(RMM_STATUS_GROUP_ID)) {
			return rmmStatusGroup.getTitle();
		}

		return null;
	}

	/**
	 * Get the FieldInfo list for the RMM attribute group
	 */
	public List<FieldInfo> getFieldInfo(String id) {
		// Same lazy creation as getTitle; ids other than NPU_RMM_GROUP give null instead of a
		// list.
		initStatusGroup(id);
		if (id.equals(RMM_STATUS_GROUP_ID)) {
			return rmmStatusGroup.getFieldInfo();
		}

		return null;
	}

	
	/**
	 * A failed write is printed and its exception passed on to the caller.
	 */
	public void setAdminStatus(Integer val) {
		
		try {
			resource.setAttribute(moid, "AdminStatus", val);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
}
