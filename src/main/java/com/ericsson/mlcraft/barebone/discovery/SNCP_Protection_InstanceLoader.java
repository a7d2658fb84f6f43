/*
 * Lists SNCP protection instances from the SNCP table held by SncpCacheManager. Each value in the
 * table's first index column becomes an SNCP_Protection MOID on this loader's resource.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/*
 * An instance loader class for discovering SubNetwork Connection Protection (SNCP) classes, stored in xfSncpTable.
 */
public class SNCP_Protection_InstanceLoader extends MLNE_InstanceLoader {

   private static final String XF_SNCP_TABLE = "xfSncpTable";
   private static final String XF_SNCP_UNRELIABLE_INTERFACE_1 = "xfSncpUnreliableInterface1";
   private static final String SNCP_MOC = "SNCP";
   private List<?> sncpIdxs = null;

public SNCP_Protection_InstanceLoader(){
	  super();
	  init();
   }

   private void init(){
	   registerPattern( "com.ericsson.mlne.im.barebone.misc.SNCP_Protection");
   }

   @Override
	protected MOIDList getInstances(MOID parent){
	   MOIDList m = new MOIDList();
	   SnmpTable xfSncpTable = SncpCacheManager.getInstance().getSNCPTable();
	   // sncpIdxs is overwritten on each call and keeps only the latest index column.
	   sncpIdxs = xfSncpTable.getIndexTable().getColumn(0);
	   Iterator<?> it = sncpIdxs.iterator();
	   while (it.hasNext()) {
			// Index values are cast to String; an index "3" gives object id "SNCP:3".
			String idx = (String)it.next();
			MOID sncpMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SNCP_Protection",  "SNCP:" + idx, resource.getRID());
			m.add(sncpMoid);
	   }
	   return m;
   }
}
