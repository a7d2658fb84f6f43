/*
 * Adapts the network sync switch mode for migration, binding the entries to the NetworkSync MOID
 * of the current equipment. On import, a numeric mode keeps its value and its SYNC_SWITCH_MODE
 * label is logged. A non-numeric mode is taken as an interface name and replaced by the Index of
 * the matching row in the table from getTable. On export, the label of a forced mode is cut down
 * to the interface name, and postEnvCreation re-keys the value under the entry's item prefix.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class NwsModeAdapter extends AbstractMoidEnvAdapter {

    /**
     * Holds the key last built by postEnvCreation. It is rewritten on every call and read nowhere
     * else in this class.
     */
    private String ATTR_MODE;

    public NwsModeAdapter(MigratorManager manager) {
        super(manager);
    }

    @Override
    protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        MOID synchTable = MOID.createMOID("MOID[com.ericsson.mltn.im.fa.network_sync.NetworkSync,*," + neRID.toString() + "]");
        Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
        map.put(synchTable, entities);
        return map;
    }

    @Override
    protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) {
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
        // When NetworkSync itself has been filtered out, all entries are cleared, so the loop does
        // nothing and an empty set is returned.
        if (holder.filtered(MOID.createMOID("MOID[com.ericsson.mltn.im.fa.network_sync.NetworkSync,*," + neRID.toString() + "]"))) {
            entities.clear();
            logger.warn("No data has to be restored.");
        }
        Iterator<Env> iter = entities.iterator();
        while (iter.hasNext()) {

            Env entity = iter.next();
            String mode = entity.getString("SyncSwitchMode");
            String[] cols = new String[] { "Interface", "Index" };
            if (!StringUtils.isNumeric(mode)) {
                // A non-numeric mode names the interface the sync source is forced to
                String intRef = context.resolveInterfaceName(mode);
                entity.set("Interface", mode);
                // When the resolved name is "Unknown", no table lookup is done and the mode is set
                // to Integer.MIN_VALUE.
                if (!intRef.equals("Unknown")) {
                    MOID intMoid = null;
                    try {
                        intMoid = context.resolveInterfaceMoid(mode);
                    } catch (Exception e) {
                        Logger.getLogger().warn(e);
                        Logger.getLogger().warn(e);
                    }
                    // A filtered forced interface removes the entry and returns at once, so the
                    // entries after it are neither converted nor logged.
                    if (intMoid != null && holder.filtered(intMoid)) {
                        entity.set("SyncSwitchMode", Integer.MAX_VALUE);
                        iter.remove();
                        logger.info("Network Sync Switch Mode is ignored due to your choice.");
                        return entities;
                    }
                    AxxMBTableMBean syncTable = getTable();
                    // Integer.MIN_VALUE stays as the mode if no row matches. Otherwise the first
                    // row whose Interface label equals the resolved name supplies its Index; for
                    // example, such a row with Index 3 gives mode 3.
                    entity.set("SyncSwitchMode", Integer.MIN_VALUE);
                    AxxIterator<?> rowIter = syncTable.getRowIterator(cols);

                    // Use the index of the sync source row whose interface matches
                    while (rowIter.hasNext()) {
                        // Rows are fetched one at a time, and an empty batch is skipped.
                        Object[] o = rowIter.next_n(1);
                        if (o.length <= 0)
                            continue;
                        else {
                            MoAttributeList attributelist = (MoAttributeList) o[0];
                            AxxEnum syncSourceInterface = (AxxEnum) attributelist.getAttribute("Interface").getValue();
                            int index = attributelist.getAttribute("Index").getIntValue();
                            if (intRef.equals(syncSourceInterface.getLabel())) {
                                entity.set("SyncSwitchMode", index);
                                break;
                            }
                        }
                    }

                } else
                    entity.set("SyncSwitchMode", Integer.MIN_VALUE);
                // mode is rebuilt only for the log line, for example "Forced To X". The entry
                // keeps the value it was given above.
                mode = "Forced To " + mode;
            } else {
                AxxEnum e = new AxxEnum(Integer.valueOf(mode).intValue(), "SYNC_SWITCH_MODE");
                mode = e.getLabel();
            }
            logger.info("Network Sync Switch Mode: " + mode + " is found.");
        }
        return entities;
    }

    @Override
    protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
        // Moves the value under the item prefix: item "nws" with mode 2 becomes
        // nws.SyncSwitchMode=2, and both original keys are removed.
        Object prefix = e.remove("item");
        Object value = e.remove("SyncSwitchMode");
        ATTR_MODE = prefix + "." + "SyncSwitchMode";
        e.set(ATTR_MODE, value);
    }

    @Override
    protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
        AxxEnum att = (AxxEnum) attrs.get("SyncSwitchMode");
        // Values 0 and 100 keep their enum. Any other value is replaced by the text after "Forced
        // To " in its label, so "Forced To X" becomes "X".
        if (att.value() != 0 && att.value() != 100)
            attrs.put("SyncSwitchMode", StringUtils.substringAfter(att.getLabel(), "Forced To "));
        logger.info("Network Sync Switch Mode [" + att.getLabel() + "] is exported.");
        return attrs;
    }

    @Override
    protected MOID resolveMoid(MOID moid) {
        return moid;
    }

}
