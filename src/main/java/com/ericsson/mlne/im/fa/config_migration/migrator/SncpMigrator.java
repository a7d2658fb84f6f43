/*
 * Migrates rows of the node's SNCP table, each row pairing two interfaces. getMoid selects the
 * rows that touch the exported slots, getSource picks the saved entries for the imported slots,
 * createSingleTask re-creates one saved row, and doTeardown deletes the selected rows. getTable
 * finds the table through the SNCP managed object under the equipment resource stored in Env, and
 * the methods that need the table all reach it through getTable. The interface map getters are
 * forwarded to the first resolver, which is the one initContext passes the Env and the imported
 * slots to.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.ArrayUtils;

public class SncpMigrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider
{
	private static final String	SNCP	= "com.ericsson.mlne.im.fa.traffic_routing.SNCPTable";

	public SncpMigrator(MigratorManager manager)
	{
		super(manager);
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> faults) throws Exception
	{
		AxxMBTableMBean sncpTable = getTable();
		MOIDList mList = new MOIDList(sncpTable.getRows());
		Iterator<MOID> iter = mList.iterator();
		while(iter.hasNext())
		{
			MOID m = iter.next();
			Integer index1 = (Integer) MGT_UTIL.getAttribute(m, "Interface1Index");
			Integer index2 = (Integer) MGT_UTIL.getAttribute(m, "Interface2Index");
			// Each slot number comes from the interface's SNMP index, using StaticSnmpIdxHelper.
			long slot1 = StaticSnmpIdxHelper.instance().getSlotNo(index1);
			long slot2 = StaticSnmpIdxHelper.instance().getSlotNo(index2);

			// A row is dropped only when neither interface's slot passes validSlot. A pair that
			// spans an exported slot and a non-exported slot is therefore still selected.
			if(!validSlot(exported, slot1) && !validSlot(exported, slot2))
			{
				iter.remove();
				String name1 = (String) ((GUIAttRef) MGT_UTIL.getAttribute(m, "Interface1")).get("LinkName");
				String name2 = (String) ((GUIAttRef) MGT_UTIL.getAttribute(m, "Interface2")).get("LinkName");
				// faults may be null. doTeardown passes null because it only needs the selected
				// rows.
				if(faults != null)
					faults.add("[" + name1 + " + " + name2 + "] is ignored.");
			}
		}

		// Each kept row maps to itself, since the row MOID serves as both the key and the data.
		Map<MOID, MOID> selectedSncp = new HashMap<MOID, MOID>();
		for(MOID m : mList)
			selectedSncp.put(m, m);
		return selectedSncp;
	}

	@Override
	public AxxMBTableMBean getTable() throws Exception
	{
		ManagementServer server = MGT_UTIL.getMgtService();
		TableRef tableRef = null;
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "*", neRID);
		MOIDList mList = server.queryMBeans(searchMoid);
		// The query must return at least one SNCP object. Only the SNCPTable reference of the
		// first match is used.
		tableRef = (TableRef) server.getAttribute(mList.get(0), "SNCPTable");
		return ((AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server));
	}

	@Override
	protected Callable<Exception> createSingleTask(final Logger eventLogger, final MigrationData entity) throws Exception
	{
		final AttributeList list = entity.getData().getAttributeList();
		// The table proxy is resolved when the task is built, not when it runs.
		final AxxMBTableMBean sncpTable = getTable();
		return new Callable<Exception>()
		{
			@Override
			public Exception call() throws Exception
			{
				try
				{
					// The row is created from the saved attributes, and then HoldOffTime is
					// written again to the new row in a separate edit.
					MOID m = sncpTable.addRow(list);
					MoAttributeList ml = new MoAttributeList(m);
					ml.add(list.getAttribute("HoldOffTime"));
					sncpTable.editRows(new MoAttributeList[] { ml });
					return null;
				}
				catch(EquipmentCommunicationException e)
				{
					return e;
				}
				catch(Exception e)
				{
					Logger.getLogger().warn(e);
					eventLogger.error(String.format("Restoring SNCP failed."), e);
					return e;
				}
			}
		};
	}

	@Override
	public ISourceProvider getImportsProvider()
	{
		return this;
	}

	@Override
	public Map<String, Set<Env>> getSource(String[] filter, ResolveContext context)
	{
		Set<Env> source = new HashSet<Env>();

		// Saved entries are grouped by slot, and each entry is listed under both interface slots.
		// If both interfaces are in slot 3, the entry is added twice to the list for "3". The
		// HashSet named source collapses that duplicate.
		Map<String, ArrayList<Env>> sncpMap = new HashMap<String, ArrayList<Env>>();
		ArrayList<Env> sncpEnvList = context.getDataSet().getEnvList(getTag());
		if(sncpEnvList != null)
			for(Env e : sncpEnvList)
			{
				final String i1 = e.getString("Interface1");
				final String i2 = e.getString("Interface2");
				final String slot1 = Util.getSlot(i1);
				final String slot2 = Util.getSlot(i2);
				closure(slot1, e, sncpMap);
				closure(slot2, e, sncpMap);
			}

		// An entry is imported when either of its slots is in filter.
		for(String k : sncpMap.keySet())
			if(ArrayUtils.contains(filter, k))
				source.addAll(sncpMap.get(k));

		Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();
		entities.put(getTag(), source);
		return entities;
	}

	/**
	 * Gets or creates the list for slot and then appends e to it.
	 */
	private void closure(final String slot, Env e, Map<String, ArrayList<Env>> map)
	{
		ArrayList<Env> el = map.get(slot);
		if(null == el)
		{
			el = new ArrayList<Env>();
			map.put(slot, el);
		}

		map.get(slot).add(e);
	}

	@Override
	public boolean isCacheClearRequired()
	{
		return true;
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider()
	{
		return this;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data)
	{
		return new MoAttributeList(moid);
	}

	@Override
	String getValidationSummaryLine()
	{
		return "SNCP setting can't be restored\n";
	}

	@Override
	public String[] usedInService(String x1MocMoi, Env dataset)
	{
		// Returns {"SNCP"} as soon as any saved pair uses x1MocMoi on either side. It returns null
		// when no pair does.
		ArrayList<?> sncp = dataset.getList(getTag());
		for(Object o : sncp)
		{
			Env e = (Env) o;
			String i1 = e.getString("Interface1");
			String i2 = e.getString("Interface2");
			if(i1.equals(x1MocMoi) || i2.equals(x1MocMoi))
				return new String[] { "SNCP" };
		}

		return null;
	}

	@Override
	public String doTeardown(String[] slots) throws Exception
	{
		// Removes every row that touches the given slots, using the same slot test as export.
		Map<MOID, MOID> rows = getMoid(slots, null);
		AxxMBTableMBean sncpTable = getTable();
		for(MOID moid : rows.keySet())
			sncpTable.deleteRow(moid);
		return "sncp active interface";
	}

	@Override
	public String getId()
	{
		return SNCP;
	}

	@Override
	public void initContext(Env env, String[] imported)
	{
		resolvers[0].init(env, imported);
	}

	@Override
	public Map<String, ArrayList<Env>> getInterfaceInFileMap()
	{
		return resolvers[0].getInterfaceInFileMap();
	}

	@Override
	public Map<String, MOID> getInterfaceMap()
	{
		return resolvers[0].getInterfaceMap();
	}

	@Override
	public Map<String, MOIDList> getInterfaceOnNodeMap()
	{
		return resolvers[0].getInterfaceOnNodeMap();
	}

}
