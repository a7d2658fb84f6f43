/*
 * Before an OSPF config row is deleted, removes the matching area-config row if no other config
 * row shares its AreaID, then deletes the row through the parent. Cleanup failures are logged and
 * never stop the delete. Subclasses change only the three class names.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowDestroyStrategy;
import com.ericsson.mlne.im.fa.dcn.OSPFAreaConfigTable;
import com.ericsson.mlne.im.fa.dcn.OSPFConfigTable;

import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class OSPFConfigTableRowDestroyStrategy extends MLCraftRowDestroyStrategy
{

	private static Logger log = Logger.getLogger(OSPFConfigTableRowDestroyStrategy.class);

	public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry)
	{

		MOID rowMoid = (MOID) params[0];
		try
		{
			// check if it is the last configuration row for the AreaID
			if (isLastRecordOfAreaID(rowMoid))
			{
				// Deleting first would leave nothing to read AreaID from, so cleanup runs while
				// the row still exists.
				deleteReferenceAreaConfig(rowMoid);
			}
		} catch (Exception e)
		{
			Logger.getLogger().warn(e);
			log.error("Delete refered AreaID config record failed:" + e.getMessage());
		}
		// The parent delete runs whether cleanup succeeded, failed or was skipped.
		return super.invoke(params, adapter, opEntry);
	}

	private Boolean isLastRecordOfAreaID(MOID moid)
	{

		ManagementServer ms = MgtUtil.getInstance().getMgtService();
		try
		{
			Object areaID = ms.getAttribute(moid, "AreaID");
			MOIDList allOSPFConfigList = MgtUtil.getInstance().getAllMOIDsOfType(getOspfConfigClassName());
			// The row being deleted is dropped from the list so it is not matched against itself.
			allOSPFConfigList.remove(moid);

			for (Iterator iterator = allOSPFConfigList.iterator(); iterator.hasNext();)
			{
				MOID tmpAreaCfgId = (MOID) iterator.next();
				Object tmpAreaID = ms.getAttribute(tmpAreaCfgId, "AreaID");
				if (tmpAreaID == null)
				{
					// retry once after a short wait
					Thread.sleep(1000);
					tmpAreaID = ms.getAttribute(tmpAreaCfgId, "AreaID");
				}
				// Any other row with the same AreaID keeps the area-config row; if this row's
				// AreaID is null, equals throws and the catch returns false.
				if (areaID.equals(tmpAreaID))
					return false;
			}
		} catch (Exception e)
		{
			Logger.getLogger().warn(e);
			log.warn("Get Area ID info failed:" + e.getMessage());
			// A failed lookup keeps the area config row.
			return false;
		}
		// Reached only when no remaining config row has an equal AreaID.
		return true;
	}

	private void deleteReferenceAreaConfig(MOID moid)
	{

		// A null object id queries all area-config MBeans on the row's resource.
		MOIDList areaConfigList = MgtUtil.getInstance().getMgtService()
				.queryMBeans(new MOID(getOspfAreaConfigClassName(), null, moid.getResourceId()));

		try
		{
			// AreaID is cast to IPAddress and compared through toString with each object id's text
			// after its last ':'; every matching row is deleted, not just the first.
			IPAddress areaID = (IPAddress) MgtUtil.getInstance().getAttribute(moid, "AreaID");
			for (Iterator iterator = areaConfigList.iterator(); iterator.hasNext();)
			{
				MOID areaConfigMoid = (MOID) iterator.next();
				// the object id ends with ":" followed by the area id
				String rowAreaId = areaConfigMoid.getObjectId().getId();

				rowAreaId = rowAreaId.substring(rowAreaId.lastIndexOf(":") + 1);

				if (areaID.toString().equals(rowAreaId))
				{

					TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(moid, getOspfAreaConfigTableName());
					AxxMBTableMBean tableMBean = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
					tableMBean.deleteRow(areaConfigMoid);
				}

			}

		} catch (Exception e)
		{
			// Errors are logged only, so the caller goes on to delete the config row.
			Logger.getLogger().warn(e);
		}
	}



	protected String getOspfAreaConfigTableName() {
		return OSPFAreaConfigTable.class.getSimpleName();
	}

	protected String getOspfAreaConfigClassName() {
		return OSPFAreaConfigTable.class.getName();
	}

	protected String getOspfConfigClassName() {
		return OSPFConfigTable.class.getName();
	}


}
