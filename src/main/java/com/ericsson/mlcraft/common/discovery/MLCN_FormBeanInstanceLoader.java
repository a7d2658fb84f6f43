package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.setup.MLCN_Setup;
import com.ericsson.mlcraft.im.app.rl.mc.MLCN_ViewRadioPerformance;
import com.ericsson.mlne.im.fa.ethernet.EthLanWanRlimeEplStatusAndConfig;
import com.ericsson.mlne.im.fa.ethernet.MLCNEplConfig;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * MLCN special instance loader.
 * Extends MLNE_InstanceLoader by adding the objects below
 * that are used to send data to forms.
 */
public class MLCN_FormBeanInstanceLoader extends MLNE_InstanceLoader implements IMC {

	/**
	 * Registration happens in the constructor, so the four form bean classes are known before any
	 * lookup runs on this loader.
	 */
	public MLCN_FormBeanInstanceLoader() {
		super();
		init();
	}

	private void init() {
		registerPattern(MLCN_ViewRadioPerformance.class.getName());
		registerPattern(MLCN_Setup.class.getName());
		registerPattern(EthLanWanRlimeEplStatusAndConfig.class.getName());
		registerPattern(MLCNEplConfig.class.getName());
	}

	/**
	 * Returns whatever addInstance yields for the given MOID; no search beyond that is done here.
	 */
	protected MOIDList getInstances(MOID searchMoid) {
		return addInstance(searchMoid);
	}
}
