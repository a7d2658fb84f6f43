/*
 * Row-creation strategy for the port protection table that builds the row's OID index suffix from
 * the list's "index" attribute.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

public class PortProtectionTableCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy 
{
    private static final String OID_POINT = ".";
    private static final String OID_INDEX = "index";
    
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) 
    {
        // The indices and removeIndices arguments are ignored. The index attribute is removed from
        // the list, and the method returns "." plus its value; for example, 3 gives ".3".
        Attribute aIndexAttribute = alist.getAttribute(OID_INDEX);
        alist.remove(aIndexAttribute);
        return OID_POINT + aIndexAttribute.getValue().toString();
    }
}
