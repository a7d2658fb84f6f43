/*
 * Far-end unit that adds nothing to MMU2_POD_1_0_Far_End and inherits its 66 type and every alarm
 * summary.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne;

import no.dravivio.mgt.MBeanInfo;

public class MMU2_PT2020_Far_End extends MMU2_POD_1_0_Far_End 
{
	private static final long serialVersionUID = 4225600832376619286L;

	public MMU2_PT2020_Far_End( MBeanInfo info )
    {
        super( info );
    }

  }
