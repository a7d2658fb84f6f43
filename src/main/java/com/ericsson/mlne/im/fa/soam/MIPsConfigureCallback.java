/*
 * Validates the MIP configuration form before saving and finishes up after the save. validate
 * first runs the superclass checks. It then takes the submitted object whose id contains "MIPs.MA"
 * and runs two checks on it: a node-wide row-count cap, and a per-port check on every newly added
 * row. The port check rejects port 0. It also rejects a port that already carries a MEP on the
 * MA's primary VLAN unless every such MEP sits at a lower MD level than the MA. Every SNMP read
 * goes through getadapter, which resolves the adapter from the equipment resource id captured when
 * the instance is built. The first failed check is shown in an error dialog, and validate returns
 * false.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class MIPsConfigureCallback extends FormSaveCallback implements IMC
{
	/**
	 * Read once per instance from the "EQUIPMENT.MOID" environment object; getadapter looks up the
	 * managed resource by this id on every call.
	 */
	private RID					rid	= ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

	private static TranslationManager	tm								= TranslationManager.getInstance();

	/**
	 * Compared with existing MIP rows plus added rows minus deleted rows. The error text in
	 * checkMaximumRow spells the same limit out as a literal.
	 */
	private static final int			MAXIMUM							= 150;
	/**
	 * Key of the port column in each added-row map; its value is an AxxEnum whose integer value is
	 * the port.
	 */
	private static final String			MIPSPORTS						= "MIPSPorts";

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] objs)
	{
		if (!super.validate(appContext, objs))
			return false;

		MoAttributeList attributeList = null;
		// If several objects match, the last one wins.
		for (MoAttributeList object : objs)
		{
			if (object.getObjectId().toString().contains("MIPs.MA"))
			{
				attributeList = object;
			}

		}

		try
		{

			// The count check runs before the port checks, and the first exception ends
			// validation, so only one problem is reported per save attempt.
			checkMaximumRow(attributeList);
			checkPort(appContext, attributeList);
			return true;
		}
		catch (CheckFailedException e)
		{
			// The message is either a translated string or a literal English text, depending on
			// which check threw.
			appContext.showErrorDialog(tm.getString("$ETHERNET.SOAM_ERROE"), e.getMsg());
		}
		return false;

	}

	private void checkMaximumRow(MoAttributeList attributeList) throws CheckFailedException
	{
		AxxMBTableModel mipsTable = (AxxMBTableModel) attributeList.getAttribute("MIPsConfigureTable").getValue();
		// A null map of deleted or added rows counts as zero rows.
		int delRows = mipsTable.getDeletedRows() != null ? mipsTable.getDeletedRows().size() : 0;
		int addRows = mipsTable.getAddedRows() != null ? mipsTable.getAddedRows().size() : 0;

		// Only the ifIndex column is fetched, because just the row count is needed. Example: 148
		// existing + 3 added − 1 deleted = 150 passes, while 4 added would give 151 and fail.
		SnmpTable helpTable = getadapter().getTable("xfServiceOamMipEntry",
				new String[] { "xfServiceOamMipIfIndex" }, -1, null);

		if (helpTable.getRowCount() + addRows - delRows > MAXIMUM)
		{
			throw new CheckFailedException(
					"The MIP cannot be created because current NODE has reached the maximum number of 150 MIPs");
		}

	}

	private void checkPort(ApplicationContext appContext, MoAttributeList attributeList) throws CheckFailedException
	{
		AxxMBTableModel mipsTable = (AxxMBTableModel) attributeList.getAttribute("MIPsConfigureTable").getValue();
		Map<?, ?> addedPortsRows = mipsTable.getAddedRows();
		// Without added rows there is nothing to check; edited and deleted rows are not
		// port-checked here.
		if (addedPortsRows == null)
			return;

		Object[] addedRows = addedPortsRows.entrySet().toArray();

		for (int i = 0; i < addedRows.length; i++)
		{
			// Each row map is the key of the entry, not its value.
			Map<?, ?> m = (Map<?, ?>) ((Map.Entry<?, ?>) addedRows[i]).getKey();
			AxxEnum addedPortEnum = (AxxEnum) m.get(MIPSPORTS);
			Integer addedPortValue = (Integer) addedPortEnum.getValue();
			// Port value 0 is always rejected. The wording depends on automatic switch port
			// assignment support: "INTERFACE_IS_NONE" when it is supported, "PORT_IS_NONE"
			// otherwise.
			if (addedPortValue == 0)
			{
				if (EthernetUtil.isAutoSwPortAssignmentSupported())
				{
					throw new CheckFailedException(tm.getString("$ETHERNET.SOAM_MIPS_INTERFACE_IS_NONE"));
				}
				else
				{
					throw new CheckFailedException(tm.getString("$ETHERNET.SOAM_MIPS_PORT_IS_NONE"));
				}
			}
			// MEPs on the same ifIndex and the same primary VLAN as the MA being edited; the level
			// check runs only when at least one exists.
			ArrayList<String> connectedMeps = getConnectedToMep(addedPortValue, attributeList.getMOID());
			if (connectedMeps != null && connectedMeps.size() > 0)
				atValideLevel(attributeList.getMOID(), addedPortValue, connectedMeps);
		}

	}

	/**
	 * Takes the MD index as the text before the first "." of the MA's index part and reads that
	 * MD's level. It then does the same for each MEP index string. Any MEP whose level is equal to
	 * or above the MA's level fails the check. Example: MA level 5 with a MEP at 3 passes; a MEP
	 * at 5 fails, and index "2.1.7" is reported as "2/1/7".
	 */
	private void atValideLevel(MOID moid, Integer value, ArrayList<String> connectedMeps) throws CheckFailedException
	{
		String currentIndex = MOIDUtil.getIndexPart(moid);
		currentIndex = currentIndex.substring(0, currentIndex.indexOf("."));
		Integer mipLevel = (Integer) getadapter().getAttribute("dot1agCfmMdMdLevel." + currentIndex, null);

		for (String connectedMep : connectedMeps)
		{
			String mibIndex = connectedMep.substring(0, connectedMep.indexOf("."));
			Integer mepLevel = (Integer) getadapter().getAttribute("dot1agCfmMdMdLevel." + mibIndex, null);
			if (mepLevel >= mipLevel)
			{
				connectedMep = connectedMep.replace(".", "/");
				throw new CheckFailedException("The port already connected to MEP " + connectedMep
						+ ", and the MD level is expected higher!");
			}
		}
	}

	/**
	 * Scans the MEP table for ifIndex and primary VID and collects the index string of each row
	 * matching both the port and the MA's VLAN. The VID is compared as text. The result is an
	 * empty list, not null, when nothing matches.
	 */
	private ArrayList<String> getConnectedToMep(Integer value, MOID mips)
	{
		ArrayList<String> meps = new ArrayList<String>();
		String editVlanId = getVlanId(mips);
		SnmpTable table = getadapter().getTable("dot1agCfmMepEntry",
				new String[] { "dot1agCfmMepIfIndex", "dot1agCfmMepPrimaryVid" }, -1, null);
		for (int i = 0; i < table.getRowCount(); i++)
		{
			Integer refColumn = (Integer) table.getValueAt(i, 0);
			String vid = String.valueOf(table.getValueAt(i, 1));
			if (refColumn.equals(value))
			{
				if ( editVlanId != null && editVlanId.equals(vid))
				{
					// The index table's first column holds the row index string, which
					// atValideLevel later splits at the first ".".
					meps.add((String) table.getIndexTable().getValueAt(i, 0));
				}
			}
		}
		return meps;
	}

	/**
	 * The MA index is the text after the first ":" of the object id. Example: id "x:3.2" reads
	 * "ieee8021CfmMaCompPrimarySelectorOrNone.1.3.2". The result is returned as text so
	 * getConnectedToMep can compare it with the MEP VID text.
	 */
	private String getVlanId(MOID mips)
	{
		String oidOfMIPs = mips.getObjectId().getId();
		String index = oidOfMIPs.substring(oidOfMIPs.indexOf(":") + 1, oidOfMIPs.length());
		return String.valueOf(getadapter().getAttribute("ieee8021CfmMaCompPrimarySelectorOrNone.1." + index, null));

	}

	/**
	 * Looks up the bean container on each call and unwraps the cached adapter to the one
	 * underneath it.
	 */
	private SnmpAdapter getadapter()
	{
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
				.lookup("MBeanContainer", false);
		ManagedResource mr = mc.getMResource(rid);
		SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) ((SnmpResource) mr).getAdapter()).getAdapter();
		return adapter;
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] objs)
	{
		super.preSave(appContext, objs);
	}

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] objs)
	{
		// An empty table model is attached under "MIPsConfigureTable" to the first object before
		// the superclass postSave runs; the loader's query cache is cleared afterwards.
		AxxMBTableModel table = new AxxMBTableModel();
		Attribute attribute = new Attribute("MIPsConfigureTable", table);
		objs[0].add(attribute);

		super.postSave(appContext, objs);
		MLNE_Loader.clearQueryMBeansCache();
	}

	/**
	 * Carries its text in its own field, read through getMsg; validate shows it in the error
	 * dialog.
	 */
	private class CheckFailedException extends Exception
	{

		private static final long serialVersionUID = 5308127638358871965L;
		private String msg = null;

		public CheckFailedException(String msg)
		{
			this.msg = msg;
		}

		public String getMsg()
		{
			return msg;
		}

	}
}
