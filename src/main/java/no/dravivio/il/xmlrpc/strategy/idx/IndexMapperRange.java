/*
 * Appends the input numbers from the zero-based start up to but not including end, separated by
 * dots. Start 2, end 5 on [1,3,6,7,8] gives "6.7.8", and a start at or past end appends nothing.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

public class IndexMapperRange implements IndexMapper {

	private char dot = '.';

	private int start;
	private int end;

	public IndexMapperRange(int startIndex, int endIndex) {
		start = startIndex;
		end = endIndex;
	}

	public void map(int[] input, StringBuffer output, XmlRpcAdapter adapter) {
		for (int i = start; i < end; i++) {
			output.append(input[i]);
			if (i < end-1) {
				output.append(dot);
			}
		}
	}
}
