package no.dravivio.il.axxrpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.il.xmlrpc.MOIDFilterWhere;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.RID;

import org.apache.commons.collections4.Predicate;

/**
 * Iterates the instances of a class with their attributes over XRPC protocol 1.2, which has no
 * get-many with attributes: the instance ids are fetched page by page (getInstances, resuming
 * after the last id seen), and the attributes of each page with one multiple get. Each row is a
 * map of the attributes by id, with the instance id (XmlRpcOID) under "Id". The attribute
 * expressions and the row limit of a ManagedResourceWhere are applied here.
 */
public class MultiGetIterator_1_2 extends AbstractAxxIterator {

	private final String classId;
	private final String ptrn;
	private final String nmbrs;
	private final AxxRpcAdapter adapter;

	private String filter = null;
	private Predicate predicate = null;
	/**
	 * -1 means no row limit. returnedRows counts only rows that passed the predicate.
	 */
	private int maxRows = -1;
	private int returnedRows = 0;

	/** The current page of instance ids; null before the first request. */
	private AxxIterator instances = null;
	/**
	 * lastOid is the last id handed out; continuedFrom is the id the current page was requested
	 * after.
	 */
	private String lastOid = null;
	private String continuedFrom = null;

	/**
	 * @param classId the class id
	 * @param ptrn the index pattern
	 * @param nmbrs the oid numbers
	 * @param where a MOIDFilterWhere or ManagedResourceWhere, or null
	 * @param rid the resource id
	 * @param adapter the adapter of the element
	 */
	public MultiGetIterator_1_2(String classId, String ptrn, String nmbrs, IWhere where, RID rid, AxxRpcAdapter adapter) {
		this.classId = classId;
		this.ptrn = ptrn;
		this.nmbrs = nmbrs;
		this.adapter = adapter;
		if (where instanceof MOIDFilterWhere) {
			filter = ((MOIDFilterWhere) where).getIndexFilter();
		} else if (where instanceof ManagedResourceWhere) {
			ManagedResourceWhere mrw = (ManagedResourceWhere) where;
			filter = mrw.getIndexFilter();
			predicate = mrw.createAVFLPredicate();
			maxRows = mrw.getMaxRows();
		}
	}

	private boolean limitReached() {
		return maxRows > -1 && returnedRows >= maxRows;
	}

	/**
	 * Makes sure the current page has ids left, fetching the next page when the element has more.
	 */
	private void fill() {
		if (instances == null) {
			// The first page starts from the beginning, with no id to continue after.
			instances = adapter.getInstances(classId, null, filter, ptrn, nmbrs);
		}
		// A used up page of an element that has more ids: continue after the last id seen. A page
		// continuing from the same id as the one before it ends the iteration.
		while (instances instanceof GetInstancesIterator
				&& ((GetInstancesIterator) instances).currentIterEmpty()
				&& ((GetInstancesIterator) instances).hasMore()) {
			if (lastOid == null || lastOid.equals(continuedFrom)) {
				instances = EmptyIterator.getInstance();
				break;
			}
			continuedFrom = lastOid;
			instances = adapter.getInstances(classId, lastOid, filter, ptrn, nmbrs);
		}
	}

	public boolean hasNext() {
		if (limitReached()) {
			return false;
		}
		fill();
		return instances.hasNext();
	}

	public Object[] next_n(int n) {
		List<Object> rows = new ArrayList<Object>();
		if (limitReached()) {
			return rows.toArray();
		}
		fill();
		// May return fewer than n ids; an empty array means there are no more ids.
		Object[] ids = instances.next_n(n);
		if (ids.length == 0) {
			return rows.toArray();
		}
		String[] oids = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			oids[i] = ((XmlRpcOID) ids[i]).getObjectId();
		}
		// Taken from the ids fetched, not from the rows kept, so paging goes on after rows the
		// predicate rejects.
		lastOid = oids[oids.length - 1];
		// One request gets the attributes of the whole batch.
		Map<String, Object> values = adapter.multipleGetAttributes(classId, oids, ptrn, nmbrs);
		// The limit is checked for each row, so a batch can end part way. With maxRows 30, 25 rows
		// already returned and 25 ids fetched, only 5 rows are added.
		for (int i = 0; i < ids.length && !limitReached(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			Object atts = values.get(oids[i]);
			// An id with no attribute map in the reply still gives a row, holding only "Id".
			if (atts instanceof Map) {
				row.putAll((Map<String, Object>) atts);
			}
			// Put after the attributes, so it replaces an attribute named "Id"; the predicate sees
			// the row with it.
			row.put("Id", ids[i]);
			if (predicate == null || predicate.evaluate(row)) {
				rows.add(row);
				returnedRows++;
			}
		}
		return rows.toArray();
	}

	/**
	 * @return -2 before the first request, -1 while the element has more ids than fetched, else
	 *         the number of ids of the last page
	 */
	public int size() {
		if (instances == null) {
			return -2;
		}
		return instances.size();
	}

	public void close() {
		if (instances != null) {
			instances.close();
		}
	}

	public int getPreferredBatchSize() {
		// The number of ids asked of the element for each multiple get.
		return 25;
	}
}
