/*
 * Far-end variant of RAU_IF whose constructor only forwards its MBean info.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

/**
 * EL_INTERFACE RAU_IF_Far_End
 * 
 */
public class RAU_IF_Far_End extends RAU_IF {

private static final long serialVersionUID = 7705903019706334847L;

public RAU_IF_Far_End(MBeanInfo infoLevel) {
	super(infoLevel);
  }

}
