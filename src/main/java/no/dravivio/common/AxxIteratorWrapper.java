/*
 * Adapts plain iterators and collections to AxxIterator and applies at most one Closure,
 * Transformer or Predicate to each batch pulled from the wrapped iterator. Chains of actions come
 * from wrapping a wrapper, as AxxIteratorStack does. hasNext and close pass straight through,
 * while size and preferred batch size depend on the action and the constructor used.
 */
package no.dravivio.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;


public class AxxIteratorWrapper<E> extends AbstractAxxIterator<E>
{
    /**
     * Turns a java.util.Iterator into batches; the size given at construction is reported as is,
     * so -1 marks an unknown count.
     */
    private static class IteratorWrapper<E> extends AbstractAxxIterator<E>
    {
	private Iterator<E> iter;
	private int size;

	private boolean closed = false;

	public IteratorWrapper(Iterator<E> iter,int size){
	    this.iter=iter;
	    this.size=size;
	}
	
	public Object[] next_n(int n){
	    if(closed)
		throw new NoSuchElementException();
	    
	    Collection<E> tmp = new ArrayList<E>(n);
	    // Stops at n items or when the source runs dry, so the last batch may be short and an n of
	    // 0 gives an empty array.
	    while(n>tmp.size() && iter.hasNext()){
		tmp.add(iter.next());
	    }
	    return tmp.toArray();
	}

	public boolean hasNext(){
	    if(closed)
		return false;
	    return iter.hasNext();
	}

	public int size(){
	    if(closed)
		return 0;
	    return size;
	}

	public void close(){
	    closed = true;
	}
    }

    private AxxIterator<E> iter;

    private Closure closure = null;
    private Transformer transformer = null;
    private Predicate predicate = null;
    
    private static final int NONE = 0;

    private static final int CLOSURE = 1;

    private static final int TRANSFORM = 2;

    private static final int FILTER = 3;

    /**
     * Set once by the constructor and decides which of the three action fields next_n uses.
     */
    private final int action;

    private static final int UNKNOWN_BATCH_SIZE = -1;
    private int wrapBactchSize = UNKNOWN_BATCH_SIZE;
    
    public AxxIteratorWrapper(Iterator<E> iter){
        // Passes -1, matching UNKNOWN_SIZE, since a bare iterator cannot tell its length; the
        // batch size stays unknown, so getPreferredBatchSize falls back to 1.
        this.iter = new IteratorWrapper(iter,-1);
        action = NONE;
    }

    public AxxIteratorWrapper(AxxIterator<E> iter){
	this.iter = iter;
	wrapBactchSize = iter.getPreferredBatchSize();
	action = NONE;
    }

    public AxxIteratorWrapper(Collection<E> c){
	this.iter=new IteratorWrapper(c.iterator(),c.size());
	// Collections of up to 10 elements prefer batches of 10 and larger ones 25; for example, 30
	// elements give 25.
	wrapBactchSize=c.size()>10?25:10;
	action = NONE;
    }
    
    public AxxIteratorWrapper(AxxIterator<E> iter,Closure closure){
	this.iter = iter;
	wrapBactchSize = iter.getPreferredBatchSize();
	this.closure = closure;
	action = CLOSURE;
    }

    public AxxIteratorWrapper(AxxIterator<E> iter,Transformer transformer){
	this.iter = iter;
	wrapBactchSize = iter.getPreferredBatchSize();
	this.transformer = transformer;
	action = TRANSFORM;
    }

    public AxxIteratorWrapper(AxxIterator<E> iter,Predicate predicate){
	this.iter = iter;
	wrapBactchSize = iter.getPreferredBatchSize();
	this.predicate = predicate;
	action = FILTER;
    }

    /**
     * Adapts a commons-collections4 transformer to the older interface and delegates to the
     * TRANSFORM constructor.
     */
    public AxxIteratorWrapper(AxxIterator<E> iter,final org.apache.commons.collections4.Transformer transformer){
	this(iter,new Transformer(){
		public Object transform(Object o){
		    return transformer.transform(o);
		}
	    });
    }

    public AxxIteratorWrapper(AxxIterator<E> iter,final org.apache.commons.collections4.Predicate predicate){
	this(iter,new Predicate(){
		public boolean evaluate(Object o){
		    return predicate.evaluate(o);
		}
	    });
    }

    
    public AxxIteratorWrapper(Iterator<E> iter,Closure closure){
        this(new AxxIteratorWrapper(iter),closure);
    }

    public AxxIteratorWrapper(Iterator<E> iter,Transformer transformer){
        this(new AxxIteratorWrapper(iter),transformer);
    }

    public AxxIteratorWrapper(Iterator<E> iter,Predicate predicate){
        this(new AxxIteratorWrapper(iter),predicate);
    }
    
    public Object[] next_n(int n){
	Object[] result = iter.next_n(n);
	
	switch(action){
	case CLOSURE:
	    for(int i=0;i<result.length;i++){
		closure.execute(result[i]);
	    }
	    break;
	    
	case TRANSFORM:{
	    for(int i=0;i<result.length;i++){
		result[i] = transformer.transform(result[i]);
	    }
	    break;
	}
	// Keeps only matching items, so a batch can shrink below n or be empty even though the source
	// has more.
	case FILTER:{
	    Collection<E> tmp = new ArrayList<E>();
	    for(int i=0;i<result.length;i++){
		if(predicate.evaluate(result[i]))
		    tmp.add((E)result[i]);
	    }
	    result = tmp.toArray();
	    break;
	}
	default:
	}
	return result;
    }

    public boolean hasNext(){
	return iter.hasNext();
    }

    public int size(){
	switch(action){
	case FILTER:
	    // A filter makes the count unknowable without consuming the source.
	    return UNKNOWN_SIZE;
	default:
	    return iter.size();
	}
    }
    
    public void close(){
	iter.close();
    }

    public int getPreferredBatchSize(){
	if(wrapBactchSize==UNKNOWN_BATCH_SIZE)
	    return super.getPreferredBatchSize();
	return wrapBactchSize;
    }
}
