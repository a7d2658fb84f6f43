/*
 * Base for cross-connect loaders that keeps the management context and the constraint repository
 * id derived from it, both read back by subclasses through the getters. It also offers a
 * select-list membership test and a debug dump to standard output.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;

public abstract class AbstractXcLoader implements XCLoader
{
	protected static Logger log = Logger.getLogger();
    private MBeanContext context = null;
    private ContId containerId = null;
    public AbstractXcLoader(MBeanContext context)
    {
    	this.context = context;
		// Runs once per loader, so the context's resource must already have a constraint
		// repository when a subclass calls super.
		this.containerId = new ContId(context.getResource().getConstraintRepository().getId().getId());
    }
    public ContId getContraintContainerId()
    {
    	return containerId;
    }
    public MBeanContext getContext()
    {
    	return context;
    }
    /**
     * Returns true on the first exact, case-sensitive match; select and its elements must be
     * non-null.
     */
    protected boolean isSelected(String[] select, String attName)
	{
		boolean res = false;
		for(int i=0;i<select.length;i++)
		{
			String name = select[i];
			if (name.equals(attName)) return true;
		}
		return res;
	}
	/**
	 * Drains the iterator in next_n(3) batches and numbers the items from #1 across all batches;
	 * exceptions are logged as warnings, and the empty iterator is returned in every case.
	 */
	protected AxxIterator print(AxxIterator it){
		int j=1;
		try{
		while (it.hasNext())
		{
			Object[] o = it.next_n(3);
			for(int i=0;i<o.length;i++)
			{
				Object val = o[i];
				if (val instanceof AttributeList)
				{				
					AttributeList l = (AttributeList)val;
					System.out.println("#" + j++);
					System.out.println(l.toColumnString() + "\n");
				}
				else {
					System.out.println("#" + j++);
				   System.out.println(val.toString());
				}
			}
		}
		it.close();
		}catch(Exception e)
		{
			Logger.getLogger().warn(e);
		}
		
		return EmptyIterator.getInstance();
	}
}
