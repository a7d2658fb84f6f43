/*
 * Adapts the OSPF config-table create-and-go strategy to the OSPFv3 tables. The row index comes
 * from the IfIndex enum value. The row-status column and the area-config table and class names are
 * fixed to their OSPFv3 counterparts.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.fa.dcn.OSPFv3AreaConfigTable;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * This class handles OSPFv3ConfigTableCreateAndGo mappings.
 * The row index is taken from the IfIndex attribute.
 */
public class OSPFv3ConfigTableCreateAndGoStrategy extends OSPFConfigTableCreateAndGoStrategy {

    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices) {

        Attribute ifIndex = alist.getAttribute("IfIndex");
        AxxEnum ifIndexEnum =  (AxxEnum) ifIndex.getValue();
        // The index part is a dot followed by the enum's integer value, so an IfIndex value of 7
        // gives ".7". It is stored in the inherited index field and also returned; alist must hold
        // an IfIndex attribute whose value is an AxxEnum.
        index = "." + ifIndexEnum.value();

        // IfIndex is taken out of the caller's list once the index has been built from it.
        alist.remove(ifIndex);

        return index;
    }

    @Override
    protected String getRowStatusName() {
        return "xfDcnIPv6OSPFConfigRowStatus";
    }

    @Override
    protected String getOspfAreaConfigTableName() {
        return OSPFv3AreaConfigTable.class.getSimpleName();
    }

    @Override
    protected String getOspfAreaConfigClassName() {
        return OSPFv3AreaConfigTable.class.getName();
    }

}
