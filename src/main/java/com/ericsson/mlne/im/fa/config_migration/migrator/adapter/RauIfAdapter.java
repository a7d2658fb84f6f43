/*
 * Adapts objects whose MOIDs are looked up through the management service. The hooks that act put
 * a null MocMoi entry into the filter and replace each MOID with the first match from a query. The
 * entry-set hooks return null, and the env hooks leave their input as it is.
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

public class RauIfAdapter extends AbstractMoidEnvAdapter {
    public RauIfAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected void updateFilter(Filter filter) {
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
        // Queries the management service with the given MOID and returns the first MOID in the
        // result list.
        return MGT_UTIL.getMgtService().queryMBeans(moid).get(0);
    }

}
