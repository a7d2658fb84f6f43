/*
 * AU4_VC4 container that reports its class name and allows a structure change only while its first
 * Interface child is not cross-connected.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class AU4_VC4 extends SxuInterface
{

	private static final long serialVersionUID = 4739668108682825050L;

	public AU4_VC4(MBeanInfo info)
	{
		super(info);
		
	}

	@Override
	public String getMoc()
	{
	return new String("AU4_VC4");
	}

	public boolean getStructChangeAllowed()
	{

		String toClasses[] = {"com.ericsson.mlne.im.common.interfaces.Interface"};
		MOID au4_moi = null;
		// When no child is found the answer is false; the child's IsCrossConnected must be a
		// non-null Boolean.
		MOIDList result = this.searchChildren(this.moid, toClasses, 1);

        	if (result.size() > 0)
        	{
            		au4_moi = result.get(0);
		}
		if (au4_moi != null)
		{
			return (!((Boolean)getAttribute(au4_moi, "IsCrossConnected")).booleanValue());
		}
		return false;
	}
}
