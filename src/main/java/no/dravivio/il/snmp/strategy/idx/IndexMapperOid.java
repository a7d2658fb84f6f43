/*
 * Reads a value over SNMP at the configured OID extended by the full index, and appends that value
 * as one index piece.
 */
package no.dravivio.il.snmp.strategy.idx;

import no.dravivio.il.snmp.SnmpAdapter;

public class IndexMapperOid implements IndexMapper {
    private char dot = '.';
    private String oid;

    public IndexMapperOid(String o) {
        oid = o;
    }

    public void map(int[] input, StringBuffer output, SnmpAdapter adapter) {
        String oidValue = appendIndex(oid, input);
        // Errors are suppressed on this read. A String result is rewritten as its bytes in
        // decimal, separated by dots, so 'AB' becomes '65.66'; other values are appended as they
        // are.
        Object attrValue = adapter.getAttribute(oidValue, true, null);
        if(attrValue instanceof String)
        {
            byte[] byteArray = ((String)attrValue).getBytes();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++)
            {
                Byte myByte = byteArray[i];
                if(i>0) sb.append(".");
                sb.append(myByte.intValue());
            }
            attrValue = sb.toString();
        }
        output.append(attrValue);
    }

    private String appendIndex(String oid, int[] index) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(oid);

        buffer.append(dot);
        for (int i=0; i < index.length; i++) {
            buffer.append(index[i]);
            if (i < index.length-1) {
                buffer.append(dot);
            }
        }
        return buffer.toString();
    }

}
