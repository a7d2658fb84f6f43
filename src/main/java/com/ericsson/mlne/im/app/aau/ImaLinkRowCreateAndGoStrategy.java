/*
 * Creates an IMA link row whose index comes only from the X1 attribute. X1 is removed from the
 * attribute list because removeIndices is true. invoke just forwards to the parent strategy and
 * returns its result.
 */
package com.ericsson.mlne.im.app.aau;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;

public class ImaLinkRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
    
    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        Object moid = super.invoke(params, adapter, opEntry);
        return moid;
    }

    @Override
    protected String createIndexPart(AttributeList alist,
            String[] indices, boolean removeIndices) {
        indices = new String[]{"X1"};
        return super.createIndexPart(alist, indices, true);
    }
}
