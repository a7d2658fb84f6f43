/*
 * Registers five class names as search patterns with the inherited instance loader when
 * constructed, and answers each instance lookup with only the searched instance.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.IMC;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class MLTN_FormBeanInstanceLoader extends MLNE_InstanceLoader implements IMC
{

	public MLTN_FormBeanInstanceLoader()
	{
		// Patterns are registered in the constructor, so they are in place before any lookup can
		// reach this loader.
		init();
	}

	private void init()
	{
		registerPattern("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink");
		registerPattern("com.ericsson.mlcraft.im.app.rl.common.config.ConfigCarrierTermination");
		registerPattern("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus");
		registerPattern("com.ericsson.mlne.im.common.config.MLNEConfigurationReport");
		registerPattern("com.ericsson.mlne.im.common.interfaces.X1Config");
	}

	 @Override
	      protected MOIDList getInstances(MOID searchMoid)
	      {
	    	// Each lookup yields just the searched instance itself, via addInstance; no relation
	    	// search is made.
	    	return addInstance( searchMoid );
	      }

}
