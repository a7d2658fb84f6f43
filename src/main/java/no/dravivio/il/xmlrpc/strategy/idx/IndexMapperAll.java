package no.dravivio.il.xmlrpc.strategy.idx;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

/**
 * Copies all numbers of the base oid index, joined by dots ("*" in an index format).
 */
public class IndexMapperAll implements IndexMapper {

	private char dot = '.';

	public void map(int[] input, StringBuffer output, XmlRpcAdapter adapter) {
		for (int i = 0; i < input.length; i++) {
			output.append(input[i]);
			// No dot after the last number: {1,2,3} gives "1.2.3", and an empty index appends
			// nothing.
			if (i < input.length - 1) {
				output.append(dot);
			}
		}
	}
}
