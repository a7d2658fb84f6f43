package com.ericsson.mlne.im.fa.ethernet_bridge.strategy;

import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.AttributeList;

	/**
	 * Strategy for SchedulerProfileParamsTable CreateAndGo.
	 * When the new QoS MIB is supported, the "SchedulerProfileMtuQuanta" column
	 * is removed from the attributes and is not sent to the NE.
	 * After the row is created the query MBeans cache is cleared.
	 */
public class SchedulerProfileCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter,
            OperationMappingEntry opEntry) {
        AttributeList attributes = (AttributeList) params[1];
        // The MTU quanta column is dropped before the request only when the new QoS MIB is in use.
        if(EthernetQoSUtil.isNewQoSMibSupported()){            
            attributes.removeAttribute("SchedulerProfileMtuQuanta");
        }
        Object retVal = super.invoke(params, adapter, opEntry);
                            
        // Cleared after the create, even when it fails, so later queries see the new row.
        MLNE_Loader.clearQueryMBeansCache();
        return retVal;
    }
}
