package no.dravivio.common.msg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import no.dravivio.common.AbstractAxxIterator;

/**
 * Iterates over the given collection and, once its elements are exhausted,
 * throws the given system exception a single time. The reported size is the
 * collection size plus one for the exception.
 *
 */
public class SystemExceptionIterator<T> extends AbstractAxxIterator {

    private final Iterator<T> iter;
    private final int size;
    private final SystemException ex;

    private boolean isRaised = false;

    public SystemExceptionIterator(final Collection<T> c, final SystemException ex) {
        this.iter = c.iterator();
        this.ex = ex;
        // The extra one counts the exception, which is thrown like a final element.
        this.size = c.size() + 1;
    }

    @Override
    public Object[] next_n(int n) {
        // The first call after the elements run out throws; calls after that return an empty
        // array.
        if (!iter.hasNext() && !isRaised) {
            isRaised = true;
            throw ex;
        }

        Collection<T> tmp = new ArrayList<T>(n);
        while (n > tmp.size() && iter.hasNext()) tmp.add(iter.next());
        return tmp.toArray();
    }

    @Override
    public boolean hasNext() {
        boolean res = false;
        if (this.isRaised){
            res = false;
        } else {
            // Stays true after the elements run out until the exception has been thrown, so
            // callers always reach it.
            if (!iter.hasNext() && !this.isRaised) res = true;
            else res = iter.hasNext();
        }
        return res;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public void close() {
    }

}
