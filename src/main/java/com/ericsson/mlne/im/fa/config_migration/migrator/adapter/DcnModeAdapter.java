/*
 * Adapts the DCN E1 mode setting for migration, using the single DCNOverTraffic object of the
 * current equipment as its target. resolveMoid queries the management server for that object and
 * binds every incoming entry to it. The other hooks parse and log the mode, or re-key it so that
 * E1Mode is the only value left.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.dcn.DCNOverTraffic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class DcnModeAdapter extends AbstractMoidEnvAdapter {

    public DcnModeAdapter(MigratorManager manager) {
        super(manager);
    }

    @SuppressWarnings("boxing")
    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) throws Exception {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        // The equipment resource id is read from the global Env under EQUIPMENT.MOID, so that
        // object must be present or the cast result is null and getResourceId throws.
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID searchMoid = new MOID(DCNOverTraffic.class.getName(), "DCNOverTraffic.DCN.eqroot", neRID);
        MOIDList mList = server.queryMBeans(searchMoid);
        Map<MOID, Set<Env>> moid = new HashMap<MOID, Set<Env>>();
        // Only the first query result is used, and the whole entry set is bound to it.
        moid.put(mList.get(0), entities);
        return moid;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
        Iterator<Env> iter = entities.iterator();
        while (iter.hasNext()) {
            Env dcn = iter.next();
            String mode = dcn.getString("E1Mode");
            // E1Mode is held as a decimal string. It is parsed and wrapped in the DCN_E1_MODE enum
            // only to log its label, and a non-numeric value throws NumberFormatException.
            AxxEnum e = new AxxEnum(Integer.valueOf(mode).intValue(), "DCN_E1_MODE");
            logger.info("DCN Mode: " + e.getLabel() + " is found.");
        }
        return entities;
    }

    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
        String e1Mode = e.getString("E1Mode");
        // All other keys are dropped, so an entry with E1Mode=2 plus other keys ends up holding
        // only dcn_mode.E1Mode=2.
        e.clear();
        e.set("dcn_mode.E1Mode", e1Mode);
    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
        AxxEnum mode = (AxxEnum) attrs.get("E1Mode");
        logger.info("DCN Mode is " + mode.getLabel());
        return attrs;
    }

    @Override
    protected MOID resolveMoid(MOID moid) {

        return moid;
    }
}
