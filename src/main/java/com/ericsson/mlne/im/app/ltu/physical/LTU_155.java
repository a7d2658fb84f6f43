/*
 * Abstract base for LTU 155 boards that exposes board, STM-1 port, APS protection and VC4 settings
 * as managed attributes by reading and writing attributes of related managed objects. Most
 * accessors first find a related object, either a Port, Line_Section or MS_RS child through
 * RelationSearchUtil or an LTU155_Protection object through MLCCrossRelation, then go through the
 * inherited resource or management server. Setters generally return silently when the board's
 * AdminStatus is 2, and several getters return fixed defaults in that state. Slot helpers pair the
 * board with a neighbour slot to decide low and high roles, which the STM-1 admin status getter
 * and setter use to keep a paired high-slot port in step. Subclasses supply the VC4 lookup, the
 * operating mode and the card-side migration check.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.ltu.rules.LTU155ConfigRule;

import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Base class for the LTU155 boards.
 */

public abstract class LTU_155 extends LTU
{
	private static final long serialVersionUID = -7522199182378030528L;


	/**
	 * Has the same value 2 that the methods below compare getLTUAdminStatus() against, inline,
	 * before skipping writes or returning defaults.
	 */
	public static final int LTU_OUT_OF_SERVICE = 2; 
        
	/**
	 * Attribute names read and written on the VC4 object found by getVC4Moid, through
	 * getDegradedThreshold and setDegradedThreshold.
	 */
	private static final String ATTR_VC_12_SDHVTDEGTHRESHOLD = "SDHVTDEGThreshold";
	private static final String ATTR_VC_12_SDHVTDEGMONPERIOD = "SDHVTDEGMonPeriod";
	
	private static final int STANDALONEVC12_DISABLE = 1;
	
        /**
         * SNMP column names of the APS interface table; getUnprotectedInterfaceIndx appends a dot
         * and the protection index to form the instance it fetches.
         */
        private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_2 = "xfSDHApsInterfaceUnprotectedInterface2";

	private static final int SPLIT_IN_THREE_CHANNELS = 2;
	private static final int SINGLE_CHANNEL = 1;

	/**
	 * Filled by the subclass's getVC4Moid(); when it is still null after that call,
	 * getDegradedThreshold returns 0.
	 */
	protected MOID VC4_MOID = null;
	
	protected String VC4_CLASSNAME = null;

        /** Logger. */
	protected static Logger log = Logger.getLogger();	
	
	/**
	 * One-entry constraint, value 1 labelled Not Configured, returned by getSDHInterfaceMode and
	 * getActiveRx when no LTU155_Protection relation exists.
	 */
	protected AxxEnumConstraint notConfiguredConstr = null;

	/**
	 * Constructor.
	 */
	public LTU_155(MBeanInfo info)
	{
		super(info);
		// Built once per instance so the Not Configured value can be handed out without rebuilding
		// the constraint on each read.
		notConfiguredConstr = new AxxEnumConstraint();
		notConfiguredConstr.addValue(1, "Not Configured", null);
	}

