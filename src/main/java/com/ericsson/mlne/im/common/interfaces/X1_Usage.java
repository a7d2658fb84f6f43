/*
 * Exposes the usage state of an X1 interface: whether BERT is on, whether it carries traffic,
 * whether a loop is active and whether it serves as a synchronization source. Values come from
 * attributes of this bean and from the management server. The synchronization check instead reads
 * the rows of the table referenced by SynchSourceTable.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class X1_Usage extends MrBean 
{
	private static final long serialVersionUID = 8787558632332861072L;
	
	private static String SYNCH_SOURCE_TABLE = "SynchSourceTable";
	private static String SYNCH_SOURCE_IF_IDX = "SynchIfIdx";
	
	public X1_Usage(MBeanInfo info)
    {
        super(info);        
    }
		
	public Boolean getBert()
	{				
		// Only the value 1 means BERT is active.
		return ((Integer)resource.getAttribute(moid,"Bert")).intValue() == 1;        
	}

	public Boolean getUsedInService()
	{
        Boolean usedInService = false;
        try
        {
        	// An SncpId of 0 means the interface is in no SNCP group, and then CrossConnectId
        	// alone decides.
        	Integer sncpid = (Integer)getAttribute("SncpId");
        	String moidObjString = moid.getObjectId().getId();
        	String[] idx = moidObjString.split(":");

        	// Check if this resource is in a SNCP group
        	if (sncpid!=0)
        	{
        		// sncpsubgroup with same index as the mbean is actual service
        		// in any other case it is backup
        		if (idx[1]!=null)
        		{
        			// The match is a substring test on the second id part: with SncpId 3 and id
        			// "1:3", the interface counts as the working path and is in service only if
        			// its CrossConnectId is nonzero.
        			if (idx[1].contains(sncpid.toString()))
        			{
	        			usedInService = (Integer)getAttribute("CrossConnectId") != 0;
		            }
        			else
        			{
        				// Any other member of the group is taken as the backup and is reported as
        				// in use.
        				usedInService = true;
        			}
        		}
        	}
        	else
        	{
        			usedInService = (Integer)context.getManagementServer().getAttribute(moid, "CrossConnectId") != 0;
        	}
        }
        catch(AttributeOperationException e)
        {
           // Attribute read failures give false, while other OperationExceptions give true;
           // AttributeOperationException is caught first, so it gets the false result.
           usedInService = false;
        }
        catch(OperationException e)
        {
           usedInService = true;
        }
        catch (MBeanException e)
        {
           usedInService = false;
        }
        return usedInService;
	}
	
    public Boolean getLoop()
    {
    	return ((Integer)getAttribute("LoopBack") != 1) || getConnectionLoopEnable();
    }
    
    private boolean getConnectionLoopEnable() {
      try {
        Object obj = getAttribute("ConnectionLoop");
        if (obj == null) {
          return false;
        }
        
        // ConnectionLoop is compared through its text form, so any value whose text parses to 1
        // counts; parse failures and other exceptions give false.
        return Integer.parseInt(obj.toString()) == 1;
      }
      catch (Exception e) {
      }
      return false;
    }
    
    public Boolean getSynchSource()
    {

      Boolean retVal = Boolean.FALSE;

      TableRef loadModulesRef = (TableRef)getAttribute(SYNCH_SOURCE_TABLE);
      
      // The X1's own index, compared against each row's SynchIfIdx.
      int x1Idx = getIndex();
      
      try {
        
        AxxMBTableMBean entries = (AxxMBTableMBean)MBeanProxy.createInstance(loadModulesRef.getMoid(),
            context.getManagementServer());

        String[] cols = { SYNCH_SOURCE_IF_IDX };

        // Only the SynchIfIdx column is fetched; rows are pulled one at a time, and the loop stops
        // at the first row equal to this index.
        AxxIterator<?> iter = entries.getRowIterator(cols);

        while (iter.hasNext()) {
          Object[] rowValues = iter.next_n(1);

          if (rowValues.length > 0) {
            MoAttributeList atts = (MoAttributeList)rowValues[0];
            Attribute attr = atts.getAttribute(SYNCH_SOURCE_IF_IDX);

            if (attr.getIntValue() == x1Idx) {
              retVal = true;
              break;
            }
          }
        }
      }
      catch (ClassNotFoundException e) {
        // If the table proxy cannot be created, the error is logged and false is returned.
        log.error(e);
      }

      return retVal;
    }
}
