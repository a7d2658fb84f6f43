package com.ericsson.mlne.im.barebone.chassis;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Chassis is an abstract class. Concrete chassis classes are: MLCN, MLCN210,
 * MLCN_R2 and MLPOD.
 * 
 * The chassis type is derived from the MOC of the physical entity.
 */
public abstract class Chassis extends MrBean implements IMC {
	private static final long serialVersionUID = 4000572928685440433L;

	private static final String ATTR_EXT_FAU_TYPE = "Type";

	protected static Logger log = Logger.getLogger();

	/** MoCraft Chassis Type, an attribute named Type indicating AMM/ATU */
	private AxxEnum chassisType = null;

	private HashMap<String, AxxEnum> mocToClass;

	/**
	 * Constructor.
	 *
	 * @param info
	 *            MBeanInfo
	 */
	public Chassis(MBeanInfo info) {
		super(info);

		this.mocToClass = new HashMap<String, AxxEnum>();

		// Every entry uses the CHASSIS enum; a new MOC also needs a case in getNPUSlotPosition or
		// its slot position stays -1.
		this.mocToClass.put("AMM 20p", new AxxEnum(2,
				"CHASSIS"));
		this.mocToClass.put("AMM 20p B", new AxxEnum(18,
				"CHASSIS"));
		this.mocToClass.put("AMM 6p", new AxxEnum(3,
				"CHASSIS"));
		this.mocToClass.put("AMM 6p B", new AxxEnum(4,
				"CHASSIS"));
		this.mocToClass.put("AMM 6p C", new AxxEnum(15,
				"CHASSIS"));
		this.mocToClass.put("AMM 6p D", new AxxEnum(16,
				"CHASSIS"));
		this.mocToClass.put("AMM 2p", new AxxEnum(5,
				"CHASSIS"));
		this.mocToClass.put("AMM 2p B", new AxxEnum(17,
				"CHASSIS"));
		this.mocToClass.put("MINI-LINK 6651", new AxxEnum(
				27, "CHASSIS"));
		this.mocToClass.put("MINI-LINK 6651/1", new AxxEnum(
				27, "CHASSIS"));
		this.mocToClass.put("MINI-LINK 6651/2", new AxxEnum(
				27, "CHASSIS"));

		this.mocToClass.put("MINI-LINK 6366/1", new AxxEnum(
				31, "CHASSIS"));
		this.mocToClass.put("MINI-LINK 6366/4", new AxxEnum(
				31, "CHASSIS"));
		
		this.mocToClass.put("MINI-LINK 6691", new AxxEnum(25, "CHASSIS"));
		this.mocToClass.put("MINI-LINK 6692", new AxxEnum(26, "CHASSIS"));
		this.mocToClass.put("MINI-LINK 6693", new AxxEnum(28, "CHASSIS"));		
		this.mocToClass.put("MINI-LINK 6654", new AxxEnum(34, "CHASSIS"));
		
		this.mocToClass.put("ATU 4", new AxxEnum(6,
				"CHASSIS"));
		this.mocToClass.put("ATU 4-8", new AxxEnum(7,
				"CHASSIS"));
		this.mocToClass.put("ATU 4-16", new AxxEnum(8,
				"CHASSIS"));
		this.mocToClass.put("ATU 4-34", new AxxEnum(9,
				"CHASSIS"));
		this.mocToClass.put("ATU B 4", new AxxEnum(10,
				"CHASSIS"));
		this.mocToClass.put("ATU B 4-8", new AxxEnum(11,
				"CHASSIS"));
		this.mocToClass.put("ATU B 4-16", new AxxEnum(12,
				"CHASSIS"));
		this.mocToClass.put("ATU B 4-34", new AxxEnum(13,
				"CHASSIS"));
		this.mocToClass.put("ATU", new AxxEnum(6,
				"CHASSIS"));
		this.mocToClass.put("AMM 1p", new AxxEnum(19,
				"CHASSIS"));
		this.mocToClass.put("MLCN", new AxxEnum(20,
				"CHASSIS"));
		this.mocToClass.put("MLPOD", new AxxEnum(21,
				"CHASSIS"));
		this.mocToClass.put("AMM CN 710", new AxxEnum(23,
				"CHASSIS"));
		this.mocToClass.put("AMM CN 810", new AxxEnum(24,
				"CHASSIS"));
		this.mocToClass.put("MLCN R2", new AxxEnum(22,
				"CHASSIS"));
	}

