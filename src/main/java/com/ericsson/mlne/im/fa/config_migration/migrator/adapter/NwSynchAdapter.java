/*
 * Adapts network sync source entries for migration, binding all of them to the SyncSourceTable
 * MOID of the current equipment. Before attribute lists are built, each entry's Interface and
 * Module names are resolved through the ResolveContext to MOIDs and indexes. Entries on filtered
 * interfaces are dropped, and the shared switch mode is copied into each entry that remains. On
 * export, the Module and Interface enums are replaced by their labels.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class NwSynchAdapter extends AbstractMoidEnvAdapter {

    public NwSynchAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected MOID resolveMoid(MOID moid) {
        return moid;
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID synchTable = MOID.createMOID("MOID[com.ericsson.mltn.im.fa.network_sync.SyncSourceTable,*," + neRID.toString() + "]");
        Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
        map.put(synchTable, entities);
        return map;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
        Iterator<Env> iter = entities.iterator();
        while (iter.hasNext()) {

            Env entity = iter.next();
            String module = entity.getString("Module");
            String inter = entity.getString("Interface");
            // When the interface resolves, Interface becomes the numeric index part of the MOID
            // and InterfaceMOID holds the MOID. Otherwise InterfaceMOID holds the raw name and
            // Interface keeps that name.
            MOID x1Moid = context.resolveInterfaceMoid(inter);
            if (x1Moid != null) {

                if (holder.filtered(x1Moid)) {
                    logger.warn("Network Sync Source: " + inter + " is ignored due to your choice.");
                    // Removing through the iterator keeps the loop valid, and the dropped entry
                    // gets no further keys.
                    iter.remove();
                    continue;
                }

                entity.set("Interface", Integer.valueOf(MOIDUtil.getIndexPart(x1Moid)));
                entity.set("InterfaceMOID", x1Moid);
            } else {
                entity.set("InterfaceMOID", inter);
            }
            entity.set("InterfaceNAME", inter);
            // Module follows the same pattern as Interface: index and MOID when it resolves, the
            // raw name otherwise, with the original kept in ModuleNAME.
            MOID modMoid = context.resolveModuleMoid(module);
            if (modMoid != null) {
                entity.set("Module", Integer.valueOf(MOIDUtil.getIndexPart(modMoid)));
                entity.set("ModuleMOID", modMoid);
            } else {
                entity.set("ModuleMOID", module);
            }
            entity.set("ModuleNAME", module);

            // The mode is read under the NetworkSync tag plus .SyncSwitchMode, and an empty value
            // falls back to "0".
            String mode = context.getAttribute(manager.getTag("com.ericsson.mltn.im.fa.network_sync.NetworkSync") + "." + "SyncSwitchMode");
            if (StringUtils.isEmpty(mode))
                mode = "0";

            entity.set("SyncSwitchMode", mode);
            logger.info("Network Sync Source: " + inter + " is found.");
        }
        return entities;
    }

    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {

        logger.info(e.getString("Interface") + " is assigned.");

    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
        // Both keys must hold AxxEnum values, because a missing key makes getLabel throw
        // NullPointerException.
        AxxEnum att = (AxxEnum) attrs.get("Module");
        attrs.put("Module", att.getLabel());
        att = (AxxEnum) attrs.get("Interface");
        attrs.put("Interface", att.getLabel());
        return attrs;
    }
}
