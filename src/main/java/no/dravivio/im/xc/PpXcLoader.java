/*
 * Loader whose query returns the empty iterator whatever is selected; through super, its
 * constructor still needs a context whose resource has a constraint repository.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.MBeanContext;

public class PpXcLoader extends AbstractXcLoader
{

	public PpXcLoader(MBeanContext context)
	{
		super(context);
	
	       
	}
	public AxxIterator query(String[] select, IWhere where)
	{

		return EmptyIterator.getInstance();
	}

}
