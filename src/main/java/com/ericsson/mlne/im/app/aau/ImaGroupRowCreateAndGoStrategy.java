/*
 * Creates an IMA group row and then its link rows in one operation. createIndexPart builds the row
 * index from ImaGroupIndexNext and moves that attribute, DeviceIndex and the E1 MOID list out of
 * the attribute list into fields. invoke then lets the parent create the row, sets the device on
 * it and adds one ImaLinkTable row per E1. Finally it writes a row status value for the group row:
 * 1 when every link was added, 6 when the link step failed.
 */
package com.ericsson.mlne.im.app.aau;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.aau.physical.AAU;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class ImaGroupRowCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy{

    /**
     * These four fields hand createIndexPart's results to invoke for the same operation, so
     * createIndexPart must have run before invoke goes past its super call.
     */
    private Attribute next;
    private Attribute device;
    private MOIDList e1s;
    private String index;
    
    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        Object moid = super.invoke(params, adapter, opEntry);
        
        //Set device to my best ability.
        try {
            // Failures here are only logged, and link creation still goes ahead.
            MgtUtil.getInstance().getMgtService().setAttribute((MOID) moid, device);
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }
        //Add links
        try {
            // The link table belongs to the AAU whose index is taken from params[0], on the
            // resource of the new row.
            TableRef linkmoid = (TableRef)(MgtUtil.getInstance().getAttribute(new MOID(AAU.class.getName(),"AAU:" + Util.getIndex((MOID)params[0]), ((MOID)moid).getResourceId()), "ImaLinkTable"));
            AxxMBTableMBean linkTable = (AxxMBTableMBean) MgtUtil.getInstance().getMBeanProxy(linkmoid.getMoid());
            for (MOID e1 : e1s){
                AttributeList row = new AttributeList();
                // Each link row points at the group through the ImaGroupIndexNext value and at its
                // E1 through X1, the E1's index.
                row.add(new Attribute("GroupIndex",next.getValue()));
                row.add(new Attribute("X1",Util.getIndex(e1)));
                linkTable.addRow(row);
            }
        } catch (Exception e) {
            // Any failure, even after some links were added, writes 6 and returns null instead of
            // the MOID. Links already added are not removed here.
            Logger.getLogger().warn(e);
            Map<Object, Integer> varbinds = new HashMap<Object, Integer> ();
            varbinds.put(((RowCreateAndGoEntry) opEntry).getRowStatusOid() + index, Integer.valueOf(6)); 
            setAttributes(adapter, (MOID) params[0], (RowCreateAndGoEntry) opEntry, index, varbinds);
            return null;
        }
        Map<Object, Integer> varbinds = new HashMap<Object, Integer> ();
        varbinds.put(((RowCreateAndGoEntry) opEntry).getRowStatusOid() + index, Integer.valueOf(1)); 
        setAttributes(adapter, (MOID) params[0], (RowCreateAndGoEntry) opEntry, index, varbinds);
        return moid;
    }

    @Override
    protected String createIndexPart(AttributeList alist,
            String[] indices, boolean removeIndices) {
        // The indices passed in are replaced. Passing false keeps ImaGroupIndexNext in alist, so
        // it can be removed below and kept as an Attribute.
        indices = new String[]{"ImaGroupIndexNext"};
        index = super.createIndexPart(alist, indices, false);
        next = alist.removeAttribute("ImaGroupIndexNext");
        device = alist.removeAttribute("DeviceIndex");
        e1s = (MOIDList) alist.removeAttribute("E1_MOID_LIST").getValue();
        return index;
    }
}