	/**
	 * Tells the Slot Position of the Plugin-in unit(NPU) on the central module
	 *
	 * @return long slot position, -1 if the chassis type is not known
	 */
	public Long getNPUSlotPosition() {
		long slotPos = -1L;
		// getType() returns null for an unknown MOC; -1 is returned in that case.
		AxxEnum type = this.getType();
		if (type == null) {
			return slotPos;
		}
		switch (type.value()) {
		case 2:
		case 18:
			slotPos = 11L;
			break;
		case 3:
		case 4:
		case 15:
		case 16:
			slotPos = 7L;
			break;
		case 5:
		case 17:
		case 22:
		case 23:
		case 24:
			slotPos = 1L;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
			slotPos = 1L;
			break;
		case 20:
		case 21:
		case 34:
			slotPos = 2L;
			break;
		case 25:
			slotPos = 4L;
			break;
		case 26:
			slotPos = 9L;
			break;
		case 27:
			slotPos = 0L;
			break;
		case 28:
			slotPos = 6L;
			break;
		case 31:
			slotPos = 0L;
			break;
		// Type values with no case here, such as 14-free gaps or new mappings, fall through and
		// return -1.
		default:
			break;
		}

		return slotPos;

	}

	/**
	 * Tells the MoCraft Chassis Type, an attribute named Type indicating
	 * AMM/ATU. The type is looked up from the MOC of the physical entity;
	 * null is returned if the MOC is not known.
	 *
	 * @return AxxEnum chassis type
	 */
	public AxxEnum getType() {
		// The lookup runs once and is cached, but only a non-null result sticks; an unknown MOC
		// leaves the field null, so the next call queries the entity cache again.
		if (this.chassisType == null) {
			AxxEnum type = null;
			OID oid = this.moid.getObjectId();
			// The entity index is the part of the object id after the first colon; an id such as
			// "x:12" gives index 12, and a non-numeric tail throws NumberFormatException.
			long index = Long.parseLong(oid.getId().substring(oid.getId().indexOf(":") + 1));
			SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
			MLNE_EntityCacheIf mltnEntityCache = MLNE_EntityCache.instance(resource.getRID(), snmpAdapter);
			MLNE_PhysInfo phy = mltnEntityCache.getPhysInfo(index);
			String val = phy.getMoc();
			if (val == null) {
				// fall back to the Type attribute of the resource
				val = (String) resource.getAttribute(moid, ATTR_EXT_FAU_TYPE);
			}
			// Keys must match the MOC text exactly, including spaces and suffixes such as "/1";
			// several keys share one value, so "ATU" and "ATU 4" both map to 6.
			if (this.mocToClass.containsKey(val)) {
				type = this.mocToClass.get(val);
			} else {
				log.error("Chassis.java, Unknown chassis type: " + (val == null ? "(null)" : val));
			}
			this.chassisType = type;
		}

		return this.chassisType;
	}

	/**
	 * The MOID of the Node to which this chassis belongs to
	 *
	 * @return MOID
	 */
	public MOID getMLNEMoid() {

		return IMUtil.getInstance().getNe(this.moid);

	}

	/**
	 * @return the label of the chassis/node
	 */
	public abstract String getLabel();

	/**
	 * Returns the type of the external FAU attached to this chassis.
	 *
	 * @return AxxEnum external fan unit type
	 */

	public AxxEnum getExtFau() {

		// Value 4 is the result when no external fan unit is related or none reports a type.
		AxxEnum retVal = new AxxEnum(4, "EXT_UNIT");
		String toClass = "com.ericsson.mlne.im.barebone.fan.FAU_External";
		ManagementServer mgtServer = getContext().getManagementServer();
		RelationService relService = getContext().getRelationService();
		try {
			RelationResult[] result = relService.getReferencedMBeans("*", "parent", this.moid, "child", toClass);
			// If several fan units are related, the last one with a non-null type wins.
			for (int i = 0; i < result.length; i++) {
				AxxEnum fauType = (AxxEnum) mgtServer.getAttribute(result[i].getMOID(), ATTR_EXT_FAU_TYPE);
				if (fauType != null) {
					retVal = fauType;
				}
			}
		} catch (OperationException e) {
			// Lookup failures are only logged, so callers still get the default value.
			Chassis.log.error("Chassis.java -search for FAU_External", e);
		} catch (RelationNotFoundException e) {
			Chassis.log.error("Chassis.java -search for FAU_External", e);
		} catch (MBeanException e) {
			Chassis.log.error("Chassis.java -search for FAU_External", e);
		}

		return retVal;
	}
}