	//	========================================================================
	//	P U B L I C   I N T E R F A C E
	//	========================================================================

	
	public AxxEnum getIsActiveRx() {
		
		// Finds the LTU155_Protection object related to this board, trying role phys_role_1 first
		// and phys_role_2 only if that finds nothing. The result is BOOLEAN 1 when that object's
		// ActiveRx MOID equals this board's moid, and 0 otherwise, including when there is no
		// protection object or the read fails.
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
		MOID activeUnitMoid = null;
		MOIDList m = searchRelation("MLCCrossRelation", 
				"phys_role_1", "prot_role", toClasses, 3);
		if (m.size() == 0) {
			m = searchRelation("MLCCrossRelation", 
					"phys_role_2", "prot_role", toClasses, 3);
		}
		
		if ( m.size() > 0 ) {
			MOID protMoid = m.get(0);
			try {
				// ActiveRx holds a MOID rather than an enum; errors are only logged, so the
				// comparison below sees null and yields 0.
				activeUnitMoid = (MOID) context.getManagementServer().getAttribute(protMoid, "ActiveRx");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

		}
		if ((activeUnitMoid != null) && activeUnitMoid.equals(moid)) {
			return new AxxEnum(1, "BOOLEAN");
		}
		else {
			return new AxxEnum(0, "BOOLEAN");
		}
	} 
        
        /**
         * Returns the 1-based position of this LTU's MS_RS interface index among the two
         * unprotected interfaces of the APS entry that protMoid's index names, or 1 when it
         * matches neither. For example, with interfaces 5 and 7 and an MS_RS index of 7, the loop
         * returns 2.
         */
        private Integer getActiveInterfaceNumber(MOID ltuMoid, MOID protMoid) {
            
            String protMoidIdx = MOIDUtil.getIndexPart(protMoid);
            
            Integer[] UnprotectedInterfaceIndx = getUnprotectedInterfaceIndx(protMoidIdx);
            
            String[] toClasses = {"com.ericsson.mlne.im.app.ltu.interfaces.MS_RS"};
            MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
            // The first MS_RS child is rebuilt as an MS_RS MOID so its index part can be parsed
            // and compared numerically with the SNMP values.
            MOID msRsMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS", moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
            
            Integer i = 0;
            while (i < UnprotectedInterfaceIndx.length) {
                if (UnprotectedInterfaceIndx[i].equals(
                        Integer.parseInt(MOIDUtil.getIndexPart(msRsMoid)))) {
                    return i + 1;
                }
                i++;
            }
            return 1;
        }
	
	/**
	 * Same lookup as getIsActiveRx, but compares the protection object's ActiveUnit MOID, giving
	 * BOOLEAN 1 only when this board is the active unit; a missing relation or a failed read
	 * yields 0.
	 */
	public AxxEnum getActiveLTU() {
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
		MOID activeUnitMoid = null;
		MOIDList m = searchRelation("MLCCrossRelation", 
				"phys_role_1", "prot_role", toClasses, 3);
		if (m.size() == 0) {
			m = searchRelation("MLCCrossRelation", 
					"phys_role_2", "prot_role", toClasses, 3);
		}
		
		if ( m.size() > 0 ) {
			MOID protMoid = m.get(0);
			try {
				activeUnitMoid = (MOID) context.getManagementServer().getAttribute(protMoid, "ActiveUnit");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

		}
		if ((activeUnitMoid != null) && activeUnitMoid.equals(moid)) {
			return new AxxEnum(1, "BOOLEAN");
		}
		else {
			return new AxxEnum(0, "BOOLEAN");
		}
	} 
	
	/*
	 * WrongSoftware
	 */
	@Override
	public AxxEnum getWrongSoftware(){
		AxxEnum result = null;
		// equipmentStatusMoid is cached on first use, so later calls skip the EquipmentStatus
		// lookup on the resource.
		if(equipmentStatusMoid == null){
			equipmentStatusMoid = (MOID) resource.getAttribute(moid, "EquipmentStatus");
		}	
		try {
			AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().
			getAttribute(equipmentStatusMoid, "WrongSoftware");
			// The agent severity is converted with MLNEUtil.xf2MLCraftSeverity; if the read
			// throws, the error is logged and the method returns null.
			result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
		} catch (MBeanException e) {
			log.error(e);
		} catch (OperationException e) {
			log.error(e);
		}
	   
		return result;
	}

	/**
	 * PhysInterface
	 */
	public AxxEnum getPhysicalInterface() {
		// With AdminStatus 2 no child is read and 2 is reported, the same value given for a failed
		// interface.
		if (getLTUAdminStatus().value() == 2) {
			return new AxxEnum(2, "STM1_PHYSICAL_INTERFACE");
		}
		Integer result = null;
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" };
		// Either a Line_Section or an MS_RS child serves as the line object; the first one
		// returned is used.
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		MOID lineMoid = moidList.get(0);
		try {
			Integer autoInterface = (Integer)resource.getAttribute(lineMoid, "AutoInterface");
			// AutoInterface 2 maps to 2 and 3 maps to -1; any other value falls through to
			// PhysInterface, where 2 maps to 5 and anything else to 3. For example, AutoInterface
			// 1 with PhysInterface 5 yields 3.
			if(autoInterface.intValue() == 2){
				// fail
				result = 2;
			} else if(autoInterface.intValue() == 3){
				// laser off
				result = -1;
			} else {
				Integer physInterface = (Integer)resource.getAttribute(lineMoid, "PhysInterface");
				if(physInterface.intValue() == 2){
					result = 5;
				} else {
					result = 3;
				}
			}

			return new AxxEnum(result.intValue(), "STM1_PHYSICAL_INTERFACE");
		} catch (Exception e) {
        	// Any failure inside the block, such as an absent attribute reaching intValue(),
        	// reports 2.
        	return new AxxEnum(2, "STM1_PHYSICAL_INTERFACE");
		}
	}

	public void setPhysicalInterface(AxxEnum newPhysicalInterface) {
		// Like the other setters below, it makes no change while AdminStatus is 2.
		if (getLTUAdminStatus().value() == 2) {
			return;
		}
		Integer newPhysical = (Integer)newPhysicalInterface.getValue();
		String[] toClasses = { "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS" };
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		MOID lineMoid = moidList.get(0);
		// Inverts the getter mapping. 2 sets AutoInterface 2. Otherwise AutoInterface 1 is written
		// first, then PhysInterface becomes 2 for 5 and 5 for anything else. So writing 3 stores
		// 5, which getPhysicalInterface reads back as 3.
		if(newPhysical.intValue() == 2){
			// fail
			resource.setAttribute(lineMoid, "AutoInterface", 2);
		} else {
			resource.setAttribute(lineMoid, "AutoInterface", 1);
			if (newPhysical.intValue() == 5) {
				resource.setAttribute(lineMoid, "PhysInterface", 2);
			} else {
				resource.setAttribute(lineMoid, "PhysInterface", 5);
			}
		}
	}

	/**
	 * ClockSource
	 */
	public AxxEnum getSTM1ClockSource() {
		// Clock source 1 is the default when out of service, when there is no Port child, or when
		// the read fails.
		if (getLTUAdminStatus().value() == 2) {
			return new AxxEnum(1, "STM1_CLOCK_SOURCE");
		}
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Port" };
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		if (moidList.size() > 0) {
			// The Port child's object id and resource id are reused under the STM1Port class, and
			// the STM-1 attributes are read through that MOID; most STM-1 accessors below rebuild
			// the MOID the same way.
			MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
					moidList.get(0).getResourceId());
			Integer clockSource = null;
			try {
				clockSource = (Integer)resource.getAttribute(stm1Moid, "ClockSource");
				return new AxxEnum(clockSource.intValue(), "STM1_CLOCK_SOURCE");
			} catch (Exception e) {
				return new AxxEnum(1, "STM1_CLOCK_SOURCE");
			}
		}
		return new AxxEnum(1, "STM1_CLOCK_SOURCE");
	}

	public void setSTM1ClockSource(AxxEnum newClockSource) {
		if (getLTUAdminStatus().value() == 2) {
			return;
		}
		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Port" };
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		// Takes the first Port child with no size check, so a Port child must exist when this
		// setter is called.
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());
		resource.setAttribute(stm1Moid, "ClockSource", newClockSource.getValue());
	}
        
        
    /**
     * PortAdmin State
     */
    public AxxEnum getSTM1AdminStatus() {
		
    	// Returns 1 without reading anything when LTU155ConfigRule reports no STM-1 port or when
    	// no Port child exists.
    	if (!LTU155ConfigRule.hasSTM1(moid))
        {
            // STM1 port not created!
            return new AxxEnum(1, "STM1_PORT_ADMIN_STATUS");
        }
		
        String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
        
        MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);

