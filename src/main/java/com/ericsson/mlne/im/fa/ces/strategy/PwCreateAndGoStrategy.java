/*
 * Creates a pseudo-wire row under a CES server with the next free index read from the device, then
 * stores the wire's name as the interface alias of that index. invoke passes the index to
 * createIndexPart through a NextPwIndex attribute in the list, which createIndexPart reads and
 * removes.
 */
package com.ericsson.mlne.im.fa.ces.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class PwCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{
    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry)
    {
        MOID pwTableMoid = (MOID)params[0];
        AttributeList attrList = (AttributeList)params[1];
        String cesIndex = MOIDUtil.getIndexPart(pwTableMoid);
        String pwIndex = ((Integer)adapter.getAttribute("xfCesServerNextPwIndex." + cesIndex, null)).toString();
        attrList.add(new Attribute("NextPwIndex", pwIndex));
        // The name is taken out of the row attributes and written separately as ifAlias only after
        // the row-creation call returns, using the same index.
        AxxString pwName = (AxxString)attrList.removeAttribute("Name").getValue();
        
        Object retVal = super.invoke(params, adapter, opEntry);
        
        adapter.setAttribute("ifAlias."+pwIndex, pwName.value(), null);

        return retVal;
    }
    
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices)
    {
        Attribute pwIndex = alist.getAttribute("NextPwIndex");
        
        String result = "." + pwIndex.getValue();
        alist.remove(pwIndex);
        
        return result;
    }
}
