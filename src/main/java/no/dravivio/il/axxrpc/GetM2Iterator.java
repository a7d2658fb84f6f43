/*
 * Lazily pages through the instances of one class on an NE, asking AxxRpcAdapter for one batch at
 * a time. Each new batch continues after the object id of the last row returned. The first hasNext
 * or next_n call builds the first batch. next_n counts rows and, when a GetInstancesIterator batch
 * is drained while the NE reports more, fetches the next batch, lowering the row limit of a
 * ManagedResourceWhere as it goes.
 */
package no.dravivio.il.axxrpc;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.il.xmlrpc.MOIDFilterWhere;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.RID;

public class GetM2Iterator extends AbstractAxxIterator {

	private AxxIterator iter = null;
	private XmlRpcAdapter adapter = null;

	private String m_filter = null;

	private String classId = null;
	private String ptrn = null;
	private String nmbrs = null;

	private String lastOid = null;

	private IWhere where = null;
	
	/**
	 * Rows returned since maxRows was last reduced.
	 */
	private int fetched_rows = 0;
	
	/**
	 * Reported to callers by getPreferredBatchSize.
	 */
	private int max_batch_size = 25;

	public GetM2Iterator(String classId, String ptrn, String nmbrs, IWhere where, RID rid, XmlRpcAdapter adapter) {
		super();
		this.classId = classId;
		this.ptrn = ptrn;
		this.nmbrs = nmbrs;

		this.adapter = adapter;

		this.where = where;
	}

	/**
	 * Takes the index filter from either supported where type; any other where type fetches
	 * without a filter. The adapter must be an AxxRpcAdapter for the cast to hold.
	 */
	private void initIterator() {
		// extract pattern for rule-based filtering if needed
		if (where instanceof MOIDFilterWhere) {
			m_filter = ((MOIDFilterWhere) where).getIndexFilter();
		} else if (where instanceof ManagedResourceWhere) {
			ManagedResourceWhere efw = (ManagedResourceWhere) where;
			m_filter = efw.getIndexFilter();
		}

		iter = ((AxxRpcAdapter)adapter).getIterator_1_3(classId, null, m_filter, ptrn, nmbrs, where);
	}

	public void close() {
		if (iter != null) {
			iter.close();
		}
	}

	public boolean hasNext() {
		if (iter == null) {
			initIterator();
		}
		return iter.hasNext();
	}

	public Object[] next_n(int n) {
		XmlRpcOID objId = null;
		ArrayList<Object> holder = new ArrayList<Object>();
		if (iter == null) {
			initIterator();
		}
		Object[] next_n = iter.next_n(n);
		fetched_rows += next_n.length;
		

		// A batch switch happens only on a call that returned no rows, so that call returns an
		// empty array and the caller must call again to get rows from the new batch.
		if (next_n.length == 0 && iter instanceof GetInstancesIterator) {
			boolean next_batch = ((GetInstancesIterator) iter).hasMore();

			next_batch = next_batch && ((GetInstancesIterator) iter).currentIterEmpty();
			
			// current batch exhausted and the NE has more rows
			if (next_batch) {
				
				// check reached filter condition
				boolean stop = false;
				if (where instanceof ManagedResourceWhere) {
					ManagedResourceWhere mw = (ManagedResourceWhere) where;
					// The where is changed in place: maxRows drops by the rows fetched since it was
					// last reduced, e.g. 100 - 25 = 75.
					if (mw.getMaxRows() > -1) {
						int remaining = mw.getMaxRows() - fetched_rows;
						mw.setMaxRows(remaining);
						fetched_rows = 0;
						if (remaining <= 0) {
							stop = true;
						}
					}
				}
				
				
				// Once the limit is used up, the shared EmptyIterator replaces the batch, so no
				// further request goes to the NE.
				if (stop) {
					iter = EmptyIterator.getInstance();
				} else {
					// The next batch starts after lastOid and uses the where with its reduced
					// maxRows.
					iter = ((AxxRpcAdapter)adapter).getIterator_1_3(classId, lastOid, m_filter, ptrn, nmbrs, where);			
				}
			}
		}


		if (next_n.length > 0) {

			for (int i=0; i<next_n.length; i++) {
				/*
				 * For getInstances key is "0"
				 * For getM2Instances key is "Id"
				 */
				Map<String, Object> next = (Map<String, Object>) next_n[i];
				XmlRpcOID objId_Id = (XmlRpcOID) next.get("Id");
				XmlRpcOID objId_0 = (XmlRpcOID) next.get("0");
				// Prefers the "Id" key and falls back to "0"; after the loop objId holds the last
				// row's id, which becomes lastOid.
				objId = objId_Id != null ? objId_Id : objId_0;
				holder.add(next_n[i]);
			}

		}

		if (objId != null) {
			lastOid =  objId.getObjectId();
		}

		return holder.toArray();
	}

	/**
	 * -2 means not yet initialised, which differs from the -1 a GetInstancesIterator returns while
	 * the NE has more rows.
	 */
	public int size() {
		if (iter == null) {
			return  -2;
		}

		return iter.size();
	}

	public int getPreferredBatchSize(){
		return max_batch_size;
	}
}
