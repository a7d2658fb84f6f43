/*
 * Creates an OSPF config row and keeps a companion area-config row in step with it. invoke stores
 * AreaID and AreaType in fields, creates the row through the parent, and skips the rest for area
 * 0.0.0.0. Otherwise it finds the area-config row whose object id ends in that area id. It adds
 * that row if it is missing and the type is not the value-0 default, sets its type if the row
 * exists and the type is non-default, and deletes it if it exists and the type is default. Because
 * the fields hold per-call state, one instance must not serve overlapping calls.
 */
package com.ericsson.mlne.im.fa.dcn.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;
import com.ericsson.mlne.im.fa.dcn.OSPFAreaConfigTable;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.strategy.RowCreateAndGoEntry;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class OSPFConfigTableCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy {
	private Logger log=Logger.getLogger();

	private static final String OSPF_AREA_TYPE = "OSPF_AREA_TYPE";
	/**
	 * Area type value 0 is the default here; it decides whether an area-config row is added,
	 * updated or deleted.
	 */
	private static final AxxEnum NO_STUB_OSPF_AREA = new AxxEnum(0, OSPF_AREA_TYPE);

	
	/**
	 * Filled by createIndexPart overrides such as the OSPFv2 one, and used for the row-status
	 * write when adding the area-config row fails.
	 */
	protected String index = "";
	protected AxxEnum areaType = NO_STUB_OSPF_AREA;
	protected Attribute areaID;
	private static final IPAddress ZERO_IP = new IPAddress("0.0.0.0");

	
	public Object invoke(Object[] params, SnmpAdapter adapter,
			OperationMappingEntry opEntry) {

		RowCreateAndGoEntry rowCreateAndGoEntry = new RowCreateAndGoEntry(this, getRowStatusName());
		rowCreateAndGoEntry.setIndices(new String[] { "AreaID" });
		rowCreateAndGoEntry.setOperationName("AddRow");
		rowCreateAndGoEntry.setSendIndices(false);
		rowCreateAndGoEntry.setBeanMapping(opEntry.getBeanMapping());


		AttributeList attributes = (AttributeList) params[1];
		// Captured before super.invoke so that getReferenceAreaConfig and the new area-config row
		// can use them afterwards.
		this.areaID = attributes.getAttribute("AreaID");
		this.areaType = (AxxEnum) attributes.getAttribute("AreaType").getValue();

		MOID moid = (MOID)super.invoke(params, adapter, rowCreateAndGoEntry);
		
		IPAddress areaIDIP = null;
		try
		{

			// AreaID is turned into text and resolved through Inet4Address; if that fails areaIDIP
			// stays null, which never equals ZERO_IP, so processing goes on.
			areaIDIP = new IPAddress(Inet4Address.getByName(areaID.getValue()+"").getHostAddress());
		} catch (UnknownHostException e)
		{
			e.printStackTrace();
		}
		
		if (ZERO_IP.equals(areaIDIP))
			return moid;

		MOID areaConfig = getReferenceAreaConfig(moid);

		// A missing area-config row is added only for a non-default type; every other case falls
		// to the update-or-delete branch below.
		if ( areaConfig == null && !NO_STUB_OSPF_AREA.equals(areaType))
		{
			try
			{
				TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(moid, getOspfAreaConfigTableName());
				AxxMBTableMBean areaConfigTable = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
				AttributeList row = new AttributeList();
				// The new area-config row gets the AreaType value and the same AreaID attribute
				// object taken from the request.
				row.add(new Attribute("AreaType", areaType));
				row.add(areaID);
				areaConfigTable.addRow(row);
			} catch (Exception e)
			{
				Logger.getLogger().warn(e);
				// If adding the area-config row fails, 6 is written to the new config row's
				// row-status OID plus index; the MOID is still returned.
				Map<Object, Integer> varbinds = new HashMap<Object, Integer>();
				if( opEntry instanceof RowCreateAndGoEntry )
				{
					varbinds.put(((RowCreateAndGoEntry)opEntry).getRowStatusOid() + index,6);
				}
				
				if( opEntry instanceof RowCreateAndGoEntry )
				{
					setAttributes(adapter,(MOID)params[0],(RowCreateAndGoEntry)opEntry,index,varbinds);
				}
				return moid;
			}
		} else
		{
			try
			{
				// If no area-config row exists and the type is the default, neither branch runs,
				// so nothing is changed.
				if (!NO_STUB_OSPF_AREA.equals(areaType) && areaConfig != null)
					MgtUtil.getInstance().setAttribute(areaConfig, "AreaType", areaType);
				else if ( areaConfig != null)
				{
					TableRef tableRef = (TableRef)MgtUtil.getInstance().getAttribute(moid, getOspfAreaConfigTableName());
					AxxMBTableMBean areaConfigTable = (AxxMBTableMBean)MgtUtil.getInstance().getMBeanProxy(tableRef.getMoid());
					areaConfigTable.deleteRow(areaConfig);
				}
			} catch (Exception e)
			{
				log.error(e);
			}
		}
		return moid;
	}


	public MOID getReferenceAreaConfig(MOID moid) {

		MOID areaConfig = new MOID(getOspfAreaConfigClassName(), "*", moid.getResourceId());
		ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
		MOIDList areaConfigList = managementServer.queryMBeans(areaConfig);

		try
		{

			String newAreaId = areaID.getValue() + "";

			for (Iterator iterator = areaConfigList.iterator(); iterator.hasNext();)
			{
				MOID areaConfigMoid = (MOID) iterator.next();

				// the object id ends with ":" followed by the area id
				String rowAreaId = areaConfigMoid.getObjectId().getId();

				rowAreaId = rowAreaId.substring(rowAreaId.lastIndexOf(":") + 1);

				if (newAreaId.equals(rowAreaId))
				{
					return areaConfigMoid;
				}

			}
		} catch (Exception e)
		{
			log.error(e);
		}

		return null;
	}

	/**
	 * Returns the first area-config MOID whose string form contains "network.mask" as a substring,
	 * or null if none does.
	 */
	private MOID haveSameOSPFRecord(IPAddress networkAddress, IPAddress subnetMask) throws Exception
	{

		String index = networkAddress + "." + subnetMask;
		MOIDList moidList = MgtUtil.getInstance().getAllMOIDsOfType(getOspfAreaConfigClassName());

		for (MOID temp : moidList)
		{

			String moidStr = temp.toString();

			if (moidStr.contains(index))
			{

				return temp;
			}

		}
		return null;
	}


	/**
	 * Empty by default; subclasses return their table's row-status column name.
	 */
	protected String getRowStatusName() {
		return "";
	}

	/**
	 * The simple class name is the attribute that yields the table's TableRef, while the full name
	 * below is used in MBean queries.
	 */
	protected String getOspfAreaConfigTableName() {
		return OSPFAreaConfigTable.class.getSimpleName();
	}

	protected String getOspfAreaConfigClassName() {
		return OSPFAreaConfigTable.class.getName();
	}

}
