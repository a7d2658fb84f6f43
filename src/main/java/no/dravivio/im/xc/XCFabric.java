/*
 * Domain manager MBean for cross-connects. Once created, it registers one handler per entity type
 * id; a typed query goes through the superclass to the matching handler, and the result is then
 * narrowed to the selected columns. Select infos are looked up through the same registry, and the
 * older AttributeList query is refused.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.fabric.AbstractEntityDomainManager;
import no.dravivio.im.common.fabric.IObjectTypeHandler;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.util.ColumnNameFilter;

public class XCFabric extends AbstractEntityDomainManager implements XCFabricMBean, XcConstants
{
	private static final long serialVersionUID = 2146533019885164002L;
	public static Logger logger = Logger.getLogger();

	public XCFabric(MBeanInfo info)
	{
		super(info, true);
	}
	public void onCreate()
	{
		super.onCreate();
		// The fabric's context goes to every handler; the ids 1, 101, 10000, 30000 and 20000 are
		// the values getSelectInfo passes to findHandler.
		MBeanContext context = getMBeanContext();
		// handlers registered by entity type id
		registerHandler(1, new PpXcHandler(context, new PpXcLoader(context)));
		registerHandler(101, new PPPortInfoHandler(context, CN_PPXC));
		registerHandler(10000, new TpHandler(context));
		registerHandler(30000, new TpPortHandler(context));
		registerHandler(20000, new MetaDataHandler(context));
	}
	@Override
	public Integer getPreferredBatchSize()
	{
		return new Integer(63);
	}
	public MBeanContext getMBeanContext()
	{
		return this.context;
	}
	/**
	 * Returns null when no handler is registered for the type, for example type 2.
	 */
	public MBeanAttributeInfo[] getSelectInfo(int type)
	{
		MBeanAttributeInfo[] result = null;
		IObjectTypeHandler handler = findHandler(type);
		if (handler != null)
		{
			result = handler.getSelectInfo();
		}
		return result;
	}
	public MBeanAttributeInfo[] getWhereInfo(int xcType)
	{
		MBeanAttributeInfo[] result =  new MBeanAttributeInfo[0];
		return result;
	}
	public AxxIterator query(String[] select, AttributeList where)
	{
		throw new UnsupportedOperationException("Use the new query method");
	}
//	 entry point for all types
	public AxxIterator query(int type, String[] select, IWhere where)
	{
		// A null or empty select keeps the superclass result as it is; otherwise the result is
		// wrapped in a ColumnNameFilter built from select.
		AxxIterator result = super.query(type, select, where);
		if (select != null && select.length > 0)
			result = new AxxIteratorWrapper(result, new ColumnNameFilter(select));
		
		return result;
	}

	/**
	 * Unlike the loader's dump, it neither numbers items nor catches exceptions; it closes the
	 * iterator and returns the empty iterator.
	 */
	protected AxxIterator print(AxxIterator it)
	{
		while (it.hasNext())
		{
			Object[] o = it.next_n(3);
			for(int i=0;i<o.length;i++)
			{
				Object val = o[i];
				if (val instanceof AttributeList)
				{				
					AttributeList l = (AttributeList)val;
					System.out.println(l.toColumnString() + "\n");
				}
				else
				  System.out.println(val.toString());
			}
		}
		it.close();
		return EmptyIterator.getInstance();
	}
}
