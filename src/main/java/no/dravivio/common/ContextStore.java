/*
 * Routes dotted ids to registered providers: "user.name" asks the provider stored under "user" for
 * "name".
 */
package no.dravivio.common;

import java.util.HashMap;


public class ContextStore implements IContextProvider
{
    private HashMap table = new HashMap();

    public ContextStore(){
    }

    public void addContext(String id, IContextProvider provider )
    {
        table.put(id, provider);
    }

    public void removeContext(String id){
        table.remove(id);
    }

    public String getContext(String id){
        String key = id;
        int idx = id.indexOf('.');
        // Only the first dot splits, so "a.b.c" asks provider "a" for "b.c"; without a dot, the
        // whole id is both the key and the query.
        if(idx!=-1){
    		key = id.substring(0,idx);
    		id = id.substring(idx+1);
        }
        IContextProvider context = (IContextProvider)table.get(key);
        if(context!=null)
            return context.getContext(id);
        else
            return null;
    }
}
