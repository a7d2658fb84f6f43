package no.dravivio.il.axxrpc;

import java.util.List;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;

/**
 * Iterates one batch from the NE; neHasMore says whether the NE holds rows beyond this batch.
 */
public class GetInstancesIterator extends AbstractAxxIterator {

	private AxxIterator iter = null;
	private boolean neHasMore = false;

	public GetInstancesIterator(List list, boolean moreOnNe) {
		super();
		this.iter = new AxxIteratorWrapper(list);
		this.neHasMore = moreOnNe;
	}
	
	public boolean hasMore() {
		return neHasMore;
	}
	
	public boolean currentIterEmpty() {
		return !iter.hasNext();	
	}
	
	public Object[] next_n(int n) {
		return iter.next_n(n);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.AxxIterator#hasNext()
	 */
	public boolean hasNext() {
		// While the NE has more rows, hasNext is true even when the local batch is empty.
		if (neHasMore==false) {
			return iter.hasNext();
		} else {
			return true;
		}
	}

	/**
	 * The size() for AxxRpc can only return a number for local requests
	 */
	public int size() {
		// we need some way to get the number of rows in an object that returns iterators
		if (neHasMore == false) {
			return iter.size();
		} else { 
			// The total is unknown while the NE has more rows.
			return -1;
		}
	}

	public void close() {
		iter.close();
	}
}
