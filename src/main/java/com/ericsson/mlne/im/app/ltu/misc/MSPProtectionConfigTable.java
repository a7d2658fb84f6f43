/*
 * Reports, for one LTU, whether it is the active unit and the active receiver of its MSP
 * protection, lets the active receiver be switched, and reads and writes the STM-1 port admin
 * status. Every public accessor first maps this bean's moid to an LTU MBean with getLTUMoid, which
 * picks the LTU class from the module type read over SNMP. The protection bean is then found
 * through an MLCCrossRelation search. The receive interface number comes from comparing the LTU's
 * MS_RS index with the two unprotected interface values stored at the protection's index.
 */
package com.ericsson.mlne.im.app.ltu.misc;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * MSPProtectionConfigTable holds the MSP Protection config info.
 */
public class MSPProtectionConfigTable extends MrBean {

	/** serialVersionUID */
	private static final long serialVersionUID = -8065539810951450467L;
	
	/**
	 * XF_SDH_APS_IFC_UNPROTECTED_IFC_1 static final String
	 * "xfSDHApsInterfaceUnprotectedInterface1"
	 */
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";
	
	/**
	 * XF_SDH_APS_IFC_UNPROTECTED_IFC_2 static final String
	 * "xfSDHApsInterfaceUnprotectedInterface2"
	 */
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_2 = "xfSDHApsInterfaceUnprotectedInterface2";
	
