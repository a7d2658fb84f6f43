/*
 * Migrates X1 interfaces slot by slot, together with the module that holds each slot. getMoid
 * gathers every X1 on each exported slot and maps it to its module MOID. getSource takes the saved
 * entries that context groups by module. createSingleTask writes the saved attributes back one at
 * a time. There is no table, and teardown removes nothing. The interface map getters go to the
 * first resolver, which initContext initializes.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.interfaces.DS1;
import com.ericsson.mlne.im.common.interfaces.E1;
import com.ericsson.mlne.im.common.physical.Module;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class X1Migrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider
{
	public static final String				TAG_REF			= "ref";

	protected static final InterfaceUtil<E1, DS1> IHELPER		= InterfaceUtil.createX1Util();

	/**
	 * The class name that InterfaceUtil reports for X1 children, also used as this migrator's id.
	 */
	public static final String X1 = IHELPER.getChildClass();

	public X1Migrator(MigratorManager manager)
	{
		super(manager);
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider()
	{
		return this;
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> faults) throws Exception
	{
		// Each X1 MOID maps to the MOID of its module. Each module MOID is later mapped to itself
		// as well.
		Map<MOID, MOID> candidantX1 = new HashMap<MOID, MOID>();// <moid,
																// key>
		Map<Long, MOID> units = new HashMap<Long, MOID>();

		for(String slot : exported)
		{
			// Every exported slot must parse as a long. A slot that has no X1 gets no module
			// entry.
			MOIDList allX1List = IHELPER.getAll(Long.valueOf(slot));
			for(MOID x1 : allX1List)
			{
				// The module MOID is built once per slot, from the first X1's resource id and the
				// index "*:" plus the module index for that slot and chassis type.
				if(!units.containsKey(Long.valueOf(slot)))
					units.put(Long.valueOf(slot), new MOID(Module.class.getName(), "*:"
							+ StaticSnmpIdxHelper.instance().getModuleIdx(Long.valueOf(slot), Util.getChassisType()),
							x1.getResourceId()));
				candidantX1.put(x1, units.get(Long.valueOf(slot)));
			}
		}

		for(MOID m : units.values())
			candidantX1.put(m, m);
		return candidantX1;
	}

	@Override
	protected Callable<Exception> createSingleTask(final Logger eventLogger, final MigrationData entity) throws Exception
	{
		final MOID moid = entity.getData().getMOID();
		final AttributeList list = entity.getData().getAttributeList();
		final String name = entity.getOrig().getString("MocMoi");
		final String[] mocMoi = new String[1];
		// The interface is resolved by its saved MocMoi while the task is built. Its current
		// MocMoi is held in a final array so that the task can read it.
		MOID x1 = context.resolveInterfaceMoid(name);
		mocMoi[0] = (String) MGT_UTIL.getAttribute(x1, "MocMoi");

		return new Callable<Exception>()
		{
			@Override
			public Exception call() throws Exception
			{
				Attribute att = null;
				Exception ex = null;
				// Each attribute is set on its own, so one failure does not stop the rest. Only
				// the last failure is returned, and the restored message is logged even then.
				for(Attribute attribute : list)
				{
					try
					{
						// Holds the current attribute so that the failure message can name it.
						att = attribute;
						MGT_UTIL.setAttribute(moid, attribute.getName(), attribute.getValue());
					}
					catch(EquipmentCommunicationException e)
					{
						// Communication failures are wrapped and returned without logging.
						ex = new Exception(e);
					}
					catch(Throwable e)
					{
						Logger.getLogger().warn(e);
						System.out.println("Set failed:" + moid + "\n" + att);
						Logger.getLogger().error("Set failed:" + moid + "\n" + att, e);
						if(mocMoi[0] != null)
							eventLogger.error(String.format("Restoring %s failed.", mocMoi[0]), e);
						else
							eventLogger.error("Restoring Attribute failed.",e);
						ex = new Exception(e);
					}
				}
				if(mocMoi[0] != null)
					eventLogger.debug(mocMoi[0] + " restored.");
				else
					eventLogger.debug("X1 restored");
				return ex;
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
		Map<String, ArrayList<Env>> x1Map = context.groupX1byModule();

		Set<Env> source = new HashSet<Env>();
		for(String s : filter)
			for(Env e : x1Map.get(s))
			{
				// Each selected entry is stamped with the filter slot under the key "slot".
				e.set("slot", s);
				source.add(e);
			}

		Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();
		entities.put(getTag(), source);
		return entities;
	}

	@Override
	public boolean isCacheClearRequired()
	{
		return false;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data)
	{
		MoAttributeList context = new MoAttributeList(moid);
		// Only a MOID whose index part is an interface index gets the TAG_REF reference to its
		// mapped data, which is the module MOID.
		if(StaticSnmpIdxHelper.instance().isIfIdx(Long.parseLong(MOIDUtil.getIndexPart(moid))))
			context.set(TAG_REF, data);
		return context;
	}

	@Override
	String getValidationSummaryLine()
	{
		return null;
	}

	@Override
	public AxxMBTableMBean getTable() throws OperationException, MBeanException, ClassNotFoundException
	{
		// X1 has no table, so there is none to return.
		return null;
	}

	@Override
	public String[] usedInService(String x1MocMoi, Env dataset)
	{
		return null;
	}

	@Override
	public String doTeardown(String[] slots)
	{
		return "no interface";
	}

	@Override
	public String getId()
	{
		return X1;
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
