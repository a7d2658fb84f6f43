/*
 * Declares what the migrator needs from an adapter. It receives a resolve context, a logger and a
 * table, turns a set of entries into migration data while consulting the holder of remaining and
 * filtered objects, and builds an Env from a filter and an attribute list.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Collection;
import java.util.Set;

import no.dravivio.client.util.Filter;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MoAttributeList;

public interface IAdapter {

    Env createEnv(Filter filter, MoAttributeList context) throws Exception;

    Collection<AbstractMigrator.MigrationData> createAttributeList(Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception;

    void setContext(ResolveContext context);

    void setLogger(Logger logger);

    void setTable(AxxMBTableMBean table);

    AxxMBTableMBean getTable();

}
