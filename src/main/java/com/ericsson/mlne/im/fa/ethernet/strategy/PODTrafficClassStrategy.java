/*
 * Works out SNMP OIDs for traffic class attributes of an Ethernet QoS MBean. getOID splits the
 * MBean object id, of the form tableOid:first.lan.wan.rest, into its LAN index, WAN index and
 * remaining index. It then builds the OID from the entry's first SNMP OID. For SchedulerType the
 * middle part is the scheduling profile read from the EplConfigureQoS MBean lan.wan through the
 * management service; for NrOf64kSegments it is the WAN index.
 */
package com.ericsson.mlne.im.fa.ethernet.strategy;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.strategy.IndexStrategy;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class PODTrafficClassStrategy extends IndexStrategy {

	@Override
	public String getOID(MOID mbean, String attribute,
			MappingEntry entry, boolean supressError, SnmpAdapter adapter) {
		IndexEntry iEntry = (IndexEntry)entry;

		// Without an object id, the column's base OID is returned unchanged.
		if(mbean.getObjectId()==null)
			return iEntry.getSnmpOid();

		String oid = mbean.getObjectId().toString();

		String lan = "";
		String wan = "";
		int index = oid.indexOf(':');
		if( index!=-1){
			oid = oid.substring(index+1); 					// skip table oid
			index  = oid.indexOf('.');
			oid = oid.substring(index+1);					// lan index
			index = oid.indexOf('.');
			lan = oid.substring(0, index);
			oid = oid.substring(index+1);                   // port index for wan
			index = oid.indexOf('.');
			wan = oid.substring(0, index);
			oid = oid.substring(index+1);
		}
		String snmpOid ="";
		if(attribute.equalsIgnoreCase("SchedulerType")){
			int sp = getSchedulingProfile(mbean);
			snmpOid = iEntry.getSnmpOids()[0]+"."+sp+"."+oid;
		}
		else if(attribute.equalsIgnoreCase("NrOf64kSegments")){
			snmpOid = iEntry.getSnmpOids()[0]+"."+wan+"."+oid;
		}
		// Any other attribute gets an empty string.
		return snmpOid;
	}

	private int getSchedulingProfile(MOID mbeanArg){
		MOID mbean = null;

		String lan = "";
		String wan = "";

		String oid = mbeanArg.getObjectId().toString();
		int index = oid.indexOf(':');
		if(index!=-1){
			oid = oid.substring(index+1); 					// skip table oid
			index  = oid.indexOf('.');
			oid = oid.substring(index+1);					// lan index
			index = oid.indexOf('.');
			lan = oid.substring(0, index);
			oid = oid.substring(index+1);                   // port index for wan
			index = oid.indexOf('.');
			wan = oid.substring(0, index);
		}

		// Parsed the same way as in getOID, but stopping at the WAN index; the QoS MBean is
		// addressed as lan.wan on the same resource.
		mbean = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS",
				lan+"."+wan,
				mbeanArg.getResourceId());
		// Stays -1 when the lookup fails, and that -1 then goes into the SchedulerType OID.
		Integer schedulingProfile = -1;
		try {
			schedulingProfile = ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(mbean, "SchedulingProfile")).value();
		}
		catch (OperationException e) {
			Logger.getLogger().warn(e);
		}
		catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		return schedulingProfile;
	}


}
