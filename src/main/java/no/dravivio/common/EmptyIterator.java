package no.dravivio.common;

import java.util.NoSuchElementException;

/**
 * This class is a singleton implementation of AxxIterator from 
 * which the hasNext() method of Iterator always return false.
 */
public final class EmptyIterator extends AbstractAxxIterator<Object>
{
    /**
     * Created lazily under the class lock in getInstance, so only one instance is ever built.
     */
    private static AxxIterator<Object> instance;

	private EmptyIterator() {}
	
	public void close() {}
	
    public boolean hasNext()
    {
        return false;
    }
    
    /**
     * Always throws, matching hasNext() which is always false.
     */
    public Object[] next_n(int n)
    {
        throw new NoSuchElementException();
    }
    
    public int size()
    {
        return 0;
    }
    
    public static synchronized AxxIterator<Object> getInstance()
    {
        if (instance == null)
        {
            instance = new EmptyIterator();
        }
        return instance;
    }
}
