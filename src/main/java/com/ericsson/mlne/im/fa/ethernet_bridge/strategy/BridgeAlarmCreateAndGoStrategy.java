/*
 * Creates a bridge alarm row through the superclass, then sets BridgeAlarmType on the new MBean as
 * a separate management-service call.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class BridgeAlarmCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {


    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {
        AttributeList aList = null;
        // The last AttributeList in params is used; with none, aList stays null and the next line
        // throws NullPointerException.
        for(Object o : params){
            if(o instanceof AttributeList){
                aList = (AttributeList)o;
            }
        }
        
        
        // The alarm type is read from the list before the row is created.
        Attribute alarmType = aList.getAttribute("BridgeAlarmType");
        
        MOID bridgeAlarmMoid = (MOID) super.invoke(params, adapter, opEntry);
        
        // A failure here is only logged; the created row's MOID is still returned.
        try {
            MgtUtil.getInstance().getMgtService().setAttribute(bridgeAlarmMoid, alarmType);
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
        
        return bridgeAlarmMoid;
    }

}
