/*
 * Concatenates several AxxIterators into one, moving to the next non-empty member whenever the
 * current one is exhausted. Members are added before first use; the first hasNext, size or
 * getPreferredBatchSize call fixes the list and starts iteration, and close closes every member.
 */
package no.dravivio.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;


public class ChainedAxxIterator<E> extends AbstractAxxIterator<E>
{
    private Iterator<AxxIterator<E>> iterIterator;
    private AxxIterator<E> currentAxxIter = null;
    private Collection<AxxIterator<E>> iters;

    private boolean init = false;
    private boolean closed = false;
    
    private int size= NOT_INITIALIZED;
    
    public ChainedAxxIterator(){
	iters = new ArrayList<AxxIterator<E>>();
    }
    
    public ChainedAxxIterator(Collection<AxxIterator<E>> iterators){
	iters = new ArrayList<AxxIterator<E>>(iterators);
    }

    public void add(AxxIterator<E> iter){
	if (init || closed)
	    throw new IllegalStateException(
		    "Cannot add iterators after started using");
	
	iters.add(iter);
    }

    private final void ensureInit()
    {
	// Runs only once; if close came before any use, no current iterator is picked and hasNext
	// reports false.
	if (!closed && !init)
	{
	    iterIterator = iters.iterator();
	    if (iterIterator.hasNext())
		currentAxxIter = iterIterator.next();
	    init = true;
	}
    }

    /**
     * A batch never spans two members, so it can hold fewer than n items even when later members
     * have more.
     */
    public Object[] next_n(int n){
	if (hasNext())
	    return currentAxxIter.next_n(n);
	else
	    return new Object[0];
    }

    public boolean hasNext(){
	ensureInit();

	boolean result = true;

	if (currentAxxIter != null)
	{
	    if (!currentAxxIter.hasNext())
	    {
		currentAxxIter = null;

		// Advance to the next iterator that still has elements
		AxxIterator<E> axxIter;
		result = false;
		// Skips members that are already empty; if none remain, currentAxxIter stays null and
		// later calls return false at once.
		while (iterIterator.hasNext())
		{
		    axxIter = iterIterator.next();
		    if (axxIter.hasNext())
		    {
			result = true;
			currentAxxIter = axxIter;
			break;
		    }
		}
	    }
	} else
	{
	    result = false;
	}
	return result;
    }

    public int size()
    {
	ensureInit();
	// Computed once and cached: the sum of member sizes, or UNKNOWN_SIZE as soon as any member
	// reports it; members of sizes 3 and 4 give 7.
	if(size==NOT_INITIALIZED){
	    size = 0;
	    Iterator<AxxIterator<E>> iter=iters.iterator();
	    while(iter.hasNext()){
		AxxIterator<E> axxIter = iter.next();
		int isize = axxIter.size();
		if(isize==UNKNOWN_SIZE){
		    size = UNKNOWN_SIZE;
		    break;
		}else
		    size+=isize;
	    }
	}
	return size;
    }

    public int getPreferredBatchSize(){
	ensureInit();

	if(currentAxxIter!=null)
	    return currentAxxIter.getPreferredBatchSize();
	
	return super.getPreferredBatchSize();
    }
    
    public void close()
    {
	Iterator<AxxIterator<E>> iter = iters.iterator();
	while (iter.hasNext())
	    iter.next().close();
	closed = true;
    }

    
    public Collection<AxxIterator<E>> getIterators(){
	return iters;
    }
}
