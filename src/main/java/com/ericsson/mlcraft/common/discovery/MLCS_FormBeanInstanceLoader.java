/*
 * Registers two form bean classes as patterns when the loader is built, and answers each instance
 * lookup by passing the search MOID straight to addInstance and returning its list.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.setup.SetupCS;
import com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance_CS;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLCS_FormBeanInstanceLoader extends MLNE_InstanceLoader implements IMC {
	/**
	 * Both patterns are registered here, once per loader object.
	 */
	public MLCS_FormBeanInstanceLoader() {
		init();
	}

	private void init() {
		registerPattern(ViewRadioPerformance_CS.class.getName());
		registerPattern(SetupCS.class.getName());
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		return addInstance(searchMoid);
	}
}
