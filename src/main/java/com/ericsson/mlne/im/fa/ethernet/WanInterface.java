/*
 * Extends the Ethernet interface managed object with WAN-specific views: the owning module's
 * label, no-traffic settings read and written through a connected RLIme child, and status
 * attribute groups selected by string id. getTitle and getFieldInfo share one dispatch, and for
 * each id they serve they first rebuild that id's helper through initStatusGroup and then read
 * from it. Child lookups search one relation level below moid and keep only exact class-name
 * matches. MLHC support is false for a WAN on an ETU; otherwise it comes from a capability bit of
 * the first CarrierMMU under the network element.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.fa.ethernet_im.status.RLImeLinkStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rl.rlv4.interfaces.CarrierTerminationStatusGroup;
import com.ericsson.mlne.im.app.rl.rlv4.interfaces.CtAndWanStatusGroupV1;
import com.ericsson.mlne.im.app.rl.rlv4.interfaces.CtAndWanStatusGroupV2;
import com.ericsson.mlne.im.app.rl.rlv4.interfaces.CtAndWanStatusGroupV3;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class WanInterface extends EthernetInterface implements IAttributeGroupProvider {
	private static final long serialVersionUID = 6948084051265112227L;

	private static Logger log=Logger.getLogger();
	
	private static final String IM_LINK_DETAILS_GROUP = "RLIME_LINK_DETAILS_GROUP";
	private static final String BONDING_CT_DETAILS_GROUP = "BONDING_IF_CT_DETAILS_GROUP";
	private static final String RLP_CT_DETAILS_GROUP = "RLP_IF_CT_DETAILS_GROUP";
	private static final String CT_WAN_STATUS_GROUP_V1 = "CT_WAN_STATUS_GROUP_V1";
	private static final String CT_WAN_STATUS_GROUP_V2 = "CT_WAN_STATUS_GROUP_V2";
	private static final String CT_WAN_STATUS_GROUP_V3 = "CT_WAN_STATUS_GROUP_V3";
	
	/**
	 * Bit position within the MmuCapabilityBits bytes that getIsMLHCSupportFromMMUCapability
	 * tests.
	 */
	private static final int MLHC_SUPPORT_INDEX = 2;
	private static final String ATTR_MMUCAPABILITY = "MmuCapabilityBits";
	
	/**
	 * Helpers stay null until getTitle or getFieldInfo first serves their id, and are replaced on
	 * every later call for that id.
	 */
	private IAttributeGroupHelper imLinkStatusGroup;
	private IAttributeGroupHelper carrierTerminationStatusGroup;
	private IAttributeGroupHelper ctAndWanStatusGroupV1;
	private IAttributeGroupHelper ctAndWanStatusGroupV2;
	private IAttributeGroupHelper ctAndWanStatusGroupV3;
	/**
	 * The same list object is handed to each V1–V3 CT/WAN helper; initStatusGroup appends this
	 * interface and then its connected Bonding or RLP interface.
	 */
	protected MOIDList moids=new MOIDList();
	
	public WanInterface(MBeanInfo info) {
		super(info);
	}
	
	@Override
	public String getModuleLabel() {
		// First looks for an Ethernet ancestor, with a search depth of 2 above this interface.
		MOID moduleMoid = RelationSearchUtil.getParent(
				moid, "com.ericsson.mlne.im.fa.ethernet.Ethernet", 2);
		
		String name = "";
		
		// The fallback runs only when the network element is an MLCN whose IsCNX10 attribute is
		// true; it then queries Ethernet MBeans that share this interface's resource id and takes
		// the first one after duplicates are removed.
		if(moduleMoid == null){
			MOID neMoid = MgtUtil.getInstance().getNe(moid);
			if(neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
				Object isCNX10Obj = getAttribute(neMoid, "IsCNX10");
				if (isCNX10Obj != null && (Boolean) isCNX10Obj){
					MOID searchEthMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", this.moid.getResourceId());
					ManagementServer mgtSvr = MgtUtil.getInstance().getMgtService();
					MOIDList ml = mgtSvr.queryMBeans(searchEthMoid);
					if(ml != null && ml.size() > 0){
						ml.removeDuplicates();
						moduleMoid = ml.get(0);
					}
				}
			}
		}
		// The result stays the empty string when no module was found by either route.
		if(moduleMoid != null){
			name = (String) getAttribute(moduleMoid, "Label");
		}
		return name;
	}
	
	/**
	 * Reads NoTraffic through the connected RLIme; if there is no RLIme or the value is not an
	 * AxxEnum, a fresh NAEnum is returned instead of null.
	 */
	public AxxEnum getRLImeNoTraffic(){
		AxxEnum ae = new AxxEnum("NAEnum");
		MOID rlime = getConnectedRLImeMoid();
		if(rlime != null) {
			Object noTraffic = MMUUtil.getAttribute(
					rlime, "RLImeAlarmAndStatus.NoTraffic");
			if( noTraffic != null && noTraffic instanceof AxxEnum){
				return (AxxEnum)noTraffic;
			}
		}
		return ae;
	}
	
	/**
	 * Writes NoTrafficAlarmEnable on the object that the RLIme's RLImeStatusAndConfig attribute
	 * references, not on the RLIme itself. A null value, a missing RLIme or a missing reference
	 * makes this a no-op, and a failed write is only logged.
	 */
	public void setRLImeNoTrafficAlarmEnable(AxxEnum newVal){
		if(newVal != null) {
			MOID rlime = getConnectedRLImeMoid();
			if(rlime != null) {
					Object rlimeSCObj = MMUUtil.getAttribute(
							rlime, "RLImeStatusAndConfig");
					if( rlimeSCObj != null ){
						final MOID rlimeSC = ((AttRef)rlimeSCObj).getMoid();
						try {
							MgtUtil.getInstance().setAttribute(rlimeSC, "NoTrafficAlarmEnable", newVal);
						} catch (final Exception e) {
							log.error(e);
						} 
					}
			}
		}
	}
	/**
	 * Reads the same setting through the dotted path RLImeStatusAndConfig.NoTrafficAlarmEnable,
	 * with the NAEnum fallback; getTitle and getFieldInfo hide the link details group when this
	 * value is 999.
	 */
	public AxxEnum getRLImeNoTrafficAlarmEnable(){
		AxxEnum ae = new AxxEnum("NAEnum");
		MOID rlime = getConnectedRLImeMoid();
		if(rlime != null) {
			Object noTrafficAlarm = MMUUtil.getAttribute(
					rlime, "RLImeStatusAndConfig.NoTrafficAlarmEnable");
			if( noTrafficAlarm != null && noTrafficAlarm instanceof AxxEnum){
				return (AxxEnum)noTrafficAlarm;
			}
		}
		return ae;
	}

	/**
	 * Returns the first direct child whose class is exactly RLIme, or null when there is none.
	 */
	private MOID getConnectedRLImeMoid() {
		MOID rlimeMoid = null;
		MOIDList childrenMoid = RelationSearchUtil.getChildren(
				moid, "com.ericsson.mlne.im.fa.ethernet_im.RLIme", 1);
		for (MOID moid : childrenMoid) {
			if("com.ericsson.mlne.im.fa.ethernet_im.RLIme".equals(moid.getClassname())) {
				rlimeMoid = moid;
				break;
			}
		}
		return rlimeMoid;
	}


	public MOID getProvider() {
		return moid;
	}

	/**
	 * Order matters: the link details id is served only when the alarm-enable value is not 999,
	 * and the Bonding and RLP ids only when a child of the matching class exists. When a condition
	 * fails, the id falls through to the later branches and ends in null, as unknown ids do. Every
	 * served call rebuilds its helper, so each call runs new relation queries.
	 */
	public String getTitle(String id) {
		if(IM_LINK_DETAILS_GROUP.equals(id) && getRLImeNoTrafficAlarmEnable().value() != 999){
			initStatusGroup(id);
			return imLinkStatusGroup.getTitle();
		}else if((BONDING_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF"))
				|| (RLP_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"))){
			initStatusGroup(id);
			return carrierTerminationStatusGroup.getTitle();
		}else if(CT_WAN_STATUS_GROUP_V3.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV3.getTitle();
		}else if(CT_WAN_STATUS_GROUP_V2.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV2.getTitle();
		}else if(CT_WAN_STATUS_GROUP_V1.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV1.getTitle();
		}else{
			return null;
		}
	}
	
	/**
	 * Uses the same conditions as getTitle, so a group has fields exactly when it has a title;
	 * change both together when adding ids.
	 */
	public List<FieldInfo> getFieldInfo(String id) {
		if(IM_LINK_DETAILS_GROUP.equals(id) && getRLImeNoTrafficAlarmEnable().value() != 999){
			initStatusGroup(id);
			return imLinkStatusGroup.getFieldInfo();
		}else if((BONDING_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF"))
				|| (RLP_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"))){
			initStatusGroup(id);
			return carrierTerminationStatusGroup.getFieldInfo();
		}else if(CT_WAN_STATUS_GROUP_V3.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV3.getFieldInfo();
		}else if(CT_WAN_STATUS_GROUP_V2.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV2.getFieldInfo();
		}else if(CT_WAN_STATUS_GROUP_V1.equals(id)){
			initStatusGroup(id);
			return ctAndWanStatusGroupV1.getFieldInfo();
		}else{
			return null;
		}
	}
	
	/**
	 * The Bonding and RLP checks repeat the callers' checks, so an id that fails them leaves its
	 * helper field unchanged.
	 */
	private void initStatusGroup(String id) {
		if(IM_LINK_DETAILS_GROUP.equals(id)) {
			imLinkStatusGroup = new RLImeLinkStatusGroup(id, getConnectedRLImeMoid(), getContext());
		} else if((BONDING_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF"))
				|| (RLP_CT_DETAILS_GROUP.equals(id) && isIfConnected("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF"))) {
			carrierTerminationStatusGroup = new CarrierTerminationStatusGroup(id, getConnectedIfMoid(id), getContext());
		}else if(CT_WAN_STATUS_GROUP_V3.equals(id)) {
			// The pair (this interface, then the Bonding or RLP interface found with the empty id)
			// is appended only when one of them is not already in the list.
			if(!moids.contains(moid) || !moids.contains(getConnectedIfMoid(""))){
				moids.add(moid);
				moids.add(getConnectedIfMoid(""));
			}
			ctAndWanStatusGroupV3 = new CtAndWanStatusGroupV3(id,moids, getContext());
		}else if(CT_WAN_STATUS_GROUP_V2.equals(id)) {
			if(!moids.contains(moid) || !moids.contains(getConnectedIfMoid(""))){
				moids.add(moid);
				moids.add(getConnectedIfMoid(""));
			}
			ctAndWanStatusGroupV2 = new CtAndWanStatusGroupV2(id,moids, getContext());
		}else if(CT_WAN_STATUS_GROUP_V1.equals(id)) {
			if(!moids.contains(moid) || !moids.contains(getConnectedIfMoid(""))){
				moids.add(moid);
				moids.add(getConnectedIfMoid(""));
			}
			ctAndWanStatusGroupV1 = new CtAndWanStatusGroupV1(id,moids, getContext());
		}
	}
	
	/**
	 * Tries each class from getIfClassNameList in turn, and the break leaves only the inner loop.
	 * With the empty id, if both a BondingIF child and an RLP_IF child exist, the later class,
	 * RLP_IF, wins. Returns null when nothing matches.
	 */
	private MOID getConnectedIfMoid(String id) {
		MOID ifMoid = null;
		ArrayList<String> classNameList=getIfClassNameList(id);
		for (String className : classNameList) {
			MOIDList childrenMoid = RelationSearchUtil.getChildren(
					moid, className, 1);
			for (MOID moid : childrenMoid) {
				if(className.equals(moid.getClassname())) {
					ifMoid = moid;
					break;
				}
			}
		}
		return ifMoid;
	}
	
	/**
	 * The empty id selects both classes, BondingIF first. Any other id selects BondingIF only for
	 * the Bonding group id and RLP_IF otherwise. id must not be null.
	 */
	private ArrayList<String> getIfClassNameList(String id) {
		ArrayList<String> ifClassNameList = new ArrayList<String>();
		if(id.equals("")){
			ifClassNameList.add("com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF");
			ifClassNameList.add("com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF");
		}else{
			String className = BONDING_CT_DETAILS_GROUP.equals(id) ?"com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF":"com.ericsson.mlne.im.app.rl.rlv4.interfaces.RLP_IF";
			ifClassNameList.add(className);
		}
		return ifClassNameList;
	}

	/**
	 * True when at least one direct child has exactly the given class name.
	 */
	private boolean isIfConnected(String className) {
		boolean isConnected = false;
		
		MOIDList childrenMoid = RelationSearchUtil.getChildren(
				moid, className, 1);
		for (MOID moid : childrenMoid) {
			if(className.equals(moid.getClassname())) {
				isConnected = true;
				break;
			}
		}
		return isConnected;
	}
	
	/**
	 * The set always contains EMPTY; PQOS is added when EthernetUtil reports support, followed by
	 * any switch-port items for this interface.
	 */
	public EnumSet<EthIfMenuItemDisplayConditions> getMenuItemDisplayCondition() {
		EnumSet<EthIfMenuItemDisplayConditions> conditions = EnumSet.of(EthIfMenuItemDisplayConditions.EMPTY);
		if (EthernetUtil.isPQoSSupported()) {
			conditions.add(EthIfMenuItemDisplayConditions.PQOS);
		}
		conditions.addAll(EthernetUtil.getSwitchPortMenuItems(moid));
		return conditions;
	}
	
	/**
	 * Returns a fixed SEVERITY value of 5, whatever the interface state.
	 */
	public AxxEnum getSummaryAlarm() {
		return new AxxEnum(5, "SEVERITY");
	}
	
	/**
	 * ETU membership overrides the capability bits: a WAN on an ETU never reports MLHC support.
	 */
	public boolean getIsMLHCSupport() {
		if (isWANBelong2ETU()) {
			return false;
		}
		return getIsMLHCSupportFromMMUCapability();
	}
	
	/**
	 * Check if this WAN belong to ETU 
	 */
	private boolean isWANBelong2ETU(){
		boolean isWANBelong2ETU=false;
		String toETU[] = {"com.ericsson.mlne.im.app.etu.physical.ETU"};
		MOID neMOID=MMUUtil.getNE(moid);
		try {
			// Finds ETUs related to the network element through parent/child relations within
			// three levels, and only then reads SNMP names by MOID index part.
			RelationResult resultETU[]=MgtUtil.getInstance().getRelationService().getReferencedMBeans("*","parent", neMOID,"child", toETU, 3);
			if(resultETU.length>0){
				SnmpAdapter adapter = ((SnmpResource)resource).getAdapter();
				String wanRackSlot = (String) adapter.getAttribute("ifName."+ MOIDUtil.getIndexPart(this.moid), null);
				
				for(int i=0;i<resultETU.length;i++){
					String etuRackSlot = (String)adapter.getAttribute("entPhysicalName."+ MOIDUtil.getIndexPart(resultETU[i].getMOID()), null);
					// This is a substring test: the first ETU whose entPhysicalName appears inside
					// this WAN's ifName makes the result true.
					if(wanRackSlot.contains(etuRackSlot)){
						isWANBelong2ETU= true;
						break;
					}
				}
			}
		} catch (RelationNotFoundException e) {
			Logger log=Logger.getLogger();
			log.warn(e);
		}
		return isWANBelong2ETU;
	}
	
	private boolean getIsMLHCSupportFromMMUCapability() {
		boolean isMLHCSupportedInCapability=false;
		try {
			MOID neMOID=MMUUtil.getNE(moid);
			String carrierMMUClass[] = {"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU"};
			// Only the first CarrierMMU found under the network element is consulted.
			RelationResult result[] = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*","parent", neMOID,"child", carrierMMUClass, 3);
			// If no CarrierMMU is found, or a relation or index lookup fails, the result stays
			// false.
			if(result.length>0){
				MOID mmuMoid=result[0].getMOID();
				ByteArray MmuCapability = (ByteArray)resource.getAttribute(mmuMoid, ATTR_MMUCAPABILITY);
				
				//Without capability bits, MLHC is always supported.
				isMLHCSupportedInCapability = MmuCapability == null ? true:BitsWrap.getBitValue(MmuCapability.byteValue(), MLHC_SUPPORT_INDEX);
			}
		}catch (RelationNotFoundException e) {
			Logger log=Logger.getLogger();
			log.warn(e);
		}catch (IndexOutOfBoundsException e) {
			Logger log=Logger.getLogger();
			log.warn(e);
		}		
		return isMLHCSupportedInCapability;
	}
}
