/*
 * Combines providers so that the first one, in constructor order, to return a non-null value
 * answers; the result is null if none does.
 */
package no.dravivio.common;

public class ContextProviders implements IContextProvider {

    IContextProvider[] providers;
    
    public ContextProviders(IContextProvider... providers){
	this.providers=providers;
    }

    public String getContext(String id) {
	for(IContextProvider cp : providers){
	    String c = cp.getContext(id);
	    if(c!=null)
		return c;
	}
	return null;
    }

}
