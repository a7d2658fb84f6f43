/*
 * Builds the row-index part of the OID for create-and-go row creation from two attributes.
 */
package com.ericsson.client.appl.pdhime;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class PDHIMECreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices)
    {
        StringBuffer sb = new StringBuffer();
        Attribute att = alist.getAttribute("IfIndex");
        Attribute att2 = alist.getAttribute("ImGroupIndx");
        // Both attributes must be present; if either is missing, the index part is empty rather
        // than partial.
        if (att != null && att2 != null)
        {
            // IfIndex comes first, then ImGroupIndx, each converted by toOid; the indices and
            // removeIndices arguments are not used.
            sb.append(toOid(att.getValue()));
            sb.append(toOid(att2.getValue()));
        }
        return sb.toString();
    }
}
