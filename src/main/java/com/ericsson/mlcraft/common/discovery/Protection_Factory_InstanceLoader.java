/*
 * Yields the single Protection_Factory object for a resource. Its object id is fixed to the string
 * Protection_Factory, the same id RootLoader uses when it links this factory under the root.
 */
package com.ericsson.mlcraft.common.discovery;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * This class contains methods to generate instances for
 * com.ericsson.mlne.im.common.misc.Protection_Factory
 * 
 * MOC: Protection_Factory
 * 
 */
public class Protection_Factory_InstanceLoader extends MLNE_InstanceLoader {

	private static final String PROTECTION_FACTORY_MOC = "Protection_Factory";

	public Protection_Factory_InstanceLoader() {
		super();
		init();
	}

	public void init() {
		registerPattern("com.ericsson.mlne.im.common.misc.Protection_Factory");
	}

	@Override
	protected MOIDList getInstances(final MOID searchMoid) {
		final MOIDList m = new MOIDList();
		RID rid = searchMoid.getResourceId();
		// searchMoid itself must not be null; only a missing resource id falls back to the
		// loader's own resource.
		if (rid == null) {
			rid = resource.getRID();
		}
		final MOID xffMoid = new MOID(
				"com.ericsson.mlne.im.common.misc.Protection_Factory",
				PROTECTION_FACTORY_MOC,
				rid);
		
		m.addAll(addInstance(xffMoid));
		return m;
	}
}
