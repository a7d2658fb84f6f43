/*
 * Parses an index format into an ordered list of IndexMapper objects and runs them to build an
 * index string from a dotted object id. getMappers runs once when a mapping is configured, and
 * buildIndex runs each time a value is needed. buildIndex parses the id into integers, hands the
 * same array to each mapper in turn, and joins their outputs with dots.
 */
package no.dravivio.il.snmp.strategy.idx;

import java.util.ArrayList;
import java.util.StringTokenizer;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.OperationException;

public class IndexBuilder {

    private static char dot = '.';

    public static IndexMapper[] getMappers(String format) {

        ArrayList mapperHolder = new ArrayList();
        // The first and last characters, such as enclosing brackets, are dropped; StringTokenizer
        // skips empty tokens between commas.
        format = format.substring(1, format.length()-1);
        StringTokenizer tokenizer = new StringTokenizer(format, ",");

        while (tokenizer.hasMoreTokens()) {

            String token = tokenizer.nextToken();
            switch (token.charAt(0)) {
              case '*' :
                mapperHolder.add(new IndexMapperAll());
                break;
              case '$' :
                mapperHolder.add(new IndexMapperOid(token.substring(1)));
                break;
              case '=' :
                mapperHolder.add(new IndexMapperConstant(token.substring(1)));
                break;
              default :
                int delim = token.indexOf("-");
                if (delim == -1) {
                    // Format numbers are 1-based: '2' reads index[1], and '2-3' becomes start 1
                    // and exclusive end 3, covering index[1] and index[2]. A non-numeric token
                    // throws NumberFormatException.
                    mapperHolder.add(new IndexMapperSingle(Integer.parseInt(token) -1));
                } else {
                    int start = Integer.parseInt(token.substring(0, delim)) - 1;
                    int end   = Integer.parseInt(token.substring(delim+1));
                    mapperHolder.add(new IndexMapperRange(start, end));
                }
            }
        }

        IndexMapper[] mappers = new IndexMapper[mapperHolder.size()];
        mapperHolder.toArray(mappers);
        return mappers;
    }

    public static String buildIndex(String defaultOid, IndexMapper[] mappers, SnmpAdapter adapter) {

        StringBuffer output = new StringBuffer();
        int[] index;

        // Text up to and including ':' is copied to the output unchanged; only the part after it
        // is parsed, and a parse error there is not caught.
        if (defaultOid.indexOf(":") != -1) {
            output.append(defaultOid.substring(0, defaultOid.indexOf(":") +1));
            index = getIntegers(defaultOid.substring(defaultOid.indexOf(":")+1));
        } else {
            try {
                index = getIntegers(defaultOid);
            } catch ( NumberFormatException ex) {
                index = new int[0];
            }
        }

        for (int i=0; i < mappers.length; i++) {
            try {
                mappers[i].map(index, output, adapter);
            } catch (OperationException ex) {
                return null;
            }
            if (i < mappers.length -1) {
                output.append(dot);
            }
        }
        return output.toString();
    }

    private static int[] getIntegers(String parentIndex) {

        StringTokenizer tokenizer = new StringTokenizer(parentIndex, ".");
        int retval[] = new int[tokenizer.countTokens()];

        for (int i=0; i < retval.length; i++) {
            retval[i] = Integer.parseInt(tokenizer.nextToken());
        }
        return retval;
    }

}
