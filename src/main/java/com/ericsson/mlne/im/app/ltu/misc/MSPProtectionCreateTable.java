package com.ericsson.mlne.im.app.ltu.misc;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * Used by the MSPProtectionCreateTableStrategy to produce an MBean to be
 * displayed in the GUI.
 * 
 */
public class MSPProtectionCreateTable extends MrBean {

	/**
	 * Generated Serial Version ID
	 */
	private static final long serialVersionUID = 4081642130683536220L;

	/**
	 * Constructor
	 * 
	 * @param info
	 *            the MBeanInfo object required for creating the MBean
	 */
	public MSPProtectionCreateTable(MBeanInfo info) {
		super(info);
	}

	/**
	 * After the LTU MBean has been located the STM1 Admin Status can be taken
	 * from the STM1 interface MBean.
	 * 
	 * @return the sTM1 Admin Status
	 */
	public AxxEnum getSTM1AdminStatus() {
		// Throws NullPointerException for module types other than the four handled in getLTUMoid.
		MOID ltuMoid = getLTUMoid(moid);

		String[] toClasses = { "com.ericsson.mlne.im.common.physical.Port" };
		MOIDList moidList = RelationSearchUtil.getChildren(ltuMoid, toClasses, 3);

		// Takes the first Port child and reads it as an STM1Port with the same object id and
		// resource id.
		MOID stm1Moid = new MOID("com.ericsson.mlne.im.common.physical.STM1Port", moidList.get(0).getObjectId().toString(), moidList.get(0).getResourceId());

		Integer clockSource = (Integer) resource.getAttribute(stm1Moid, "PortAdminStatus");

		String moduleType = getModuleType(moid);

		// The same admin status integer is read against a different enum for ANSI modules.
		if (moduleType.equals("LTU 155 ANSI")) {
			return new AxxEnum(clockSource.intValue(), "STM1_ADMIN_STATUS_ANSI");
		} else {
			return new AxxEnum(clockSource.intValue(), "STM1_ADMIN_STATUS");
		}
	}

	/**
	 * Returns the LTU object that corresponds to this table row
	 * 
	 * @return an LTU MOID (could be LTU 155e, LTU 155e/o, LTU2 155 or LTU 155 ANSI)
	 */
	public MOID getName() {
		// Returns null for any module type getLTUMoid does not handle.
		return getLTUMoid(moid);
	}

	/**
	 * Return the object ID of the corresponding LTU for the MBean
	 * 
	 * @param mo
	 *            the MBean object
	 * @return the corresponding LTU for the MBean
	 */
	private MOID getLTUMoid(MOID mo) {
		String moduleType = getModuleType(mo);
		if (moduleType.equals("LTU 155e/o")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		if (moduleType.equals("LTU 155e")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155e", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		if (moduleType.equals("LTU2 155")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU2_155", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		// If LTU type ANSI then change the MOC to ANSI LTU MOC
		if (moduleType.equals("LTU 155 ANSI")) {
			MOIDList list = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI", moduleType + ":" + MOIDUtil.getIndexPart(mo), mo.getResourceId()));
			MOID ltu = list.get(0);
			return ltu;
		}
		return null;
	}

	/**
	 * Returns the module type (String) of the object provided.
	 * 
	 * @param mo
	 *            the object to be inquired for
	 * @return module type of provided object as String
	 */
	private String getModuleType(MOID mo) {
		// Reads entPhysicalDescr at the row's index part, so the row MOID's index must equal the
		// module's entity index.
		SnmpAdapter snmpAdapter = ((SnmpResource) resource.getResourceImpl()).getAdapter();
		String moduleType = (String) snmpAdapter.getAttribute("entPhysicalDescr." + MOIDUtil.getIndexPart(mo), null);
		return moduleType;
	}
}
