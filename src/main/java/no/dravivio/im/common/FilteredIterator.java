package no.dravivio.im.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.im.common.fabric.IObjectTypeHandler;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Efficiently traverse a list of MOIDS, and collect attributes into AttributeLists.
 * <P>
 * Uses {@link #isMatch} method to determine is an instance is returned in a particular {@link #next_n(int)} call,
 * '{@link #collectAttributes}' method to call in Management Operations and fetch attribute values.
 */
public abstract class FilteredIterator implements AxxIterator {
	/** MOIDS */
    protected MOIDList list = null;
    /** MOID iterator. */
    protected Iterator listIt = null;
    /** Next instance. */
    protected AttributeList currentNext = null;
    /** WHERE-clause. */
    protected AttributeList where;
    /** Attributes to return. */
    protected String[] select;
    /** ASP handler. */
    protected IObjectTypeHandler handler;

    private Logger logger;

    /** C'tor. */
    public FilteredIterator(MOIDList list, String[] attrs, AttributeList where, IObjectTypeHandler handler) {
        this.handler = handler;
        this.list = list;
        // The iterator is taken once here, so the MOID list must not be structurally changed by
        // the caller while iterating.
        this.listIt = list.iterator();
        this.where = where;
        // The select array is a separate copy, so later changes to the caller's array do not alter
        // which attributes are fetched; a null attrs gives an empty selection.
        this.select = new String[null == attrs ? 0 : attrs.length];
        if (null != attrs && 0 < attrs.length) {
            System.arraycopy(attrs, 0, this.select, 0, this.select.length);
        }
        this.logger = Logger.getLogger();
    }

    /** Get preferred batch size. */
    public int getPreferredBatchSize() {
        return 10;
    }

    /** Get next n. */
    public Object[] next_n(int n) {
        // Returns an empty array rather than null when nothing matched.
        AttributeList[] rc = new AttributeList[0];
        ArrayList results = new ArrayList();
        int collected = 0;
        // A value fetched ahead by hasNext() is held in currentNext and must be handed out first,
        // or that element would be skipped.
        if (null != currentNext) {
            collected++;
            results.add(currentNext);
            currentNext = null;
        }
        try {
            boolean theresMore = true;
            // Stops at n results or when the MOIDs run out; with n of zero or less only a pending
            // look-ahead value can be returned.
            while (collected < n && theresMore) {
                AttributeList nextList = getNext();
                if (null != nextList) {
                    results.add(nextList);
                    collected++;
                } else {
                    theresMore = false;
                }
            }
        } catch (MBeanException mbe) {
            logger.warn("Exception during query.", mbe);
        }
        if (0 < results.size()) {
            rc = new AttributeList[results.size()];
            results.toArray(rc);
        }
        return rc;
    }

    /**
     * Fetch a batch of size <i>n</i> results from this iterator.
     * <P>
     * The list returned may contain less than <i>n</i> objects (even 0), but the method will never return
     * <code>null</code>s.
     * 
     * @param n
     *            size of the batch to be collected
     * @return a list of elements
     * @throws NoSuchElementException
     *             if the iteration has no more elements
     */
    public List nextN(int n) {
        // Checking hasNext() first may pull one element into currentNext, which next_n then
        // returns at the head of the batch.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object[] next_n = next_n(n);
        return Arrays.asList(next_n);
    }

    /**
     * Returns <tt>true</tt> if the iteration has more elements. (In other words, returns <tt>true</tt> if
     * <tt>{@link #next}</tt> would return an element rather than throwing an exception.)
     * 
     * @return <tt>true</tt> if the iterator has more elements.
     */
    public boolean hasNext() {
        // hasNext() reads ahead one matching element and caches it, so repeated calls do not
        // consume further MOIDs.
        boolean rc = (null != currentNext);
        if (!rc) {
            try {
                currentNext = getNext();
                if (null != currentNext) {
                    rc = true;
                }
            } catch (MBeanException e) {
                // Unlike next_n, a fetch failure here surfaces to the caller as an unchecked
                // exception.
                throw new OperationException("Unable to assert next: " + e.getMessage());
            }
        }
        return rc;
    }

    /**
     * Size is unknown; always returns -1.
     */
    public int size() {
        return -1;
    }

    /** Close spoolable buffer. */
    public void close() {
    	// Clearing empties the caller's MOID list too; after close, hasNext() and next_n will fail
    	// because listIt is null.
    	if (null != list) {
	        list.clear();
	        list = null;
	        listIt = null;
    	}
    }

    /**
     * If current list iterator has values return next else is returns null.
     * 
     */
    private AttributeList getNext() throws MBeanException {
        AttributeList rc = null;

        // Skips non-matching MOIDs and stops at the first match; returns null only when the
        // iterator is exhausted.
        while ((null == rc) && listIt.hasNext()) {
            MOID m = (MOID) listIt.next();

            boolean match = isMatch(m);
            if (match) {
                rc = collectAttributes(m);
            }

        }
        return rc;
    }

    /**
     * Returns the next element in the data.
     * <p>
     * This method may be called repeatedly to iterate through the data.
     * 
     * @return the next element in the data.
     * @exception NoSuchElementException
     *                iteration has no more elements.
     */
    public Object next() {
        // next() is a batch of one, so it also consumes any element cached by hasNext().
        Object[] objects = next_n(1);
        if (null != objects && objects.length > 0) {
            return objects[0];
        }
        throw new NoSuchElementException();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /* ---------------------------------------------------
     * Abstract methods for collecting and matching values
     * --------------------------------------------------- */

    /**
     * For a given MOID, collect values for the variables in select.
     * 
     * @param m
     *            MOID in question
     * @return a list of attributes, related to the variables.
     */
    protected abstract AttributeList collectAttributes(MOID m) throws MBeanException;

    /**
     * For a given MOID, check if it is a match for the where-clause, optionally collecting other values as it is
     * iterating.
     * 
     * @param m
     *            moid for the related object
     * @return <code>true</code> if a where-clause matches on the object attribute values, <code>false</code>
     *         otherwise.
     */
    protected abstract boolean isMatch(MOID m);

}
