package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.Filter;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

/**
 * Adapter for X1 entries; entries are keyed by "MocMoi" and grouped by the node MOID resolved for
 * each entry.
 */
public class X1Adapter extends AbstractMoidEnvAdapter {

    private static final StaticSnmpIdxHelper INDEX_HELPER = StaticSnmpIdxHelper.instance();
    
    public X1Adapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected void updateFilter(Filter filter) {
        filter.put("MocMoi", null);
    }

    /**
     * Interface indexed entries get the name of the referenced MO,
     * other entries get their slot and, for MMUs, the peer slot.
     */
    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
        // The index part of the MOID decides the branch: an interface index takes the reference
        // path, any other index is read as a module index.
        String index = MOIDUtil.getIndexPart(context.getMOID());
        if (INDEX_HELPER.isIfIdx(Long.parseLong(index))) {
            MOID ref = (MOID)context.getAttribute("ref").getValue();
            MOIDList ml = MGT_UTIL.getMgtService().queryMBeans(ref);
            // Only the first match of the query is used, so an empty result throws here.
            String moduleName = (MGT_UTIL.getAttribute(ml.get(0), "MocMoi")).toString();
            e.set("ref", moduleName);
            logger.info(e.getString("MocMoi"));
        } else {
            MOID moid = resolveMoid(context.getMOID());
            long slot = INDEX_HELPER.getSlotNo(Long.parseLong(index));
            e.set("slot", slot);
            // The slot must already be in the env, since the peer is derived from it.
            saveProtecting4Mmu(e, moid, slot);
        }
    }

    /**
     * For an MMU whose radio link protection value is not 2,
     * the paired slot is stored as "peer".
     * @param e
     * @param moid
     * @param slot
     * @throws Exception
     */
    private void saveProtecting4Mmu(Env e, MOID moid, long slot) throws Exception {
        if (MGT_UTIL.getMgtService().isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
            AxxEnum protection = (AxxEnum)MGT_UTIL.getAttribute(moid, "Radio_Link_Terminal_Near_End.Protection");
            // A null protection value leaves "peer" unset, as does the value 2.
            if (protection != null && protection.value() != 2) {
                e.set("peer", Util.getPairSlot(slot));
            }
        }
    }

    /**
     * Interface indexed MOIDs are returned as they are, other MOIDs are
     * replaced by the first match of a query on the node.
     */
    @Override
    protected MOID resolveMoid(MOID moid) {
        String index = MOIDUtil.getIndexPart(moid);
        if (!INDEX_HELPER.isIfIdx(Long.parseLong(index))) {
            // Throws if the query finds nothing; callers get no null from this method.
            moid = MGT_UTIL.getMgtService().queryMBeans(moid).get(0);
        }
        return moid;
    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
        String index = MOIDUtil.getIndexPart(moid);
        if (INDEX_HELPER.isIfIdx(Long.parseLong(index))) {
            String name = (String)attrs.get("MocMoi");
            // Entries with no name or a wildcard name are dropped by returning null instead of the
            // attribute map.
            if (null == name || name.contains("*")) {
                return null;
            }
        }
        return attrs;
    }

    /**
     * Resolves the node MOID of each X1 and stores it as "moid" in the entity.
     */
    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
        for (Env entity : entities) {
            // The slot is taken from the name inside the context, so "MocMoi" must carry a slot.
            MOID x1 = context.resolveInterfaceMoid(entity.getString("MocMoi"));
            entity.set("moid", x1);
            logger.info("[" + entity.getString("MocMoi") + "] is found.");
        }
        return entities;
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
        Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
        for (Env e : entities) {
            // Entries whose "moid" did not resolve are grouped together under a null key.
            if (map.get(e.getObject("moid")) == null) {
                map.put((MOID)e.getObject("moid"), new HashSet<Env>());
            }
            map.get(e.getObject("moid")).add(e);
        }
        return map;
    }
}
