/*
 * Appends one piece of a built index to output, given the parsed oid numbers.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

public interface IndexMapper {
	void map(int[] input, StringBuffer output, XmlRpcAdapter adapter);
}
