package com.ericsson.client.appl.epp;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * The Class EPPCreateAndGoStrategy.
 */
public class EPPCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{

    /**
     * Creates the index part from the PrimaryLanIndex attribute and removes that attribute from the list.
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
        // A null attribute here raises a NullPointerException, so every row passed in must carry
        // PrimaryLanIndex.
        Attribute aAttr = aList.getAttribute("PrimaryLanIndex");

        // The index attribute is removed so it is not also sent as an ordinary column value during
        // row creation.
        aList.remove(aAttr);

        // The index is a single OID component, so a PrimaryLanIndex of 3 yields ".3".
        return OID_POINT + aAttr.getValue().toString();
    }

    /************************************************************************************************
     *
     * PRIVATE
     *
     ************************************************************************************************/

    /** The Constant OID_POINT. */
    private static final String OID_POINT = ".";

    /** The Constant OID_INDEX. */
    private static final String OID_INDEX = "PrimaryLanIndex";

}
