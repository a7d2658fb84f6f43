/*
 * Creates a row in a DCN E1 table, then copies the remaining E1 settings onto the matching
 * xfDcnE1Entry object and returns the new row as looked up from the management server. invoke
 * takes the target MOID from params[0] and the AttributeList from params[1]. It writes one
 * row-status varbind, indexed by the PPPInterface value, whose value is the E1 attribute.
 * saveRemainAttr then writes Framing first, waits, and writes the attributes for that table type.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class DCNOverTrafficE1TableCreateAndGoStrategy extends
		MLCraftRowCreateAndGoStrategy implements IMC{
	
	/**
	 * Position of the AttributeList in params; the target MOID is at position 0.
	 */
	private static final int ATTRIBUTES = 1;
	
	private static final String OVERCHAN_E1_TABLE = "OverChanE1Table";
	private static final String DEDICATED_E1_TABLE = "DedicatedE1Table";
	private static final String PACKAGENAME = "com.ericsson.mlne.im.fa.dcn.";
	private static final String Assigned_E1_MO = "xfDcnE1IfIndexOrZero";
	private static final int UNFRAMED = 9;

	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry) {

		Map<Object, Object> varbinds = new HashMap<Object, Object>();

		AttributeList attrs = (AttributeList)params[ATTRIBUTES];
		String tableName = ((MOID)params[0]).getObjectId().toString(); 

		// Keeps the text before the first '.', so "OverChanE1Table.x" becomes "OverChanE1Table";
		// an object id with no '.' makes substring(0, -1) throw.
		tableName = tableName.substring(0, tableName.indexOf('.'));
		
		String rowIndex = "";

		RowCreateAndGoEntry rowCreateAndGoEntry = new RowCreateAndGoEntry(this, Assigned_E1_MO);
		rowCreateAndGoEntry.setIndices(new String[] { "AssignedE1" });
		rowCreateAndGoEntry.setOperationName("AddRow");
		rowCreateAndGoEntry.setSendIndices(false);
		rowCreateAndGoEntry.setBeanMapping(opEntry.getBeanMapping());
		rowCreateAndGoEntry.setRowStatusCreateValue(((AxxEnum)attrs.getValue("E1")).getValue()); 

		AxxEnum val = (AxxEnum)attrs.getAttribute("PPPInterface").getValue();
		// The row index is "." plus the PPP interface enum value, so a value of 3 gives ".3"; the
		// lookup at the end also uses it.
		rowIndex = "."  + val.getValue();
		
		// The varbind is sent and the extra attributes are saved only for a RowCreateAndGoEntry;
		// for any other entry the method only looks the row up.
		if( opEntry instanceof RowCreateAndGoEntry ){
			varbinds.put(((RowCreateAndGoEntry)opEntry).getRowStatusOid() + rowIndex, ((AxxEnum)attrs.getValue("E1")).getValue());
			
			setAttributes(adapter,(MOID)params[0],rowCreateAndGoEntry,rowIndex,varbinds);
			
			// Builds the E1 entry MOID from the same table name and PPP value, for example
			// "MOID[com.ericsson.mlne.im.fa.dcn.OverChanE1Table,xfDcnE1Entry:3,<resource>]".
			MOID moid_E1 = new MOID( "MOID[" + PACKAGENAME + tableName + ",xfDcnE1Entry:" 
					+ val.getValue() + "," + ((MOID)params[0]).getResourceId() + "]" );
			saveRemainAttr(moid_E1, tableName, attrs);
		}
		
		// substring(1) drops the leading dot of rowIndex; the method returns the first matching
		// MBean, or null if the query finds none.
		MOID retMOID = new MOID( "MOID[" + PACKAGENAME + tableName + "," + Assigned_E1_MO + ":" + rowIndex.substring(1) 
				+ "," + ((MOID)params[0]).getResourceId() + "]");
		MOIDList retList = MgtUtil.getInstance().getMgtService().queryMBeans(retMOID);
		return retList.size()>0?retList.get(0):null;
	}
	
	private void saveRemainAttr(MOID moid_E1,String tableName,AttributeList attrs){

		MgtUtil server = MgtUtil.getInstance();
		// Framing is read up front because the DedicatedE1Table branch skips IdlePattern and
		// Timeslots when framing equals UNFRAMED; the cast assumes the enum holds an Integer.
		Integer framing = (Integer) ((AxxEnum)attrs.getValue("Framing")).getValue();
		
		try {
			server.setAttribute(moid_E1, "Framing", attrs.getValue("Framing"));
			// Framing is written alone, and the thread pauses at least 1000 ms before the
			// attributes that depend on it are written.
			Util.sleepAtLeast(1000);
			if (tableName.equals(OVERCHAN_E1_TABLE)) {
				
				server.setAttribute(moid_E1, "IdlePattern", attrs.getValue("IdlePattern"));
				server.setAttribute(moid_E1, "ErrorAIS", attrs.getValue("ErrorAIS"));
				server.setAttribute(moid_E1, "Timeslots", attrs.getValue("Timeslots"));
				
			}

			if (tableName.equals(DEDICATED_E1_TABLE)) {
				
				server.setAttribute(moid_E1, "ClockSource", attrs.getValue("ClockSource"));
				if( framing.intValue()!=UNFRAMED) {
					server.setAttribute(moid_E1, "IdlePattern", attrs.getValue("IdlePattern"));
					server.setAttribute(moid_E1, "Timeslots", attrs.getValue("Timeslots"));
				}
				
			}
		} catch (InterruptedException e) {
			// An interrupted sleep is only logged, so the table-specific attributes are not
			// written.
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			// Any failed set is logged as a warning and the later sets are skipped; invoke still
			// goes on to return the row.
			Logger.getLogger().warn(e);
		}		
	}
}
