/*
 * Adapts SNCP table entries, each naming a pair of interfaces, for migration, binding all of them
 * to the SNCPTable MOID of the current equipment. On import, both interface names are resolved to
 * MOIDs and indexes, and an entry is dropped if either interface has been filtered out. On export,
 * the interface labels are read from the managed object and the index keys are removed.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.traffic_routing.SNCPTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class SncpAdapter extends AbstractMoidEnvAdapter {

    /**
     * Static handle used to read attributes of the exported object.
     */
    private static final MgtUtil MGT_UTIL = MgtUtil.getInstance();

    public SncpAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
        MOID moid = context.getMOID();

        // The labels come from nested attributes of the object behind the attribute list, not from
        // the list itself. toString throws if getAttribute yields null.
        String interface1 = MGT_UTIL.getAttribute(moid, "Interface1.UnreliableInterface1SideALabel").toString();
        String interface2 = MGT_UTIL.getAttribute(moid, "Interface2.UnreliableInterface2SideALabel").toString();
        logger.info("[" + interface1 + " + " + interface2 + "] is exported.");

        e.set("Interface1", interface1);
        e.set("Interface2", interface2);

        // The index keys are removed so the exported entry carries only the label names.
        e.remove("Interface1Index");
        e.remove("Interface2Index");

    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {

        return attrs;
    }

    @Override
    protected MOID resolveMoid(MOID moid) {

        return moid;
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

        MOID sncpTable = MOID.createMOID("MOID[" + SNCPTable.class.getName() + ",*," + neRID.toString() + "]");
        Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
        map.put(sncpTable, entities);
        return map;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
        Iterator<Env> iter = entities.iterator();
        while (iter.hasNext()) {
            // filtered holds the interface name or names that caused the drop. If interface1
            // already removed the entry, a filtered interface2 skips iter.remove, because a second
            // remove would throw IllegalStateException.
            String filtered = null;
            Env entity = iter.next();

            String interface1 = entity.getString("Interface1");
            if (!setMoidAndIndex(context, entity, interface1, "Interface1", "Interface1Index", holder)) {
                filtered = interface1;
                iter.remove();
            }

            String interface2 = entity.getString("Interface2");

            if (!setMoidAndIndex(context, entity, interface2, "Interface2", "Interface2Index", holder)) {
                if (filtered == null) {
                    filtered = interface2;
                    iter.remove();
                } else {
                    filtered = interface1 + "&" + interface2;
                }
            }
            if (filtered != null) {
                // Dropped entries are logged as ignored and skip the found log.
                logger.warn("[" + interface1 + " + " + interface2 + "] is ignored due to your choice.");
                continue;
            }

            logger.info("[" + interface1 + " + " + interface2 + "] is found.");
        }
        return entities;
    }

    private boolean setMoidAndIndex(ResolveContext context, Env entity, String x1Name, String x1Ref, String x1Index, MigratorManager.RemainAndFiltered holder)
            throws Exception {
        // Returns false only when the name resolves and that MOID has been filtered. An unresolved
        // name returns true and leaves the entry unchanged. For a resolved Interface1, the method
        // writes Interface1Name with the name, Interface1 with the MOID and Interface1Index with
        // its index part.
        MOID x1 = context.resolveInterfaceMoid(x1Name);
        if (x1 != null) {

            if (holder.filtered(x1)) {
                return false;
            }

            entity.set(x1Ref + "Name", x1Name);
            entity.set(x1Ref, x1);
            entity.set(x1Index, MOIDUtil.getIndexPart(x1));
        }
        return true;
    }

}
