/*
 * Links each LTU155 protection object to the modules that hold its two unprotected interfaces and
 * to its MSP interface, all as MLCCrossRelation entries with the protection in "prot_role". Module
 * classes come from SNMP interface indexes walked up the cached physical tree. getParent gives a
 * fixed parent and getChildren gives no children.
 */
package com.ericsson.mlcraft.app.ltu.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.topology.MLNE_PhysInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.query.QueryPath;

public class LTU155_Protection_RelationLoader extends MLNE_RelationLoader implements MLCraftConstants {
	private final static String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";
	private final static String XF_SDH_APS_IFC_UNPROTECTED_IFC_2 = "xfSDHApsInterfaceUnprotectedInterface2";

	SnmpTable xfSncpTable = null;
	
	public LTU155_Protection_RelationLoader() {
		super();
		init();
	}
	
	/**
	 * Besides the pattern, extra near-end lookup rules map unit names such as "LTU 155e" to
	 * physical classes; "LTU155B" and "LTU B 155" share one class.
	 */
	private void init() {

		registerPattern("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection", null);

		/* add extra MOC lut rules */
		nearEndMocLut.addRule("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
		nearEndMocLut.addRule("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
		nearEndMocLut.addRule("LTU155B", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
		nearEndMocLut.addRule("LTU B 155", "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155");
		nearEndMocLut.addRule("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");
		
	}

	/**
	 * Every protection node has the same parent, the element's single Protection_Factory object,
	 * whatever node is passed.
	 */
	protected MOID getParent( MOID node ) {
		MOID parentMoid = new MOID( "com.ericsson.mlne.im.common.misc.Protection_Factory", "Protection_Factory", resource.getRID());
		return parentMoid;
	}

	protected MOIDList getChildren( MOID parent ) {
		MOIDList m = new MOIDList();
		return m;
	}
	
	protected MOIDList getRelatedMBeans(QueryPath query) {
		MOIDList m = new MOIDList();
		MOID from = query.getQueryPathElements()[0].getElementMOID();
		
		// Only ids that start with "LTU155", as built by the instance loader, get relations;
		// anything else yields an empty list.
		if(from.getObjectId().toString().startsWith("LTU155"))
		{	
			String idx = null;
			String s = from.getObjectId().getId();
			
			// For "LTU155_Protection:3" the last part "3" is the APS table index; an id with no
			// ':' leaves idx null and adds nothing.
			String[] sa = s.split(":");
			
			if(sa.length > 1)
			{
				idx = sa[sa.length-1];
			}
			
			if(idx != null)
			{
				Integer iA = 0;
				Integer iB = 0;
				
				OID oidA = null;
				OID oidB = null;
				
				// Each attribute name is the column plus "." and idx, e.g.
				// "xfSDHApsInterfaceUnprotectedInterface1.3", and its value is taken as an
				// interface index.
				iA = (Integer) snmpAdapter.getAttribute( XF_SDH_APS_IFC_UNPROTECTED_IFC_1 + "." + idx, null );
				
				iB = (Integer) snmpAdapter.getAttribute( XF_SDH_APS_IFC_UNPROTECTED_IFC_2 + "." + idx, null );
				
				MLNE_PhysInfo portA = mltnEntityCache.getPhysParentFromIfIdx( iA.longValue() );
				MLNE_PhysInfo portB = mltnEntityCache.getPhysParentFromIfIdx( iB.longValue() );
				
				// Two steps up: the interface index gives its port, and the port's parent is the
				// module whose class and index form the OID "moc:idx".
				MLNE_PhysInfo moduleA = mltnEntityCache.getPhysParent( portA.getIdx() );
				MLNE_PhysInfo moduleB = mltnEntityCache.getPhysParent( portB.getIdx() );
				
				oidA = new OID( moduleA.getMoc() + ':' + moduleA.getIdx() );		
				oidB = new OID( moduleB.getMoc() + ':' + moduleB.getIdx() );
				
				String classNameA = findClass( null, oidA );
				String classNameB = findClass( null, oidB );
				
				// A module whose class cannot be found gets no relation, but the MSP relation
				// below is still added.
				if( classNameA != null ){
					MOID tpAMoid = new MOID( classNameA, oidA.toString(), resource.getRID());
					m.addAll(addRelation( from, tpAMoid, "prot_role", "phys_role_1", "MLCCrossRelation" ));
				}
				
				if( classNameB != null ){
					MOID tpBMoid = new MOID( classNameB, oidB.toString(), resource.getRID());
					m.addAll(addRelation( from, tpBMoid, "prot_role", "phys_role_2", "MLCCrossRelation" ));
				}
				
				/* Fix relation to protected interface */
				MOID protectedMoid = new MOID( "com.ericsson.mlne.im.app.ltu.interfaces.MSP", "MSP:" + idx, resource.getRID());
				m.addAll(addRelation( from, protectedMoid, "prot_role", "if_role_p", "MLCCrossRelation" ));
			}
		}
			
		return m;
	}
}
