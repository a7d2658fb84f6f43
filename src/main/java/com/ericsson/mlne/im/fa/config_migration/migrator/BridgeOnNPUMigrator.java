/*
 * Moves the node's EBridge link-connection rows out to a dataset and back in, choosing rows by
 * slot. On export, getMoid asks getTable for the table (eqroot, then NPU, then Bridge, then
 * table), turns each row's index into a slot and keeps the rows on exported slots, with each row
 * as both key and value. On import, getSource groups the saved Envs by the slot in their MocMoi
 * and keeps the groups whose slot was selected. createSingleTask then builds one task per row; the
 * task adds the row and returns any addRow failure instead of throwing it. Interface lookups are
 * passed to a single X1ContextResolver that initContext sets up.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.X1ContextResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.ArrayUtils;

/**
 * Same scheme as BridgeMigrator, but for the single EBridge link-connection table reached through
 * the node's NPU.
 */
public class BridgeOnNPUMigrator extends AbstractMigrator<MOID> implements
        IMoidProvider<MOID>, ISourceProvider {
    /**
     * Key of the only entry in the map that getSource returns.
     */
    private static final String TAG_BRIDGE_NPU = "bridge_npu";
    /**
     * Returned by getId as this migrator's id.
     */
    private static final String BRIDGE_NPU = "com.ericsson.mlne.im.fa.ethernet_bridge.EBridgeLinkConnectionTable";

    public BridgeOnNPUMigrator(MigratorManager manager) {
        super(manager);
    }

    @Override
    public String doTeardown(String[] exported) throws Exception {
        // Teardown is not supported here, so any call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isCacheClearRequired() {
        return false;
    }

    /**
     * Returns null when no bridge or table is found; callers treat null as "nothing to migrate".
     */
    @Override
    public AxxMBTableMBean getTable() throws Exception {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        MOID searchMoid;
        // If the global Env has no "EQUIPMENT.MOID" entry, or the entry is not a MOID, this line
        // throws before any query is made.
        RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
                .getResourceId();
        // Finds the eqroot object of this node; only the first result is used.
        searchMoid = new MOID("MOID[com.ericsson.mltn.im.MLTN,eqroot," + neRID.toString() + "]");
        MOIDList moidList = server.queryMBeans(searchMoid);
        MOID npuMoid = RelationSearchUtil.getChild(moidList.get(0),
                "com.ericsson.mlne.im.barebone.npu.NPU");
        // Simple class name of the NPU, e.g. "com.x.NPU2Foo" gives "NPU2Foo".
        String npuName = npuMoid.getClassname().substring(
                npuMoid.getClassname().lastIndexOf(".") + 1);
        MOID bridgeMoid = null;
        // On NPU2 variants the bridge hangs off the root as a "Bridge" reference; otherwise it is
        // a child of the NPU.
        if (npuName.contains("NPU2")) {
            bridgeMoid = ((AttRef) server.getAttribute(moidList.get(0),
                    "Bridge")).getMoid();
        } else {
            bridgeMoid = RelationSearchUtil.getChild(npuMoid,
                    "com.ericsson.mlne.im.common.interfaces.Bridge");
        }
        // Only the bridge and the table reference are null-checked. The eqroot result and the NPU
        // child are used without a check.
        if (bridgeMoid == null) {
            return null;
        }
        TableRef tableRef = (TableRef) server.getAttribute(
                bridgeMoid, "EBridgeLinkConnectionTable");
        if (tableRef == null) {
            return null;
        }
        // Nothing is cached, so each call to getTable repeats the whole server lookup chain.
        AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),  server);
        return table;
    }

    @Override
    public String[] usedInService(String x1MocMoi, Env dataset) {
        return null;
    }

    @Override
    public Map<MOID, MOID> getMoid(String[] exported, Set<String> notExportedFaeturesName) throws Exception {
        Map<MOID, MOID> map = new HashMap<MOID, MOID>();
        AxxMBTableMBean table = getTable();
        // A node with no bridge or table exports nothing rather than failing.
        if (table == null) {
            return map;
        }
        MOIDList bridges = new MOIDList(table.getRows());
        for (MOID moid : bridges) {
            // The row's interface index is the last dot-separated part of its object id, e.g.
            // "1.2.33" gives 33, which is decoded to a slot.
            String index = moid.getObjectId().toString();
            String idx = index.substring(index.lastIndexOf(".") + 1);
            // A non-numeric last part of the object id throws NumberFormatException, which ends
            // the whole export.
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(
                    Long.parseLong(idx));
            // Whole-entry match on the exported slots, so slot 1 does not match exported
            // slot "11".
            if (validSlot(exported, slot)) {
                map.put(moid, moid);
            }
        }

        return map;
    }

    @Override
    public MoAttributeList preEnvCreation(MOID moid, MOID data) {
        return new MoAttributeList(moid);
    }

    @Override
    String getValidationSummaryLine() {
        return null;
    }

    @Override
    protected IMoidProvider<MOID> getExportsProvider() {
        return this;
    }

    @Override
    protected Callable<Exception> createSingleTask(final Logger eventLogger,
            final AbstractMigrator.MigrationData entity) throws Exception {
        AttributeList list = entity.getData().getAttributeList();
        final AttributeList alist = new AttributeList();
        // Each saved value is turned into a String and parsed as an int, so "5" becomes 5. A value
        // that is not an integer fails here, before any row is added to the node.
        for (Attribute attribute : list) {
            alist.add(new Attribute(attribute.getName(), Integer
                    .parseInt(attribute.getValue().toString())));
        }
        return new Callable<Exception>() {
            @Override
            public Exception call() throws Exception {
                // The table is looked up again each time the task runs; if it is gone, the row is
                // skipped without an error.
                AxxMBTableMBean table = getTable();
                if (table == null) {
                    return null;
                }
                try {
                    table.addRow(alist);
                } catch (Exception e) {
                    // The failure is logged twice, as a warning to the general logger and as an
                    // error to the event logger. It is then returned as the task's result rather
                    // than thrown.
                    Logger.getLogger().warn(e);
                    eventLogger.error(
                            String.format("Restoring bridge failed."), e);
                    return e;
                }
                return null;
            }
        };
    }

    @Override
    public ISourceProvider getImportsProvider() {
        return this;
    }

    /**
     * Same slot grouping as BridgeMigrator; the result is returned under "bridge_npu".
     */
    @Override
    public Map<String, Set<Env>> getSource(String[] slots, ResolveContext context) {

        // A set, so each Env is added at most once even if it is reached through more than one
        // key.
        Set<Env> source = new HashSet<Env>();

        Map<String, ArrayList<Env>> bridgeMap = new HashMap<String, ArrayList<Env>>();
        ArrayList<Env> bridgeEnvList = context.getDataSet().getEnvList(
                getTag());
        for (Env e : bridgeEnvList) {
            String mocMoi = e.getString("MocMoi");
            // The slot text taken from MocMoi becomes the grouping key that is later compared with
            // the selected slots.
            String slot = Util.getSlot(mocMoi);
            closure(slot, e, bridgeMap);
        }

        for (String k : bridgeMap.keySet()) {
            // ArrayUtils.contains tests each entry with equals, so key "1" is selected only when
            // "1" itself is in slots, not "11".
            if (ArrayUtils.contains(slots, k)) {
                source.addAll(bridgeMap.get(k));
            }
        }

        Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();

        entities.put(TAG_BRIDGE_NPU, source);
        return entities;

    }

    /**
     * Appends e to the list for its slot and creates that list the first time the slot appears.
     * Envs that share a slot stay in the order they were read.
     */
    private void closure(String slot, Env e, Map<String, ArrayList<Env>> map) {
        ArrayList<Env> el = map.get(slot);
        if (null == el) {
            el = new ArrayList<Env>();
            map.put(slot, el);
        }
        map.get(slot).add(e);
    }

    @Override
    public String getId() {
        return BRIDGE_NPU;
    }

    /**
     * All four interface methods below read from this one resolver, so they return whatever state
     * initContext last gave it.
     */
    private X1ContextResolver resolver = new X1ContextResolver();

    @Override
    public void initContext(Env env, String[] slots) {
        resolver.init(env, slots);
    }

    @Override
    public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
        return resolver.getInterfaceInFileMap();
    }

    @Override
    public Map<String, MOID> getInterfaceMap() {
        return resolver.getInterfaceMap();
    }

    @Override
    public Map<String, MOIDList> getInterfaceOnNodeMap() {
        return resolver.getInterfaceOnNodeMap();
    }
}
