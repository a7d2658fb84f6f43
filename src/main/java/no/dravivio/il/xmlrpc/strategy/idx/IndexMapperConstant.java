/*
 * Appends fixed text, the part of a "=" token after the sign, whatever the input numbers are.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

public class IndexMapperConstant implements IndexMapper {

	private String constant;

	public IndexMapperConstant(String value) {
		constant = value;
	}

	public void map(int[] input, StringBuffer output, XmlRpcAdapter adapter) {
		output.append(constant);
	}
}
