/*
 * Builds the link-status form group for a WAN interface. Using the first MOID's resource, it finds
 * the RL-IME interface as the lowest SNMP ifIndex whose ifDescr is "RL-IME", and queries the
 * management server for the matching RLIme MBean. It then reads that MBean's RLIMELinkStatusTable
 * and binds four label and value pairs (link status, speed, minimum and maximum speed) to the
 * table's first row. The SNMP adapter and management server both come from the inherited context,
 * and each lookup step yields null when it finds nothing.
 */
package com.ericsson.mlne.im.fa.ethernet.status;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

public class PODWanInterfaceStatusGroup extends AttributeGroupHelper {
	private static final String MLC_RLIME_MOC = "RL-IME";

	public PODWanInterfaceStatusGroup(String id, MOIDList moids,MBeanContext m) {
		super(id, null, moids, m);
	}

	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {
		// Only the first MOID is read, and an empty list adds no fields; if any lookup yields
		// null, the value fields are still added but bound to a null MOID.
		if (!moids.isEmpty()) {
			MOID wanInterfaceMoid = moids.get(0);
			RID resourceId = wanInterfaceMoid.getResourceId();
			MOID rlimeMoid = getRLIMEMoid(resourceId);
			MOID rlimeLinkStatusMoid = getRLIMELinkStatusMoid(rlimeMoid);
			
			LabelOptions headerOptions = new LabelOptions(true, 4, 1.0,null);			
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions alarmValueOptions = new ValueOptions(false,2,1.0,null);
			
			// Each header label is followed by a text field bound to one attribute of the
			// link-status row, in this display order.
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Link Status", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "LinkStatus", null, labelOptions,alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "Speed", null, labelOptions,alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "MinSpeed", null, labelOptions,alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "MaxSpeed", null, labelOptions,alarmValueOptions));
		}
	}

	/**
	 * Scans the SNMP ifEntry table, with ifIndex in column 0 and ifDescr in column 1, for the
	 * smallest ifIndex whose description equals ifDescr. Example: rows (5,"RL-IME"), (3,"RL-IME"),
	 * (7,"eth0") give 3; no match returns -1.
	 */
	private Integer getLowestIFIndex(String ifDescr) {
		// Requires the context resource to be an SnmpResource; any other resource type fails the
		// cast.
		SnmpResource resource = (SnmpResource) context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();

		SnmpTable table = snmpAdapter.getTable("ifEntry",
				new String[] { "ifIndex", "ifDescr" }, 999, null);
		int lowestIFIndex = -1;
		int tempIndex = -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			if (table.getValueAt(i, 1).equals(ifDescr)) {
				// Assumes the ifIndex column holds Integer values.
				tempIndex = (Integer) table.getValueAt(i, 0);
				// The first match replaces the -1 start value, so the start value is never taken
				// as the minimum.
				if (lowestIFIndex == -1) {
					lowestIFIndex = tempIndex;
				}
				lowestIFIndex = (lowestIFIndex > tempIndex ? tempIndex : lowestIFIndex);
			}
		}
		return lowestIFIndex;
	}

	private MOID getRLIMEMoid(RID resourceId) {
		MOID result = null;
		Integer index = getLowestIFIndex(MLC_RLIME_MOC);
		// Example: index 3 gives id "RL-IME:3"; with no match the id becomes "RL-IME:-1".
		MOID rlimeSearchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:" + index,
				resourceId);
		MOIDList rlimeMoids = context.getManagementServer().queryMBeans(
				rlimeSearchMoid);
		// Takes the first query result; a null or empty result leaves null.
		if (rlimeMoids != null && rlimeMoids.size() > 0) {
			result = rlimeMoids.get(0);
		}
		return result;
	}

	/**
	 * Reads the RLIMELinkStatusTable attribute, wraps it in a table MBean proxy and takes the
	 * first row. A null rlimeMoid, a value that is not a TableRef, or any of the three caught
	 * exceptions (logged first) gives null.
	 */
	private MOID getRLIMELinkStatusMoid(MOID rlimeMoid) {
		MOID result = null;
		if (rlimeMoid != null) {
			ManagementServer server = context.getManagementServer();
			try {
				Object tempTable = server.getAttribute(rlimeMoid,
						"RLIMELinkStatusTable");
				if (tempTable != null && tempTable instanceof TableRef) {
					TableRef rlimeLinkStatusTable = (TableRef) tempTable;
					AxxMBTableMBean linkTableMBean = (AxxMBTableMBean) MBeanProxy
							.createInstance(rlimeLinkStatusTable.getMoid(),
									server);
					// Uses the first row of the link status table; an empty table leaves the result null.
					MOID[] linkStatusRows = linkTableMBean.getRows();
					if (linkStatusRows.length > 0) {
						result = linkStatusRows[0];
					}
				}
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			} catch (ClassNotFoundException e) {
				log.error(e);
			}
		}
		return result;
	}

	/**
	 * Returns the first MOID from querying EplStatusandConfig objects with id "EPL:*" on the given
	 * resource.
	 */
	private MOID getEPLStatusAndConfigMoid(RID resourceId) {
		MOID result = null;
		MOIDList eplList = context
				.getManagementServer()
				.queryMBeans(
						new MOID(
								"com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig",
								"EPL:*", resourceId));
		result = eplList.get(0);
		return result;
	}
}
