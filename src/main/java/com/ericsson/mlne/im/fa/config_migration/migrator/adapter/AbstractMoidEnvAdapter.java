/*
 * Converts between entries read from a migration file (sets of Env) and managed objects on the
 * device, leaving per-table details to subclasses. createAttributeList lets the subclass filter
 * and enrich the entries, groups them by table MOID through resolveMoid, and then has the shared
 * ResolveContext resolve the attributes of each group. createEnv works in the other direction: it
 * reads an object's attributes through MgtUtil, limited by a Filter, and copies them into a new
 * Env between the preEnvCreation and postEnvCreation hooks. setLogger and setContext must be
 * called first, because both paths use the logger and the context.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.Filter;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public abstract class AbstractMoidEnvAdapter implements IAdapter {

	MigratorManager manager;
	private ResolveContext context;

	protected static final MgtUtil MGT_UTIL = MgtUtil.getInstance();

	protected Logger logger;

	private AxxMBTableMBean table;

	public AbstractMoidEnvAdapter(MigratorManager manager) {
		this.manager = manager;
	}

	@Override
	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	@Override
	public void setContext(ResolveContext context) {
		this.context = context;
	}

	@Override
	public final void setTable(AxxMBTableMBean table) {
		this.table = table;
	}

	@Override
	public final AxxMBTableMBean getTable() {
		return table;
	}

	@Override
	public final Collection<AbstractMigrator.MigrationData> createAttributeList(Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
		Collection<AbstractMigrator.MigrationData> list = new ArrayList<AbstractMigrator.MigrationData>();
		// The count is taken before the hook runs, so the log gives the number of entries in the
		// file even if the hook drops some; if the hook leaves nothing, an empty list is returned
		// and nothing is logged.
		int size = entities.size();
		entities = preAtrributeListCreation(context, entities, holder);
		if ( entities.isEmpty()) {
			return list;
		}
		String s = (size > 1) ? " pieces of data are" : " piece of data is";
		logger.info(size + s + " found in the file.");

		// Each table MOID's group of entries is resolved by the shared context, and all the
		// results go into one list.
		Map<MOID, Set<Env>> moid = resolveMoid(context, entities);

		for (MOID m : moid.keySet()) {
			list.addAll(context.resolveAttributes(m, moid.get(m)));
		}
		return list;
	}

	@Override
	public final Env createEnv(Filter filter, MoAttributeList entity) throws Exception {
		MOID moid = entity.getMOID();
		Env e = new Env();
		e.set("item", manager.getTag(moid.getClassname()));
		e.set("support_type_msg", manager.getType(moid.getClassname()));
		moid = resolveMoid(moid);
		updateFilter(filter);
		Map<String, Object> attrs = MGT_UTIL.getAttributes(moid, filter);
		// Keys that the bulk read already returned are removed from the caller's filter; each
		// remaining key is read on its own and stored with dots turned into hyphens, so
		// Interface1.Label becomes Interface1-Label.
		filter.keySet().removeAll(attrs.keySet());
		for (Object key : filter.keySet()) {
			String k = ((String)key).replace(".", "-");
			attrs.put(k, MGT_UTIL.getAttribute(moid, (String) key));
		}
		attrs = preEnvCreation(moid, attrs);
		// A null from preEnvCreation drops the object: no Env is filled, postEnvCreation is
		// skipped and createEnv returns null.
		if (attrs != null) {
			expand2Primitive(e, attrs);
			postEnvCreation(entity, e);
			return e;
		}
		return null;
	}

	/**
	 * Null values and AttributesNullValueException entries are left out of the Env; AxxEnum values
	 * are stored through value(), and anything else is stored as it is.
	 */
	private void expand2Primitive(Env e, Map<String, Object> attrs) {
		for (String k : attrs.keySet()) {
			Object o = attrs.get(k);
			if (null == o) {
				logger.debug(String.format("%s: is null, ignore.", k));
				continue;
			} else if (o instanceof AttributesNullValueException) {
				logger.warn(String.format("%s is invalid, skip.", k));
				continue;
			} else if (o instanceof AxxEnum) {
				e.set(k, ((AxxEnum) o).value());
			} else {
				e.set(k, attrs.get(k));
			}
			logger.debug(String.format("%s: %s", k, o.toString()));
		}
	}

	protected abstract Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) throws Exception;

	protected abstract Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception;

	protected abstract void postEnvCreation(MoAttributeList entity, Env e) throws Exception;

	protected abstract Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs);

	protected abstract MOID resolveMoid(MOID moid);

	/**
	 * Does nothing by default; a subclass may change the filter before the attributes are read.
	 */
	protected void updateFilter(Filter filter) {}


}