		if (moidList.size() == 0)
		{
			// no ports!
			return new AxxEnum(1, "STM1_PORT_ADMIN_STATUS");
		}
		
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());

		//  LET ERROR OCCUR HERE IF BAD MOID
		Integer adminStatus = (Integer) resource.getAttribute(stm1Moid, "PortAdminStatus");
                
		// The enum type chosen decides which value set the result offers: a low-slot board with a
		// paired high-slot neighbour uses STM1_PORT_ADMIN_STATUS, and an unpaired low-slot board
		// uses STM1_ADMIN_STATUS.
		if (isLTULowSlot()) {
                    
                    MOID highSlot = getHighSlotLTU();
                    if (highSlot != null) {
                        return new AxxEnum(adminStatus.intValue(), "STM1_PORT_ADMIN_STATUS");
                    } else {
                        return new AxxEnum(adminStatus.intValue(), "STM1_ADMIN_STATUS");
                    }
                    
                } else {
                    // the operation state changes the AxxEnum constraints for adminState
                    if (getSTM1PortOperStatus().value() == 3) {
			// Oper status 3 forces admin value 3 whatever is stored; oper status 4 keeps the
			// stored value under the port enum; any other oper status uses STM1_ADMIN_STATUS. Each
			// comparison reads the oper status again.
			return new AxxEnum(3, "STM1_PORT_ADMIN_STATUS");
                    } else if (getSTM1PortOperStatus().value() == 4) {
			return new AxxEnum(adminStatus.intValue(), "STM1_PORT_ADMIN_STATUS");
                    } else {
			return new AxxEnum(adminStatus.intValue(), "STM1_ADMIN_STATUS");
                    }
                }
      }
    
	/**
	 * PortOperStatus (Etsi)
	 */
	public AxxEnum getSTM1PortOperStatus() {
    	// Unlike getSTM1AdminStatus, an absent STM-1 port gives an AxxEnum built with no
    	// arguments, while an absent Port child gives 1.
    	if (!LTU155ConfigRule.hasSTM1(moid))
        {
            // STM1 port not created!
            return new AxxEnum();
        }
		
        String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
        
        MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);

		if (moidList.size() > 0)
		{
			MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());

			//  LET ERROR OCCUR HERE IF BAD MOID
			Integer operStatus = (Integer) resource.getAttribute(stm1Moid, "PortOperStatus");
			return new AxxEnum(operStatus.intValue(), "STM1_ETSI_PORT_OPER_STATUS");
		}
		else
		{
			return new AxxEnum(1, "STM1_ETSI_PORT_OPER_STATUS");
		}
    }
	
	/**
	 * Maps a chassis slot to its paired neighbour slot. For the ML669X node type the pairing
	 * depends on the chassis label: one label pairs odd slots upward and even slots downward (3
	 * gives 4, 4 gives 3), the other swaps slots 1 and 3, and any other slot or label returns the
	 * slot itself. Other node types pair odd slots downward and even slots upward, so 3 gives 2
	 * and 2 gives 3. A null slot returns null; a failed chassis lookup is printed and leaves the
	 * label empty, which matches no case.
	 */
	public Long parseNeighbourSlotName(Long slotPos){
		String chassisType = "";
		try {
			chassisType = Util.getChassisType().getLabel();
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		if(slotPos == null){
			return null;	
		}
	
		if(MLNEUtil.isType(MLNE.NodeType.ML669X)){
			switch (chassisType) {
		
			case "amm 6692":
				
				if(slotPos%2 == 1){
					return slotPos + 1;
				}else{
					return slotPos - 1;
				}
			case "amm 6691": 
				if(slotPos == 1){
					return slotPos + 2;
				}else if(slotPos == 3){
					return slotPos - 2;
				}
			}
		return slotPos;
		}
			
		if(slotPos%2 == 1){
			return slotPos - 1;
		}else{
			return slotPos + 1;
		}
	}

    /**
     * PortAdmin State
     */
    public void setSTM1AdminStatus(AxxEnum newAdminStatus)
    {
		if (getLTUAdminStatus().value() == 2) {
			return;
		}
    	
    	String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
        
        MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
    	
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());

		//  LET ERROR OCCUR HERE IF BAD MOID
		resource.setAttribute(stm1Moid, "PortAdminStatus", newAdminStatus.getValue());
		

		// Only a board that is not LTU2 and sits in the low slot passes its new admin status on to
		// its high-slot neighbour.
		Boolean isLTU2 = (Boolean) this.getAttribute(moid, "IsLTU2_155");
		
		if ((!isLTU2) && isLTULowSlot()) {
	        MOID highSlot = getHighSlotLTU();
			if (highSlot != null) {
				moidList = RelationSearchUtil.getChildren(highSlot, toClasses, 3);
				if (moidList.size() > 0)
				{
					stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
						moidList.get(0).getResourceId());
					// If its taken to maintenance, take the higher slot too
					if (newAdminStatus.value() == 3) { 
						resource.setAttribute(stm1Moid, "PortAdminStatus", newAdminStatus.getValue());
					} else {
						// For any other value, the neighbour changes only when it currently reads
						// 3. For example, setting 1 on the low slot releases a high slot held at 3
						// but leaves one at 2 untouched.
						Integer highSlotStatus = (Integer) resource.getAttribute(stm1Moid, "PortAdminStatus");
						// otherwise the higher slot follows only if it is in maintenance
						if (highSlotStatus.intValue() == 3) {
							resource.setAttribute(stm1Moid, "PortAdminStatus", newAdminStatus.getValue());
						}
					}
				}
			}
		} 
    }
    
    /** 
     * PortDCCMode (only displayed for Standalone)
     * 
     * @return PortDCCMode 
     */
    public AxxEnum getDCCMode() {

        // STM1 port moidList
        String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
        MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);

        if (moidList.size() > 0) {

            MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
                    moidList.get(0).getResourceId());

            //  LET ERROR OCCUR HERE IF BAD MOID
            Object portDCCMObj = resource.getAttribute(stm1Moid, "PortDCCMode");

            Integer dccMode = 0;

            // A PortDCCMode that is not an Integer, including null, is reported as -1 before
            // capabilities are consulted.
            if (portDCCMObj instanceof Integer) {
                dccMode = (Integer) portDCCMObj;
            } else {
                return new AxxEnum(-1,"STM1_PORT_DCC_MODE");
            }

            Integer dccCapability = getDCCCapability();
            AxxEnumConstraint constraint = new AxxEnumConstraint();

            // Capability 3 (both layouts) or 0 keeps the full STM1_PORT_DCC_MODE value set.
            // Capability 2 or 1 narrows the choice to a one-entry constraint, value 1 for the
            // three-channel layout or value 2 for the single channel, while still carrying the
            // stored mode.
            if (dccCapability.intValue() == 3) {
                return new AxxEnum(dccMode.intValue(), "STM1_PORT_DCC_MODE");
            } else if (dccCapability.intValue() == 2) {
                constraint.addValue(1, "Three channels (MS: D4-6, D7-9, D10-12)", null);
            } else if (dccCapability.intValue() == 1) {
                constraint.addValue(2, "Single channel (MS: D4-12)", null);
            } else {
                return new AxxEnum(dccMode.intValue(), "STM1_PORT_DCC_MODE");
            }

            return new AxxEnum(dccMode.intValue(), constraint);
        } else {
            // With no Port child, the mode defaults to 2.
            return new AxxEnum(2, "STM1_PORT_DCC_MODE");
        }
    }
    
    /** 
     * PortDCCMode 
     * 
     * @param newDCCMode
     */
    public void setDCCMode(AxxEnum newDCCMode)
    {
		if (getLTUAdminStatus().value() == 2) {
			return;
		}
    	
    	String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
    	MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		// Needs a Port child; the enum's value is written to PortDCCMode unchanged.
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());
		resource.setAttribute(stm1Moid, "PortDCCMode", newDCCMode.getValue());
    }
    
    /**
     * PortDCCMode 
     * Monitor Attribute
     * provides knowledge related to DCC capabilities of LTU155 ports. 
     * We will use this Attribute to enable only the available options
     * in the CLI attribute table
     * The hexadecimal PortDCCCapability value is parsed and checked for the
     * three channel and single channel bits.
     * 
     * @return Integer indication the objects DCC capabilities
     */
    public Integer getDCCCapability()
    {
        String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
    	MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(),
				moidList.get(0).getResourceId());

		Object dcccObj = resource.getAttribute(stm1Moid, "PortDCCCapability");

		// The masks are 0x80 (binary 10000000) for three channels and 0x40 for a single channel.
		// The attribute text is parsed as hex, so C0 gives 192 and capability 3, 80 gives 2, 40
		// gives 1, and unparsable or absent text gives 0.
		int threeChannelCap = Integer.valueOf("10000000",2); 
		int singleChannelCap = Integer.valueOf("1000000",2);
		int dccCap = 0;  // no dcc capabilities
		if (null != dcccObj) {
			String str = dcccObj.toString();
			int value = 0;
			try {
				value = Integer.valueOf(str, 16);
			} catch (NumberFormatException nfe) {
				// keep 0 value
			}
			// Three-channel support adds 2 and single-channel support adds 1, giving the 0 to 3
			// value that getDCCMode branches on.
			if ((value & threeChannelCap)  == threeChannelCap) {
				dccCap += 2;
			}
			if ((value  & singleChannelCap) == singleChannelCap) {
				dccCap += 1;
			}
		}
		return dccCap;
	}

    /**
     * Get APS Interface Mode 
     * 
     * @return SDHInterfaceMode 
     */
    public AxxEnum getSDHInterfaceMode()
    {
		// Out of service reports mode 2; otherwise the LTU155_Protection found through
		// phys_role_1, or through phys_role_2 as a fallback, supplies SDHApsInterfaceMode.
		if (getLTUAdminStatus().value() == 2) {
			return new AxxEnum(2, "SDH_APS_INTERFACE_MODE");
		}
        
        String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
        
        Integer switchMode = 0;
        
    	MOIDList m = searchRelation("MLCCrossRelation", 
    			"phys_role_1", "prot_role", toClasses, 3);
    	
    	if (m.size()==0){
    		m = searchRelation("MLCCrossRelation", 
        			"phys_role_2", "prot_role", toClasses, 3);
    	}
    	
    	if ( m.size() > 0 )
        {
            MOID protMoid = m.get(0);
            
            switchMode = (Integer) resource.getAttribute(protMoid, "SDHApsInterfaceMode");
                
            return new AxxEnum(switchMode.intValue(), "SDH_APS_INTERFACE_MODE");
            
        }
        else
        {
        	// With no protection relation, the result is the Not Configured value 1 under its own
        	// one-entry constraint.
        	return new AxxEnum(1,notConfiguredConstr);
        }
    }
    
    /**
     * Set APS Interface Mode
     * 
     */
    
    public void setSDHInterfaceMode(AxxEnum ActiveInterfaceMode)
    {
		if (getLTUAdminStatus().value() == 2) {
			return;
		}
        
        String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
        
        try
        {
            
        	MOIDList m = searchRelation("MLCCrossRelation", 
        			"phys_role_1", "prot_role", toClasses, 3);
        	
        	if (m.size()==0){
        		m = searchRelation("MLCCrossRelation", 
            			"phys_role_2", "prot_role", toClasses, 3);
        	}
        	if ( m.size() > 0 )
            {
                MOID protMoid = m.get(0);
                
                try
                {
                    // Writes the enum's int value to the protection object; a write failure is
                    // logged here, and a failed relation search is caught and logged by the outer
                    // handler.
                    resource.setAttribute(protMoid, "SDHApsInterfaceMode", ActiveInterfaceMode.value());
                }
                catch (OperationException e)
                {
                    log.error(e);
                }
            }
            
        }
        catch (Exception e)
        {
            log.error(e);
        }
    }
    
	/**
	 * Unlike getIsActiveRx, this looks only for the phys_role_1 relation and returns the
	 * protection object's ActiveRxEnum attribute as it is, so a board related only through
	 * phys_role_2 gets the Not Configured value 1.
	 */
	public AxxEnum getActiveRx()
	{
            String[] toClasses  = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
            
            AxxEnum adminStatus = null;
            
            MOIDList mList = searchRelation("MLCCrossRelation",
                "phys_role_1", "prot_role", toClasses, 3);
            
            if (mList.size() > 0)
            {
                adminStatus = (AxxEnum) getAttribute(mList.get(0), "ActiveRxEnum");
            }
            else
            {
                adminStatus = new AxxEnum(1, notConfiguredConstr);
            }
            
            return adminStatus;
        }

        /**
         * Writes the int value to ActiveRx of the protection object found through either role,
         * using the searchRelation overload that takes this board's moid explicitly; AdminStatus
         * is not checked and errors are only logged.
         */
        public void setActiveRx(AxxEnum setVal)
        {
            MOID ltuMoid = moid;

            String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};

            try
            {
            MOIDList m = searchRelation(
        			ltuMoid, "MLCCrossRelation", "phys_role_1",
                        "prot_role", toClasses, 3);
                    
            if (m.size() == 0){
                m = searchRelation(
        			ltuMoid, "MLCCrossRelation", "phys_role_2",
                            "prot_role", toClasses, 3);
        	}
            if (m.size() > 0)
            {
                    resource.setAttribute(m.get(0), "ActiveRx", setVal.value());
            }
            }
            catch (Exception e)
            {
                log.error(e);
            }
        }
        
        /**
         * Reads the two unprotected-interface columns of the APS interface table at instance idx
         * directly from the SNMP adapter behind this board's resource, and returns them in column
         * order.
         */
        private Integer[] getUnprotectedInterfaceIndx(String idx) {
         
            // get adapter
            SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
            
            Integer iA = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_1 + "." + idx, null);
            Integer iB = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_2 + "." + idx, null);
            
            Integer[] retVal = {iA, iB};

            return retVal;
            
        }
        
        /***
         * Returns the LTU's admin state 
         */
        public AxxEnum getLTUAdminStatus() {
        	// This enum's value 2 is what most setters and several getters here check before
        	// touching child objects.
        	AxxEnum adminStatus = (AxxEnum) this.getAttribute(moid, "AdminStatus");        	
    		return adminStatus;
         	        	
        }
        
         /**
         * VT degraded threshold of the VC4 - single channel - Standalone
         * 
         * @return SDHVTDEGThreshold
         */
        public Integer getSDHVTDEGThreshold() {
            
            // Returns 30 unless the board's OperStatus is 1 and its Port child's PortAdminStatus
            // is not 1; only then is the VC4 attribute read, giving 0 when no VC4 exists.
            Integer sdhVTDEGThreshold = 30;
            
            if (getLTUISInService() && getSDHSTM1PortAdmStatus()) {
                sdhVTDEGThreshold = getDegradedThreshold(ATTR_VC_12_SDHVTDEGTHRESHOLD);
            }
            
            return sdhVTDEGThreshold;
        }

          /**
         * Set VT degraded threshold of the VC4 - single channel - Standalone
         * 
         * @param sdhVTDEGThreshold	
         */
        
        public void setSDHVTDEGThreshold(Integer sdhVTDEGThreshold) {
            // No state check is made before writing, unlike in the getter.
            setDegradedThreshold(ATTR_VC_12_SDHVTDEGTHRESHOLD, sdhVTDEGThreshold);
        }
        
                 
        /**
         * VT degraded monitoring period of the VC4 - single channel - Standalone
         * 
         * @return SDHVTDEGMonPeriod
         */
        public Integer getSDHVTDEGMonPeriod() {
            // Defaults to 3 under the same in-service and port conditions as getSDHVTDEGThreshold.
            Integer sdhVTDEGMonPeriod = 3;
            if (getLTUISInService() && getSDHSTM1PortAdmStatus()) {
                sdhVTDEGMonPeriod = getDegradedThreshold(ATTR_VC_12_SDHVTDEGMONPERIOD);
            }
            return sdhVTDEGMonPeriod;
        }
        
         /**
         * Set VT degraded monitoring period of the VC4 - single channel - Standalone
         *	
         * @param sdhVTDEGMonPeriod
         */
        public void setSDHVTDEGMonPeriod(Integer sdhVTDEGMonPeriod) {
            setDegradedThreshold(ATTR_VC_12_SDHVTDEGMONPERIOD, sdhVTDEGMonPeriod);
        }
         /**
         * PortAdmStatus
         */  
        public boolean getSDHSTM1PortAdmStatus() {
            // Unlike the STM-1 accessors, this uses the Port child MOID directly rather than
            // rebuilding it as STM1Port. Any PortAdminStatus other than 1 counts as true, and no
            // Port child gives false.
            MOIDList moidList = RelationSearchUtil.getChildren(this.moid, "com.ericsson.mlne.im.common.physical.Port", 3);
            
            if (moidList.size() > 0) {
                
                MOID portAdminStatusMoid = moidList.get(0);

                Integer portAdminStatus = (Integer) resource.getAttribute(portAdminStatusMoid, "PortAdminStatus");
                return (!portAdminStatus.equals(1)) ? true : false;
            }
            return false;
        }

        /**
         * Same check as getSDHSTM1PortAdmStatus but on PortOperStatus: true for any value other
         * than 1, false for 1 or when there is no Port child.
         */
        public boolean getSDHSTM1PortOpStatus() {
            MOIDList moidList = RelationSearchUtil.getChildren(this.moid, "com.ericsson.mlne.im.common.physical.Port", 3);
            
            if (moidList.size() > 0) {
                
                MOID portAdminStatusMoid = moidList.get(0);

                Integer portAdminStatus = (Integer) resource.getAttribute(portAdminStatusMoid, "PortOperStatus");
                return (!portAdminStatus.equals(1)) ? true : false;
            }
            return false;
        }
        /**
         * Method that provides the value of the required VC4 attribute
         * 
         * @param attributeName
         * @return the attribute value, or 0 if there is no VC4
         */        
      private Integer getDegradedThreshold(String attributeName) {
            
            // getVC4Moid must run first because it refreshes VC4_MOID as a side effect.
            getVC4Moid();
            if (VC4_MOID==null) {
                return 0;
            }
            
            return (Integer) resource.getAttribute(VC4_MOID, attributeName);
        }
        
      private void setDegradedThreshold(String attributeName, Integer value) {
            
            // Refreshes VC4_MOID the same way before writing; the write relies on a VC4 having
            // been found.
            getVC4Moid();
            resource.setAttribute(VC4_MOID, attributeName, value);
        }
      
         /**
         * provides the operation state of the selected object
         * 
         */ 
         
     protected boolean getLTUISInService() {
        	boolean flag = false;
    		// True only for OperStatus value 1.
    		AxxEnum operStatus = (AxxEnum) this.getAttribute(moid, "OperStatus");
        	if (operStatus.value()==1){
        		flag = true;
        	}
        	return flag;		
        }
    
    /*
     * Checks whether an APS protection entry exists that contains the MS_RS
     * interface of this LTU together with another interface.
     */
    public Boolean isProtectionCreated()
    {
        // The adapter is found through the MBeanContainer by this board's resource id; column 0 of
        // xfSDHApsInterfaceEntry lists the APS entry indexes.
        SnmpAdapter adpt= getAdapter(moid.getResourceId());
        SnmpTable table = adpt.getIndexTable("xfSDHApsInterfaceEntry",null);
        Integer idx; //for msrs card
        try
        {
        	if (table.getRowCount() != 0)
        	{
        		List<?> indecs = table.getColumn(0);
        		// Index part of this board's MS_RS interface, compared against both
        		// unprotected-interface columns of each entry.
        		idx = Integer.parseInt(MOIDUtil.getIndexPart(getMsRsFromLtu(moid)));
        		if (indecs.size() == 0) return false;
        		Iterator<?> iterator = indecs.iterator();
        		while (iterator.hasNext()) {
        			Object obj = iterator.next();
        			Integer v1 = (Integer) adpt.getAttribute("xfSDHApsInterfaceUnprotectedInterface1" + "." + obj, null);
        			Integer v2 = (Integer) adpt.getAttribute("xfSDHApsInterfaceUnprotectedInterface2" + "." + obj, null);
        			// An entry counts only when this interface is one side and the other side is
        			// non-zero. For example, an entry holding 12 and 0 does not count for MS_RS
        			// 12, but 12 and 14 does. Exceptions while reading rows or columns return
        			// false.
        			if ((v1.equals(idx) && (v2 != 0)) || (v2.equals(idx) && (v1 != 0)))
        				return true;
        		}
        	}
        }
        catch (Exception e)
        {
        	return false;
        }

        return false;
    }
    
    
    /**
     * Looks for the appropriate adapter.
     * Basic idea - get resourceID from the resource MOID,
     * and using this as a key, look for matching Adapter.
     */
    private SnmpAdapter getAdapter(RID resourceId)
    {
        ServiceLocator locator  =   ServiceLocator.getInstance();
        MBeanContainer cont     =   (MBeanContainer) locator.lookup("MBeanContainer",true);

        SnmpAdapter     adapter = null;
        try
        {
            ManagedResource res     = cont.getMResource(resourceId);
            // Returns null when the resource is not an SnmpResource or when the lookup throws; the
            // error is logged.
            if (res instanceof SnmpResource)
            {
                SnmpResource snmpRes    = (SnmpResource)res;
                adapter                 = snmpRes.getAdapter();
            }
        }catch(Exception e){
            Logger.getLogger().error(e);
        }
        return adapter;
    }
    
      /***
     * Method that provides the MS_RS_MOID from the LTU_MOID
     * 
     * @param ltu
     * @return MOID
     */
    public MOID getMsRsFromLtu(MOID ltu) {
        String[] toClasses = {"com.ericsson.mlne.im.app.ltu.interfaces.MS_RS"};
        MOIDList moidList = RelationSearchUtil.getChildren(ltu, toClasses, 3);
        // Takes the first MS_RS child of the given LTU and rebuilds its MOID under the MS_RS class
        // with the same object and resource ids, so at least one MS_RS child must exist.
        MOID msRsMoid = new MOID("com.ericsson.mlne.im.app.ltu.interfaces.MS_RS", moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
        return msRsMoid;
    }
    
     /**
     * Looks up the VC4 of the server and stores it in VC4_MOID.
     */
    public abstract void getVC4Moid();
    
    /**
     * Returns the operating mode of the card.
     * 
     * @return 0 - single 1- SM_1; 2- SM_2;
     */
    
    public abstract int getOperatingMode();
    
    
    /**
	 *  
	 * Returns true if support for migration to LTU2
	 * 
	 **/
	public boolean getIsMigrationToLtu2Supported() {
		 // Card support is checked first, so the ConfigConvert read is skipped when the subclass
		 // reports no card support.
		 return (isCardSupportingMigrationToLtu2() && isSoftwareSupportingMigration());
	}
	
	/**
	 * Checks if appropriate agent is loaded.
	 * 
	 **/
	private boolean isSoftwareSupportingMigration() {
		// Queries a ConfigConvert object named cc on the same resource. Migration counts as
		// supported only when its Supported attribute is a ByteArray with bit 0 set; any other
		// type or a clear bit gives false.
		MOID cc = new MOID("com.ericsson.mltn.im.ConfigConvert", "cc", this.moid.getResourceId());
        Object supported = this.resourceGetAttribute(cc,"Supported");
        
        
        return ( (supported instanceof ByteArray) && 
                 BitsWrap.getBitValue( ((ByteArray)(supported)).byteValue(), 0 ) );// bit 0
        
	}

	/**
	 * Checks that the current card is supporting migration.
	 * 
	 **/
	public abstract boolean isCardSupportingMigrationToLtu2();
	
	/**
     * Checks on which slot the LTU board resides 
     */
    public boolean isLTULowSlot()
    {
    	// compare my chassis slot with the neighbour slot
    	long idx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
    	// The number after the first colon of the object id is mapped to a chassis slot and
    	// compared with its neighbour. Slot 2 on a node not of the ML669X type has neighbour 3 and
    	// is low, while slot 3 is not; a slot that pairs with itself is never low.
    	long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    	long neighbourslot = parseNeighbourSlotName( slot );
        if (slot < neighbourslot)
        {
            return true;
        }
        else
        {
            return false;
        }
     }
    
    /**
     * Returns the same-class LTU on the first Chassis of this node whose slot is this board's
     * neighbour and higher than its own slot, or null when this board is the high slot or no such
     * sibling exists. For example, slot 2 with neighbour 3 returns the board in slot 3, while slot
     * 3 has the lower neighbour 2 and gets null.
     */
    public MOID getHighSlotLTU() {
    	long idx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
    	long slot = StaticSnmpIdxHelper.instance().getSlotNo(idx);
    	long neighbourslot = parseNeighbourSlotName( slot );
    	
    	
    	// The node is found from an eqroot MOID on this resource, and only its first Chassis child
    	// is searched for sibling boards.
    	MOID bbNe = IMUtil.getInstance().getNe(
    			new MOID(null, "eqroot", moid.getResourceId()));
    	MOIDList ltuMoidList = RelationSearchUtil.getChildren(bbNe, "com.ericsson.mlne.im.barebone.chassis.Chassis", 2);
    			MOID chassi = ltuMoidList.get(0);
    	
    	ltuMoidList = RelationSearchUtil.getChildren(chassi, moid.getClassname(), 2);
    	
    	
    	for (MOID m : ltuMoidList) {
    		
    		long nIdx = Long.parseLong(m.getObjectId().getId().split(":")[1]);
			long nSlot = StaticSnmpIdxHelper.instance().getSlotNo(nIdx);
			if (nSlot == neighbourslot && (slot < nSlot)) {
				return m;
			}
    	}
        return null;
     }
}
