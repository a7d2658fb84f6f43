/*
 * Appends the value of one attribute to the index being built, reading it through the adapter for
 * the object at the full input index.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.OperationException;

public class IndexMapperAttribute implements IndexMapper {

	private String cid;
	private String aid;

	private char dot = '.';

	/**
	 * arg is split at its first dot into cid and aid. An arg with no dot makes substring throw.
	 */
	public IndexMapperAttribute(String arg) {
		cid = arg.substring(0, arg.indexOf(dot));
		aid = arg.substring(arg.indexOf(dot) + 1);
	}

	/**
	 * A missing value, or an OperationException stored in the map, makes this throw
	 * OperationException, which buildIndex turns into a null result.
	 */
	public void map(int[] input, StringBuffer output, XmlRpcAdapter adapter) {
		// Get attribute value and set it.
        String prefix = "attMapper:";
		String pattern = null;
		String neighbours = null;
		String oidValue = appendIndex(prefix, input);
		Map attrMap = adapter.getAttributes(cid, oidValue, pattern, neighbours);
		Object attrValue = attrMap.get(aid);
		if (attrValue == null || attrValue instanceof OperationException) {
			throw new OperationException("Attribute does not exist");
		} else {
			output.append(attrValue);
		}
	}

	/**
	 * Example: prefix "attMapper:" with [1,2] gives "attMapper:1.2".
	 */
	private String appendIndex(String prefix, int[] index) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(prefix);
        for (int i=0; i<index.length; i++) {
        	buffer.append(index[i]);
        	if (i < index.length - 1) {
        		buffer.append(dot);
        	}
        }
        return buffer.toString();
    }
}
