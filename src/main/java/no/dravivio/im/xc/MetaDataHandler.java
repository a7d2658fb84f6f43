/*
 * Returns a one-element iterator holding Integer 1 when the select list names XcType, and the
 * empty iterator otherwise; the where clause is never consulted.
 */
package no.dravivio.im.xc;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.MBeanContext;

public class MetaDataHandler extends AbstractXcTypeHandler implements XcConstants
{
	public MetaDataHandler(MBeanContext context)
	{

	}
	public AxxIterator query(String[] select, IWhere where)
	{
		AxxIterator it = null;
		if (this.isSelected("XcType", select))
		{
			List l = new ArrayList();
			l.add(new Integer(1));
			it = new AxxIteratorWrapper(l);			
		}
		else
		{			
			it =  EmptyIterator.getInstance();
		}
		return it;
	}
	/**
	 * Takes its arguments in the reverse order of the loader's membership test; select and its
	 * elements must be non-null.
	 */
	private boolean isSelected(String name, String[] select)
	{
		boolean res = false;
		for(int i=0;i<select.length;i++)
		{
			String s = select[i];
			if (s.equals(name)) {res=true;break;}
		}
		return res;
	}
	
}
