/*
 * Parses an index format such as "(2,=0,4-5)" into IndexMapper objects and applies them to the
 * numbers of a base oid to build a new dotted oid. getMappers runs first. buildIndex then lets
 * each mapper append its piece in order, joined by dots. Only attribute mappers use the adapter.
 */
package no.dravivio.il.xmlrpc.strategy.idx;

import java.util.ArrayList;
import java.util.StringTokenizer;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.OperationException;

/**
 * Builds oids from base oid.
 */
public class IndexBuilder {

	private static char dot = '.';

	/**
	 * The first and last characters are dropped unread. Numbers are one-based, so "3-5" becomes
	 * start 2, end 5, selecting zero-based positions 2 to 4. A bad number throws
	 * NumberFormatException.
	 */
	public static IndexMapper[] getMappers(String format) {
		ArrayList<IndexMapper> mapperHolder = new ArrayList<IndexMapper>();
		// Remove ()
		format = format.substring(1, format.length() - 1);
		StringTokenizer tokenizer = new StringTokenizer(format, ",");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			switch (token.charAt(0)) {
				case '$':
					mapperHolder.add(new IndexMapperAttribute(token.substring(1)));
					break;
				case '=':
					mapperHolder.add(new IndexMapperConstant(token.substring(1)));
					break;
				case '*':
					mapperHolder.add(new IndexMapperAll());
					break;
				default:
					int delim = token.indexOf("-");
					if (delim == -1) {
						// Single index
						mapperHolder.add(new IndexMapperSingle(Integer.parseInt(token) - 1));
					} else {
						// Range of indexes
						int start = Integer.parseInt(token.substring(0, delim)) - 1;
						int end = Integer.parseInt(token.substring(delim + 1));
						mapperHolder.add(new IndexMapperRange(start, end));
					}
			}
		}
		IndexMapper[] mappers = new IndexMapper[mapperHolder.size()];
		mapperHolder.toArray(mappers);
		return mappers;
	}

	public static String buildIndex(String defaultOid, IndexMapper[] mappers, XmlRpcAdapter adapter) {
		StringBuffer output = new StringBuffer();
		int[] index;
		// If the oid is text + dotted numbers, extract the text part of the dotted number
		if (defaultOid.indexOf(":") != -1) {
			output.append(defaultOid.substring(0, defaultOid.indexOf(":") + 1));
			index = getIntegers(defaultOid.substring(defaultOid.indexOf(":") + 1));
		} else {
			try {
				index = getIntegers(defaultOid);
			} catch (NumberFormatException ex) {
				// If no index was specified with the defaultOid, it's OK if the indexFormat only pick
				// fields in the defaultOid.
				index = new int[0];
			}
		}
		for (int i = 0; i < mappers.length; i++) {
			try {
				mappers[i].map(index, output, adapter);
			} catch (OperationException ex) {
				return null;
			}
			if (i < mappers.length - 1) {
				output.append(dot);
			}
		}
		return output.toString();
	}

	/**
	 * Empty input gives an empty array, and a non-numeric part becomes 0, so "1.x.3" gives
	 * [1,0,3].
	 */
	private static int[] getIntegers(String parentIndex) {
		StringTokenizer tokenizer = new StringTokenizer(parentIndex, ".");
		int[] retval = new int[tokenizer.countTokens()];
		for (int i = 0; i < retval.length; i++) {
			try {
				retval[i] = Integer.parseInt(tokenizer.nextToken());
			} catch (NumberFormatException ex) {
				// Ignore, just use 0 instead.
				retval[i] = 0;
			}
		}
		return retval;
	}
}
