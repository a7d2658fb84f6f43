/*
 * Handler for the CN_FREETP class that takes its select infos from that MBean class at
 * construction; its query returns the empty iterator for any arguments.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.MBeanContext;

public class TpHandler extends AbstractXcTypeHandler implements XcConstants
{
	public TpHandler(MBeanContext context)
	{
		setSelectInfoFromMBean(CN_FREETP, context);
	}
	public AxxIterator query(String[] select, IWhere where)
	{
        return EmptyIterator.getInstance();
	}
}
