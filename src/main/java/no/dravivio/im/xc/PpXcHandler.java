/*
 * Cross-connect handler that advertises the CN_BASICXC class, takes its select infos from the
 * CN_PPXC MBean class and hands every query to the injected loader. Batch create, set and delete
 * return empty iterators, and attribute reads return an empty list, so nothing is changed or read
 * here.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class PpXcHandler extends AbstractXcTypeHandler implements XcConstants
{
	private XCLoader loader = null;
	public PpXcHandler(MBeanContext context, XCLoader loader)
	{
		this.loader = loader;
		addSupportedClass(CN_BASICXC);

		setSelectInfoFromMBean(CN_PPXC, context);
					
	}
	public AxxIterator batchCreate(AttributeList[] parameters, IStatusFeedback fb) throws MBeanException, IllegalArgumentException
	{

		return EmptyIterator.getInstance();
	}
	public AxxIterator batchSet(MoAttributeList[] moAtts, IStatusFeedback fb) throws MBeanException, IllegalArgumentException
	{
		return EmptyIterator.getInstance();
	}
	public AxxIterator batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException
	{
		return EmptyIterator.getInstance();
	}
	/**
	 * Ignores both arguments and returns a new empty list on each call.
	 */
	public AttributeList getAttributes(MOID xc, String[] attributes) throws OperationException
	{
		AttributeList list = new AttributeList();
		return list;
	}
	public AxxIterator query(String[] select, IWhere where)
	{
		// Results come entirely from the loader; with a PpXcLoader they are always empty.
		return loader.query(select, where);
	}
}
