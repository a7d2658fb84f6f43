/*
 * Adapts objects located through management service queries. Only the filter hook and the
 * single-MOID resolver do work: the first puts a null MocMoi entry into the filter, and the second
 * swaps each MOID for the first queried match. The entry-set hooks return null, and the env hooks
 * change nothing.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.Filter;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class SwitchAdapter extends AbstractMoidEnvAdapter {
    public SwitchAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected void updateFilter(Filter filter) {
        // Stores a null value under the MocMoi key of the given filter and changes no other entry.
        filter.put("MocMoi", null);
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
        return null;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) {
        return null;
    }

    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {

    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
        return attrs;
    }

    @Override
    protected MOID resolveMoid(MOID moid) {
        // The first MOID that the management service returns for this query replaces the one
        // passed in.
        return MGT_UTIL.getMgtService().queryMBeans(moid).get(0);
    }

}
