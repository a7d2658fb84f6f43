/*
 * Instance loader for four POD form bean classes: the constructor registers their class names, and
 * every search returns whatever addInstance yields for the searched MOID.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.config.setup.POD_Setup;
import com.ericsson.mlcraft.im.app.rl.mc.POD_ViewRadioPerformance;
import com.ericsson.mlne.im.fa.ethernet.PODEplConfig;
import com.ericsson.mlne.im.fa.ethernet.PODEthLanWanRlimeEplStatusAndConfig;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class POD_FormBeanInstanceLoader extends MLNE_InstanceLoader implements IMC{

	public POD_FormBeanInstanceLoader(){
		// init is private, so it runs only from here, once per loader instance.
		init();
	}
	
	private void init() {
		  registerPattern(POD_ViewRadioPerformance.class.getName());
		  registerPattern(POD_Setup.class.getName());
		  registerPattern(PODEthLanWanRlimeEplStatusAndConfig.class.getName());
		  registerPattern(PODEplConfig.class.getName());
		  
		
	}

/**
 * Applies no filtering of its own; the result depends entirely on addInstance.
 */
protected MOIDList getInstances(MOID searchMoid)
  {
	  return addInstance(searchMoid);
  }
}
