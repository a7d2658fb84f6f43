/*
 * Builds the children of the MLNE root: the chassis found for the configured chassis index and the
 * Ethernet object if exactly one exists. It also adds the Radio_Link_Hops, AttachedUnits,
 * XC_Factory and Protection_Factory objects, which are linked without a query. Each link goes
 * through addParentChild, and getChildren returns everything those calls collect. getParent
 * returns null, so no object sits above the root. The constructor also fills the inherited
 * mocToClass map with chassis model names.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * This class contains methods to generate relations between MLNE.java and any of the classes:
 * 
 * com.ericsson.mlne.im.barebone.chassis.Chassis
 * com.ericsson.mlne.im.fa.ethernet.Ethernet
 * com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops
 * com.ericsson.mlne.im.app.attached.logic.AttachedUnits
 * com.ericsson.mlne.im.barebone.misc.XC_Factory
 * com.ericsson.mlne.im.common.misc.Protection_Factory
 * 
 */
public class RootLoader extends MLNE_RelationLoader {

    public RootLoader() {
	super();
	init();
    }

    /**
     * Keys are exact model strings, and several map to one class; for example, all nine ATU keys
     * map to the ATU class.
     */
    private void init() {
	registerPattern("com.ericsson.mlne.im.MLNE", null);
	mocToClass.put("AMM 20p", "com.ericsson.mlne.im.barebone.chassis.AMM_20p");
	mocToClass.put("AMM 20p B", "com.ericsson.mlne.im.barebone.chassis.AMM_20p_B");
	mocToClass.put("AMM 2p", "com.ericsson.mlne.im.barebone.chassis.AMM_2p");
	mocToClass.put("AMM 2p B", "com.ericsson.mlne.im.barebone.chassis.AMM_2p_B");
	mocToClass.put("MINI-LINK 6651", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
	mocToClass.put("MINI-LINK 6651/1", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
	mocToClass.put("MINI-LINK 6651/2", "com.ericsson.mlne.im.barebone.chassis.AMM_6651");
	mocToClass.put("MINI-LINK 6366/1", "com.ericsson.mlne.im.barebone.chassis.AMM_6366");
	mocToClass.put("MINI-LINK 6366/4", "com.ericsson.mlne.im.barebone.chassis.AMM_6366");
	mocToClass.put("MINI-LINK 6691", "com.ericsson.mlne.im.barebone.chassis.AMM_6691");
	mocToClass.put("MINI-LINK 6692", "com.ericsson.mlne.im.barebone.chassis.AMM_6692");
	mocToClass.put("MINI-LINK 6693", "com.ericsson.mlne.im.barebone.chassis.AMM_6693");
	mocToClass.put("MINI-LINK 6654", "com.ericsson.mlne.im.barebone.chassis.AMM_6654");
	mocToClass.put("AMM 6p", "com.ericsson.mlne.im.barebone.chassis.AMM_6p");
	mocToClass.put("AMM 6p B", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_B");
	mocToClass.put("AMM 6p C", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_C");
	mocToClass.put("AMM 6p D", "com.ericsson.mlne.im.barebone.chassis.AMM_6p_D");
	mocToClass.put("AMM p", "com.ericsson.mlne.im.barebone.chassis.AMM_1p");
	mocToClass.put("ATU 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU B 4", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU B 4-8", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU B 4-16", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU B 4-34", "com.ericsson.mlne.im.barebone.chassis.ATU");
	mocToClass.put("ATU", "com.ericsson.mlne.im.barebone.chassis.ATU");
    }

    // Override methods
    @Override
    protected MOID getParent(final MOID node) {
	return null; // the root has no parent
    }

    @Override
    protected MOIDList getChildren(final MOID parent) {
	final MOIDList m = new MOIDList();
	// The resource id taken from the parent, or the loader's own if absent, is used only for the
	// chassis query; the other children use resource.getRID().
	RID rid = parent.getResourceId();
	if (rid == null) {
	    rid = resource.getRID();
	}
	// The chassis index comes from the shared StaticSnmpIdxHelper instance, not from the parent
	// MOID.
	final long chassisIdx = StaticSnmpIdxHelper.instance().getChassisIdx();
	// With chassis index 1 the query pattern is "*:1". Only the first returned match becomes a
	// child, and an empty result adds no chassis.
	final MOIDList chassis = getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*:" + chassisIdx, rid));
	MOID chassisMoid = null;
	if (chassis.size() > 0) {
	    chassisMoid = chassis.get(0);
	    m.addAll(addParentChild(parent, chassisMoid));
	}
	final MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", chopString("com.ericsson.mlne.im.fa.ethernet.Ethernet", '.'), resource.getRID());
	final MOIDList ethernetMoidList = getManagementServer().queryMBeans(ethernetMoid);
	// Zero matches and several matches are both skipped, so no Ethernet child is linked in either
	// case.
	if (ethernetMoidList.size() == 1) {
	    m.addAll(addParentChild(parent, ethernetMoidList.get(0)));
	}
	final MOID rlHopsMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops",
		chopString("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hops", '.'), resource.getRID());
	// Radio_Link_Hops is linked without querying the management server first.
	m.addAll(addParentChild(parent, rlHopsMoid));

	final MOID attUnitsMoid = new MOID("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", chopString("com.ericsson.mlne.im.app.attached.logic.AttachedUnits", '.'), resource.getRID());
	RelationSearchUtil.getChildren(attUnitsMoid);
	m.addAll(addParentChild(parent, attUnitsMoid));

	// The XC_Factory object id is the chopString result for its class name with :1 appended.
	final MOID xcFactory = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory", chopString("com.ericsson.mlne.im.barebone.misc.XC_Factory", '.') + ':' + "1", resource.getRID());
	m.addAll(addParentChild(parent, xcFactory));

	// The literal id Protection_Factory matches the one Protection_Factory_InstanceLoader creates,
	// so the two strings must stay equal for this link to name that instance.
	final MOID protectionFactory = new MOID("com.ericsson.mlne.im.common.misc.Protection_Factory", "Protection_Factory", resource.getRID());
	m.addAll(addParentChild(parent, protectionFactory));

	return m;
    }
}