	/**
	 * Constructor which constructs the MSPProtectionConfigTable.
	 * 
	 * @param info
	 *            The MBeanInfo.
	 */
	public MSPProtectionConfigTable(MBeanInfo info) {
		super(info);
	}
	/**
	 * Method to check whether this unit is the active unit of its protection.
	 * @return AxxEnum BOOLEAN, 1 if active.
	 */
	public AxxEnum getActiveLTU(){
		MOID ltuMoid = getLTUMoid(moid);
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
		MOID activeUnitMoid = null; 
		// The LTU can hold either physical role in the cross relation, so phys_role_1 is searched
		// first and phys_role_2 only when that finds nothing; the first match is taken.
		MOIDList m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
		if(m.size() == 0){
			m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_2", "prot_role", toClasses, 3);
		}
		if(m.size()>0){
			MOID protMoid = m.get(0);		
			
			try {
				// The protection's ActiveUnit attribute resolves to one of its module MOIDs, or
				// null when no module's slot number matches the active slot.
				activeUnitMoid = (MOID)context.getManagementServer().getAttribute(protMoid, "ActiveUnit");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		
		// The result is 1 only when the active unit equals this bean's own moid; a failed read
		// leaves activeUnitMoid null and gives 0.
		if(activeUnitMoid!=null && activeUnitMoid.equals(this.moid)){
			return new AxxEnum(1, "BOOLEAN");
		}
		return new AxxEnum(0, "BOOLEAN");
	}
	
	/**
	 * Method to check whether this LTU is the active receiver of its protection.
	 * @return AxxEnum BOOLEAN, 1 if active.
	 */
	public AxxEnum getActiveRx(){
		MOID ltuMoid = getLTUMoid(moid);
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
		MOID activeUnitMoid = null; 
		try{
			MOIDList m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
			if(m.size() == 0){
				m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_2", "prot_role", toClasses, 3);
			}
			if(m.size()>0){
				MOID protMoid = m.get(0);		
				
				try {
					// The protection maps its numeric ActiveRx line, 1 or 2, to module 1 or module
					// 2 and returns that MOID here.
					activeUnitMoid = (MOID)context.getManagementServer().getAttribute(protMoid, "ActiveRx");
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
			}
		}catch (Exception e) {
			log.error(e);
		}
		
		// Unlike getActiveLTU, the active receiver is compared with the LTU moid, not with this
		// bean's moid.
		if(activeUnitMoid!=null && activeUnitMoid.equals(ltuMoid)){
			return new AxxEnum(1, "BOOLEAN");
		}
		return new AxxEnum(0, "BOOLEAN");
	}
	
	/**
	 * Switches the active receiver to this LTU (1) or to the other interface.
	 * @param setVal BOOLEAN AxxEnum
	 */
	public void setActiveRx(AxxEnum setVal){
		MOID ltuMoid = getLTUMoid(moid);
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection"};
		
		try{
			MOIDList m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_1", "prot_role", toClasses, 3);
			if(m.size() == 0){
				m = searchRelation(ltuMoid, "MLCCrossRelation", "phys_role_2", "prot_role", toClasses, 3);
			}
			if(m.size()>0){
				MOID protMoid = m.get(0);
				// Example: if the unprotected interface values are {7, 9} and this LTU's MS_RS
				// index is 9, the number is 2.
				Integer ActiveInterfaceNumber = getActiveInterfaceNumber(ltuMoid, protMoid);
				
				try {
					// A value of 1 makes this LTU's interface the receiver; any other value writes
					// the opposite line, so number 2 writes 1 and number 1 writes 2.
					if(setVal.value() == 1){
						resource.setAttribute(protMoid, "ActiveRx", ActiveInterfaceNumber);

					}else{
						if(ActiveInterfaceNumber.intValue() == 1){
							resource.setAttribute(protMoid, "ActiveRx", 2);

						}else if(ActiveInterfaceNumber.intValue() == 2){
							resource.setAttribute(protMoid, "ActiveRx", 1);

						}
					}
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}catch (Exception e) {
			log.error(e);
		}
		
	}

	/**
	 * Takes the first MS_RS found within three levels below the LTU, parses its index part as an
	 * integer and returns its 1-based position in the unprotected pair; with no match it falls
	 * back to 1.
	 */
	private Integer getActiveInterfaceNumber(MOID ltuMoid, MOID protMoid){
		String protMoidIdx = no.dravivio.mgt.MOIDUtil.getIndexPart(protMoid);
		Integer[] UnprotectedInterfaceIndx = getUnprotectedInterfaceIndx(protMoidIdx);
		
		String[] toClasses = {"com.ericsson.mlne.im.app.ltu.interfaces.MS_RS"};
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
		MOID msRsMoid = new MOID(toClasses[0], moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
		
		
		for(Integer i = 0; i < UnprotectedInterfaceIndx.length; i++){
			if(UnprotectedInterfaceIndx[i].equals(Integer.parseInt(MOIDUtil.getIndexPart(msRsMoid)))){
				return i+1;
			}
		}
		return 1;
	}
	
	
	/**
	 * Reads both unprotected interface columns at the protection index straight through the SNMP
	 * adapter; either entry may come back null.
	 */
	private Integer[] getUnprotectedInterfaceIndx(String idx) {
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		Integer iA = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_1+ "." + idx, null);
		Integer iB = (Integer) snmpAdapter.getAttribute(XF_SDH_APS_IFC_UNPROTECTED_IFC_2+ "." + idx,null);
		return new Integer[]{iA,iB};
	}
	
	
	/**
	 * The first Port child of the LTU is re-addressed as an STM1Port with the same object and
	 * resource ids before its PortAdminStatus is read.
	 */
	public AxxEnum getSTM1AdminStatus(){
		MOID ltuMoid = getLTUMoid(moid);
		String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
		
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
		
		Integer clockSource = (Integer)resource.getAttribute(stm1Moid,"PortAdminStatus");
		
		String moduleType = getModuleType(moid);
		// Only the ANSI module uses the ANSI enum type; every other module type, recognised or
		// not, gets the protection enum.
		if(moduleType.equals("LTU 155 ANSI")){
			return new AxxEnum(clockSource, "STM1_ADMIN_STATUS_ANSI_PROTECTED");
		}
		return new AxxEnum(clockSource, "STM1_ADMIN_STATUS_PROTECTION");
	}
	public void setSTM1AdminStatus(AxxEnum newAdminStatus){
		MOID ltuMoid = getLTUMoid(moid);
		String[] toClasses = {"com.ericsson.mlne.im.common.physical.Port"};
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());
		// The enum's raw value is written, with no check against the module type.
		resource.setAttribute(stm1Moid,"PortAdminStatus", newAdminStatus.getValue());
	}
	
	public MOID getName(){
		return getLTUMoid(moid);
	}

	/**
	 * Looks up the LTU MBean matching the module type and index of the given moid.
	 */
	private MOID getLTUMoid(MOID mo){
		// Object ids take the form "<moduleType>:<index>", so module type "LTU 155e" with index 5
		// gives "LTU 155e:5"; the first query hit is returned, and any other module type yields
		// null.
		String moduleType = getModuleType(mo);
		if(moduleType.equals("LTU 155e/o")){
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		else if(moduleType.equals("LTU 155e")){
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		else if(moduleType.equals("LTU2 155")){
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		else if(moduleType.equals("LTU 155 ANSI")){
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		return null;
	}
	
	private String getModuleType(MOID mo){
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		// The module type is the entPhysicalDescr column read at this moid's index part.
		String moduleType = (String) snmpAdapter.getAttribute("entPhysicalDescr"+"." + no.dravivio.mgt.MOIDUtil.getIndexPart(mo), null);
		return moduleType;
	
	}
}
