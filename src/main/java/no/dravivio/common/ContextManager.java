/*
 * Expands %id% placeholders in a string by asking an IContextProvider for each id, with a
 * backslash escaping a literal percent sign. Unresolved ids become "[?]" or stay as written,
 * depending on markUnresolved.
 */
package no.dravivio.common;


public class ContextManager
{
    private static Logger log = Logger.getLogger(ContextManager.class);

    public static final String CONTEXT_UNRESOLVED="[?]";
    
    public static String resolveContext(String actionString,
					IContextProvider context){
	return resolveContext(actionString,
			      context,
			      true);
    }
    
    public static String resolveContext(String actionString,
                                        IContextProvider context,
					boolean markUnresolved)
    {
        if (context == null)
            log.warn("Null context has been passed for context resolving.");
        if (actionString == null || context == null)
            return actionString;

        // Stays null until a placeholder or escape is found, so a string with neither comes back
        // as the same instance.
        StringBuffer sb = null;
        int to;
        String val;

        int pos = 0;
        while (true)
        {
            int from = actionString.indexOf('%', pos);
            String cID;
            if (from > -1)
            {
		// A backslash before '%' escapes it
		if(0<from && actionString.charAt(from-1)=='\\'){
		    if(sb==null)
			sb=new StringBuffer();
		    // The backslash itself is dropped: "50\%" gives "50%".
		    sb.append(actionString.substring(pos,from-1));
		    sb.append('%');
		    pos=from+1;
		}else{
		    // A '%' with no closing partner ends scanning and the rest is copied verbatim, so "a
		    // %b" stays "a %b".
		    to = actionString.indexOf('%', from + 1);
		    if (to > -1)
		    {
			if (sb == null)
			    sb = new StringBuffer();
			sb.append(actionString.substring(pos, from));
                    
			cID = actionString.substring(from + 1, to);
			val = context.getContext(cID);
                    
			if(val !=null)
			    sb.append(val);
			else{
			    if(markUnresolved)
				sb.append(CONTEXT_UNRESOLVED);
			    else
				sb.append(actionString.substring(from,to+1));
				
			    if (log.isDebugEnabled())
				log.debug("Unable to resolve: " + actionString.substring(from, to + 1));
			}
                
			// Resolving "x=%n% y" with n mapped to "1" yields "x=1 y".
			pos = to + 1;
		    }else
			break;
		}
            }else
                break;
        }

        if (sb != null)
        {
            if (pos < actionString.length())
                sb.append(actionString.substring(pos));
            return sb.toString();
        }else
            return actionString;
    }
}
