/*
 * Adapts the HDLC status table of the current equipment for migration. All entries are bound to an
 * HDLCStatus MOID built from the equipment's resource id, and one entry is dropped when the HDLC
 * object has been filtered out. The env hooks return or leave their input unchanged.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.common.interfaces.HDLCStatus;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

@SuppressWarnings("boxing")
public class HDLCAdapter extends AbstractMoidEnvAdapter {

    public HDLCAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entity) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
        // The MOID is built from its text form, MOID[class,*,rid], with * as the instance part in
        // place of a concrete index.
        MOID moid = MOID.createMOID("MOID[" + HDLCStatus.class.getName() + ",*," + neRID.toString() + "]");
        map.put(moid, entity);
        return map;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        // The filter check uses the HDLC class with instance HDLC:*, not HDLCStatus. On a match
        // only the first entry the iterator yields is removed, so any further entries stay and an
        // empty set is returned as it is.
        if (holder.filtered(new MOID("com.ericsson.mlne.im.common.interfaces.HDLC", "HDLC:*", neRID))) {
            Iterator<Env> iterator = entities.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        return entities;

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

        return moid;
    }

}
