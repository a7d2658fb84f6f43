package com.ericsson.client.appl.ethernet;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Strategy for creating indices for MBox.EBridge instances.
 * <p>
 * This strategy simply creates a string of Im Index (e.g. a slot) and IfIndex (e.g. port)
 * and returns it as index
 */
public class EBridgeCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{

    /**
     * Creates the index.
     * 
     * @param aList
     *            the a list
     * @param aFilteredKeys
     *            the a filtered keys
     * @param aPrependWithName
     *            the a prepend with name
     * @return the string
     * @see com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy#createIndexPart(no.dravivio.mgt.
     *      AttributeList, java.lang.String[], boolean)
     */
    @Override
    protected String createIndexPart(AttributeList aList, String[] aFilteredKeys, boolean aPrependWithName)
    {
        // Builds the row index from ImIndex followed by IfIndex, in that order.
        StringBuffer aBuffer = new StringBuffer();

        Attribute aIndex1 = aList.getAttribute("ImIndex");
        Attribute aIndex2 = aList.getAttribute("IfIndex");

        // If either attribute is missing, the result is an empty index and no partial OID is
        // built.
        if (aIndex1 != null && aIndex2 != null)
        {
            aBuffer.append(toOid(aIndex1.getValue()));
            aBuffer.append(toOid(aIndex2.getValue()));
        }

        return aBuffer.toString();
    }

}
