/*
 * Iterator contract that also hands out elements in batches and reports a size, using the negative
 * constants when a count is unknown or not yet computed.
 */
package no.dravivio.common;

import java.util.Iterator;
import java.util.List;

public interface AxxIterator<E> extends Iterator<E>
{
    public static final int UNKNOWN_SIZE = -1;

    public static final int NOT_INITIALIZED = -2;
    

    public Object[] next_n(int n);
    
    public List<E> nextN(int n);

    public int getPreferredBatchSize();
    
    public boolean hasNext();

    public int size();
    
    public void close();
}
