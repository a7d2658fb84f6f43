/*
 * Appends the input number at one zero-based position; getMappers stores token "2" as 1.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

public class IndexMapperSingle implements IndexMapper {

	private int single;

	public IndexMapperSingle(int idx) {
		single = idx;
	}

	public void map(int[] input, StringBuffer output, XmlRpcAdapter adapter) {
		output.append(input[single]);
	}
}
