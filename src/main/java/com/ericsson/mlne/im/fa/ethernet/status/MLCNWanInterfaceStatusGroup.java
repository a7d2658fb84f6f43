/*
 * Builds the field layout of a WAN interface status panel: a header label followed by a value
 * field for link status, the no-traffic alarm, current, minimum and maximum speed, and both fault
 * propagation directions. addFieldInfo uses the resource of the first entry in moids to locate
 * three managed objects: the RL-IME object, found by the lowest SNMP ifIndex whose ifDescr is
 * "RL-IME", the first row of its link status table, and the first EplStatusandConfig object. Each
 * lookup returns null when nothing matches, and the fields are then still added with a null MOID.
 * Only the first entry of moids is consulted.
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

/**
 * Attribute group for Waninterface_Status DCN
 */
public class MLCNWanInterfaceStatusGroup extends AttributeGroupHelper {

	/**
	 * Passed to the alarm field as its fifth FieldInfo argument.
	 */
	private static final String TRANS_MLCRAFT_SEVERITY = "MLCraft Severity";
	/**
	 * Serves both as the ifDescr value searched in the SNMP ifEntry table and as the prefix of the
	 * RL-IME instance name.
	 */
	private static final String MLC_RLIME_MOC = "RL-IME";

	public MLCNWanInterfaceStatusGroup(String id, MOIDList moids, MBeanContext context) {
		super(id, null, moids, context);
	}

	@Override
	protected void addFieldInfo(List<FieldInfo> fieldInfo) {

		// An empty MOID list adds no fields at all.
		if(!moids.isEmpty()) {
			MOID wanInterfaceMoid = moids.get(0);
			RID resourceId = wanInterfaceMoid.getResourceId();
			// The RL-IME object must be found first, because the link status row is read from its
			// table.
			MOID rlimeMoid = getRLIMEMoid(resourceId);
			MOID rlimeLinkStatusMoid = getRLIMELinkStatusMoid(rlimeMoid);
			MOID eplStatusAndConfig = getEPLStatusAndConfigMoid(resourceId);

			LabelOptions headerOptions = new LabelOptions(true, 4, 1.0, null);
			LabelOptions labelOptions = new LabelOptions(false);
			ValueOptions alarmValueOptions = new ValueOptions(false, 2, 1.0, null);

			// Fields are appended as label/value pairs, and the order of these calls is the order
			// they are shown in.
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Link Status", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "LinkStatus", null, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "No Traffic", headerOptions));
			// The alarm value is read through the nested attribute path under RLImeAlarmAndStatus
			// rather than from the link status row.
			fieldInfo.add(new FieldInfo(FieldInfo.ALARM, null, rlimeMoid, "RLImeAlarmAndStatus.NoTraffic", TRANS_MLCRAFT_SEVERITY, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "Speed", null, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Min Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "MinSpeed", null, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Max Speed (Mbit/s)", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, rlimeLinkStatusMoid, "MaxSpeed", null, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Fault Prop LAN-WAN", headerOptions));
			// IF1toIF2 is shown as the LAN-to-WAN direction, and the next pair shows IF2toIF1 as
			// WAN-to-LAN.
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, eplStatusAndConfig, "LlfFaultPropagationIF1toIF2", null, labelOptions, alarmValueOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Fault Prop WAN-LAN", headerOptions));
			fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, eplStatusAndConfig, "LlfFaultPropagationIF2toIF1", null, labelOptions, alarmValueOptions));
		}

	}

	/**
	 * Get lowest ifIndex from snmp using ifDescr
	 * 
	 * @param ifDescr interface description to match
	 * @return lowest matching ifIndex, or -1 if none matches
	 */
	private Integer getLowestIFIndex(final String ifDescr){
		SnmpResource resource = (SnmpResource)context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// Column 0 of the returned table holds ifIndex and column 1 holds ifDescr, matching the
		// order of the requested columns.
		SnmpTable table = snmpAdapter.getTable("ifEntry",new String[]{"ifIndex", "ifDescr"}, 999,null);

		int lowestIFIndex = -1;
		int tempIndex= -1;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Example: matching rows with ifIndex 7 then 3 first set the result to 7 and then
			// lower it to 3; with no matching row the result stays -1.
			if(table.getValueAt(i, 1).equals(ifDescr)) {
				tempIndex = (Integer) table.getValueAt(i, 0);
				// -1 is the "nothing found yet" marker, so the first match seeds the minimum
				// before the comparison runs.
				if(lowestIFIndex == -1){
					lowestIFIndex = tempIndex;
				}
				lowestIFIndex = lowestIFIndex > tempIndex ? tempIndex:lowestIFIndex;	
			}
		}

		return lowestIFIndex;
	}

	/**
	 * Return RLIME MOID
	 * @param resourceId  resource ID
	 * @return RLIME MOID
	 */
	private MOID getRLIMEMoid(RID resourceId) {
		MOID result = null;
		Integer index = getLowestIFIndex(MLC_RLIME_MOC);

		// The instance name is "RL-IME:" followed by the index, so when no interface matched, the
		// query searches for "RL-IME:-1".
		MOID rlimeSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "RL-IME:"+index, resourceId);
		MOIDList m =  context.getManagementServer().queryMBeans(rlimeSearchMoid);

		if(m != null && m.size() > 0) {
			result = m.get(0);
		} 

		return result;
	}

	/**
	 * Return RLIME LInk status table row
	 * @param rlimeMoid RLIME MOID 
	 * @return LinkStatus row MOID
	 */
	private MOID getRLIMELinkStatusMoid(MOID rlimeMoid) {
		MOID result = null;

		// A null RL-IME MOID skips the table read and yields a null row.
		if(rlimeMoid != null) {

			ManagementServer server = context.getManagementServer();

			try {
				Object tempTable = server.getAttribute(rlimeMoid, "RLIMELinkStatusTable");
				if(tempTable != null && tempTable instanceof TableRef) {
					TableRef rlimeLinkStatusTable = (TableRef) tempTable;
					AxxMBTableMBean linkTableMBean = (AxxMBTableMBean) MBeanProxy.createInstance(rlimeLinkStatusTable.getMoid(), server);
					// Only the first link status row is used; an empty table leaves the result null.
					MOID[] rows = linkTableMBean.getRows();
					if(rows.length > 0) {
						result = rows[0];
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
	 * Return EplStatusandConfig moid,
	 * @param resourceId resource Id
	 * @return EplStatusandConfig MOID, or null if not found
	 */
	private MOID getEPLStatusAndConfigMoid(RID resourceId) {
		MOID result = null;

		// Any EPL instance on the resource matches the "EPL:*" name, and only the first result
		// returned is used.
		MOIDList eplList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "EPL:*", resourceId));

		if(eplList != null && eplList.size() > 0) {
			result = eplList.get(0);
		}

		return result;
	}

}
