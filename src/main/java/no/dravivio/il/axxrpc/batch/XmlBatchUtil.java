/*
 * Static helpers that merge two batches or cut one into pieces of bounded size, working directly
 * on the operation lists exposed by XmlBatch.getBatchList.
 */
package no.dravivio.il.axxrpc.batch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlBatchUtil
{
	/**
	 * Join method : 
	 * 
	 * @param master XmlBatch
	 * @param slave XmlBatch
	 * @return XmlBatch
	 */
	static public XmlBatch join(XmlBatch master, XmlBatch slave)
	{
		// The master's own error wins when both batches have one; the slave's error is copied only
		// when the master has none.
		if(slave.hasError() && !master.hasError())
		{
			master.setError(slave.getError());
		}
		List<XmlBatchOp> batchList = slave.getBatchList();
		// Appends to the master's list in place; the slave still holds the same operation objects
		// afterwards.
		master.getBatchList().addAll(batchList);
		return master;
	}

    
    /**
     * splitBatch : splits the batch into batches of at most MAX_SIZE
     * operations each
     * 
     * @param input XmlBatch
     * @param MAX_SIZE int
     * @return XmlBatch[]
     */
    static public XmlBatch[] splitBatch(XmlBatch input, int MAX_SIZE)
    {
        int size = input.getBatchList().size();
        if(size <= MAX_SIZE)
        {
            // Returns the input batch itself, not a copy, when it already fits.
            return new XmlBatch[] { input };
        }
        
        
        ArrayList<XmlBatch> batchHolder = new ArrayList<>();
        ArrayList<XmlBatchOp> newBatchList = null;
        
        int cnt = 0;
        Iterator<XmlBatchOp> iter = input.iterator(); 
        while(iter.hasNext())
        {
        	if(cnt == 0 || newBatchList == null)
        	{
        		newBatchList = new ArrayList<>();
        	}
        	newBatchList.add(iter.next());
        	cnt = cnt + 1;
        	// A piece is flushed when it reaches MAX_SIZE or the input runs out; for example 7
        	// operations with MAX_SIZE 3 give pieces of 3, 3 and 1.
        	if(cnt < MAX_SIZE && iter.hasNext())
        	{
        		continue;
        	}

            // The new batches receive only the operations, not the input's error.
            XmlBatch batch = new XmlBatch();
            batch.getBatchList().addAll(newBatchList);
            batchHolder.add(batch);
        	cnt = 0;
        }
        
        XmlBatch[] rc = new XmlBatch[batchHolder.size()];
        
        rc = batchHolder.toArray(rc);
        return rc;
    }
}
