/*
 * Adds two boolean flags to the near-end RAU, each combining the system type from getSystemType
 * with the MMU name from getMMUmoc; both require system type value 2.
 */
package com.ericsson.mlne.im.app.rl.common.physical.rau;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class RAU_Near_End_MC extends RAU_Near_End{

	private static final long serialVersionUID = 8350102117694063862L;

	public RAU_Near_End_MC(MBeanInfo info)
	{
		super(info);
	}
	
	public boolean getMMU2_H_ANSI()
	{
		AxxEnum systemType = getSystemType();
		String umoc = getMMUmoc();
		// True only for exact, case-sensitive names "MMU2 H" or "MMU2 K"; any other name gives
		// false.
		if (systemType.value() == 2
				&& (umoc.equals("MMU2 H") || umoc.equals("MMU2 K")))
			return true;
		else
			return false;
	}

	public boolean getMMU3_A_ANSI()
	{
		AxxEnum systemType = getSystemType();
		String umoc = getMMUmoc();
		if (systemType.value() == 2
				&& umoc.equals("MMU3 A"))
			return true;
		else
			return false;
	}
}
