package no.dravivio.im.common.fabric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import no.dravivio.common.AbstractAxxIterator;

/**
 * The results of a batch operation, one for each entity (a MoAttributeList, or the exception that
 * stopped the batch), handed out in batches of the preferred size.
 */
public class BatchResultIterator extends AbstractAxxIterator {

    private Iterator results;
    private final int batchSize;
    private boolean closed = false;

    /**
     * @param results the results
     * @param batchSize the preferred batch size; null or less than 1 is taken as 1
     */
    public BatchResultIterator(Iterator results, Integer batchSize) {
        this.results = results;
        // Null, zero and negative sizes all give 1, so the preferred size is always positive.
        this.batchSize = (batchSize == null || batchSize.intValue() < 1) ? 1 : batchSize.intValue();
    }

    public int getPreferredBatchSize() {
        return batchSize;
    }

    /**
     * Returns up to n results; fewer at the end.
     */
    public Object[] next_n(int n) {
        // After close the results are dropped, so a further call fails here instead of on a null
        // iterator.
        if (closed) {
            throw new NoSuchElementException();
        }
        List batch = new ArrayList();
        // Past the end, or for n of zero or less, this returns an empty array rather than
        // throwing.
        while (batch.size() < n && results.hasNext()) {
            batch.add(results.next());
        }
        return batch.toArray();
    }

    public boolean hasNext() {
        // closed is tested first because results is null after close.
        return !closed && results.hasNext();
    }

    /**
     * The number of results is not known in advance.
     */
    public int size() {
        return UNKNOWN_SIZE;
    }

    public void close() {
        closed = true;
        // Drops the reference; every other method checks closed before using results.
        results = null;
    }
}
