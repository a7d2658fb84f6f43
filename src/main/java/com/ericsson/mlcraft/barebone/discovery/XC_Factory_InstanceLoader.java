package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * Creates the single XC_Factory instance for a network element.
 */
public class XC_Factory_InstanceLoader extends MLNE_InstanceLoader {

	private static final String XF_FACTORY_MOC = "XC_Factory";

	public XC_Factory_InstanceLoader() {
		this.init();
	}

	public void init() {
		this.registerPattern("com.ericsson.mlne.im.barebone.misc.XC_Factory");
	}

	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();

		RID rid = searchMoid.getResourceId();
		// With no resource id in the search MOID, this loader's own resource id is used.
		if (rid == null) {
			rid = this.resource.getRID();
		}

		MOID xffMoid = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory", XF_FACTORY_MOC + ':' + "1", rid);

		m.addAll(this.addInstance(xffMoid));

		return m;
	}
}
