/*
 * Derives single-item next and list-returning nextN from the subclass's batch method next_n; the
 * preferred batch size defaults to 1 and remove is unsupported.
 */
package no.dravivio.common;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;


public abstract class AbstractAxxIterator<E> implements AxxIterator<E>
{
    public int getPreferredBatchSize(){return 1;}

    public E next(){
	Object[] objs = next_n(1);
	if(objs!=null && objs.length>0)
	    return (E)objs[0];

	// A batch can come back empty while more input remains, as when a filtering wrapper drops
	// every item, so single batches are pulled until one yields an element.
	while(hasNext()){
	    try{
		objs = next_n(1);
		if(objs!=null && objs.length>0)
		    return (E)objs[0];
	    }catch(NoSuchElementException nsee){
		
	    }
	}
	
	throw new NoSuchElementException();
    }

    public List<E> nextN(int n){

	Object[] tmp = null;
	if(hasNext()){
	    tmp = next_n(n);
	}else{
	    throw new NoSuchElementException();
	}
	return Arrays.asList((E[])tmp);
    }

    public void remove()
    {
	throw new UnsupportedOperationException(); 
    }


}
