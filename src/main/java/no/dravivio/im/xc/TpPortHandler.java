/*
 * Handler that keeps the context for callers of getContext and answers each query with a new
 * ChainedAxxIterator to which nothing is added, so select and where have no effect.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.MBeanContext;

public class TpPortHandler extends AbstractXcTypeHandler implements XcConstants
{
	protected static Logger log = Logger.getLogger();
	private MBeanContext context = null;
	public TpPortHandler(MBeanContext context)
	{
		this.context = context;
	}
	public AxxIterator query(String[] select, IWhere where)
	{
		ChainedAxxIterator chain = new ChainedAxxIterator();
		return chain;
	}
	public MBeanContext getContext()
	{
		return context;
	}
}
