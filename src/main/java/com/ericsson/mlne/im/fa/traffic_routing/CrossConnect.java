/*
 * Cross-connect bean that exposes a reference to the chassis's TDM status object.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class CrossConnect extends MrBean {

	private static final long serialVersionUID = 6200244016425023261L;

	public CrossConnect(MBeanInfo aInfo) {
		super(aInfo);
	}

	public AttRef getTDMStatus(){
		final RID chassisRid= ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID searchMoid = new MOID( "com.ericsson.mlne.im.fa.traffic_routing.TDMStatus", "*" , chassisRid);
		// Every TDMStatus instance on the chassis resource is matched by the "*" id, and only the
		// first result is referenced.
		MOIDList mList=MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
		return new AttRef(mList.get(0));
	}
	
}
