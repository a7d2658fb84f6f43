/*
 * Relates an SNCP protection node to its interfaces. Every node's parent is the fixed XC_Factory
 * instance 1, and no children are reported. For a query that starts at an SNCP object,
 * getRelatedMBeans reads the two unreliable-interface ifIndexes for that SNCP row over SNMP. It
 * reads each interface's ifDescr as its moc and maps E1 or DS1 to a class. It then adds three
 * MLCCrossRelation relations with roles if_role_p, if_role_1 and if_role_2.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;

public class SNCP_Protection_RelationLoader extends MLNE_RelationLoader implements MLCraftConstants {

   private static final String XC_FACTORY_MOC = "XC_Factory";
   private static final String XF_SNCP_UNRELIABLE_INTERFACE_1 = "xfSncpUnreliableInterface1";
   private static final String XF_SNCP_UNRELIABLE_INTERFACE_2 = "xfSncpUnreliableInterface2";
   private static final String XF_IF_DESCR = "ifDescr";

   public SNCP_Protection_RelationLoader(){
	  super();
	  init();
   }

   private void init(){
	   registerPattern( "com.ericsson.mlne.im.barebone.misc.SNCP_Protection", null);
	   mocToClass.put("E1", "com.ericsson.mlne.im.common.interfaces.E1");
	   mocToClass.put("DS1", "com.ericsson.mlne.im.common.interfaces.DS1");
   }

   @Override
protected MOID getParent(MOID node) {
	  // The parent's object id is "XC_Factory:1" whatever the node.
	  MOID parentMoid = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory", XC_FACTORY_MOC + ':' + 1, resource.getRID());
	  return parentMoid;
	}

   @Override
protected MOIDList getChildren(MOID parent) {
		MOIDList m = new MOIDList();
	return m;
	}
   
   @Override
protected MOIDList getRelatedMBeans(QueryPath query){
	   MOIDList m = new MOIDList();
	   MOID  from = query.getQueryPathElements()[0].getElementMOID();
		// Queries whose first element is not an SNCP object return an empty list.
		if (from.getObjectId().toString().startsWith("SNCP")) {
		      String idx = null;
		      String s = from.getObjectId().getId();
		      String sa[] = s.split(":");
		      // For id "SNCP:5" the split gives ["SNCP","5"] and idx is "5"; an id with no ':'
		      // leaves idx null and adds nothing.
		      if (sa.length>1)  idx = sa[sa.length - 1 ];
		      if (idx!=null) {
		         // SNMP attribute names are the column name, '.', and the row index, e.g.
		         // "xfSncpUnreliableInterface1.5".
		         Integer iA =(Integer)snmpAdapter.getAttribute(XF_SNCP_UNRELIABLE_INTERFACE_1+"."+idx,null);
		         Integer iB =(Integer)snmpAdapter.getAttribute(XF_SNCP_UNRELIABLE_INTERFACE_2+"."+idx,null);
		         String tpAIdx = iA.toString();
		         String tpBIdx = iB.toString();
		         String mocA = (String)snmpAdapter.getAttribute(XF_IF_DESCR+"."+tpAIdx,null);
		         String mocB = (String)snmpAdapter.getAttribute(XF_IF_DESCR+"."+tpBIdx,null);
		         String cnA = mocToClass.get(mocA);
		         String cnB = mocToClass.get(mocB);
		         MOID tpAMoid = new MOID(cnA,(mocA+':'+tpAIdx),resource.getRID());
		         MOID tpBMoid = new MOID(cnB,(mocB+':'+tpBIdx),resource.getRID());
		         // The protected endpoint reuses interface A's class and moc but takes the SNCP
		         // index as its number.
		         MOID protectedMoid = new MOID(cnA, (mocA+':'+idx), resource.getRID());
		         m.addAll(addRelation(from,protectedMoid,"xc_role","if_role_p","MLCCrossRelation"));
		         m.addAll(addRelation(from,tpAMoid,"xc_role","if_role_1","MLCCrossRelation"));
		         m.addAll(addRelation(from,tpBMoid,"xc_role","if_role_2","MLCCrossRelation"));
		      }
		   }
	   return m;
   }
	   
}
