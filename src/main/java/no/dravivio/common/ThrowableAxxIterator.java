package no.dravivio.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import no.dravivio.common.msg.AxxRuntimeException;

/** Wrapper for ordinary java {@link Iterator}s which 
 * may contain {@link AxxRuntimeException} elements. When
 * receiving an instance of this kind on element level, it
 * will be thrown instead.
 */
public class ThrowableAxxIterator extends AbstractAxxIterator<Object> {

	/**
	 * Holds an exception found after some elements had been collected, so it is thrown on the next
	 * call.
	 */
	private AxxRuntimeException raisedException = null;
    private Iterator<? extends Object> inner = null;
    private boolean closed = false;
    /** Wraps the given iterator.
     */
    public ThrowableAxxIterator(Iterator<? extends Object> iter) {
        this.inner = iter;
    }

	/**
	 * Up to {@code n} elements from this iterator or 
	 * an {@code Exception} if many are requested,
	 * and the exceptional element occurs.
 	 * @see no.dravivio.common.AxxIterator#next_n(int)
	 */
	public Object[] next_n(int n) throws AxxRuntimeException {
        // Once closed, every call throws.
        if (this.closed)
            throw new NoSuchElementException();
		if (this.raisedException != null) {
			AxxRuntimeException toThrow = this.raisedException; 
			// Cleared before throwing, so it is reported once and iteration can then carry on past
			// it.
			this.raisedException = null; // one-time alert
			throw toThrow;
		}
		ArrayList<Object> holder = new ArrayList<Object>(); 
		boolean needReturn = false;
		while (!needReturn) {
			if ( inner.hasNext() ) {
				Object o = inner.next();
				if ( o instanceof AxxRuntimeException ) {
					if ( holder.size() > 0 ) {
						// deliver collected elements first, throw on next call
						this.raisedException = (AxxRuntimeException) o;
						break;
					} else {
						throw (AxxRuntimeException) o;
					}
				} else {
					holder.add(o);
					// n of 0 or less never matches the size, so everything up to the next
					// exception or the end is collected.
					needReturn = n == holder.size();
				}
			} else {
				needReturn = true;
			}
		}
		return holder.toArray();
	}

	/**
	 * Checks if inner {@link Iterator} has more elements.
	 * 
 	 * @see no.dravivio.common.AxxIterator#hasNext()
	 */
	public boolean hasNext() {
        if (this.closed) {
            return false;
        } else if (this.raisedException != null) {
			// Reports true so the caller will call next_n and receive the pending exception.
			return true;
		} else {
			return this.inner.hasNext();
		}
	}

	/**
 	 * @see no.dravivio.common.AxxIterator#size()
	 */
	public int size() {
        if ( this.closed ) 
            return 0;
        else
            return -1; // don't know
	}

    public void close() {
        this.closed = true;
    }

}
