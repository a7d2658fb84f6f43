/*
 * Builds a processing pipeline over a source iterator: each pushed Closure, Predicate or
 * Transformer wraps the current top in an AxxIteratorWrapper, and iteration calls go to the
 * outermost wrapper. The same steps are kept in a stack, so they can be replayed onto another
 * source with createIterator or applied to a single object with processItem. All steps must be
 * pushed before the first hasNext, next_n or size call.
 */
package no.dravivio.common;

import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;

public class AxxIteratorStack<E> extends AbstractAxxIterator<E>
{
    private Stack<Object> stack = new Stack();

    private AxxIterator<E> top;

    private boolean started = false;
    
    public AxxIteratorStack(AxxIterator<E> iter){
	top = iter;
    }

    /**
     * Applies steps in push order, the same order the wrapper chain applies them; a failing
     * predicate yields null and skips every later step.
     */
    public Object processItem(Object o){
	Iterator i = stack.iterator();
	while(i.hasNext()){
	    Object p = i.next();
	    if(p instanceof Closure)
		((Closure)p).execute(o);
	    else if(p instanceof Predicate){
		if(!((Predicate)p).evaluate(o)){
		    o = null;
		    break;
		}
	    }else if(p instanceof Transformer)
		o = ((Transformer)p).transform(o);
	}
	return o;
    }

    public AxxIteratorStack<E> createIterator(Iterator<E> iter){
	return createIterator(new AxxIteratorWrapper(iter));
    }
    
    /**
     * Pushes the steps in their original order, so the new stack wraps its source the same way; a
     * stack built with a null source can serve as such a template.
     */
    public AxxIteratorStack<E> createIterator(AxxIterator<E> iter){
	AxxIteratorStack<E> result = new AxxIteratorStack<E>(iter);
	Iterator i = stack.iterator();
	while(i.hasNext()){
	    Object p = i.next();
	    if(p instanceof Closure)
		result.push((Closure)p);
	    else if(p instanceof Predicate)
		result.push((Predicate)p);
	    else if(p instanceof Transformer)
		result.push((Transformer)p);
	}
	return result;
    }

    public void push(Transformer trans){
	assertNotStarted();
	// With no source there is nothing to wrap, but the step is still recorded for processItem and
	// createIterator.
	if(top!=null){
	    top = new AxxIteratorWrapper(top,trans);
	}
	stack.push(trans);
    }

    public void push(Closure clos){
	assertNotStarted();
	if(top!=null){
	    top = new AxxIteratorWrapper(top,clos);
	}
	stack.push(clos);
    }

    public void push(Predicate pred){
	assertNotStarted();
	if(top!=null){
	    top = new AxxIteratorWrapper(top,pred);
	}
	stack.push(pred);
    }

    public Object[] next_n(int n){
	assertIterable();
	setStarted();
	return top.next_n(n);
    }
    
    public boolean hasNext(){
	assertIterable();
	setStarted();
	return top.hasNext();
    }
    
    public int size(){
	assertIterable();
	setStarted();
	return top.size();
    }

    public void close(){
	assertIterable();
	top.close();
    }

    private void setStarted(){
	started = true;
    }

    private final void assertNotStarted(){
	if(started)
	    throw new IllegalStateException("Cannot modify stack after stared iterating");
    }

    private final void assertIterable(){
	if(top==null)
	    throw new IllegalStateException("Cannot iterate when no source iterator");
    }
}
