/*
 * Gives each Traffic_Routing cross-connect its parent and its two endpoints. getParent always
 * returns the single XC_Factory, and getChildren adds nothing. getRelatedMBeans reads the
 * cross-connect's two interface indexes over SNMP and uses each interface's ifDescr to choose the
 * endpoint class. It then adds two MLCCrossRelation links, one with role if_role_1 and one with
 * role if_role_2.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;

public class Traffic_Routing_RelationLoader extends MLNE_RelationLoader implements MLCraftConstants {

	private static final String XC_FACTORY_MOC = "XC_Factory";
	private static final String XF_XC_INTERFACE_1 = "xfCrossConnectIf1";
	private static final String XF_XC_INTERFACE_2 = "xfCrossConnectIf2";
	private static final String XF_IF_DESCR = "ifDescr";

	public Traffic_Routing_RelationLoader() {
		this.init();
	}

	private void init() {
		this.registerPattern("com.ericsson.mlne.im.barebone.misc.Traffic_Routing", null);
		// mocToClass is keyed by the ifDescr value, and only E1 and DS1 interfaces are mapped
		// here.
		this.mocToClass.put("E1", "com.ericsson.mlne.im.common.interfaces.E1");
		this.mocToClass.put("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
	}

	protected MOID getParent(MOID node) {
		// This is the same fixed id "XC_Factory:1" that XC_Factory_InstanceLoader creates, so
		// every cross-connect sits under that one factory.
		MOID parentMoid = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory", XC_FACTORY_MOC + ':' + "1", this.resource.getRID());
		return parentMoid;
	}

	protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();

		return m;
	}

	protected MOIDList getRelatedMBeans(QueryPath query) {
		MOIDList m = new MOIDList();

		// Only the first element of the query path is used as the source of the relations.
		MOID from = query.getQueryPathElements()[0].getElementMOID();

		String idx = null;

		// The row index is the last ':'-separated part of the id, so "XC:12" gives "12". An id
		// without ':' yields no index and an empty result.
		String s = from.getObjectId().getId();
		String[] sa = s.split(":");

		if (sa.length > 1) {
			idx = sa[sa.length - 1];
		}

		if (idx != null) {
			// read tp indexes and mocs
			Integer iA = (Integer) this.snmpAdapter.getAttribute(XF_XC_INTERFACE_1 + '.' + idx, null);
			Integer iB = (Integer) this.snmpAdapter.getAttribute(XF_XC_INTERFACE_2 + '.' + idx, null);
			String tpAIdx = iA.toString();
			String tpBIdx = iB.toString();

			String mocA = (String) this.snmpAdapter.getAttribute(XF_IF_DESCR + '.' + tpAIdx, null);
			String mocB = (String) this.snmpAdapter.getAttribute(XF_IF_DESCR + '.' + tpBIdx, null);

			String cnA = this.mocToClass.get(mocA);
			String cnB = this.mocToClass.get(mocB);

			// Endpoint ids combine the interface description and its index, such as "E1:5".
			MOID tpAMoid = new MOID(cnA, mocA + ':' + tpAIdx, this.resource.getRID());
			MOID tpBMoid = new MOID(cnB, mocB + ':' + tpBIdx, this.resource.getRID());

			m.addAll(this.addRelation(from, tpAMoid, "xc_role", "if_role_1", "MLCCrossRelation"));
			m.addAll(this.addRelation(from, tpBMoid, "xc_role", "if_role_2", "MLCCrossRelation"));
		}

		return m;
	}
}
